/*
 * Yes/no field built from a checkbox with a description label; the value is the checked state as a
 * Boolean.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;

public class ViewBooleanField extends ViewBaseField {

    private CheckBox _checkBox;
    private TextView _descriptionLabel;

    public ViewBooleanField(Activity activity, FieldTypeEnum type, String description, String configuration) {
        super(activity, type, description, configuration);
    }

    @Override
    public View GetDynamicView(LayoutInflater li) {

        View v = li.inflate(R.layout.dynamic_views_view_boolean, null);
        // Stored for use by the value and listener methods, which run after the base constructor
        // has built this view.
        _checkBox = v.findViewById(R.id.dynamic_checkbox);
        _descriptionLabel = v.findViewById(R.id.dynamic_checkbox_description);
        _descriptionLabel.setText(super.get_description());

        return v;
    }

    @Override
    public void SetValue(Object value) {
        // Unboxes the value, so a null throws NullPointerException and a value that is not a
        // Boolean throws ClassCastException.
        Boolean checkedValue = (Boolean) value;
        _checkBox.setChecked(checkedValue);
    }

    @Override
    public Object GetValue() {
        return _checkBox.isChecked();
    }

    /**
     * Any toggle after this call marks the field changed, including a later SetValue that flips
     * the box. Setting the initial value before starting the listeners keeps HasChanged false
     * until the user acts.
     */
    @Override
    public void StartListeners() {
        _checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        NotifyValueChanged();
                    }
                });
    }

}
