/*
 * Holds the values edited on the custom-field edit screen, all kept as public fields with defaults
 * of "0", "" or null. The static fields are shared by every instance, while the rest belong to one
 * field's row.
 */
package com.ie.dpsystems.OtherDetails;

/**
 * This class holds the updated values for the edit layout 
 * 
 **/

public class OtherDetailsClassVariables{
	/**
	 * Static, so these positions and photo tags are shared by all instances and keep their values
	 * between objects.
	 */
	public static int 		mDatePosition					= 0, 
						mTimePosition					= 0, 
						mRetainPhotoTag					= 0,
						mPhotoListTag					= 0;
	public String 			mCustomFieldUID				= "0",
						mCallTypeID					= "0",
						mTypeOfField				= "",
						mSizeOfField				= "0",
						mNameOfField				= "",
						mDescriptionOfField			= "",
						mDetailsOfField				= "",
						mOrderBy					= "0",
						mCustomFieldGroupID			= "0",
						merror						= "";
	public static byte[] 	mRetainPhoto 				= null,
						mReplacePhotoValue			= null;
	public byte[] 			mValueOfPhoto_				= null;
	public String 			mUniqueID_					= "0",
						mIdAction_					= "0",		
						mIdStaff_					= "string",
						mInternalUser_				= "0",
						mCustomFieldUID_			= "0",
						mValueOfField_				= "";
}
