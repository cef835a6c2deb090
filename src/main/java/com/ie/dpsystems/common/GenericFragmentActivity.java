/*
 * Gives a support-library FragmentActivity the same controller lifecycle as GenericActivity.
 * onCreate asks GetNewController for a controller built from the saved state and intent extras,
 * and wraps it in a ViewComponent. onDestroy disposes that component and clears the reference, so
 * IsDisposed then reports true and GetController would throw a NullPointerException.
 */
package com.ie.dpsystems.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public abstract class GenericFragmentActivity<T extends BaseCommonController>  extends FragmentActivity implements IViewComponent<T> {

    private ViewComponent<T> _viewComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle b = this.getIntent().getExtras();
        _viewComponent =  new ViewComponent<T>(GetNewController(savedInstanceState,b));
    }

    @Override
    public Context GetContext() {
        return this.getApplicationContext();
    }


    @Override
    public Boolean IsDisposed() {
        return _viewComponent == null ? true : _viewComponent.IsDisposed();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (_viewComponent != null) {
            _viewComponent.Dispose();
            _viewComponent = null;
        }
    }

    public Handler GetHandler() {
        // Returns null while the decor view is not attached to a window.
        return this.getWindow().getDecorView().getHandler();
    }

    @Override
    public T GetController() {
        return _viewComponent.GetController();
    }

}
