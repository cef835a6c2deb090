/*
 * Callback type that receives a value, as a plain Object, when one is set.
 */
package com.ie.dpsystems.dynamicfields.views;

public abstract class OnValueSetListener {
    public abstract void OnSetValue(Object value);
}
