/*
 * Callback that fills the column values for one DB.WriteTX insert.
 */
package com.ie.dpsystems.common;

import android.content.ContentValues;

public abstract class DBInsert {
    public abstract void FillContent(ContentValues cv);
}
