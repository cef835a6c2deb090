/*
 * The server's reply to an upload of device data, listing which local rows it accepted and what it
 * created. The id arrays match the int[] parameters of CallDTO.UpdateSynchedCalls,
 * CallTagAssocDTO.UpdateSynchedCallTAgs and CustomerLocationDTO.UpdateSynchedLocations.
 */
package com.ie.dpsystems.syncfromserver;

import com.ie.dpsystems.synctoserver.NewProductsSynchedDTO;
import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class DeviceActionsSyncResultDTO extends ErrorResultServer {
	
	public int[] SynchedActions;
	public int[] SynchedDeviceCallsIds;
	public int[] SynchedDeviceCallTagsIds;
	public int[] SynchedCustomerPositions;
    public int[] SynchedDeviceTagsIds;
	public NewActionCreatedDTO[] NewActionsCreated;
	public NewTagCreatedDTO[] SynchedNewTagsCreated;
	
	public NewProductsSynchedDTO[] NewProductsSynched;


}
