/*
 * Collects unsynced status changes from asmstatuslog and returns them as an array, one DTO per row
 * holding the action id, the new status id and the UpdatedOn text. An empty result gives an empty
 * array.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceActionStatusDTO {
    public int IdActionStatus;
    public int IdAction;
    public String EntryDate;

    public static DeviceActionStatusDTO[] GetItemsToSync() {
        final String query= String.format("select ActionID,UpdatedStatusID,UpdatedOn "
                +"from asmstatuslog "
                +"where IsSynced=0");

        final ArrayList<DeviceActionStatusDTO> results= new ArrayList<DeviceActionStatusDTO>();

        DB.Read(query, new DBReader() {
            @Override
            public void Read(Cursor lectura)
            {
                DeviceActionStatusDTO actionStatusObj = new DeviceActionStatusDTO();

                // UpdatedStatusID goes into IdActionStatus, and UpdatedOn is kept as its stored
                // string without being parsed into a date.
                actionStatusObj.IdAction = lectura.getInt(lectura.getColumnIndex("ActionID"));
                actionStatusObj.IdActionStatus = lectura.getInt(lectura.getColumnIndex("UpdatedStatusID"));
                actionStatusObj.EntryDate = lectura.getString(lectura.getColumnIndex("UpdatedOn"));

                results.add(actionStatusObj);
            }
        });

        return results.toArray(new DeviceActionStatusDTO[results.size()]);
    }
}
