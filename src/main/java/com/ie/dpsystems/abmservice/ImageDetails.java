/*
 * A plain holder pairing an image string with an integer id. Both fields are public and start as
 * "" and 0.
 */
package com.ie.dpsystems.abmservice;

/**
 * Holds a Base64-encoded image and its id.
 *
 */
public class ImageDetails 
{
	public String mBase64Image="";
	public int mBase64ImageID=0;
	
	public String getmBase64Image() {
		return mBase64Image;
	}
	
	public void setmBase64Image(String mBase64Image) {
		this.mBase64Image = mBase64Image;
	}
	
	public int getmBase64ImageID() {
		return mBase64ImageID;
	}
	
	public void setmBase64ImageID(int mBase64ImageID) {
		this.mBase64ImageID = mBase64ImageID;
	}
	
}
