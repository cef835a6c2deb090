/*
 * Returns unsynced call-tag links whose tag and call both already carry server ids. Each link is
 * packed into a DeviceCallTagDTO with the device row id, the server tag id, the server call id and
 * the checked flag.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceCallTagDTO {
	public int DeviceUniqueId;
	public int ServerTagId;
	public int CallUID;
	public boolean IsChecked;
	
	public static DeviceCallTagDTO[] GetItemsToSync() {
		// The inner joins plus the two "is not null" filters drop links to tags or calls without
		// server ids. Links whose tag lacks a ServerUniqueId are the ones DeviceNewCallTagDTO
		// returns instead.
		final String query = String.format("select ct.UniqueID,c.ServerCallId,ct.Checked,t.ServerUniqueId ServerTagId "
				+"from ASMCallTags ct "
				+"join ASMTags t on t.UniqueId=ct.DeviceTagId  "
				+"join ASMCalls c on c.UniqueId=ct.DeviceCallId "
				+"where ct.IsSynced=0 and t.ServerUniqueId is not null and c.ServerCallId is not null");
			
				
		final ArrayList<DeviceCallTagDTO> results= new ArrayList<DeviceCallTagDTO>();
		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
				DeviceCallTagDTO callTagObj = new DeviceCallTagDTO();
				
				callTagObj.DeviceUniqueId = lectura.getInt(lectura.getColumnIndex("UniqueID"));
				callTagObj.ServerTagId = lectura.getInt(lectura.getColumnIndex("ServerTagId"));
				// CallUID holds the server call id taken from ASMCalls, not the device call id.
				callTagObj.CallUID = lectura.getInt(lectura.getColumnIndex("ServerCallId"));
				// Only a stored 1 counts as checked; any other stored integer gives false.
				callTagObj.IsChecked = lectura.getInt(lectura.getColumnIndex("Checked")) == 1;
				
				results.add(callTagObj);
			}
		});	
		
		return results.toArray(new DeviceCallTagDTO[results.size()]);
	}
}
