/*
 * Inserts a server custom-field payload in two steps: definitions first, which fills a map from
 * ServerListOrderId to local id, and then element values, which need that map.
 */
package com.ie.dpsystems.customfields.dtos;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

public class GenericCustomFieldsDTO {
    public GenericCustomFieldDefinitionDTO[] Definitions;
    public GenericCustomFieldElementDTO[] ElementsValues;

    public static void InsertData(SQLiteDatabase db, GenericCustomFieldsDTO customFields, SparseArray<Long> tableLinks) {
        // table mapping from WS to local DB

        SparseArray<Long> customFieldDefinitionsMap = new SparseArray<Long>();
        // Must run before the element insert, which reads this map.
        GenericCustomFieldDefinitionDTO.InsertData(db, customFields.Definitions, customFieldDefinitionsMap);
        GenericCustomFieldElementDTO.InsertData(db, customFields.ElementsValues, tableLinks, customFieldDefinitionsMap);
    }
}
