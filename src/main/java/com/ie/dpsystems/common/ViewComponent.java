/*
 * Holds one controller and disposes it when the component itself is disposed, then drops the
 * reference so GetController returns null.
 */
package com.ie.dpsystems.common;

public class ViewComponent<T extends BaseCommonController> extends DisposableObject {

    private T _controller;

    public ViewComponent(T controller) {
        _controller = controller;
    }

    public T GetController() {
        return _controller;
    }

    @Override
    public void OnDispose() {
        GetController().Dispose();
        _controller = null;
    }

    public Boolean IsDisposed(){
        return super.getIsDisposed();
    }
}
