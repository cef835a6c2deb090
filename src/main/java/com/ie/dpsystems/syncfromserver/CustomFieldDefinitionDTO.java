/*
 * Replaces ASMCustomFields with custom field definitions from the server. Each definition is tied
 * to a call type through CallTypeID and to a group through CustomFieldGroupUID, and OrderBy sets
 * its position. Every field is copied into a column of the same name, and these rows carry no
 * IsSynced flag.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

public class CustomFieldDefinitionDTO {
	
	public int CallTypeID;
	public String TypeOfField;
	/**
	 * Boxed, so a size missing from the server data is stored as NULL instead of 0.
	 */
	public Integer SizeOfField;
	public String NameOfField;
	public int CustomFieldUID;
	public String DescriptionOfField;
	public String DetailsOfField;
	public int OrderBy;
	public int CustomFieldGroupUID; 
	
	public static void InsertData(SQLiteDatabase dbParam, final CustomFieldDefinitionDTO[] listCustomFields) {
		
		// All existing definitions are removed first, so a definition missing from the server
		// reply is gone after the sync.
		dbParam.delete("ASMCustomFields", null, null);
		
		DB.WriteMultipleTX(dbParam, "ASMCustomFields"
				, listCustomFields
				, new DBInsertTyped<CustomFieldDefinitionDTO>() {
			@Override
			public void FillContent(ContentValues contentValues, CustomFieldDefinitionDTO line) {
				
				contentValues.put("CallTypeID", line.CallTypeID);
	            contentValues.put("TypeOfField", line.TypeOfField);
	            contentValues.put("SizeOfField", line.SizeOfField);
	            contentValues.put("NameOfField", line.NameOfField);
	            contentValues.put("CustomFieldUID", line.CustomFieldUID);
	            contentValues.put("DescriptionOfField", line.DescriptionOfField);
	            contentValues.put("DetailsOfField", line.DetailsOfField);
	            contentValues.put("OrderBy", line.OrderBy);
	            contentValues.put("CustomFieldGroupUID", line.CustomFieldGroupUID);
				
				
			}
		});
				
	}

}
