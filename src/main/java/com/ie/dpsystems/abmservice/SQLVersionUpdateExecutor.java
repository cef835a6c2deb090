package com.ie.dpsystems.abmservice;

import android.database.sqlite.SQLiteDatabase;

/**
 * Each subclass holds the schema changes for one database version step.
 */
public abstract class SQLVersionUpdateExecutor {
	
	// runs the schema changes for a database version upgrade
	public abstract void OnVersionUpgrade(SQLiteDatabase db);
}
