package com.ie.dpsystems.OtherDetails;

/**
 * This class holds the group values for the edit layout in the other details
 * 
 **/

public class OtherDetailGroupsClassVariables{
	
	// Initialization
	public String 			
						mOtherDetailGroupID		= "0",
						mOtherDetailGroupName	= "";
	
}
