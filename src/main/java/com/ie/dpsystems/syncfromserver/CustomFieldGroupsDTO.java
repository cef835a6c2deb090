/*
 * Replaces ASMCustomFieldsGroups with groups from the server, each tied to a call type and ordered
 * by GroupOrderIndex. The server ID is kept as the row's ID column.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

public class CustomFieldGroupsDTO {
	
	public int ID;
	public String GroupName;
	public int CallTypeID;
	public int GroupOrderIndex;
	
	public static void InsertData(SQLiteDatabase dbParam, final CustomFieldGroupsDTO[] listCustomFields) {
		
		// Every existing group row is removed first, so groups missing from the server reply
		// disappear.
		dbParam.delete ( "ASMCustomFieldsGroups", null, null );
		
		DB.WriteMultipleTX(dbParam, "ASMCustomFieldsGroups", listCustomFields, new DBInsertTyped<CustomFieldGroupsDTO>() {
			
			@Override
			public void FillContent(ContentValues contentValues, CustomFieldGroupsDTO line) {

	            contentValues.put("ID", line.ID);
	            contentValues.put("GroupName", line.GroupName);
	            contentValues.put("CallTypeID", line.CallTypeID);
	            contentValues.put("GroupOrderIndex", line.GroupOrderIndex);			
			}
		});
				
	}

	

}
