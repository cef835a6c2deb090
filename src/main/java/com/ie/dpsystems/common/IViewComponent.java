/*
 * View that creates its own controller from saved state and intent extras.
 */
package com.ie.dpsystems.common;

import android.os.Bundle;

public interface  IViewComponent<T extends BaseCommonController> extends ICommonView{

    public T GetNewController(Bundle savedInstanceState, Bundle extras);

    T GetController();
}
