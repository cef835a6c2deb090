package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsert;

public class PluginDTO {
	public String Description;
	public String ServerPluginId;
	
	/**
	 * Every existing plugin row is deleted first, so the table ends up holding exactly the lines
	 * passed in; an empty array clears it.
	 */
	public static void InsertData(SQLiteDatabase db, PluginDTO[] lines) {
		//firstly delete all data in the tables
		db.delete("PLUGINS", null, null);

		//now process each line
		for(final PluginDTO line: lines){
			InsertDataLine(db, line);
		}
	}

	/**
	 * Each line is written in its own call to DB.WriteTX, unlike the other DTOs, which write all
	 * lines through DB.WriteMultipleTX.
	 */
	private static void InsertDataLine(SQLiteDatabase db, final PluginDTO line) {
		//then write the actual data
		DB.WriteTX(db, "PLUGINS", new DBInsert() {
			@Override
			public void FillContent(ContentValues cv) {
				cv.put("ServerPluginId", line.ServerPluginId);
				cv.put("Description", line.Description);
			}
		});
	}
}
