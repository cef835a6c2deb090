/*
 * Multi-line text field for a dynamic form. GetDynamicView inflates the memo layout and caches the
 * edit box and label. SetValue, GetValue and StartListeners use those cached views, so
 * GetDynamicView must run first. The value travels as a String, and each edit is reported through
 * the inherited NotifyValueChanged.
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
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;

public class ViewMemoField extends ViewBaseField {

	public ViewMemoField(Activity callingActivity, FieldTypeEnum fieldType, String description, String configuration) {
		super(callingActivity, fieldType, description, configuration);
	}

	private EditText _editText;

	@Override
	protected View GetDynamicView(LayoutInflater li) {
		View v = li.inflate(R.layout.dynamic_views_view_memo, null);
		_editText = (EditText) v.findViewById(R.id.dynamic_memo_text);
		_descriptionLabel = (TextView) v.findViewById(R.id.dynamic_memo_description);
		_descriptionLabel.setText(get_description());

		return v;
	}

	@Override
	public void SetValue(Object value) {
		// Any value that is not a String throws ClassCastException here.
		_editText.setText((String) value);

	}

	@Override
	public Object GetValue() {
		// Copies the current text into a new String instead of returning the live Editable.
		return _editText.getText().toString();
	}

	private TextView _descriptionLabel;

	@Override
	public void StartListeners() {

		_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires after every change, including one made by SetValue once the listeners have
				// started.
				NotifyValueChanged();
			}
		});

	}
}
