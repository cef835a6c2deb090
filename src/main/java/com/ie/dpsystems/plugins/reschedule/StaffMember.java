/*
 * Staff member as an assignable resource. GetList loads every Staff row sorted by name.
 * UpdateActionExtension sets the action's IdStaff column.
 */
package com.ie.dpsystems.plugins.reschedule;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Describes staff member data
 *
 */
public class StaffMember extends BaseResource {
    /**
     * Sets IdStaff to the ServerStaffUniqueId of the STAFF row whose UniqueId equals DeviceId. It
     * also sets ResourceChanged=1, which CallHasBeenReassigned reads, and IsSynced=0. Locale.US
     * keeps the formatted numbers in plain ASCII digits.
     */
    @Override
    public void UpdateActionExtension(int deviceActionID) {
        String strSQL = String.format(
                Locale.US,
                "update ASMActions set "
                        + "IsSynced=0,ResourceChanged=1,IdStaff=(select s.ServerStaffUniqueId from STAFF s where s.UniqueId=%1$s)"
                        + " where DeviceUniqueId=%2$s  ", DeviceId, deviceActionID);
        DB.Exec(strSQL);
    }

    /**
     * Each row the reader is given becomes one StaffMember, with DeviceId from UniqueID and Name
     * from StaffName.
     */
    public static List<BaseResource> GetList(){
        final String sqlCommand = String.format("select UniqueID,StaffName from Staff order by StaffName asc");
        final ArrayList<BaseResource> list = new ArrayList<>();
        DB.Read(sqlCommand,
                new DBReader() {
                    @Override
                    public void Read(Cursor cursor) {
                        StaffMember object = new StaffMember();
                        object.DeviceId= cursor.getInt(cursor.getColumnIndex("UniqueID"));
                        object.Name = cursor.getString(cursor.getColumnIndex("StaffName"));
                        list.add(object);
                    }
                });
        return  list;

    }
}
