/*
 * Writes calls received from the server into ASMCalls and marks local calls as synced after an
 * upload. InsertData replaces the table and passes callServerIdToDeviceIdMap to
 * DB.WriteMultipleTX, together with a GetIntValue callback that returns each call's server id.
 * ActionDTO and CallTagAssocDTO take a SparseArray of this kind to find a call's local row. The
 * two update methods change existing rows in place.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;
import com.ie.dpsystems.customfields.dtos.GenericCustomFieldElementDTO;

import java.util.Locale;

public class CallDTO {

	public int ServerUniqueId;
	public Integer ChargeTypeId;
	
	public static void InsertData(SQLiteDatabase db, final CallDTO[] oRemoteCallsArray,
			final SparseArray<Long> callServerIdToDeviceIdMap) {
		
		db.delete("ASMCalls", null, null);
		
		DB.WriteMultipleTX(db, "ASMCalls", oRemoteCallsArray,callServerIdToDeviceIdMap, new DBInsertTyped<CallDTO>() {

			@Override
			public void FillContent(ContentValues contentValues, CallDTO line) {

				contentValues.put("ServerCallId", line.ServerUniqueId);
				contentValues.put("ChargeTypeId", line.ChargeTypeId);

				contentValues.put("IsSynced", 1);
				
			}

			@Override
			public int GetIntValue(CallDTO item) {
				
				// Gives DB.WriteMultipleTX each call's server id to use with the map passed
				// alongside.
				return item.ServerUniqueId;
			}
			
		});
		
	}

	/**
	 * Finds the call through the action: the ASMActions row whose UniqueId is oldActionId gives
	 * DeviceCallId. That call then gets the server's call id, and its DeviceNewActionId is
	 * cleared.
	 */
	public static void UpdateSynchedNewAction(SQLiteDatabase dbParam, int oldActionId,
			int serverCallId) {	
		
		String strSQL = String.format(Locale.US, "update ASMCalls "
				+ " set ServerCallId=%1$s, DeviceNewActionId=null "
				+ "  where UniqueId IN ( select a.DeviceCallId "
				+ " from ASMActions a  "
				+ " where a.UniqueId=%2$s)"
			, serverCallId, oldActionId);
		
		dbParam.execSQL(strSQL);
		
	}

	public static void UpdateSynchedCalls(SQLiteDatabase db,
			int[] synchedDeviceCallsIds) {
		
		// For each confirmed local call id, the call's custom field elements are updated first,
		// and then the call row itself.
		for (int callDeviceId: synchedDeviceCallsIds){
			
			GenericCustomFieldElementDTO.UpdateSynchedElements(db, callDeviceId);
			
			CallDTO.MarkCallAsSynced(db, callDeviceId);
		}
		
	}
	
	private static void MarkCallAsSynced(SQLiteDatabase db, int callDeviceId) {		
        
		// Matches on the local UniqueID, not on ServerCallId.
		String strSQL = String.format(Locale.US, "update ASMCalls "
				+ " set IsSynced=1"
				+ " where UniqueID=%1$s"
			, callDeviceId);
		
		db.execSQL(strSQL);
	}

}
