/*
 * View side as a controller sees it: context, disposed state and UI handler.
 */
package com.ie.dpsystems.common;

import android.content.Context;
import android.os.Handler;

public interface ICommonView {

    Context GetContext();

    Boolean IsDisposed();

    Handler GetHandler();
}
