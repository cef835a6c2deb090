/*
 * Writes custom field values into the local ElementsCustomFields table, resolving each value's
 * element and definition to local row ids through two maps, and can mark every value of one device
 * row as synced.
 */
package com.ie.dpsystems.customfields.dtos;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

import java.util.Locale;

public class GenericCustomFieldElementDTO {
    public String ElementUniqueId;
    public int TableId;
    public int ServerListOrderId;
    public String SerializedValue;

    public static void InsertData(SQLiteDatabase db, final GenericCustomFieldElementDTO[] lines,
                                  final SparseArray<Long> tableLinks, final SparseArray<Long> customFieldDefinitionsMap) {
        DB.WriteMultipleTX(db, "ElementsCustomFields", lines, new DBInsertTyped<GenericCustomFieldElementDTO>() {
            @Override
            public void FillContent(ContentValues cv, GenericCustomFieldElementDTO line) {
                // ElementUniqueId must parse as an int and have an entry in tableLinks; otherwise
                // parseInt throws, or unboxing the null Long from a missing key throws.
                long deviceUniqueId = tableLinks.get(Integer.parseInt(line.ElementUniqueId));
                // The definition must already be in the map under its ServerListOrderId, or
                // longValue on null throws.
                cv.put("CustomFieldId", customFieldDefinitionsMap.get(line.ServerListOrderId).longValue());
                cv.put("SerializedValue", line.SerializedValue);
                cv.put("DeviceUniqueId", deviceUniqueId);
                // Values inserted here are marked as synced (1).
                cv.put("IsSynced", 1);
            }
        });
    }

    public static void UpdateSynchedElements(SQLiteDatabase db, int deviceUniqueId) {
        String sqlCommand = String.format(Locale.US, "update ElementsCustomFields  SET IsSynced=1 WHERE DeviceUniqueId=%1$s", deviceUniqueId);
        db.execSQL(sqlCommand);
    }
}
