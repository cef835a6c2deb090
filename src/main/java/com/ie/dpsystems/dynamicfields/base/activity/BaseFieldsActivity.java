/*
 * Hosts an editable form of dynamic fields for one element and writes changed values back when the
 * user leaves. Loading runs as a fixed chain. onCreate asks the controller for definitions, and
 * the controller calls DisplayCustomFieldsViews, which builds one view field per definition and
 * then asks for the stored data. The controller then calls BindValues. _definitions and _values
 * are filled by that chain and are read later by SaveData, Dispose and onActivityResult, and
 * subclasses only decide which controller to build.
 */
package com.ie.dpsystems.dynamicfields.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.dynamicfields.base.FieldDefinitionData;
import com.ie.dpsystems.dynamicfields.base.FieldDefinitionView;
import com.ie.dpsystems.dynamicfields.base.FieldValue;
import com.ie.dpsystems.dynamicfields.views.DynamicFieldsContainer;
import com.ie.dpsystems.dynamicfields.views.IViewField;

import java.util.List;

public abstract class BaseFieldsActivity extends GenericActivity<BaseFieldsController> implements IBaseFieldsView
{
	private List<FieldDefinitionView> _definitions;
	private SparseArray<FieldValue> _values;
	private ScrollView _mainScrollView;

	private ImageView _backButton;
	/**
	 * Starts the given activity class. The three extra keys must match the ones GetNewController
	 * reads back, or the controller gets zero for the ints and null for the description.
	 */
	public static void StartDynamicFieldsActivityByElementId(Activity baseactivity, int tableId, String headerDescription, int elementUniqueId, Class<?> classType)
	{
		Intent intentAct = new Intent(baseactivity, classType); 
		intentAct.putExtra("tableId", tableId);
		intentAct.putExtra("description", headerDescription);
		intentAct.putExtra("elementDeviceUniqueId", elementUniqueId);
		baseactivity.startActivity(intentAct);
	}
	
	/**
	 * Each subclass returns its own controller, which supplies the SQL for its table.
	 */
	protected abstract BaseFieldsController GetNewFieldsController(IBaseFieldsView view, int tableId, int elementDeviceUniqueId, String description);
	
	@Override
	public BaseFieldsController GetNewController(Bundle savedInstanceState, Bundle extras) 
	{
		int tableId = extras.getInt("tableId");
		String description = extras.getString("description");
		int elementDeviceUniqueId = extras.getInt("elementDeviceUniqueId");
		return GetNewFieldsController(this, tableId, elementDeviceUniqueId, description);
	}
	
	/**
	 * Unsaved changes are written before the back key closes the activity, the same as with the
	 * on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		SaveData();
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Dispose();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.customfields);
	
		_mainScrollView = (ScrollView) findViewById(R.id.customfieldsscrollview);
		
		_backButton = (ImageView)findViewById(R.id.customfields_back);
		_backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				SaveData();
				finish();
			}
		}); 				
		// Starts the load chain; the field views exist only after the controller calls back into
		// DisplayCustomFieldsViews.
		GetController().LoadCustomFieldsDefinitions();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Every field receives every result, so a field that launched another activity can pick
		// out its own request code.
		for(FieldDefinitionView definition: _definitions)
		{
			definition.get_viewField().onActivityResult (requestCode, resultCode, data);
		}
    }
	
	@Override
	public void DisplayCustomFieldsViews( List<FieldDefinitionData> customFieldsDefinition, String description) 
	{
		// Definitions are turned into view fields here. Data is loaded only after the fields are
		// added, because BindValues walks _definitions.
		_definitions = FieldDefinitionView.GetCustomFields(this, customFieldsDefinition);
		DynamicFieldsContainer container = new DynamicFieldsContainer(this, description);
		for(FieldDefinitionView definition: _definitions)
		{
			container.AddDynamicField(getBaseContext(), definition.get_viewField());
		}
		_mainScrollView.addView(container.GetView());
		
		GetController().LoadCustomFieldsData(getBaseContext());	
	}

	@Override
	public void BindValues(SparseArray<FieldValue> values)
	{
		// Kept so SaveData can tell whether a field already has a stored row. A field id found
		// here is updated by its unique id, and any other field gets a new row inserted.
		_values = values;
		for(FieldDefinitionView definition: _definitions)
		{
			IViewField viewField = definition.get_viewField();
			int customFieldId = definition.get_FieldId();
			// Values are keyed by field id, and a field with no stored value is left as it was
			// built.
			FieldValue elementValue = values.get(customFieldId);
			if(elementValue != null)
				viewField.SetValue(elementValue.get_value());			
				viewField.StartListeners();
		}
	}
	
	private void Dispose()
	{
		// Lets each field view release what it holds; this runs after super.onDestroy.
		for(FieldDefinitionView definition: _definitions)
		{
			IViewField viewField = definition.get_viewField();
			viewField.Dispose();
		}
	}
	
	private void SaveData()
	{
		for(FieldDefinitionView definition: _definitions)
		{
			IViewField viewField = definition.get_viewField();
			// Only fields that report a change are written, so opening and leaving without edits
			// writes nothing.
			if(viewField.HasChanged())
			{
				int customFieldId = definition.get_FieldId();
				FieldValue elementValue = _values.get(customFieldId);
				// Example: if field 7 is in _values with unique id 40, row 40 is updated. If field
				// 8 is absent from _values, a new row is inserted for this element under field id
				// 8.
				if(elementValue != null)
					GetController().UpdateCustomFielElement(elementValue.get_uniqueId(), viewField.GetValue());
				else
					GetController().InsertCustomFielElement(customFieldId, viewField.GetValue());
			}
		}
	}
}
