/*
 * Holds the unique id the view supplied and, on each load request, fetches the matching
 * TagDetailsModel, keeps it in LoadedModel, then hands it to the view's BindModel.
 */
package com.ie.dpsystems.tags.details;

import com.ie.dpsystems.common.BaseController;

public class TagDetailsController extends BaseController<ITagDetailsView>{

	private int _deviceUniqueID;
		
	public TagDetailsModel LoadedModel;
			
	public TagDetailsController(ITagDetailsView view, int deviceUniqueID) {		
		super(view);
		_deviceUniqueID = deviceUniqueID;
		
	}
		
	public void LoadTagDataByUniqueId() {
			
		TagDetailsModel model = TagDetailsModel.GetModelByUniqueId(_deviceUniqueID);
		
		LoadedModel = model;
		GetControllerView().BindModel(model);
	}
		
		
}
