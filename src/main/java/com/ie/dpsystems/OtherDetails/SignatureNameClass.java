/*
 * Static name and index of the signature that Save may rename.
 */
package com.ie.dpsystems.OtherDetails;

public class SignatureNameClass {
	public static String signatureName = "";
	public static int signatureNameTag = 100000;
	
	public SignatureNameClass() {
	}

}
