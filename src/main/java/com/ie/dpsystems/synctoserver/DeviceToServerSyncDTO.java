/*
 * Gathers pending changes from the local tables into one payload object, and tracks the
 * server-assigned id of the current sync session in the SyncSessions table. GetItemsToSync fills
 * each array by calling the matching DTO's query. GetDistinctActionsToSync then derives the set of
 * action ids touched by the action-related arrays. SaveServerUniqueSyncId records a session id,
 * GetCurrentNotServerSynchedId reads it back, and MarkSyncSessionAsCompleted clears the table.
 */
package com.ie.dpsystems.synctoserver;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsert;
import com.ie.dpsystems.common.DBReaderGen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DeviceToServerSyncDTO {
    public DeviceActionProductDTO[] ActionProducts;
    public DeviceActionStatusDTO[] ActionStatuses;
    public DeviceAttachmentsDTO[] Attachments;
    public DeviceCustomFieldDTO[] CustomFields;
    public DeviceUpdateActionDetailsDTO[] UpdatedActionsDetails;
    public DeviceNewActionDetailsDTO[] NewActionsDetails;
    public DeviceCustomFieldValueDTO[] TagsCustomFieldValues;
    public DeviceCustomFieldValueDTO[] CallsCustomFieldValues;
    public DeviceCallTagDTO[] CallTags;
    public DeviceCustomerLocationDTO[] CustomerCoordinates;
    public DeviceCallDTO[] Calls;
    public DeviceTagDTO[] Tags;
    public DeviceTagDTO[] NewTags;
    public DeviceCustomFieldValueDTO[] NewTagsCustomFieldValues;
    public DeviceNewCallTagDTO[] NewCallTags;
    /**
     * GetItemsToSync does not set DeviceInfo or SyncServerUniqueId, so they remain null and 0 in
     * its result.
     */
    public DeviceInfoDTO DeviceInfo;
    public int SyncServerUniqueId;



    public static DeviceToServerSyncDTO GetItemsToSync()
    {
        DeviceToServerSyncDTO data=new DeviceToServerSyncDTO();
        FillData(data);
        return data;
    }

    /**
     * Inserts a new SyncSessions row rather than replacing one; only MarkSyncSessionAsCompleted
     * empties the table.
     */
    public static void SaveServerUniqueSyncId(final int serverSyncUniqueId) {
        DB.Write("SyncSessions", new DBInsert() {
            @Override
            public void FillContent(ContentValues cv) {
                cv.put("ServerSyncUniqueId", serverSyncUniqueId);
            }
        });

    }

    /**
     * Reads column 0, the only column selected. Which row is returned when several exist, and the
     * result when none do, depend on DB.Read.
     */
    public static Integer GetCurrentNotServerSynchedId()
    {
        String sqlCommand = String.format("select ServerSyncUniqueId from SyncSessions");
        return DB.Read(sqlCommand,new DBReaderGen<Integer>(){
            @Override
            public Integer Read(Cursor cursor) {
                return cursor.getInt(0);
            }
        });
    }

    private static void FillData(DeviceToServerSyncDTO data) {
        data.ActionProducts=DeviceActionProductDTO.GetItemsToSync();
        data.ActionStatuses=DeviceActionStatusDTO.GetItemsToSync();
        data.Attachments=DeviceAttachmentsDTO.GetItemsToSync();
        data.CustomFields=DeviceCustomFieldDTO.GetItemsToSync();
        data.UpdatedActionsDetails=DeviceUpdateActionDetailsDTO.GetItemsToSync();
        data.NewActionsDetails=DeviceNewActionDetailsDTO.GetItemsToSync();
        data.TagsCustomFieldValues=DeviceCustomFieldValueDTO.GetTAGItemsToSync();
        data.CallsCustomFieldValues=DeviceCustomFieldValueDTO.GetCallItemsToSync();
        data.CallTags=DeviceCallTagDTO.GetItemsToSync();
        data.CustomerCoordinates=DeviceCustomerLocationDTO.GetItemsToSync();
        data.Calls=DeviceCallDTO.GetItemsToSync();
        data.Tags=DeviceTagDTO.GetItemsToSync();
        data.NewTags=DeviceTagDTO.GetNewItemsToSync();
        data.NewTagsCustomFieldValues=DeviceCustomFieldValueDTO.GetNewTAGItemsToSync();
        data.NewCallTags=DeviceNewCallTagDTO.GetItemsToSync();
    }

    /**
     * Deletes every SyncSessions row through the caller's database handle, so the delete can share
     * a transaction the caller holds on db.
     */
    public static void MarkSyncSessionAsCompleted(SQLiteDatabase db) {
        String strSQL;

        strSQL=String.format(Locale.US,"delete from  SyncSessions");
        db.execSQL(strSQL);

    }

    /**
     * Needs a payload filled by GetItemsToSync, because a null array here throws
     * NullPointerException. It collects action ids from the six action arrays only, leaving out
     * tags, calls and customer data. A HashSet then removes duplicates and does not keep order.
     * For example, ActionProducts ids 5 and 7 plus ActionStatuses id 5 give {5, 7}.
     */
    public static Integer[] GetDistinctActionsToSync(DeviceToServerSyncDTO data) {
        ArrayList<Integer> actionsToSync=new ArrayList<Integer>();

        for(DeviceActionProductDTO item:data.ActionProducts)
            actionsToSync.add(item.ActionID);

        for(DeviceActionStatusDTO item:data.ActionStatuses)
            actionsToSync.add(item.IdAction);

        for(DeviceAttachmentsDTO item:data.Attachments)
            actionsToSync.add(item.ActionID);

        for(DeviceCustomFieldDTO item:data.CustomFields)
            actionsToSync.add(item.IdAction);

        // Updated actions contribute their UniqueID, not their DeviceUniqueId.
        for(DeviceUpdateActionDetailsDTO item:data.UpdatedActionsDetails)
            actionsToSync.add(item.UniqueID);

        for(DeviceNewActionDetailsDTO item:data.NewActionsDetails)
            actionsToSync.add(item.DeviceActionId);

        Set<Integer> hashsetList = new HashSet<Integer>(actionsToSync);

        return hashsetList.toArray(new Integer[hashsetList.size()]);
    }

}
