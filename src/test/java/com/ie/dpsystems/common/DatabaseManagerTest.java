/*
 * Checks the database the application builds and DatabaseManager's open/close counting. The first
 * test lists table names through DB.Read, whose DBReader callback runs once per result row, and
 * checks the database file name. The second shows that nested opens share one SQLiteDatabase and
 * that only the last matching close shuts it, so a TEMP table created on it is gone and can be
 * created again.
 */
package com.ie.dpsystems.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.abmservice.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Test
	public void applicationCreatesTheDatabaseWithItsTablesThroughDB() {
		// Robolectric creates the application class the manifest names, which sets up the
		// database.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		final List<String> tables = new ArrayList<String>();
		DB.Read("select name from sqlite_master where type='table'", new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				// Column 0 is the table name of the current row.
				tables.add(cursor.getString(0));
			}
		});
		// containsAll allows further tables beyond those listed.
		assertTrue(tables.containsAll(java.util.Arrays.asList("ASMUsers", "ASMActions", "ASMSettings", "ASMTags",
				"CustomersLocations", "GpsStamp", "Company", "AsmEngCodeAuto")));
		// Opened here only to read its path, then closed to keep the open count balanced.
		assertEquals("DPSystems.db", new java.io.File(DatabaseManager.getInstance().openDatabase().getPath()).getName());
		DatabaseManager.getInstance().closeDatabase();
	}

	@Test
	public void lastCloseReallyClosesSoATempTableDoesNotOutliveItsUse() {
		SQLiteDatabase outer = DatabaseManager.getInstance().openDatabase();
		SQLiteDatabase inner = DatabaseManager.getInstance().openDatabase();
		// Both opens return the same connection object.
		assertTrue(outer == inner);
		DatabaseManager.getInstance().closeDatabase();
		// One close out of two opens leaves the connection open.
		assertTrue(outer.isOpen());
		outer.execSQL("CREATE TEMP TABLE Variables (Name TEXT)");
		DatabaseManager.getInstance().closeDatabase();
		// The second close matches the last open and really closes it.
		assertTrue(!outer.isOpen());
		SQLiteDatabase again = DatabaseManager.getInstance().openDatabase();
		// CREATE TEMP TABLE without IF NOT EXISTS fails if the table exists, so this passes only
		// because the temp table died with the closed connection.
		again.execSQL("CREATE TEMP TABLE Variables (Name TEXT)");
		DatabaseManager.getInstance().closeDatabase();
	}
}
