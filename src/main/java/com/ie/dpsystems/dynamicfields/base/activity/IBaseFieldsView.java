/*
 * Callbacks that let the fields controller hand loaded definitions, and then stored values keyed
 * by field id, back to the activity.
 */
package com.ie.dpsystems.dynamicfields.base.activity;

import android.util.SparseArray;

import com.ie.dpsystems.common.ICommonView;
import com.ie.dpsystems.dynamicfields.base.FieldDefinitionData;
import com.ie.dpsystems.dynamicfields.base.FieldValue;

import java.util.List;

public interface IBaseFieldsView extends ICommonView
{
	public void DisplayCustomFieldsViews(final List<FieldDefinitionData> customFields, String description);
	public void BindValues(SparseArray<FieldValue> values);
}
