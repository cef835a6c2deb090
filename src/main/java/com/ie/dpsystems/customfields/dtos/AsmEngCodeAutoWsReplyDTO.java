/*
 * The upload reply lists the local row ids the server accepted, and each one is then flagged as
 * sent.
 */
package com.ie.dpsystems.customfields.dtos;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class AsmEngCodeAutoWsReplyDTO  extends ErrorResultServer
{
    public int[] SyncedOK_toWebService_DeviceUniqueIDs;
}
