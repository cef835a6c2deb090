/*
 * Shows a photo passed in from a photo field and lets the user take a new one with the camera.
 * Image data moves both ways through the static ViewPhotoField.HackVar. The controller is built
 * from the value found there, which is then cleared. A new capture is stored there before the
 * activity finishes with RESULT_OK.
 */
package com.ie.dpsystems.dynamicfields.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.dynamicfieds.models.ImageDetails;
import com.ie.dpsystems.dynamicfields.views.ViewPhotoField;

import java.io.ByteArrayOutputStream;

public class PhotoActivity extends GenericActivity<PhotoController> implements IPhotoView
{
	/**
	 * Request code that marks the camera result in onActivityResult.
	 */
	public static final int mPhotoTag = 923743;
	
	private ImageView mIPBack;
	private LinearLayout mImageView;
	private ImageView mIPTakePhoto;
	
	@Override
	public PhotoController GetNewController(Bundle savedInstanceState, Bundle extras) 
	{
		// Cleared right after reading so a later launch does not reuse old details. The details
		// may be null, and the controller checks for that.
		ImageDetails details = ViewPhotoField.HackVar;
		ViewPhotoField.HackVar = null;
		return new PhotoController(this, details);
	}
	
	@Override
	public void DisplayPhoto(Bitmap bitmap) 
	{
		BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
		mImageView.setBackgroundDrawable(d);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.imagepreview);
		
		mImageView = (LinearLayout) findViewById(R.id.ip_imageview);
		mIPBack = (ImageView) findViewById(R.id.ip_back);
		mIPTakePhoto = (ImageView) findViewById(R.id.ip_takephoto);
		
		mIPTakePhoto.setOnClickListener(new View.OnClickListener() 
		{
            @Override
            public void onClick(View v) 
            {
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                // Without an output file, the camera app returns a small bitmap in the result's
                // data extra, which onActivityResult reads.
                Intent mTakePhoto = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(mTakePhoto, mPhotoTag);
            }
        });
		
		GetController().LoadImage();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than cancel for this request is treated as a capture.
		if(resultCode != Activity.RESULT_CANCELED && requestCode == mPhotoTag)
		{
			Bitmap image = (Bitmap) data.getExtras().get("data"); 
			ByteArrayOutputStream bos = new ByteArrayOutputStream();  
			image.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);  
			byte[] mPhotoImage = bos.toByteArray();
			ImageDetails ms = new ImageDetails();
			
			// Decoding the PNG bytes gives a separate bitmap from the one the camera returned.
			Bitmap bmp = BitmapFactory.decodeByteArray(mPhotoImage, 0, mPhotoImage.length);
			ms.Image = bmp;
			// Scales and center-crops to exactly 256 by 128 pixels for the thumbnail.
			ms.thumbnail = ThumbnailUtils.extractThumbnail(bmp, 256, 128);
			ms.Details = "";
			// Handed back through the static field because nothing is put in the result intent.
			ViewPhotoField.HackVar = ms;
			Intent i = new Intent();
			setResult(Activity.RESULT_OK, i);
			finish();
			
			
			// Recycles the bitmaps of the details this screen was opened with, not the new capture
			// just stored in HackVar.
			GetController().DisposeImage();
		}
    }
}
