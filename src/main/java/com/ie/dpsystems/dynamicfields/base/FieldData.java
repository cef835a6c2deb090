/*
 * Loads stored field values row by row from an SQL query given by the caller. Each row keeps its
 * ids, its type id and its serialized JSON value, which FieldValue later turns into an object by
 * type.
 */
package com.ie.dpsystems.dynamicfields.base;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the custom field data obtained from the database
 */
public class FieldData {

    public FieldTypeEnum get_dynamicType() {
	// The type id is treated as an ordinal: 0 gives NotAssigned and 3 gives Integer, while an id
	// outside 0 to 10 throws ArrayIndexOutOfBoundsException.
	return FieldTypeEnum.values()[_dynamicTypeId];
    }
    
    public String get_jsonValue() {
	return _jsonValue;
    }

    public int get_uniqueId() {
	return _uniqueId;
    }

    public int get_parentFieldId() {
	return _parentFieldId;
    }

    public int get_dynamicTypeId() {
	return _dynamicTypeId;
    }
    
    private int _uniqueId;
    private int _parentFieldId;
    private int _dynamicTypeId;
    private String _jsonValue;
    
    /**
     * Retrieves the fields data from the database
     */
    public static List<FieldData> GetFieldsData(String sqlCommand) {

	final List<FieldData> list = new ArrayList<FieldData>();
	// The query must return the UniqueID, DynamicFieldTypeId, CustomFieldId and SerializedValue
	// columns; if one is missing, getColumnIndex returns -1 for it.
	DB.Read(sqlCommand, new DBReader() {
	    @Override
	    public void Read(Cursor c) {
		final FieldData object = new FieldData();
		object._uniqueId = c.getInt(c.getColumnIndex("UniqueID")); 
		object._dynamicTypeId = c.getInt(c.getColumnIndex("DynamicFieldTypeId"));
		object._parentFieldId = c.getInt(c.getColumnIndex("CustomFieldId"));
		object._jsonValue = c.getString(c.getColumnIndex("SerializedValue")); 
		list.add(object);
	    }
	});

	return list;
    }

}
