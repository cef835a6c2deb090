/*
 * Internal user as an assignable resource. GetList loads every INTERNALUSERS row sorted by name.
 * UpdateActionExtension sets the action's InternalUser column.
 */
package com.ie.dpsystems.plugins.reschedule;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Describes internal user data
 */
public class InternalUser extends BaseResource{
    /**
     * Sets InternalUser to the ServerUserNo of the INTERNALUSERS row whose UniqueId equals
     * DeviceId. It also sets ResourceChanged=1, which CallHasBeenReassigned reads, and IsSynced=0.
     * Locale.US keeps the formatted numbers in plain ASCII digits.
     */
    @Override
    public void UpdateActionExtension(int deviceActionID) {
        String strSQL = String.format(
                Locale.US,
                "update ASMActions set "
                        + "IsSynced=0,ResourceChanged=1,InternalUser=(select s.ServerUserNo from INTERNALUSERS s where s.UniqueId=%1$s)"
						+ " where DeviceUniqueId=%2$s  ", DeviceId, deviceActionID);
        DB.Exec(strSQL);
    }

    /**
     * Each row the reader is given becomes one InternalUser, with DeviceId from UniqueID and Name
     * from UserName.
     */
    public static List<BaseResource> GetList(){
        final String sqlCommand = String.format("select UniqueID,UserName from INTERNALUSERS order by UserName asc");
        final ArrayList<BaseResource> list = new ArrayList<>();
        DB.Read(sqlCommand,
                new DBReader() {
                    @Override
                    public void Read(Cursor cursor) {
                        InternalUser object = new InternalUser();
                        object.DeviceId= cursor.getInt(cursor.getColumnIndex("UniqueID"));
                        object.Name = cursor.getString(cursor.getColumnIndex("UserName"));
                        list.add(object);
                    }
                });
        return  list;

    }
}
