/*
 * Returns every CustomersLocations row not yet synced as a DeviceCustomerLocationDTO. Each DTO
 * holds the coordinates, the server customer id and the local row id.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceCustomerLocationDTO {
	public double Latitude;
	public double Longitude;
	/**
	 * The server customer id is read with getString and sent as the stored text.
	 */
	public String ServerCustomerUniqueId;
	public int DeviceId;

	public static DeviceCustomerLocationDTO[] GetItemsToSync() {
		final String query = String.format("select UniqueID,Latitude,Longitude,ServerCustomerUniqueId "
				+"from CustomersLocations "
				+"where IsSynced=0");
		
		final ArrayList<DeviceCustomerLocationDTO> results= new ArrayList<DeviceCustomerLocationDTO>();
		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
				DeviceCustomerLocationDTO customerLocation = new DeviceCustomerLocationDTO();
				
				customerLocation.Latitude = lectura.getDouble(lectura.getColumnIndex("Latitude"));
				customerLocation.Longitude = lectura.getDouble(lectura.getColumnIndex("Longitude"));
				customerLocation.ServerCustomerUniqueId = lectura.getString(lectura.getColumnIndex("ServerCustomerUniqueId"));
				// DeviceId is the local UniqueID of the location row, not an identifier of the
				// phone.
				customerLocation.DeviceId = lectura.getInt(lectura.getColumnIndex("UniqueID"));
				
				results.add(customerLocation);
			}
		});	
		
		return results.toArray(new DeviceCustomerLocationDTO[results.size()]);		
	}
	
}
