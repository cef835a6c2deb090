/*
 * Per-row callback; DB keeps the value returned for the last row read.
 */
package com.ie.dpsystems.common;

import android.database.Cursor;

public abstract class DBReaderGen<T> {

    public abstract T Read(Cursor cursor);

}
