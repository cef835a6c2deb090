/*
 * Copies the current user's internal user number and staff id from UserDetails.GetUserDetails into
 * a small transfer object.
 */
package com.ie.dpsystems.synctoserver;

import com.ie.dpsystems.abmservice.UserDetails;

public class DeviceUserInfoDataDTO {
	public Integer InternalUserId;
	public String StaffId;

	public static DeviceUserInfoDataDTO GetUserData() {
		UserDetails userDetails = UserDetails.GetUserDetails();

		DeviceUserInfoDataDTO data = new DeviceUserInfoDataDTO();
		data.InternalUserId = userDetails.InternalUserNo;
		data.StaffId = userDetails.IdStaff;

		return data;
	}



}
