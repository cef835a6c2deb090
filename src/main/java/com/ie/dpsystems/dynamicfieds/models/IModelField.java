/*
 * Converts a field value between its object form and its JSON text.
 */
package com.ie.dpsystems.dynamicfieds.models;

public interface IModelField {
    public Object GetValue( String jsonValue );
    public String GetJson( Object value );
}
