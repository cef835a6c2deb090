/*
 * Mutable record of seven public string fields; the constructor sets the id-like fields to "0" and
 * the text fields to "", so no field starts null.
 */
package com.ie.dpsystems.abmservice;

public class AsmActionOtherDetails {

	public String asmActionOtherDetails_ValueOfPhoto ,asmActionOtherDetails_UniqueID,asmActionOtherDetails_IdAction,asmActionOtherDetails_IdStaff,
			asmActionOtherDetails_InternalUser,asmActionOtherDetails_CustomFieldUID,asmActionOtherDetails_ValueOfField;
	public AsmActionOtherDetails(){
		asmActionOtherDetails_ValueOfPhoto ="";
		asmActionOtherDetails_UniqueID ="0";
		asmActionOtherDetails_IdAction ="0";
		asmActionOtherDetails_IdStaff ="";
		asmActionOtherDetails_InternalUser ="0";
		asmActionOtherDetails_CustomFieldUID ="0";
		asmActionOtherDetails_ValueOfField ="";
	}
	
}
