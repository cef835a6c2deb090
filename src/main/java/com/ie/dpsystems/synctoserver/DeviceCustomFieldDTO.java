/*
 * Reads unsynced custom-field values from asmactionotherdetails, joined to ASMCustomFields to get
 * the field name, and returns one DeviceCustomFieldDTO per row. Any photo bytes are Base64-encoded
 * so the DTO carries only text and ints.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;
import android.util.Base64;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceCustomFieldDTO {
	public int UniqueID;
	public int IdAction;
	public int CustomFieldUID;
	public String ValueOfField;
	public String ValueofPhoto;
	public String CustomFieldName;
	
	public static DeviceCustomFieldDTO[] GetItemsToSync()
	{
		final String query = String.format("select ad.UniqueID,ad.IdAction,ad.CustomFieldUID,ad.ValueOfField,ad.ValueofPhoto,"
				+"cf.NameOfField NameOfField "
				+"from asmactionotherdetails ad " 
				+"join ASMCustomFields cf on ad.CustomFieldUID=cf.CustomFieldUID where ad.IsSynced=0");
		
		final ArrayList<DeviceCustomFieldDTO> results= new ArrayList<DeviceCustomFieldDTO>();
		
		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
				
				String dataBlob = null; 
				// ValueofPhoto is read as a blob, and the lookup throws if the column is absent. A
				// NULL blob leaves ValueofPhoto null, while 3 bytes encode to 4 characters.
				byte[] sync_imageBlob = lectura.getBlob(lectura.getColumnIndexOrThrow("ValueofPhoto"));
				if (sync_imageBlob != null) {
					dataBlob = Base64.encodeToString(sync_imageBlob,Base64.DEFAULT); 
				}
				
				DeviceCustomFieldDTO customField = new DeviceCustomFieldDTO();

				customField.UniqueID = lectura.getInt(lectura.getColumnIndex("UniqueID"));
				customField.IdAction = lectura.getInt(lectura.getColumnIndex("IdAction"));
				customField.CustomFieldUID = lectura.getInt(lectura.getColumnIndex("CustomFieldUID"));
				customField.ValueOfField = lectura.getString(lectura.getColumnIndex("ValueOfField"));
				customField.ValueofPhoto = dataBlob;
				// CustomFieldName comes from the NameOfField alias on the joined ASMCustomFields
				// table.
				customField.CustomFieldName = lectura.getString(lectura.getColumnIndex("NameOfField"));

				results.add(customField);
			}
		});	
		
		return results.toArray(new DeviceCustomFieldDTO[results.size()]);
	}
}
