/*
 * Keeps crash-report text in a local SQLite table named log, with an autoincrement id and a
 * millisecond timestamp. Each static helper creates its own helper instance on the given context,
 * does one insert, query or delete, then closes it. No open connection is shared between calls.
 */
package com.ie.dpsystems.errorlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLLiteStore extends SQLiteOpenHelper {

	final private static String NAME = "abmservice.db.errorlog";
	/**
	 * onUpgrade is empty, so raising this number leaves the existing table as it is.
	 */
	final private static int VERSION = 1;

	public SQLLiteStore(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table log (id integer primary key autoincrement, report string, log_date integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void InsertErrorLog(String report) {
		ContentValues cv = new ContentValues();
		cv.put("report", report);
		// Milliseconds since the epoch; read back later into ErrorDTO.AndroidDateTime.
		cv.put("log_date", (new Date()).getTime());
		getWritableDatabase().insert("log", null, cv);
	}

	static public void InsertErrorLog(Context context, String report) {
		SQLLiteStore dbHelper = new SQLLiteStore(context);
		dbHelper.InsertErrorLog(report);
		dbHelper.close();
	}

	public static void DeleteAllErrors(Context context) {
		SQLLiteStore dbHelper = new SQLLiteStore(context);
		// Removes every row with no condition. With AUTOINCREMENT, new ids keep counting from the
		// largest value ever used.
		dbHelper.getWritableDatabase().execSQL("delete from log ");
		dbHelper.close();
	}

	/**
	 * Returns every row in the table as an ErrorDTO, in no guaranteed order. An empty table gives
	 * an empty list, never null.
	 */
	public static List<ErrorDTO> GetNotSynchedErrors(Context context) {
		List<ErrorDTO> result = new ArrayList<ErrorDTO>();
		String sqlCommand = "select id, report, log_date from log;";
		SQLLiteStore dbHelper = new SQLLiteStore(context);
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sqlCommand, null);
		while (cursor.moveToNext()) {
			ErrorDTO newError = new ErrorDTO();
			newError.AndroidDateTime = cursor.getLong(cursor.getColumnIndex("log_date"));
			newError.Report = cursor.getString(cursor.getColumnIndex("report"));
			newError.ReportDeviceID = cursor.getLong(cursor.getColumnIndex("id"));
			result.add(newError);
		}
		cursor.close();
		dbHelper.close();
		return result;
	}

	public static void DeleteError(Context context, long errorID) {
		SQLLiteStore dbHelper = new SQLLiteStore(context);
		String where = "id=?";
		// The id is bound as a string argument; an id with no matching row deletes nothing.
		String[] whereArgs = new String[] { Long.toString(errorID) };
		dbHelper.getWritableDatabase().delete("log", where, whereArgs);
		dbHelper.close();
	}

}
