/*
 * Holds the image details this photo screen was opened with, displays them and recycles their
 * bitmaps on request. All of this is skipped when no details were passed.
 */
package com.ie.dpsystems.dynamicfields.photo;

import com.ie.dpsystems.common.BaseController;
import com.ie.dpsystems.dynamicfieds.models.ImageDetails;

public class PhotoController extends BaseController<IPhotoView>
{
	private final ImageDetails _details;
	
	public PhotoController(IPhotoView view, ImageDetails details) 
	{
		super(view);
		_details = details;
	}

	public void LoadImage()
	{
		if(_details != null)
			GetControllerView().DisplayPhoto(_details.Image);
	}
	
	public void DisposeImage()
	{
		if(_details != null)
		{
			_details.thumbnail.recycle();
			_details.Image.recycle();
		}
	}
}
