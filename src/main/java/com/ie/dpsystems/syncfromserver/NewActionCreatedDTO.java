/*
 * Plain holder for a device action id, a server action id, a call id and a call number.
 */
package com.ie.dpsystems.syncfromserver;

public class NewActionCreatedDTO {

	public int DeviceActionId;
	public int ServerActionId;
	public int CallUId;
	public String CallNumber;

}
