/*
 * Static list of signature image bytes, read and replaced by OtherDetailsSignature.
 */
package com.ie.dpsystems.OtherDetails;

import java.util.ArrayList;

public class SignatureListClass {

	public static ArrayList<byte[]> mSignaturePhoto = new ArrayList<byte[]>();
	
	public SignatureListClass() {
	}

}
