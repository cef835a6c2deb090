/*
 * Replaces ASMActionOtherDetails with custom field values for actions received from the server.
 * Each row keeps the action id and the field id as sent, with any photo turned from Base64 text
 * into bytes. Every row is marked as synced and as not first-time.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

public class CustomFieldDTO {

	public int UniqueId;
	public int IdAction;
	public int CustomFieldUID;
	public String ValueOfField;
	public String ValueOfPhoto;
	public String IdStaff;
	public int InternalUser;
	
	public static void InsertData(SQLiteDatabase dbParam, final CustomFieldDTO[] linesArray) {
		
		dbParam.delete ( "ASMActionOtherDetails", null, null );
		
		DB.WriteMultipleTX(dbParam, "ASMActionOtherDetails", linesArray, new DBInsertTyped<CustomFieldDTO>() {

			@Override
			public void FillContent(ContentValues contentValues, CustomFieldDTO line) {

				// ValueOfPhoto is decoded only when present; a row without a photo stores null.
				byte[] blob = line.ValueOfPhoto == null ? null : Base64.decode(line.ValueOfPhoto, Base64.DEFAULT);
				// IdAction is stored as received, not translated to a local action id.
				contentValues.put("IdAction", line.IdAction);
				contentValues.put("CustomFieldUID", line.CustomFieldUID);
				contentValues.put("ValueOfField", line.ValueOfField);

				contentValues.put("ValueOfPhoto", blob);

				contentValues.put("IdStaff", line.IdStaff);
				contentValues.put("InternalUser", line.InternalUser);
            			
            	// Every row written here gets IsSynced 1 and IsFirstTime 0, unlike rows created on
            	// the device.
            	contentValues.put("IsSynced", 1);
            
            	contentValues.put("IsFirstTime", 0);
				
			}
		});
				
	}

}
