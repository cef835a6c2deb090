/*
 * Replaces the contents of the STAFF table with the given staff rows. Every existing row is
 * deleted first, then all the lines are written through DB.WriteMultipleTX.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

public class StaffDTO {

	public String ServerStaffUniqueId;
	public String StaffNo;
	public String StaffName;

	public static void InsertData(SQLiteDatabase db, StaffDTO[] lines) {
		//First delete any data
		db.delete("STAFF", null, null);
		
		DB.WriteMultipleTX(db, "STAFF", lines, new DBInsertTyped<StaffDTO>() {
			@Override
			public void FillContent(ContentValues cv, StaffDTO line) {
				// The three string fields map directly onto the columns of the same names.
				cv.put("ServerStaffUniqueId", line.ServerStaffUniqueId);
				cv.put("StaffNo", line.StaffNo);
				cv.put("StaffName", line.StaffName);
			}
		});
	}
}
