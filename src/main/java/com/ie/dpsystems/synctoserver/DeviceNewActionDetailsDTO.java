/*
 * Reads the ASMActions rows that are unsynced and have CallUID 0, and returns them as
 * DeviceNewActionDetailsDTO objects. Each DTO carries the action's status, type, detail texts,
 * customer and contact data, staff, dates, reference and extra email settings. GetItemsToSync
 * passes its query to DB.Read, whose callback copies the current cursor row into a new DTO by
 * column name. Each DTO is appended to a list that becomes the returned array, which is empty
 * rather than null when nothing matches.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceNewActionDetailsDTO{    
	public int Status;
	public int Type;
	public String Details1;
	public String Details2;
	public String CustomerID;
	public String ContactName;
	public String ContactPhoNumber;
	public String ContactEmail;
	public String PONumber;
	public String Resolution;
	public int IdActionType;
	public String IdStaff;
	public String DueDate;
	public String StartDateTime;
	public String EndDateTime;
	public String TravelDateTime;
	public int InternalUser;
	public int DeviceUniqueId;
	public int DeviceActionId;
	public String Reference;
	public String DocUID;
	public Boolean AdditionalEmailAddressesChanged;
	public String AdditionalEmailAddresses;
	
	/**
	 * GetItemsToSync does not fill TravelTimeDurationInSeconds, the Long date values or the
	 * follow-up fields below. On the returned objects they stay 0 or null unless other code sets
	 * them.
	 */
	public int TravelTimeDurationInSeconds;
    public Long DueDateValue;
    public Long StartDateTimeValue;
    public Long EndDateTimeValue;
    public Long FollowUpDate;
    public Boolean FollowUpDateChanged;
	
	public static DeviceNewActionDetailsDTO[] GetItemsToSync() {
		final String query = String.format("select Status,Type,Details1,Details2,CustomerCode,"
				+ "ContactName,ContactPhoNumber,ContactEmail,PONumber,Resolution,"
				+ "IdActionType,IdStaff,DueDate,StartDateTime,EndDateTime,"
				+ "TravelDateTime,InternalUser,DeviceUniqueId,UniqueID,Reference,"
				+ "DocUID,AdditionalEmailAddressesChanged,AdditionalEmailAddresses "
				+ "from ASMActions "
				+ "where IsSynced=0 and CallUID=0");
	
		final ArrayList<DeviceNewActionDetailsDTO> results= new ArrayList<DeviceNewActionDetailsDTO>(); 

		DB.Read(query, new DBReader() {
			@Override
			public void Read(Cursor lectura) {
				DeviceNewActionDetailsDTO actionStatusObj = new DeviceNewActionDetailsDTO();
				
				actionStatusObj.Status = lectura.getInt(lectura.getColumnIndex("Status"));
				actionStatusObj.Type = lectura.getInt(lectura.getColumnIndex("Type"));
				actionStatusObj.Details1 = lectura.getString(lectura.getColumnIndex("Details1"));
				actionStatusObj.Details2 = lectura.getString(lectura.getColumnIndex("Details2"));
				// CustomerID is filled from the CustomerCode column, so the field name and the
				// column name differ.
				actionStatusObj.CustomerID = lectura.getString(lectura.getColumnIndex("CustomerCode"));
				actionStatusObj.ContactName = lectura.getString(lectura.getColumnIndex("ContactName"));
				actionStatusObj.ContactPhoNumber = lectura.getString(lectura.getColumnIndex("ContactPhoNumber"));
				actionStatusObj.ContactEmail = lectura.getString(lectura.getColumnIndex("ContactEmail"));
				actionStatusObj.PONumber = lectura.getString(lectura.getColumnIndex("PONumber"));
				actionStatusObj.Resolution = lectura.getString(lectura.getColumnIndex("Resolution"));
				actionStatusObj.IdActionType = lectura.getInt(lectura.getColumnIndex("IdActionType"));
				actionStatusObj.IdStaff = lectura.getString(lectura.getColumnIndex("IdStaff"));
				// The due, start, end and travel dates are copied as stored strings. None of them
				// is parsed into the Long value fields here.
				actionStatusObj.DueDate = lectura.getString(lectura.getColumnIndex("DueDate"));
				actionStatusObj.StartDateTime = lectura.getString(lectura.getColumnIndex("StartDateTime"));
				actionStatusObj.EndDateTime = lectura.getString(lectura.getColumnIndex("EndDateTime"));
				actionStatusObj.TravelDateTime = lectura.getString(lectura.getColumnIndex("TravelDateTime"));
				actionStatusObj.InternalUser = lectura.getInt(lectura.getColumnIndex("InternalUser"));
				// DeviceUniqueId comes from the DeviceUniqueId column and DeviceActionId from
				// UniqueID, so these are two separate ids of the same row.
				actionStatusObj.DeviceUniqueId = lectura.getInt(lectura.getColumnIndex("DeviceUniqueId"));
				actionStatusObj.DeviceActionId = lectura.getInt(lectura.getColumnIndex("UniqueID"));
				actionStatusObj.Reference = lectura.getString(lectura.getColumnIndex("Reference"));
				actionStatusObj.DocUID = lectura.getString(lectura.getColumnIndex("DocUID"));
                // Any nonzero value counts as changed, so 1 or 2 give true and 0 gives false. The
                // result of the comparison is boxed, so this Boolean is never left null.
                actionStatusObj.AdditionalEmailAddressesChanged = lectura.getInt(lectura.getColumnIndex("AdditionalEmailAddressesChanged")) != 0;
				actionStatusObj.AdditionalEmailAddresses = lectura.getString(lectura.getColumnIndex("AdditionalEmailAddresses"));
				
				results.add(actionStatusObj);				
			}
		});
		
		return results.toArray(new DeviceNewActionDetailsDTO[results.size()]);
	}
}
