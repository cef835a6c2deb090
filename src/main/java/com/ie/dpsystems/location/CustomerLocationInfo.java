/*
 * Looks up a customer's mailing address and stored coordinates in the local database, either by
 * customer id or by action id, and turns the result into a geo: query for a maps intent. Each
 * lookup fills a new CustomerLocationInfo, and Coordinates stays null when the coordinate reader
 * returns null. In that case CalculateGoogleLocationQuery falls back to the address. The
 * customer-id lookups log and swallow any exception and return null, while the action-id lookups
 * let exceptions from DB.Read reach the caller.
 */
package com.ie.dpsystems.location;

import android.database.Cursor;
import android.util.Log;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;

public class CustomerLocationInfo {
	public Coordinates Coordinates;
	public String Address;
	
	private boolean HasCoordinates() { return this.Coordinates != null; }
	
	/**
	 * Builds a geo URI whose q parameter holds the coordinates when present, else the address; for
	 * example Latitude 32.5 and Longitude 34.9 give "geo:0,0?q=32.5,34.9".
	 */
	public String CalculateGoogleLocationQuery () 
	{
		String result = "geo:0,0?q=";
		if (this.HasCoordinates()) {
			result+= Double.toString(this.Coordinates.Latitude);
			result+=",";
			result += Double.toString(this.Coordinates.Longitude);
		}
		else 
			result+= this.Address;
		return result;
	}
	
	public static CustomerLocationInfo GetLocationInfoByCustomerId(String CustomerId){
		CustomerLocationInfo result = new CustomerLocationInfo();
		result.Address = GetCustomerAddressByCustomerID(CustomerId);
		Coordinates coordinates = GetCustomerCoordinatesByCustomerId(CustomerId);
		if ( coordinates != null )
			result.Coordinates = coordinates;
		return result;
	}
	
	// Doubles single quotes so the value stays inside a SQL string literal.
	private static String EscapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private static String GetCustomerAddressByCustomerID(String CustomerId) {
		String result;
		try {
			// The id is escaped before it is spliced into the quoted literal; this query matches
			// on CustomerUniqueId, while the coordinate query matches on ServerCustomerUniqueId.
			String sqlCommandResource = String.format("select MailingAddress from Customers where	CustomerUniqueId='" + EscapeSqlLiteral(CustomerId) + "'");
			result = DB.Read(sqlCommandResource, new DBReaderGen<String>() {
				@Override
				public String Read(Cursor cursor) {
					return cursor.isNull(0) ? null : cursor.getString(0);
				}
			}); 
		} catch (Exception exc) {
			Log.e("WTF", "Call Failed", exc);
			result = null;
		}
		
		return result;
		
	}

	private static Coordinates GetCustomerCoordinatesByCustomerId(String CustomerId) {
		Coordinates result;
		try {
			
			String sqlCommandResource = String.format("SELECT Latitude,Longitude FROM CustomersLocations WHERE ServerCustomerUniqueId = '" + EscapeSqlLiteral(CustomerId) + "'");

			result = DB.Read(sqlCommandResource, new DBReaderGen<Coordinates>() {
				@Override
				public Coordinates Read(Cursor cursor) {
					Coordinates co = null;
					// Only the Latitude column is checked for null; a null latitude yields no
					// Coordinates, which makes the query use the address instead.
					if (!cursor.isNull(0)) {
						co = new Coordinates();
						co.Latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
						co.Longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
					}
					return co;
				}
			}); 
		} catch (Exception exc) {
			Log.e("WTF", "Call Failed", exc);
			result = null;
		}
		return result;
	}
	
	public static CustomerLocationInfo GetLocationInfoByActionId(int actionId){
		CustomerLocationInfo result = new CustomerLocationInfo();
		result.Address = GetCustomerAddressByActionId(actionId);
		Coordinates coordinates = GetCustomerCoordinatesByActionId(actionId);
		if ( coordinates != null )
			result.Coordinates = coordinates;
		return result;
	}
	
	private static String GetCustomerAddressByActionId(int actionId) {
		// The int id is inserted unquoted through %1$s, so no escaping is needed here.
		String sqlCommandResource = String.format("select a.CustomerMailingAddress from ASMActions a "
				+ " where\t a.UniqueID=%1$s", actionId);
		return  DB.Read(sqlCommandResource, new DBReaderGen<String>() {
			@Override
			public String Read(Cursor cursor) {
				return cursor.isNull(0) ? null : cursor.getString(0);
			}
		}); 
	}
	
	private static Coordinates GetCustomerCoordinatesByActionId(int actionId) {
		// Joins the action to its customer's location row through CustomerID =
		// ServerCustomerUniqueId.
		String sqlCommandResource = String.format("select l.Latitude,l.Longitude from ASMActions a "
				+ " join CustomersLocations l "
				+ " on l.ServerCustomerUniqueId=a.CustomerID "
				+ " where\t a.UniqueID=%1$s", actionId);
		return  DB.Read(sqlCommandResource, new DBReaderGen<Coordinates>() {
			@Override
			public Coordinates Read(Cursor cursor) {
				Coordinates co = null;
				if (!cursor.isNull(0)) {
					co = new Coordinates();
					co.Latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
					co.Longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));
				}
				return co;
			}
		}); 
	}
}
