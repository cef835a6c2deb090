/*
 * Returns unsynced call-tag links whose tag has no server id yet. Each DTO gives the device ids of
 * the link, the call and the tag, plus the server call id when the call has one.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceNewCallTagDTO {
	public int DeviceCallId;
	public int DeviceTagId;
	public int DeviceUniqueId;
	public Integer ServerCallUID;
	public boolean IsChecked;
	
	public static DeviceNewCallTagDTO[] GetItemsToSync() {
		final String query = String.format("select ct.UniqueID,c.ServerCallId,ct.Checked,t.UniqueID DeviceTagId,c.UniqueID DeviceCallId "
				+"from ASMCallTags ct "
				+"join ASMTags t on t.UniqueId=ct.DeviceTagId  "
				+"join ASMCalls c on c.UniqueId=ct.DeviceCallId "
				+"where ct.IsSynced=0 and t.ServerUniqueId is null");
			
				
		final ArrayList<DeviceNewCallTagDTO> results= new ArrayList<DeviceNewCallTagDTO>();
		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
                DeviceNewCallTagDTO callTagObj = new DeviceNewCallTagDTO();

				callTagObj.DeviceUniqueId = lectura.getInt(lectura.getColumnIndex("UniqueID"));
				callTagObj.DeviceCallId = lectura.getInt(lectura.getColumnIndex("DeviceCallId"));
				callTagObj.DeviceTagId = lectura.getInt(lectura.getColumnIndex("DeviceTagId"));
				// ServerCallUID is a nullable Integer, so a call with no ServerCallId gives null
				// instead of a number.
				callTagObj.ServerCallUID = lectura.isNull(lectura.getColumnIndex("ServerCallId"))?null:lectura.getInt(lectura.getColumnIndex("ServerCallId"));
				// Only a stored 1 is treated as checked; every other integer gives false.
				callTagObj.IsChecked = lectura.getInt(lectura.getColumnIndex("Checked")) == 1;

                results.add(callTagObj);
			}
		});	
		
		return results.toArray(new DeviceNewCallTagDTO[results.size()]);
	}
}
