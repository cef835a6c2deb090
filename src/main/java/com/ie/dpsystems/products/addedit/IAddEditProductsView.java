/*
 * Contract through which the controller hands a loaded product model to this screen.
 */
package com.ie.dpsystems.products.addedit;

import com.ie.dpsystems.common.ICommonView;

public interface IAddEditProductsView extends ICommonView {

     void BindProductsActions(ActionProductsModel actionProductsModel);

}
