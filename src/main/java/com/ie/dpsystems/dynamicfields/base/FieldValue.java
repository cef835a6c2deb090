/*
 * Converts loaded FieldData rows into typed values, choosing the JSON converter from each row's
 * field type, and runs update commands against the database.
 */
package com.ie.dpsystems.dynamicfields.base;

import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.dynamicfields.DynamicFieldManager;

import java.util.List;

public class FieldValue {

    private int _uniqueId;
    private int _parentFieldId;
    private Object _value;

    public int get_uniqueId() {
	return _uniqueId;
    }

    public Object get_value() {
	return _value;
    }

    /**
     * Returns an empty array for an empty list, and the result is keyed by parent field id rather
     * than by unique id.
     */
    public static SparseArray<FieldValue> GetFieldsValues(List<FieldData> customFieldsData) {

	final SparseArray<FieldValue> customFieldsValues = new SparseArray<FieldValue>();
	for (FieldData customField : customFieldsData) {
	    FieldValue customFieldValue = new FieldValue();
	    customFieldValue._parentFieldId = customField.get_parentFieldId();
	    customFieldValue._uniqueId = customField.get_uniqueId();
	    // A new model converter is built for each row from its stored type id.
	    customFieldValue._value = DynamicFieldManager.GetModelField(customField.get_dynamicType()).GetValue(customField.get_jsonValue());
	    // SparseArray.put replaces an existing key, so when parent field ids repeat, the last row
	    // wins.
	    customFieldsValues.put(customFieldValue._parentFieldId, customFieldValue);
	}

	return customFieldsValues;
    }
    
    /**
     * Executes a command to update a dynamic field
     */
    public static void UpdateField(String sqlCommand) {
        DB.Exec(sqlCommand);
    }

}
