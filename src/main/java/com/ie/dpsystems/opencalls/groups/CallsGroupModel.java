/*
 * Loads the open-call groups shown in a list: one total row over all asmactions, then one row per
 * action type with its count, name and decoded icon. Both queries are read through ReadGroups into
 * the same list, so the order of the two calls makes the total row the first entry.
 */
package com.ie.dpsystems.opencalls.groups;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;
import java.util.List;

public class CallsGroupModel
{
    public String CallTypeName;
    public Bitmap IconBMP;
    public Integer CallTypeId;
    public boolean IsAllOpenActions;

    private int CallsCount;

    /**
     * Decodes the stored icon bytes; a missing icon, as on the total row, gives a null bitmap.
     */
    private static Bitmap CalculateBitmap (byte[] icon)
    { return icon != null? BitmapFactory.decodeByteArray( icon,0,icon.length):null; }

    public String GetCallsCount () { return Integer.toString( CallsCount); }

    public static List<CallsGroupModel> GetAllCallsGroups ()
    {
        List<CallsGroupModel> groups =new ArrayList<CallsGroupModel>();

        // The inner join drops types that have no actions, so each per-type row has a count of at
        // least one; rows are sorted by type name.
        String sqlGroupedCommand = String.format( ("select t.ID TypeUID,Summary.CallsCount,t.Icon,t.Name " +
                " from ActionType t " +
                "  join ( select c.Type TypeUID,count(c.DeviceUniqueId) CallsCount from asmactions c group by c.Type ) Summary" +
                " on t.ID=Summary.TypeUID order by t.Name asc"));

        String allGroupsCommand =
            ("select null TypeUID,count(c.DeviceUniqueId) CallsCount, null Icon, 'All Open Actions' Name " +
           " from asmactions c");
        ReadGroups( groups,allGroupsCommand);
        ReadGroups( groups,sqlGroupedCommand);
        return groups;
    }

    private static void ReadGroups (final List<CallsGroupModel> groups,String sqlGroupedCommand)
    {
        // Columns are looked up by alias, so both queries must expose TypeUID, CallsCount, Icon
        // and Name.
        DB.Read( sqlGroupedCommand,new DBReader()
        {
            @Override
            public void Read (Cursor cursor)
            {
                CallsGroupModel model =new CallsGroupModel();
                model.CallsCount =cursor.getInt( cursor.getColumnIndex( "CallsCount"));
                // The null TypeUID of the total row is kept as null, not 0.
                int typeIdx =cursor.getColumnIndex( "TypeUID");
                model.CallTypeId =cursor.isNull( typeIdx)? null:cursor.getInt( typeIdx);
                model.CallTypeName =cursor.getString( cursor.getColumnIndex( "Name"));
                model.IconBMP =CalculateBitmap( cursor.getBlob( cursor.getColumnIndex( "Icon")));
                // Set to true only for the total row, which has no type id.
                model.IsAllOpenActions = model.CallTypeId == null;
                groups.add( model);
            }
        });
    }
}
