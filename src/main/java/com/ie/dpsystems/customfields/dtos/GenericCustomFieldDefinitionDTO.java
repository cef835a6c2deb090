/*
 * Holds one custom field definition received from the web service, and writes a batch of them into
 * the local CustomFields table through DB.WriteMultipleTX. An anonymous DBInsertTyped maps each
 * field to a column.
 */
package com.ie.dpsystems.customfields.dtos;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

public class GenericCustomFieldDefinitionDTO {
    public int CustomFieldTableId;
    public int ServerListOrderId;
    public int DynamicFieldTypeId;
    public String Description;
    public String Configuration;

    public static void InsertData(SQLiteDatabase db, GenericCustomFieldDefinitionDTO[] lines, SparseArray<Long> map){
        DB.WriteMultipleTX(db, "CustomFields", lines, map, new DBInsertTyped<GenericCustomFieldDefinitionDTO>() {
            @Override
            public int GetIntValue(GenericCustomFieldDefinitionDTO item) {
                // GenericCustomFieldElementDTO reads the same map by ServerListOrderId to get each
                // value's CustomFieldId, so this key must match that lookup.
                return item.ServerListOrderId;
            }

            @Override
            public void FillContent(ContentValues cv, GenericCustomFieldDefinitionDTO line) {
                // CustomFieldTableId is stored under the column name TableId.
                cv.put("TableId", line.CustomFieldTableId);
                cv.put("ServerListOrderId", line.ServerListOrderId);
                cv.put("DynamicFieldTypeId", line.DynamicFieldTypeId);
                cv.put("Description", line.Description);
                cv.put("Configuration", line.Configuration);
            }
        });
    }
}
