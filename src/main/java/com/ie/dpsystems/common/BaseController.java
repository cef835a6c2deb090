/*
 * Controller tied to one view. Disposing drops the view, after which ViewIsDisposed is true and
 * GetControllerView returns null.
 */
package com.ie.dpsystems.common;

public abstract class  BaseController<T extends ICommonView> extends BaseCommonController {
    private T _view;

    public T GetControllerView(){
       return _view;
   }

    public BaseController(T view){
        _view = view;
    }

    public boolean ViewIsDisposed(){
        return _view == null ;
    }

    @Override
    public void OnDispose() {
        _view = null;
    }
}
