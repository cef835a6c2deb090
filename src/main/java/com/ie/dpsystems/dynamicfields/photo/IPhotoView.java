/*
 * Lets the photo controller show a bitmap on its screen.
 */
package com.ie.dpsystems.dynamicfields.photo;

import android.graphics.Bitmap;

import com.ie.dpsystems.common.ICommonView;

public interface IPhotoView extends ICommonView
{
	public void DisplayPhoto(Bitmap photo);
}
