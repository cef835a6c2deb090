/*
 * Holds one action record received from the server and replaces the whole local ASMActions table
 * with an array of them. InsertData deletes every row, then hands the array to DB.WriteMultipleTX
 * with a callback that maps each record's fields to column values. The callLinks map turns each
 * action's server call id into the local call row id stored as DeviceCallId. Because of that
 * lookup, the calls must already have local rows and entries in the map before actions are
 * written.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

import java.util.Date;

public class ActionDTO {

	/**
	 * Stored in the UniqueID column, which ActionValidations queries by server action id.
	 */
	public Integer ServerUniqueId;
	public int IdActionType;
	public Integer DeviceUniqueId;
	public Integer CallUID;
	/**
	 * Stored in the IDNumber column.
	 */
	public String CallNumber;
	public int Status;
	public String StatusTitle;
	public int Type;
	public String TypeTitle;
	public String Details1;
	public String Details2;
	public String Reference;
	public String CustomerID;
	public String CustomerCode;
	public String ContactName;
	public String CustomerTitle;
	public String ContactEmail;
	public String ContactPhoNumber;
	public String PONumber;
	public String CustomerMailingAddress;
	public String MailingState;
	public String Postcode;
	public String MailingCountry;
	public String IdStaff;
	public Integer InternalUser;
	public String StaffName;
	public String DueDate;
	public String StartDateTime;
	public String EndDateTime;
	public String TravelDateTime;
	public String Resolution;
	/**
	 * Stored in the DocUID column.
	 */
	public String PdaUID;
	public Integer TravelTimeDurationInSeconds;
	public Long StartDateTimeValue;
	public Long EndDateTimeValue;
	public Long DueDateValue;
	public String AdditionalEmailAddresses;
	public Long FollowUpDate;
	
	public static void InsertData(SQLiteDatabase dbParam, final ActionDTO[] linesArray, final SparseArray<Long> callLinks) {
		
		// A null where clause removes every row, so after this call the table holds only the rows
		// in linesArray.
		dbParam.delete ( "ASMActions", null, null );
		
		DB.WriteMultipleTX(dbParam, "ASMActions", linesArray, new DBInsertTyped<ActionDTO>() {

			@Override
			public void FillContent(ContentValues contentValues, ActionDTO line) {

				// Looks up the local call row for this action's server call id. The result becomes
				// DeviceCallId further down.
				long deviceCallId = callLinks.get(line.CallUID);
				
				contentValues.put("UniqueID", line.ServerUniqueId);
				contentValues.put("IdActionType", line.IdActionType);
				contentValues.put("CallUID", line.CallUID);
				contentValues.put("IDNumber", line.CallNumber);
				contentValues.put("Status", line.Status);
				contentValues.put("StatusTitle", line.StatusTitle);
				contentValues.put("Type", line.Type);
				contentValues.put("TypeTitle", line.TypeTitle);
				contentValues.put("Details1", line.Details1);
				contentValues.put("Details2", line.Details2);
				contentValues.put("Reference", line.Reference);
				contentValues.put("CustomerID", line.CustomerID);
				contentValues.put("CustomerCode", line.CustomerCode);
				contentValues.put("ContactName", line.ContactName);
				contentValues.put("CustomerTitle", line.CustomerTitle);
				contentValues.put("ContactEmail", line.ContactEmail);
				contentValues.put("ContactPhoNumber", line.ContactPhoNumber);
				contentValues.put("PONumber", line.PONumber);
				contentValues.put("CustomerMailingAddress", line.CustomerMailingAddress);
				contentValues.put("MailingState", line.MailingState);
				contentValues.put("Postcode", line.Postcode);
				contentValues.put("MailingCountry", line.MailingCountry);
				contentValues.put("IdStaff", line.IdStaff );
				contentValues.put("InternalUser", line.InternalUser);
				contentValues.put("StaffName",line.StaffName);
				contentValues.put("DueDate",line.DueDate);
				contentValues.put("StartDateTime",line.StartDateTime);
				contentValues.put("EndDateTime",line.EndDateTime);
				contentValues.put("TravelDateTime",line.TravelDateTime);
				contentValues.put("Resolution",line.Resolution);
            
            	// Rows that come from the server are marked as synced. LastSyncedOn records the
            	// time of the write in milliseconds since the epoch.
            	contentValues.put("IsSynced", 1);
            
            	contentValues.put("LastSyncedOn", new Date().getTime());
            	
            	contentValues.put("DeviceCallId",deviceCallId );
            
            	contentValues.put("DocUID", line.PdaUID);
            
            	contentValues.put("FollowUpDate", line.FollowUpDate);
				
			}
		});
				
	}

}
