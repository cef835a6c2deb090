/*
 * Plain holder pairing device call-tag and tag ids with a server tag id and number.
 */
package com.ie.dpsystems.syncfromserver;

public class NewTagCreatedDTO {

	public int DeviceCallTagId;
	public int DeviceTagId;
	public int ServerTagId;
	public String ServerTagNumber;

}
