/*
 * Per-item column filler for WriteMultipleTX; override GetIntValue before using the mapping
 * overload.
 */
package com.ie.dpsystems.common;

import android.content.ContentValues;

public abstract class DBInsertTyped<T> {
    public abstract void FillContent(ContentValues cv, T line);

    public int GetIntValue(T line) {
        throw new RuntimeException();
    }
}
