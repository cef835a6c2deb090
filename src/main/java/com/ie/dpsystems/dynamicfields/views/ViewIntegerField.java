/*
 * Integer number entry. The value is the edit text parsed as an int, and every text edit after
 * StartListeners marks the field changed.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.Tools;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;

public class ViewIntegerField extends ViewBaseField {

    private EditText _editText;
    private TextView _descriptionLabel;

    public ViewIntegerField(Activity activity, FieldTypeEnum type, String description, String configuration) {
        super(activity, type, description, configuration);
    }

    @Override
    public View GetDynamicView(LayoutInflater li) {
        View v = li.inflate(R.layout.dynamic_views_view_integer, null);

        _editText = v.findViewById(R.id.dynamic_integer_text);
        _descriptionLabel = v.findViewById(R.id.dynamic_integer_description);
        _descriptionLabel.setText(super.get_description());

        return v;
    }

    @Override
    public void SetValue(Object value) {
        // Unboxes the value as an Integer, so a Double or a Long throws ClassCastException and
        // null throws NullPointerException.
        int integerValue = (Integer) value;
        // Writes plain decimal digits, so -5 shows as "-5", and that text is what GetValue later
        // parses back.
        _editText.setText(Integer.toString(integerValue));
    }

    @Override
    public Object GetValue() {
        // Reads the current text on each call and returns it boxed as an Integer; 0 is passed as
        // the second argument of the parse helper.
        int integerValue = Tools.parseInt(_editText.getText().toString(), 0);
        return integerValue;
    }

    @Override
    public void StartListeners() {
        // Fires on every change, including a SetValue made after this call, so set the initial
        // value first to keep HasChanged false.
        _editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit marks the field changed, even one that restores the earlier text.
                NotifyValueChanged();
            }
        });
    }
}
