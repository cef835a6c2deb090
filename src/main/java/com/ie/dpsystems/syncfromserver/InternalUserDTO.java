/*
 * Replaces the contents of the INTERNALUSERS table with the given user rows. It deletes every
 * existing row, then writes all the lines through DB.WriteMultipleTX.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

public class InternalUserDTO {

	public int ServerUserNo;
	public String UserName;
	
	public static void InsertData(SQLiteDatabase db, InternalUserDTO[] lines) {
		//First delete any data
		db.delete("INTERNALUSERS", null, null);
		
		DB.WriteMultipleTX(db, "INTERNALUSERS", lines, new DBInsertTyped<InternalUserDTO>() {
			@Override
			public void FillContent(ContentValues cv, InternalUserDTO line) {
				// Each line's two fields map one-to-one onto the columns of the same names.
				cv.put("ServerUserNo", line.ServerUserNo);
				cv.put("UserName", line.UserName);
			}
		});
	}
}
