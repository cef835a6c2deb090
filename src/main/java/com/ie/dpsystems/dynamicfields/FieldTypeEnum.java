/*
 * Field kinds whose ordinal positions are read as the stored DynamicFieldTypeId, so their order
 * matters.
 */
package com.ie.dpsystems.dynamicfields;

public enum FieldTypeEnum {
    NotAssigned, 
    Text, 
    ComboBox, 
    Integer, 
    Decimal2, 
    Decimal4, 
    Memo,
    DateTime, 
    Boolean,
    Photo, 
    Signature
}
