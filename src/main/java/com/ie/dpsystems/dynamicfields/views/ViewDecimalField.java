/*
 * Decimal number entry. The value is the edit text parsed as a double, and every text edit after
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

public class ViewDecimalField extends ViewBaseField {
    private EditText _editText;
    private TextView _descriptionLabel;

    public ViewDecimalField(Activity activity, FieldTypeEnum type, String description, String configuration) {
        super(activity, type, description, configuration);
    }

    @Override
    public View GetDynamicView(LayoutInflater li) {
        View v = li.inflate(R.layout.dynamic_views_view_decimal, null);

        _editText = v.findViewById(R.id.dynamic_decimal_text);
        _descriptionLabel = v.findViewById(R.id.dynamic_decimal_description);
        _descriptionLabel.setText(super.get_description());

        return v;
    }

    @Override
    public void SetValue(Object value) {
        // Unboxes the value as a Double, so passing an Integer throws ClassCastException and
        // passing null throws NullPointerException.
        double doubleValue = (Double) value;
        // Double.toString gives "2.5" for 2.5 and "1.0E7" for ten million, and that text is what
        // the user then sees and edits.
        _editText.setText(Double.toString(doubleValue));
    }

    @Override
    public Object GetValue() {
        // Reads the current text each call and returns it boxed as a Double; 0.0 is passed as the
        // second argument of the parse helper.
        double doubleValue=Tools.ParseDouble( _editText.getText().toString(), 0.0);
        return doubleValue;
    }

    @Override
    public void StartListeners() {
        // Fires on every change, including a SetValue made after this call, so set the initial
        // value first to keep HasChanged false.
        _editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The new text is not checked here; parsing happens only when GetValue is called.
                NotifyValueChanged();
            }
        });

    }
}
