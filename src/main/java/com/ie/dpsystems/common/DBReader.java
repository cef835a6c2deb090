/*
 * Callback that DB.ReadTX calls once per result row, with the cursor on that row.
 */
package com.ie.dpsystems.common;

import android.database.Cursor;

public abstract class DBReader {

    public abstract void Read(Cursor cursor);

}
