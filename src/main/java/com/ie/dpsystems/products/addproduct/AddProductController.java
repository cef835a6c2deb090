package com.ie.dpsystems.products.addproduct;

import android.content.Context;

import com.ie.dpsystems.common.BaseController;
import com.ie.dpsystems.common.Tools;
import com.ie.dpsystems.products.addedit.AddEditProductsController;

/**
 * This is the standard controller to users @IAddProductView
 */

public class AddProductController extends BaseController<IAddProductView> {
    //region PRIVATE VARIABLES
    private NewCustomerProductLine _model;

    // If it's edit mode, you have LineID. If it's not you have the ActionId & customerId
    private Integer _lineUniqueId;
    /**
     * In edit mode these keep their defaults, 0 and null; only the add constructor sets them.
     */
    private int _actionId;
    private String _customerId;
    //endregion

    //region CONSTRUCTOR
    public AddProductController(IAddProductView view, int actionId, String customerId) {
        super(view);
        this._actionId = actionId;
        this._customerId = customerId;
    }

    /***
     * This indicates if you are in edit mode.
     */
    public boolean GetIsEditMode(){
        // Only the edit constructor sets the line id, so a null id means add mode.
        return _lineUniqueId != null;
    }

    /***
     * This controller shows EDIT mode
     * @param view
     * @param lineUniqueId
     */
    public AddProductController(IAddProductView view, int lineUniqueId) {
        super(view);
        this._lineUniqueId = lineUniqueId;
    }

    //endregion

    public void SaveLine(){
        // New lines are saved under the action id. Existing lines are saved on their own, so the
        // action id is not needed in edit mode.
        if(_model.IsNew()){
            NewCustomerProductLine.SaveNewProducLine(_actionId, _model);
        } else {
            NewCustomerProductLine.SaveExistingProducLine(_model);
        }
    }

    public void RemoveLine(){
        // A line that was never saved has nothing to cancel, so removing it does nothing.
        if(!_model.IsNew()){
            _model.CancelLine();
            NewCustomerProductLine.SaveExistingProducLine(_model);
        }
    }

    public boolean ValidateProductCode(String productCode){
        String productId = AddEditProductsController.GetProductIdByCode(productCode);
        // An unknown code clears the model before rebinding, so no fields from an earlier product
        // stay on screen.
        if(Tools.IsNullOrEmpty(productId)){
            _model.ResetModel();
            GetControllerView().BindDataNotProductCode(_model);
            GetControllerView().NotifyWrongCustomerCode();
            return false;

        }
        //Set productData
        _model.UpdateSelectedProduct(productId);
        GetControllerView().BindDataNotProductCode(_model);
        return true;
    }

    //region PRIVATE METHODS
    private NewCustomerProductLine GetNewModel(){
        if(_lineUniqueId == null){
            return NewCustomerProductLine.GetNewCustomerProductLine(_customerId);
        } else {
            return NewCustomerProductLine.LoadCustomerProductLine(_lineUniqueId);
        }
    }
    //endregion

    //region OVERRIDE METHODS

    public void LoadData(Context context) {
        // The model is null until this runs, so SaveLine, RemoveLine, ValidateProductCode,
        // GetModel and UpdateSelectedProduct must only be called after LoadData.
        _model = GetNewModel();
        GetControllerView().BindData(_model);
    }

    public NewCustomerProductLine GetModel(){
        return _model;
    }
    public void UpdateSelectedProduct(String productId){
        _model.UpdateSelectedProduct(productId);
        GetControllerView().BindData(_model);
    }
    //endregion
}
