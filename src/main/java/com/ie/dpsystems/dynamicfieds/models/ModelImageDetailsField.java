/*
 * Turns JSON holding a Base64 image and a details text into ImageDetails with a decoded Bitmap and
 * a thumbnail. Going back, it encodes the bitmap as PNG and then as Base64.
 */
package com.ie.dpsystems.dynamicfieds.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Base64;

import com.ie.dpsystems.webservice.Json.JsonWrapper;

import java.io.ByteArrayOutputStream;

public class ModelImageDetailsField extends ModelBaseField {
	
	@Override
	public Object GetValue(String jsonValue) {
	    final JsonImageDetails value = JsonWrapper.FromJson(jsonValue, JsonImageDetails.class);
		
		final ImageDetails imageDetailsValue = new ImageDetails();
		imageDetailsValue.Details = value.Details;
		// Base64.DEFAULT is used on both sides, so decoding here matches the encoding written in
		// GetJson.
		final byte[] blob = Base64.decode(value.Image, Base64.DEFAULT);
		final Bitmap bmp = BitmapFactory.decodeByteArray(blob, 0, blob.length);

		imageDetailsValue.Image = bmp;
		
	    final int THUMBSIZE_WIDTH = 256;
        final int THUMBSIZE_HEIGHT = 128;
		// extractThumbnail scales and center-crops to exactly 256 by 128, whatever the aspect
		// ratio of the source.
		imageDetailsValue.thumbnail = ThumbnailUtils.extractThumbnail(bmp, THUMBSIZE_WIDTH, THUMBSIZE_HEIGHT);
		
		return imageDetailsValue;
	}

	@Override
	public String GetJson(Object value) {
		
	    final ImageDetails imageDetailsValue = (ImageDetails) value;
		final JsonImageDetails jsonValue = new JsonImageDetails();
		jsonValue.Details = imageDetailsValue.Details;
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect; the thumbnail is not saved
		// and is rebuilt on every read.
		imageDetailsValue.Image.compress(Bitmap.CompressFormat.PNG, 100, stream);
		jsonValue.Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

		return JsonWrapper.ToJson(jsonValue);
	}

}
