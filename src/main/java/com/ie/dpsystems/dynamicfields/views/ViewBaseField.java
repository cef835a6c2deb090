/*
 * Common base for dynamic fields. It stores the type, description and configuration, and builds
 * the field's view once in the constructor through the subclass's GetDynamicView. It also tracks
 * whether the user has changed the value. Subclasses report edits with NotifyValueChanged from the
 * listeners they attach in StartListeners; Dispose and onActivityResult do nothing here.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ie.dpsystems.dynamicfields.FieldTypeEnum;

public abstract class ViewBaseField implements IViewField {

    /**
     * Goes from false to true once and is never reset in this class.
     */
    private boolean _hasChanged = false;
    private FieldTypeEnum _type;
    private String _configuration;
    private String _description;

    public ViewBaseField(Activity activity, FieldTypeEnum type, String description, String configuration) {
        _type = type;
        _configuration = configuration;

        _description = description;

        // GetDynamicView runs here, before the subclass constructor body. Subclass fields set in
        // those constructors, such as an activity reference, are still null inside it, and
        // subclass field initializers would run afterwards and overwrite what it assigned.
        _view = GetFullView(activity);
    }


    protected String get_description() {
        return _description;
    }

    protected FieldTypeEnum get_type() {
        return _type;
    }

    protected String get_configuration() {
        return _configuration;
    }

    /**
     * Built once in the constructor; GetView always returns this same instance.
     */
    private final View _view;

    private View GetFullView(Activity activity) {
        LayoutInflater vi = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return GetDynamicView(vi);
    }

    @Override
    public void Dispose() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View GetView() {
        return _view;
    }

    @Override
    public boolean HasChanged() {
        return _hasChanged;
    }

    /**
     * Subclasses call this from their listeners; there is no matching call that clears the flag.
     */
    protected void NotifyValueChanged() {
        _hasChanged = true;
    }

    protected abstract View GetDynamicView(LayoutInflater vi);

    @Override
    public abstract Object GetValue();

    @Override
    public abstract void SetValue(Object value);

    @Override
    public abstract void StartListeners();
}
