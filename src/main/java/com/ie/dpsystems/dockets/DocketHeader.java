/*
 * Reads the header block of a docket. It takes the action's own numbers, references, due date,
 * contact and type, together with the linked customer's code, title and mailing address. One SQL
 * query fetches at most one row, and a reader callback copies its columns into the public string
 * fields.
 */
package com.ie.dpsystems.dockets;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

public class DocketHeader {
	public String CustomerCode;
	public String CustomerTitle;
	public String MailingAddress;
	public String MailingState;
	public String PostCode;
	public String MailingCountry;
	public String MailingSuburb;
	public String MailingStreet1;
	public String MailingStreet2;
	public String IDNumber;
	public String Details1;
	public String Details2;
	public String Reference;
	public String PONumber;
	public String DueDate;
	public String ContactName;
	public String TypeTitle;
	public String DocID;

	public static DocketHeader GetDocketHeader(int DocumentUniqueId) {
		// Because of the left outer join, an action with no matching customer still returns its
		// own columns while every customer field comes back null. MailingSuburb, MailingStreet1
		// and MailingStreet2 are neither selected nor set here and stay null.
		String sqlCommand =
     "SELECT ASMACTIONS.IDNumber, "
        + "ASMACTIONS.Details1, "
        + "ASMACTIONS.Details2, "
        + "ASMACTIONS.Reference, "
        + "ASMACTIONS.PONumber, "
        + "CUSTOMERS.CustomerCode, "
        + "CUSTOMERS.CustomerTitle, "
        + "CUSTOMERS.MailingAddress, "
        + "CUSTOMERS.MailingState, "
        + "CUSTOMERS.PostCode PostCode, "
        + "CUSTOMERS.MailingCountry, "
        + "AsmActions.DueDate, "
        + "AsmActions.TypeTitle, "
        + "AsmActions.ContactName, "
        + "AsmActions.DocUID "
        + "FROM ASMACTIONS "
        + "LEFT OUTER JOIN CUSTOMERS "
        + "ON CUSTOMERS.CustomerUniqueID = ASMACTIONS.CustomerID "
        + "WHERE ASMACTIONS.uniqueid = %1$s LIMIT 1";

		// The id is an int, so the formatted WHERE clause holds only digits and at most a leading
		// minus sign.
		sqlCommand = String.format(sqlCommand, DocumentUniqueId);
		
		// Fields the callback never fills remain null in the returned object.
		final DocketHeader object = new DocketHeader () ;
		DB.Read(sqlCommand, new DBReader () {
			
			@Override
			public void Read(Cursor c) {
				object.IDNumber = c.getString(c.getColumnIndex("IDNumber"));
				object.Details1 = c.getString(c.getColumnIndex("Details1"));
				object.Details2 = c.getString(c.getColumnIndex("Details2"));
				object.Reference = c.getString(c.getColumnIndex("Reference"));
				object.PONumber = c.getString(c.getColumnIndex("PONumber"));
				object.CustomerCode = c.getString(c.getColumnIndex("CustomerCode"));
				object.CustomerTitle = c.getString(c.getColumnIndex("CustomerTitle"));
				object.MailingAddress = c.getString(c.getColumnIndex("MailingAddress"));
				object.MailingState = c.getString(c.getColumnIndex("MailingState"));
				object.PostCode = c.getString(c.getColumnIndex("PostCode"));
				object.MailingCountry = c.getString(c.getColumnIndex("MailingCountry"));
				object.DueDate = c.getString(c.getColumnIndex("DueDate"));
				object.TypeTitle = c.getString(c.getColumnIndex("TypeTitle"));
				object.ContactName = c.getString(c.getColumnIndex("ContactName"));
				// The DocUID column lands in DocID, kept as a string.
				object.DocID = c.getString(c.getColumnIndex("DocUID"));		
			}
					
		}) ;
		
		return object;
	}

}
