/*
 * The controller supplies the SQL text and the insert that the base controller uses to read and
 * write custom field values. Definitions are read from CustomFields by TableId. Stored values are
 * read from ElementsCustomFields, joined to CustomFields and filtered by table and by
 * DeviceUniqueId. Both the update and the insert set IsSynced to 0, so every local write leaves
 * the row marked as not yet synced.
 */
package com.ie.dpsystems.customfields.activity;

import android.content.ContentValues;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsert;
import com.ie.dpsystems.dynamicfields.base.activity.BaseFieldsController;
import com.ie.dpsystems.dynamicfields.base.activity.IBaseFieldsView;

import java.util.Locale;

public class CustomFieldsController extends BaseFieldsController {

    public CustomFieldsController(IBaseFieldsView baseView, int elementsUniqueId, int entityUniqueId, String header) {
        super(baseView, elementsUniqueId, entityUniqueId, header);
    }

    @Override
    protected String GetFieldsDefinitionSQLCommand(final int entityUniqueId) {
        // The entity id is compared with TableId, and the rows come back ordered by Description.
        // For example, entity 3 gives "where cf.TableId=3".
        String strSQL = String.format("select cf.UniqueID,cf.DynamicFieldTypeId,cf.Description,cf.Configuration  from CustomFields cf  where cf.TableId=%1$s order by cf.Description asc", entityUniqueId);
        return strSQL;
    }

    @Override
    protected String GetFieldsDataSQLCommand(final int entityUniqueId, final int elementUniqueId) {
        // The entity id matches cf.TableId and the element id matches ec.DeviceUniqueId. For
        // example, entity 3 and element 12 end in "cf.TableId=3 and ec.DeviceUniqueId =12".
        String strSQL = String.format("select ec.UniqueID,cf.DynamicFieldTypeId,ec.SerializedValue,ec.CustomFieldId from ElementsCustomFields ec " + " join CustomFields cf on ec.CustomFieldId=cf.UniqueID where cf.TableId=%1$s and ec.DeviceUniqueId =%2$s", entityUniqueId, elementUniqueId);
        return strSQL;
    }

    @Override
    protected String GetUpdateFieldSQLCommand(final int uniqueId, final String JsonValue) {
        // Single quotes are doubled so the value stays inside the SQL string literal
        String escapedValue = JsonValue == null ? null : JsonValue.replace("'", "''");
        // A null JsonValue formats as the text null inside quotes, so the column gets the word
        // null, not SQL NULL. A value such as O'Neil is written as 'O''Neil'.
        String strSQL = String.format(Locale.US, "update ElementsCustomFields  SET SerializedValue='%1$s', IsSynced=0  WHERE UniqueID=%2$s", escapedValue, uniqueId);
        return strSQL;
    }

    @Override
    protected String GetFieldTypeIdByFieldIdSQlCommand(int fieldId) {
        // The lookup uses the field definition's own UniqueID, not a stored-value row id.
        String strSQL = String.format("select  cf.DynamicFieldTypeId from CustomFields cf  where cf.UniqueID=%1$s", fieldId);
        return strSQL;
    }

    @Override
    protected int InsertNewElementField(final int elementUniqueId, final int fieldUniqueId, final String JsonValue) {

        // The anonymous DBInsert fills the column values for one new ElementsCustomFields row.
        Long l = DB.Write("ElementsCustomFields", new DBInsert() {
            @Override
            public void FillContent(ContentValues cv) {
                cv.put("DeviceUniqueId", elementUniqueId);
                cv.put("CustomFieldId", fieldUniqueId);
                cv.put("SerializedValue", JsonValue);
                cv.put("IsSynced", 0);
            }

        });
        // The Long is unboxed and then narrowed to int. A null l throws NullPointerException, and
        // a value above Integer.MAX_VALUE wraps.
        return (int) (long) l;
    }

    @Override
    protected String GetFieldTypeIdByElementIdSQlCommand(int elementUniqueId) {
        // Unlike the lookup by field id, this one starts from a stored-value row's UniqueID and
        // reaches the type through the join.
        String strSQL = String.format("select  cf.DynamicFieldTypeId from CustomFields cf  join ElementsCustomFields ec on cf.UniqueID=ec.CustomFieldId where ec.UniqueID=%1$s", elementUniqueId);
        return strSQL;

    }
}
