/*
 * Form field holding an ImageDetails photo. Tapping its layout opens PhotoActivity, and the result
 * comes back through onActivityResult. The value is passed to that screen and back through the
 * static HackVar field, not through the Intent. HackVar is set just before launch and cleared
 * after a successful result. GetDynamicView must run before SetValue or StartListeners, because
 * they use the views it caches.
 */
package com.ie.dpsystems.dynamicfields.views;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.dynamicfieds.models.ImageDetails;
import com.ie.dpsystems.dynamicfields.FieldTypeEnum;
import com.ie.dpsystems.dynamicfields.photo.PhotoActivity;

public class ViewPhotoField extends ViewBaseField {

	/**
	 * Kept so that the click handler can build the Intent and launch for a result from this
	 * activity.
	 */
	private final Activity _activity;

	public ViewPhotoField(Activity callingActivity, FieldTypeEnum fieldType, String description, String configuration) {
		super(callingActivity, fieldType, description, configuration);
		_activity = callingActivity;
	}

	private ImageDetails _imageDetailsValue;

	private TextView _detailsView;
	private ImageView _thumbnailView;
	private LinearLayout _linearLayout;

	@Override
	protected View GetDynamicView(LayoutInflater li) {
		View v = li.inflate(R.layout.dynamic_views_view_photo, null);
		TextView descriptionView = (TextView) v.findViewById(R.id.dynamic_photo_description);
		descriptionView.setText(get_description());

		_detailsView = (TextView) v.findViewById(R.id.dynamic_photo_details);
		_thumbnailView = (ImageView) v.findViewById(R.id.dynamic_photo_thumbnail);
		_linearLayout = (LinearLayout) v.findViewById(R.id.dynamic_photo_layout);

		return v;
	}

	@Override
	public void SetValue(Object value) {
		// The cast rejects anything but ImageDetails, and a null value throws on the next line
		// when Details is read.
		_imageDetailsValue = (ImageDetails) value;
		_detailsView.setText(_imageDetailsValue.Details);
		_thumbnailView.setImageBitmap(_imageDetailsValue.thumbnail);
	}

	@Override
	public Object GetValue() {
		return _imageDetailsValue;
	}

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult; any other
	 * request code is ignored.
	 */
	static public final int PhotoResult = 9823273;

	static public ImageDetails HackVar;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case PhotoResult: {
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK the value is read from HackVar, not from the Intent. A cancelled
				// result leaves both the field and HackVar unchanged.
				SetValue(HackVar);
				HackVar = null;
				super.NotifyValueChanged();
			}
			break;
		}
		}
	}

	@Override
	public void Dispose() {
		if (_imageDetailsValue != null) {
			// Frees both bitmaps, so the value must not be shown or reused after Dispose.
			_imageDetailsValue.thumbnail.recycle();
			_imageDetailsValue.Image.recycle();
		}
	}

	@Override
	public void StartListeners() {
		_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_activity, PhotoActivity.class);
				// Publishes the current value, null if none is set, through the shared static
				// field before launch.
				HackVar = _imageDetailsValue;
				_activity.startActivityForResult(intent, PhotoResult);
			}
		});

	}

}
