/*
 * View callbacks the add-product controller uses to redraw a line and reject unknown product
 * codes.
 */
package com.ie.dpsystems.products.addproduct;

import com.ie.dpsystems.common.ICommonView;

public interface IAddProductView extends ICommonView {
    void NotifyWrongCustomerCode();

    void BindData(NewCustomerProductLine model);
    /**
     * Called after each product-code lookup, both when the line was reset and when it was updated.
     */
    void BindDataNotProductCode(NewCustomerProductLine model);
}
