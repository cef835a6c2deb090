/*
 * Stores call-to-tag links from the server in ASMCallTags and marks uploaded links as synced.
 * InsertData empties the table, then turns each link's server call id and server tag id into local
 * row ids through callLinks and tagsLinks. Calls and tags must therefore already have local rows
 * and map entries. UpdateSynchedCallTAgs sets IsSynced on each listed local row.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

import java.util.Locale;

public class CallTagAssocDTO {

	public int TagUniqueId;
	public int CallUniqueId;
	public boolean Checked;
	
	public static void InsertData(SQLiteDatabase db, CallTagAssocDTO[] lines, final SparseArray<Long> callLinks, final SparseArray<Long> tagsLinks) {
		
		
		db.delete("ASMCallTags", null, null);
		
		DB.WriteMultipleTX(db, "ASMCallTags", lines, new DBInsertTyped<CallTagAssocDTO>() {

			@Override
			public void FillContent(ContentValues contentValues, CallTagAssocDTO line) {

				// Both lookups are keyed by server ids and give the local ids stored as
				// DeviceCallId and DeviceTagId.
				long callDeviceUniqueId = callLinks.get(line.CallUniqueId);
				long tagDeviceUniqueId = tagsLinks.get(line.TagUniqueId);
				
				contentValues.put("DeviceCallId", callDeviceUniqueId);
            
            	contentValues.put("DeviceTagId", tagDeviceUniqueId);
            
            	contentValues.put("Checked", line.Checked);
            
            	contentValues.put("IsSynced", 1);
            
				
			}
		});

	}

	public static void UpdateSynchedCallTAgs(SQLiteDatabase db,
			int[] synchedCallTagsIds) {
		
		for (int callTagDeviceId: synchedCallTagsIds)
        	
		{
			UpdateSynchedCallTag(db,callTagDeviceId);
        	
        	
        }
		
	}
	
	/**
	 * Matches the local UniqueId, taken from the list of link ids the server confirmed.
	 */
	public static void UpdateSynchedCallTag(SQLiteDatabase db, int callTagDeviceId) {		
        
		String callTagSQL = String.format(Locale.US
				, "update ASMCallTags  SET IsSynced=1 WHERE UniqueId=%1$s"
				, callTagDeviceId);
		
		db.execSQL(callTagSQL);
	}

}
