/*
 * Static list of photo bytes, shared across screens through the class.
 */
package com.ie.dpsystems.OtherDetails;

import java.util.ArrayList;

public class PhotoListClass {

	public static ArrayList<byte[]> mPhotoList = new ArrayList<byte[]>();
	
	public PhotoListClass() {
	}

}
