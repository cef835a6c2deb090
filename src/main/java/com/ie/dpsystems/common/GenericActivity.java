/*
 * Activity base that builds its controller through the subclass's GetNewController during
 * onCreate, passing the saved state and the intent extras, and wraps that controller in a
 * ViewComponent. onDestroy disposes the component, which disposes the controller, and then drops
 * it. From then on IsDisposed is true, and GetController would throw a NullPointerException.
 */
package com.ie.dpsystems.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public abstract class GenericActivity<T extends BaseCommonController>  extends Activity implements IViewComponent<T>{
    private ViewComponent<T> _viewComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // extras is null when the starting intent carries none, and it is passed on as null.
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
        return this.getWindow().getDecorView().getHandler();
    }

    @Override
    public T GetController() {
        return _viewComponent.GetController();
    }

}
