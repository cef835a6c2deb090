/*
 * Lists every ASMCalls row not yet synced as a DeviceCallDTO. Each DTO carries the server call id,
 * the charge type and the id of the action linked to the call on the device.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceCallDTO {
	public int DeviceUniqueID;
	public Integer ServerCallId;
	public Integer ChargeTypeId;
	public Integer NewActionId;
	
	public static DeviceCallDTO[] GetItemsToSync()	{
		// The left join keeps calls that have no matching ASMActions row, and for those
		// NewActionId is NULL. The join matches c.DeviceNewActionId to a.DeviceUniqueId but
		// returns a.UniqueId. For example, a call with DeviceNewActionId 7, whose action row has
		// DeviceUniqueId 7 and UniqueId 12, gets NewActionId 12.
		final String query = String.format("select c.UniqueID,c.ServerCallId,c.ChargeTypeId,a.UniqueId NewActionId "
		+"from ASMCalls c "
		+"left join ASMActions a on c.DeviceNewActionId=a.DeviceUniqueId "
		+"where c.IsSynced=0");
		
		final ArrayList<DeviceCallDTO> results= new ArrayList<DeviceCallDTO>();
		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
				DeviceCallDTO callObj = new DeviceCallDTO();
				
				callObj.DeviceUniqueID = lectura.getInt(lectura.getColumnIndex("UniqueID"));
				// Each nullable column is checked with isNull first, so a NULL value maps to a
				// null Integer rather than a number.
				callObj.ServerCallId = lectura.isNull(lectura.getColumnIndex("ServerCallId"))?null:lectura.getInt(lectura.getColumnIndex("ServerCallId"));
				callObj.ChargeTypeId = lectura.isNull(lectura.getColumnIndex("ChargeTypeId"))?null:lectura.getInt(lectura.getColumnIndex("ChargeTypeId"));
				callObj.NewActionId = lectura.isNull(lectura.getColumnIndex("NewActionId"))?null:lectura.getInt(lectura.getColumnIndex("NewActionId"));
				
				results.add(callObj);
			}
		});	
		
		return results.toArray(new DeviceCallDTO[results.size()]);
	}
}
