/*
 * Upload reply listing the accepted device ids, with inherited ErrorResultServer fields.
 */
package com.ie.dpsystems.customfields.dtos;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class GpsStampWsReplyDTO extends ErrorResultServer {

    public int[] SyncedOK_toWebService_DeviceUniqueIDs;
}
