/*
 * Marks an object disposed once its OnDispose hook has run. If OnDispose throws, the flag stays
 * false.
 */
package com.ie.dpsystems.common;

public abstract class DisposableObject {
    private boolean mDisposed;

    protected boolean getIsDisposed(){

        return mDisposed;
    }

    public void Dispose(){
        OnDispose();
        mDisposed = true;
    }

    protected  abstract void OnDispose();
}
