/*
 * Contract every dynamic field implements: it builds its view, gets and sets its value as an
 * Object, reports user edits once its listeners start, and releases resources.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.content.Intent;
import android.view.View;

public interface IViewField {

    //Activity LifeCycle
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void Dispose();

    View GetView();

    boolean HasChanged();

    void SetValue(Object value);

    Object GetValue();

    void StartListeners();
}
