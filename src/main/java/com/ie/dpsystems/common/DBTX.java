/*
 * Unit of database work that DB runs with an open SQLiteDatabase.
 */
package com.ie.dpsystems.common;

import android.database.sqlite.SQLiteDatabase;

public abstract class DBTX {
    public abstract void Execute(SQLiteDatabase db);
}
