/*
 * The activity adds custom fields to the shared dynamic-fields screen. A static launcher hands its
 * own class to the base starter. The factory method gives the base a CustomFieldsController, built
 * from the same ids and header, which supplies the custom-field SQL.
 */
package com.ie.dpsystems.customfields.activity;

import android.app.Activity;

import com.ie.dpsystems.dynamicfields.base.activity.BaseFieldsActivity;
import com.ie.dpsystems.dynamicfields.base.activity.BaseFieldsController;
import com.ie.dpsystems.dynamicfields.base.activity.IBaseFieldsView;

public class CustomFieldsActivity extends BaseFieldsActivity {

    public static void StartCustomFieldActivity(final Activity activity, int tableId, String title, int elementUniqueId) {
        // The title and both ids are passed through unchanged, together with this subclass.
        BaseFieldsActivity.StartDynamicFieldsActivityByElementId(activity, tableId, title, elementUniqueId, CustomFieldsActivity.class);
    }

    @Override
    protected BaseFieldsController GetNewFieldsController(IBaseFieldsView baseView, int elementsUniqueId, int entityUniqueId, String header) {
        return new CustomFieldsController(baseView, elementsUniqueId, entityUniqueId, header);
    }
}
