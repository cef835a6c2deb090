/*
 * Static helpers that run SQL against the shared database from DatabaseManager. Methods without
 * the TX suffix open the database, delegate to the matching TX method, and close it in finally, so
 * the close happens even when the work throws. The TX methods take a database that is already open
 * and leave opening and closing to the caller. Readers are called once per result row, and the
 * generic forms return the value from the last row, or null when there are none. RegularTX and
 * InmediateTX wrap a DBTX in a transaction that commits only when the DBTX returns normally.
 */
package com.ie.dpsystems.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

public class DB {


    public static void Read(String sqlCommand, DBReader reader) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        try {
             ReadTX(db,sqlCommand,reader);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

    }

    public static <T> T Read(String sqlCommand, DBReaderGen<T>  reader) {
        T value;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            value =  ReadTX(db,sqlCommand,reader);

        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return value;
    }

    /**
     * As Read, with the values of the command's ? parameters.
     */
    public static void Read(String sqlCommand, String[] args, DBReader reader) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            ReadTX(db, sqlCommand, args, reader);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static <T> T Read(String sqlCommand, String[] args, DBReaderGen<T> reader) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            return ReadTX(db, sqlCommand, args, reader);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public static  void ReadTX(SQLiteDatabase db,String sqlCommand,DBReader  reader)
    {
        ReadTX(db, sqlCommand, null, reader);
    }

    public static  void ReadTX(SQLiteDatabase db,String sqlCommand,String[] args,DBReader  reader)
    {
        Cursor cursor = null;

        try {
            // args fill the ? placeholders in order; null means the query has no placeholders.
            cursor = db.rawQuery(sqlCommand, args);

            while (cursor.moveToNext()) {
                reader.Read(cursor);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    public static  <T> T  ReadTX(SQLiteDatabase db,String sqlCommand,DBReaderGen<T>  reader)
    {
        return ReadTX(db, sqlCommand, null, reader);
    }

    public static  <T> T  ReadTX(SQLiteDatabase db,String sqlCommand,String[] args,DBReaderGen<T>  reader)
    {
        T value=null;
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sqlCommand, args);

            // Each row overwrites value, so for a query returning 3 rows the result is whatever
            // the reader returned for the third row.
            while (cursor.moveToNext()) {
                value = reader.Read(cursor);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return value;
    }


    public static long Write(String tableName, DBInsert writer) {
        long resultId;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        try {

            resultId = WriteTX(db,tableName,writer);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        return resultId;
    }

    /**
     * Hands tran an open database and closes it afterwards. No transaction is started here, so
     * tran must start its own, for example with RegularTX.
     */
    public static void UseTX( DBTX tran) {

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        try {
            tran.Execute(db);

        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Inserts each line and records in map the key from GetIntValue against the new row id, so
     * insert must override GetIntValue, whose base version throws. One ContentValues is reused
     * without clearing, so FillContent must set every column each time or values from the previous
     * line carry over.
     */
    public static<T> void  WriteMultipleTX(SQLiteDatabase db,String tableName, T[] lines, SparseArray<Long> map,DBInsertTyped<T> insert) {
        ContentValues cv = new ContentValues();
        for (T line : lines) {
            long newId;
            insert.FillContent(cv, line);
            // insertOrThrow throws on failure, which stops the loop with the earlier lines already
            // inserted in db.
            newId = db.insertOrThrow(tableName, null, cv);
            map.put(insert.GetIntValue(line), newId);
        }

    }

    public static <T> void  WriteMultipleTX(SQLiteDatabase db,String tableName, T[] lines, DBInsertTyped<T> insert) {

        ContentValues cv = new ContentValues();
        for (T line : lines) {
            insert.FillContent(cv, line);
            db.insertOrThrow(tableName, null, cv);
        }

    }


    public static  long  WriteTX(SQLiteDatabase db,String tableName, DBInsert writer) {

        long resultId;
        ContentValues cv = new ContentValues();
        writer.FillContent(cv);

        // Returns the new row id; a failure throws instead of returning -1.
        resultId =  db.insertOrThrow(tableName, null, cv);

        return resultId;
    }

    public static void ExecTX(SQLiteDatabase db, String s) {

        db.execSQL(s);
    }

    public static void Exec(String s) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            ExecTX(db, s);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

    }

    public static void RegularTX(SQLiteDatabase db, DBTX tx) {

        try
        {
            // endTransaction in finally commits only if setTransactionSuccessful was reached, so
            // an exception from tx rolls back and still propagates.
            db.beginTransaction();
            tx.Execute(db);
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Takes the write lock at the start. Commits only if tx returns normally; an exception rolls
     * back and still propagates.
     */
    public static void InmediateTX(SQLiteDatabase db, DBTX tx) {

        db.execSQL("BEGIN IMMEDIATE TRANSACTION");
        boolean completed = false;
        try
        {
            tx.Execute(db);
            completed = true;
        }
        finally
        {
            // completed is set only after tx returns, so this chooses between COMMIT and ROLLBACK.
            db.execSQL(completed ? "COMMIT TRANSACTION" : "ROLLBACK TRANSACTION");
        }
    }
}
