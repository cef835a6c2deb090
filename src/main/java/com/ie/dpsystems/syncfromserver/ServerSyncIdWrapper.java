/*
 * Adds a single int ServerSyncId to the fields inherited from ErrorResultServer.
 */
package com.ie.dpsystems.syncfromserver;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class ServerSyncIdWrapper extends ErrorResultServer {

	public int ServerSyncId;

	public ServerSyncIdWrapper() {
	}

}
