/*
 * Loads field definitions and stored values for one element and writes edited values back, with
 * every SQL text supplied by a subclass for its table. The activity drives it:
 * LoadCustomFieldsDefinitions hands the definitions to the view, the view then calls
 * LoadCustomFieldsData, and on leaving the view calls UpdateCustomFielElement or
 * InsertCustomFielElement for each changed field. Both write paths first look up the field's type
 * id, pick the matching model to turn the value into JSON, and then store that JSON.
 */
package com.ie.dpsystems.dynamicfields.base.activity;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.ie.dpsystems.common.BaseController;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.dynamicfieds.models.IModelField;
import com.ie.dpsystems.dynamicfields.DynamicFieldManager;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;
import com.ie.dpsystems.dynamicfields.base.FieldData;
import com.ie.dpsystems.dynamicfields.base.FieldDefinitionData;
import com.ie.dpsystems.dynamicfields.base.FieldValue;

import java.util.List;

public abstract class BaseFieldsController extends BaseController<IBaseFieldsView> 
{
	/**
	 * _tableId selects which definitions and data apply, and _elementUniqueId limits data loading
	 * and inserts to one element.
	 */
	private final int _tableId;
	private final int _elementUniqueId;
	private final String _description;
	
	public BaseFieldsController(IBaseFieldsView view, int tableId, int elementDeviceUniqueId, String description)
	{
		super(view);
		_tableId = tableId;
		_elementUniqueId = elementDeviceUniqueId;
		_description = description;
	}
	/**
	 * Subclasses return the SQL for each lookup and update, while InsertNewElementField performs
	 * the insert itself and returns an int.
	 */
	protected abstract String GetFieldsDefinitionSQLCommand(int tableId);
	protected abstract String GetFieldsDataSQLCommand(int tableId, int elementUniqueId);
	protected abstract String GetFieldTypeIdByElementIdSQlCommand(int elementUniqueId);
	protected abstract String GetFieldTypeIdByFieldIdSQlCommand(int eleArray);
	protected abstract String GetUpdateFieldSQLCommand(int uniqueId, String json);
	protected abstract int InsertNewElementField(int elementUniqueId, int dynamicFieldId, String json);

	
	public void LoadCustomFieldsDefinitions()
	{
		List<FieldDefinitionData> customFieldsDefinition = FieldDefinitionData.GetFieldsData(GetFieldsDefinitionSQLCommand(_tableId));
		GetControllerView().DisplayCustomFieldsViews(customFieldsDefinition, _description);
	}
		
	public void LoadCustomFieldsData(Context context)
	{
		List<FieldData> dataList = FieldData.GetFieldsData(GetFieldsDataSQLCommand(_tableId, _elementUniqueId));
		SparseArray<FieldValue> values = FieldValue.GetFieldsValues(dataList);
		GetControllerView().BindValues(values);
	}
	
	public void UpdateCustomFielElement(int elementId, Object value)
	{
		int dynamicFieldTypeId = GetFieldTypeId(GetFieldTypeIdByElementIdSQlCommand(elementId));
        // The type id is used as an ordinal into FieldTypeEnum, so it must lie between zero and
        // the constant count minus one. For example, id 2 selects the third constant.
        IModelField modelField = DynamicFieldManager.GetModelField(FieldTypeEnum.values()[dynamicFieldTypeId]);
        String jsonValue = modelField.GetJson(value);
        FieldValue.UpdateField(GetUpdateFieldSQLCommand(elementId, jsonValue));
	}
	
	public int InsertCustomFielElement(int fieldId, Object value)
	{
		// Works like the update path, but the type is found from the field definition, because no
		// stored row exists yet.
		int dynamicFieldTypeId = GetFieldTypeId(GetFieldTypeIdByFieldIdSQlCommand(fieldId));
        IModelField modelField = DynamicFieldManager.GetModelField(FieldTypeEnum.values()[dynamicFieldTypeId]);
        String jsonValue = modelField.GetJson(value);
		// The insert is always for the element this controller was built for.
		return InsertNewElementField(_elementUniqueId, fieldId, jsonValue);
	}
	
	protected int GetFieldTypeId(String sqlCommand)
	{
        // Reads the DynamicFieldTypeId column from the row DB.Read hands over, so the SQL must
        // select a column with exactly that name.
        return DB.Read(sqlCommand, new DBReaderGen<Integer>() {
			@Override
			public Integer Read(Cursor cursor) {
				return cursor.getInt(cursor.getColumnIndex("DynamicFieldTypeId"));
			}
		});		
	}			
}
