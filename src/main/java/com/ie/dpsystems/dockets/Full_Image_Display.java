package com.ie.dpsystems.dockets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ie.dpsystems.abmservice.R;

/**
 * Shows a product's full-size image from the file named in Image.GV_FullImagePathFileName, which
 * the caller sets before starting this screen.
 */
public class Full_Image_Display extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image_display);

		ImageView imageView = (ImageView) findViewById(R.id.full_image_view);
		ImageView backButton = (ImageView) findViewById(R.id.full_image_back);

		// decodeFile returns null for a missing or unreadable file; the screen then stays empty.
		String fileName = Image.GV_FullImagePathFileName;
		Bitmap bitmap = null;
		// A null or blank name is not passed to the decoder.
		if (fileName != null && fileName.trim().length() != 0)
			bitmap = BitmapFactory.decodeFile(fileName);

		if (bitmap != null)
			imageView.setImageBitmap(bitmap);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
