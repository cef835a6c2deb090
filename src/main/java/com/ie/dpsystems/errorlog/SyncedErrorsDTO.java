/*
 * Server reply listing the row ids it stored, which are then deleted locally.
 */
package com.ie.dpsystems.errorlog;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class SyncedErrorsDTO extends ErrorResultServer {

	public long[] SyncedDeviceErrorIds;

}
