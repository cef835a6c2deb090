package com.ie.dpsystems.dynamicfields.base;

import android.app.Activity;

import com.ie.dpsystems.dynamicfields.DynamicFieldManager;
import com.ie.dpsystems.dynamicfields.views.IViewField;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance of this class represents one field instantiation depending on the field definition and its configuration
 */
public class FieldDefinitionView {

    public IViewField get_viewField() {
	return _viewField;
    }

    public int get_FieldId() {
	return _fieldId;
    }

    private int _fieldId;
    private IViewField _viewField;

    /**
     * Creates a list of dynamic fields from a definition
     */
    public static List<FieldDefinitionView> GetCustomFields(Activity context, List<FieldDefinitionData> customFields ) {
    final List<FieldDefinitionView> customFieldsView = new ArrayList<FieldDefinitionView>();
    for( FieldDefinitionData customField : customFields ) {
        final FieldDefinitionView customFieldView = new FieldDefinitionView();
        customFieldView._fieldId = customField.get_FieldId();
        // Throws for a NotAssigned type or one without a matching view.
        customFieldView._viewField = DynamicFieldManager.GetViewField(context, customField.get_dynamicType(), customField.get_description(), customField.get_configuration());
        customFieldsView.add(customFieldView);
        }
    return customFieldsView;
    }
}
