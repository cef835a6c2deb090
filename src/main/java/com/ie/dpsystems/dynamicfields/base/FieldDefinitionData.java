/*
 * Loads field definitions from an SQL query given by the caller, one object per row holding its
 * id, type id, configuration and description. FieldDefinitionView passes each of them to
 * DynamicFieldManager.GetViewField to build the matching input view.
 */
package com.ie.dpsystems.dynamicfields.base;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the field definitions obtained from the database
 */
public class FieldDefinitionData {

    public FieldTypeEnum get_dynamicType() {
	// Same ordinal lookup as in FieldData: the stored type id must lie within the range of
	// FieldTypeEnum, or the array index throws.
	return FieldTypeEnum.values()[_dynamicTypeId];
    }

    public int get_FieldId() {
	return _fieldId;
    }

    public String get_configuration() {
	return _configuration;
    }

    public String get_description() {
	return _description;
    }

    private int _fieldId;
    private int _dynamicTypeId;
    private String _configuration;
    private String _description;

    /**
     * Retrieves the fields definition data from the database
     */
    public static List<FieldDefinitionData> GetFieldsData(String sqlCommand) {
      
	final List<FieldDefinitionData> list = new ArrayList<FieldDefinitionData>();
        // The callback adds one object per call, so the list follows the order in which DB.Read
        // hands over the rows.
        DB.Read(sqlCommand, new DBReader() {
            @Override
            public void Read(Cursor c) {
                final FieldDefinitionData object = new FieldDefinitionData();
                object._configuration = c.getString(c.getColumnIndex("Configuration"));
                object._dynamicTypeId = c.getInt(c.getColumnIndex("DynamicFieldTypeId"));
                // UniqueID here is the definition's own id, exposed through get_FieldId.
                object._fieldId = c.getInt(c.getColumnIndex("UniqueID"));
                object._description = c.getString(c.getColumnIndex("Description"));
                
                list.add(object);
            }
        });
        
        return list;
    }

}
