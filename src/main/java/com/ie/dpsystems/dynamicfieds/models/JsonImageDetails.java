/*
 * Carries an image as Base64 text plus its details text, ready for JSON serialization.
 */
package com.ie.dpsystems.dynamicfieds.models;

public class JsonImageDetails {
	
	public String Image;
	public String Details;

}
