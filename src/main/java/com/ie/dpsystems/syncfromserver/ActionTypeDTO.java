/*
 * Replaces the ActionType table with action types from the server. Before each row is stored, the
 * type's Base64 icon text is decoded into a byte blob.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;
import com.ie.dpsystems.common.Tools;

public class ActionTypeDTO {

	public int Id;
	public String Name;
	public String Icon;
	
	public static void InsertData(SQLiteDatabase dbParam, final ActionTypeDTO[] linesArray) {
		
		dbParam.delete ( "ActionType", null, null );
		
		DB.WriteMultipleTX(dbParam, "ActionType", linesArray, new DBInsertTyped<ActionTypeDTO>() {
			@Override
			public void FillContent(ContentValues contentValues, ActionTypeDTO line) {

				byte[] blobLocal = null;
				// Only an icon string that Tools.IsNullOrEmpty rejects is decoded; in any other
				// case the Icon column is set to null.
				if (!Tools.IsNullOrEmpty(line.Icon))
					blobLocal = Base64.decode(line.Icon, Base64.DEFAULT);
				
				byte[] blob=blobLocal;
				contentValues.put("ID", line.Id);
				contentValues.put("Name", line.Name);
				contentValues.put("Icon", blob);
				
				
			}
		});
				
	}

}
