/*
 * Request body for the error upload, holding device info, the service URL and the pending errors.
 */
package com.ie.dpsystems.errorlog;

import com.ie.dpsystems.synctoserver.DeviceInfoDTO;

public class ErrorsReportsDTO {
	public DeviceInfoDTO DeviceInfo;
	public String WebServiceURL;
	public ErrorDTO[] ErrorsToSync;
}
