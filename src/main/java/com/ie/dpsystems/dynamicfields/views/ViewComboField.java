/*
 * Pick-one text field. Tapping the row opens a dialog listing choices parsed from the field's
 * configuration, and the chosen string fills the text and marks the field changed. Its value is
 * that text, so it is the empty string until something is chosen or set.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;
import com.ie.dpsystems.webservice.Json.JsonWrapper;

public class ViewComboField extends ViewBaseField {

    private TextView _editText;
    private TextView _descriptionLabel;
    private LinearLayout _layout;
    private final Activity _activity;

    public ViewComboField(Activity activity, FieldTypeEnum type, String description, String configuration) {
        super(activity, type, description, configuration);
        // Assigned after super returns, so it is available to the click listeners but not during
        // GetDynamicView.
        _activity = activity;
    }

    @Override
    protected View GetDynamicView(LayoutInflater li) {
        View v = li.inflate(R.layout.dynamic_views_view_combo, null);

        _editText = v.findViewById(R.id.dynamic_combo_text);
        _descriptionLabel = v.findViewById(R.id.dynamic_combo_description);
        _layout = v.findViewById(R.id.dynamic_combo_layout);

        _descriptionLabel.setText(super.get_description());

        return v;
    }

    @Override
    public void SetValue(Object value) {
        _editText.setText((String) value);
    }

    @Override
    public Object GetValue() {
        return _editText.getText().toString();
    }

    @Override
    public void StartListeners() {
        // The whole row layout is the tap target, not the text view alone.
        _layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, so the list always reflects the current
                // configuration.
                final Dialog dialog = new Dialog(_activity);
                dialog.setContentView(R.layout.dynamic_views_view_combo_dialog);
                ListView listview = dialog.findViewById(R.id.dynamic_views_view_combo_listview);


                dialog.setTitle(get_description());

                // The configuration must be a JSON array of strings, such as ["Low","High"], which
                // gives two rows; it is parsed again on every open.
                String[] lines = JsonWrapper.FromJson(get_configuration(), String[].class);

                ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(_activity,
                        android.R.layout.simple_list_item_1, lines);

                myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                listview.setAdapter(myAdapter);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row's text is taken from the adapter, which is the string at that
                        // position in the parsed array.
                        String entry = (String)parent.getItemAtPosition(position);

                        // SetValue only changes the text and does not notify, so the change is
                        // flagged explicitly here, and only when the user picks a row.
                        SetValue(entry);
                        NotifyValueChanged();
                        // Closes the dialog once a row is picked; dismissing it without picking
                        // leaves both the value and the changed flag as they were.
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }
}
