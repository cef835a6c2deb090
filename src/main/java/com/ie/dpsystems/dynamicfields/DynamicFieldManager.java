/*
 * Factory that maps each FieldTypeEnum value to the view class that edits it and to the model
 * class that converts its stored JSON. Callers pass the same enum to both methods, so a type's
 * view and its model stay paired. Text, ComboBox and Memo all store plain strings, the two decimal
 * types share Double, and Photo and Signature share the image converter.
 */
package com.ie.dpsystems.dynamicfields;

import android.app.Activity;

import com.ie.dpsystems.dynamicfieds.models.IModelField;
import com.ie.dpsystems.dynamicfieds.models.ModelBaseField;
import com.ie.dpsystems.dynamicfieds.models.ModelDateTimeField;
import com.ie.dpsystems.dynamicfieds.models.ModelField;
import com.ie.dpsystems.dynamicfieds.models.ModelImageDetailsField;
import com.ie.dpsystems.dynamicfields.views.IViewField;
import com.ie.dpsystems.dynamicfields.views.ViewBaseField;
import com.ie.dpsystems.dynamicfields.views.ViewBooleanField;
import com.ie.dpsystems.dynamicfields.views.ViewComboField;
import com.ie.dpsystems.dynamicfields.views.ViewDateTimeField;
import com.ie.dpsystems.dynamicfields.views.ViewDecimalField;
import com.ie.dpsystems.dynamicfields.views.ViewIntegerField;
import com.ie.dpsystems.dynamicfields.views.ViewMemoField;
import com.ie.dpsystems.dynamicfields.views.ViewPhotoField;
import com.ie.dpsystems.dynamicfields.views.ViewSignatureField;
import com.ie.dpsystems.dynamicfields.views.ViewTextField;

public class DynamicFieldManager {
    
    /**
     * Passes the type along, so that a shared view class such as ViewDecimalField can tell
     * Decimal2 from Decimal4.
     */
    public static IViewField GetViewField(Activity context, FieldTypeEnum typeEnum, String decription, String configuration) {
	ViewBaseField field;
	switch (typeEnum) {
	case Text:
	    field = new ViewTextField(context, typeEnum, decription, configuration);
	    break;
	case ComboBox:
	    field = new ViewComboField(context, typeEnum, decription, configuration);
	    break;
	case Integer:
	    field = new ViewIntegerField(context, typeEnum, decription, configuration);
	    break;
	case Decimal4:
	case Decimal2:    
	    field = new ViewDecimalField(context, typeEnum, decription, configuration);
	    break;
	case Memo:
	    field = new ViewMemoField(context, typeEnum, decription, configuration);
	    break;
	case DateTime:
	    field = new ViewDateTimeField(context, typeEnum, decription, configuration);
	    break;
	case Boolean:
	    field = new ViewBooleanField(context, typeEnum, decription, configuration);
	    break;
	case Photo:
	    field = new ViewPhotoField(context, typeEnum, decription, configuration);
	    break;
	case Signature:
	    field = new ViewSignatureField(context, typeEnum, decription, configuration);
	    break;
	default:
	    // Reached only by NotAssigned, the one enum value without a case here; a null type fails
	    // at the switch instead.
	    throw new RuntimeException("Not implemented: " + typeEnum.toString());
	}

	return field;
    }
    
    /**
     * Builds a new converter on every call; the result is not cached.
     */
    public static IModelField GetModelField(FieldTypeEnum typeEnum ) {
	ModelBaseField field;
	switch (typeEnum) {
	case Text: 
	case ComboBox:
	case Memo: 
	    field = new ModelField<String>(String.class);
	    break;
	case Integer:
	    field = new ModelField<Integer>(Integer.class);
	    break;
	case Decimal4:
	case Decimal2:    
	    // Both decimal precisions parse to Double, and no rounding to two or four places is
	    // applied here.
	    field = new ModelField<Double>(Double.class);
	    break;
	case DateTime: 
	    field = new ModelDateTimeField();
	    break;
	case Boolean:
	    field = new ModelField<Boolean>(Boolean.class);
	    break;
	case Photo:
	case Signature:
	    field = new ModelImageDetailsField();
	    break;
	default:
	    // As in GetViewField, only NotAssigned lands here.
	    throw new RuntimeException("Not implemented: " + typeEnum.toString());
	}

	return field;
    }


}
