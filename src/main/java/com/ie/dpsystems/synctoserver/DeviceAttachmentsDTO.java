/*
 * Gathers unsynced attachment rows from asmattachments for upload and turns each row's ImageBlob
 * bytes into Base64 text, so the DTO holds only strings and ints. The callback given to DB.Read
 * builds one DTO from the current cursor row, and the collected list becomes the returned array.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;
import android.util.Base64;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceAttachmentsDTO {
	public int UniqueID;
	public int ActionID;
	public String DateAttached;
	public String Comment;
	public String Memo;
	public String ImageBlob;
	
	public static DeviceAttachmentsDTO[] GetItemsToSync()
	{
		final String query = String.format("select UniqueID,ActionID,DateAttached,Comment,Memo,ImageBlob "
		+"from asmattachments "
		+"where IsSynced=0");
		
		final ArrayList<DeviceAttachmentsDTO> results= new ArrayList<DeviceAttachmentsDTO>();
		
		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
				
				String dataBlob = null; 
				// getColumnIndexOrThrow throws IllegalArgumentException if ImageBlob is missing
				// from the cursor, while the other columns are looked up with getColumnIndex.
				byte[] sync_imageBlob = lectura.getBlob(lectura.getColumnIndexOrThrow("ImageBlob"));
				// A NULL blob leaves ImageBlob null rather than an empty string. Otherwise every 3
				// bytes become 4 Base64 characters, and Base64.DEFAULT wraps long output with line
				// breaks.
				if (sync_imageBlob != null) {
					dataBlob = Base64.encodeToString(sync_imageBlob,Base64.DEFAULT); 
				}
				
				DeviceAttachmentsDTO oDeviceAttachmentsDTO = new DeviceAttachmentsDTO();

				oDeviceAttachmentsDTO.UniqueID = lectura.getInt(lectura.getColumnIndex("UniqueID"));
				oDeviceAttachmentsDTO.ActionID = lectura.getInt(lectura.getColumnIndex("ActionID"));
				oDeviceAttachmentsDTO.DateAttached = lectura.getString(lectura.getColumnIndex("DateAttached"));
				oDeviceAttachmentsDTO.Comment = lectura.getString(lectura.getColumnIndex("Comment"));
				oDeviceAttachmentsDTO.Memo = lectura.getString(lectura.getColumnIndex("Memo"));
				oDeviceAttachmentsDTO.ImageBlob = dataBlob;

				results.add(oDeviceAttachmentsDTO);
			}
		});	
		return results.toArray(new DeviceAttachmentsDTO[results.size()]);
	}	
}
