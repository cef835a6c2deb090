/*
 * Loads every ASMActions row with IsSynced=0 into a DTO carrying the action's status, times and
 * assignee, with each editable detail paired with its Changed flag. GetItemsToSync runs one query
 * and maps each row handed to the DB.Read callback into a list. It returns the list as an array,
 * which is empty when nothing is pending.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceUpdateActionDetailsDTO {
    public int DeviceUniqueId;
    /**
     * This is the id that DeviceToServerSyncDTO.GetDistinctActionsToSync collects for updated
     * actions.
     */
    public int UniqueID;
    public String Resolution;
    public int Status;
    public String StartDateTime;
    public String EndDateTime;
    public String TravelDateTime;
    /**
     * Filled from the IdStaff column, while NewAssignedInternalUser comes from InternalUser.
     */
    public String NewAssignedStaffId;
    public Integer NewAssignedInternalUser;
    public boolean DueDateChanged;
    public Long UpdatedDueDateValue;
    public boolean Details1Changed;
    public String UpdatedDetails1;
    public boolean Details2Changed;
    public String UpdatedDetails2;
    public Boolean ReferenceChanged;
    public String Reference;
    public Boolean FollowUpDateChanged;
    public Long FollowUpDate;
    public Boolean AdditionalEmailAddressesChanged;
    public String AdditionalEmailAddresses;

    public static DeviceUpdateActionDetailsDTO[] GetItemsToSync()
    {
        // ReferenceChanged and Reference are constant columns in the query, not read from
        // ASMActions. As a result every DTO gets ReferenceChanged false and the same Reference
        // literal.
        String sqlCommand = String.format("select DeviceUniqueId,UniqueID,Resolution,Status,StartDateTime,EndDateTime,TravelDateTime,IdStaff,InternalUser, DueDateChanged, UpdatedDueDateValue, Details1Changed, UpdatedDetails1, Details2Changed, UpdatedDetails2, 0 AS ReferenceChanged, '' AS Reference, FollowUpDateChanged, FollowUpDate, AdditionalEmailAddressesChanged, AdditionalEmailAddresses from ASMActions where IsSynced=0");

        final ArrayList<DeviceUpdateActionDetailsDTO> list=new ArrayList<DeviceUpdateActionDetailsDTO>();
        DB.Read(sqlCommand,new DBReader() {
            @Override
            public void Read(Cursor cursor) {
                DeviceUpdateActionDetailsDTO Action=new DeviceUpdateActionDetailsDTO();

                Action.DeviceUniqueId = cursor.getInt(cursor.getColumnIndex("DeviceUniqueId"));
                Action.UniqueID = cursor.getInt(cursor.getColumnIndex("UniqueID"));
                // String columns need no isNull check, because getString returns null for a SQL
                // NULL.
                Action.Resolution = cursor.getString(cursor.getColumnIndex("Resolution"));
                Action.Status = cursor.getInt(cursor.getColumnIndex("Status"));
                Action.StartDateTime = cursor.getString(cursor.getColumnIndex("StartDateTime"));
                Action.EndDateTime = cursor.getString(cursor.getColumnIndex("EndDateTime"));
                Action.TravelDateTime = cursor.getString(cursor.getColumnIndex("TravelDateTime"));
                Action.NewAssignedStaffId = cursor.getString(cursor.getColumnIndex("IdStaff"));
                // InternalUser is the only number tested with isNull, so it alone can come through
                // as null.
                Action.NewAssignedInternalUser =  cursor.isNull(cursor.getColumnIndex("InternalUser"))? null : cursor.getInt(cursor.getColumnIndex("InternalUser"));
                // These Changed flags treat any nonzero value as true, so 1 and 2 both give true.
                Action.DueDateChanged = cursor.getInt(cursor.getColumnIndex("DueDateChanged")) != 0;
                // There is no null check before getLong, so on Android's SQLite cursor a NULL due
                // date arrives as 0 rather than null, even though the field is a Long.
                Action.UpdatedDueDateValue = cursor.getLong(cursor.getColumnIndex("UpdatedDueDateValue"));
                Action.Details1Changed = cursor.getInt(cursor.getColumnIndex("Details1Changed")) != 0;
                Action.UpdatedDetails1 = cursor.getString(cursor.getColumnIndex("UpdatedDetails1"));
                Action.Details2Changed = cursor.getInt(cursor.getColumnIndex("Details2Changed")) != 0;
                Action.UpdatedDetails2 = cursor.getString(cursor.getColumnIndex("UpdatedDetails2"));
                Action.ReferenceChanged = cursor.getInt(cursor.getColumnIndex("ReferenceChanged")) != 0;
                Action.Reference = cursor.getString(cursor.getColumnIndex("Reference"));
                Action.FollowUpDateChanged = cursor.getInt(cursor.getColumnIndex("FollowUpDateChanged")) != 0;
                // As with UpdatedDueDateValue, a NULL FollowUpDate arrives as 0.
                Action.FollowUpDate = cursor.getLong(cursor.getColumnIndex("FollowUpDate"));
                Action.AdditionalEmailAddressesChanged = cursor.getInt(cursor.getColumnIndex("AdditionalEmailAddressesChanged")) != 0;
                Action.AdditionalEmailAddresses = cursor.getString(cursor.getColumnIndex("AdditionalEmailAddresses"));

                list.add(Action);
            }
        });
        return list.toArray(new DeviceUpdateActionDetailsDTO[list.size()]);
    }

}
