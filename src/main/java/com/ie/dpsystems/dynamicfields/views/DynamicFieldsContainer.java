/*
 * Builds a vertical LinearLayout whose first child is a header inflated from a layout that shows
 * the description. Each added field's view is then appended below it in call order, and GetView
 * hands back the whole layout for the caller to place.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;

public class DynamicFieldsContainer {

    private LinearLayout _linerLayout;

    public DynamicFieldsContainer(Activity activity, String description) {
        _linerLayout = new LinearLayout(activity);

        LayoutInflater li = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's XML layout parameters are ignored and the
        // LinearLayout assigns its own defaults when the view is added.
        View v = li.inflate(R.layout.dynamic_views_view_top, null);

        TextView descText = v.findViewById(R.id.dynamic_top_description);
        descText.setText(description);

        //Set the vertical.
        _linerLayout.setOrientation(LinearLayout.VERTICAL);
        _linerLayout.addView(v);
    }

    public void AddDynamicField(Context context, IViewField field) {
        // Each call appends below the previous fields, and the view is placed exactly as the field
        // built it.
        _linerLayout.addView(field.GetView());

    }

    public View GetView() {
        return _linerLayout;
    }

}
