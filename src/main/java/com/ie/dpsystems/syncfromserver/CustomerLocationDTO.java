/*
 * Stores customer coordinates from the server in CustomersLocations and marks uploaded positions
 * as synced. InsertData empties the table and writes one row per location, keyed by the server
 * customer id. UpdateSynchedLocations sets IsSynced on each local row listed in the id array it is
 * given.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

import java.util.Locale;

public class CustomerLocationDTO {
	
	public String CustomerUniqueId; //ServerCustomerUniqueId
	public double Latitude;
	public double Longitude;	
	
	
	public static void InsertData(SQLiteDatabase db, CustomerLocationDTO[] lines) {
		
		db.delete ( "CustomersLocations", null, null );
		
		DB.WriteMultipleTX(db, "CustomersLocations", lines, new DBInsertTyped<CustomerLocationDTO>() {

			@Override
			public void FillContent(ContentValues contentValues, CustomerLocationDTO line) {
				
				contentValues.put("Latitude", line.Latitude);
				contentValues.put("Longitude", line.Longitude);
				// Locations written from the server copy start out marked as synced, so they are
				// not counted as pending device changes.
				contentValues.put("IsSynced", 1);
				contentValues.put("ServerCustomerUniqueId", line.CustomerUniqueId);
				
			}							
		});
		
	}
	
	public static void UpdateSynchedLocations(SQLiteDatabase db,
			int[] synchedCustomerPositions) {
		
		for (int id: synchedCustomerPositions)
        	
		{
			UpdateSynchedCustomerPosition(db,id);
        	
        	
        }
		
	}

	private static void UpdateSynchedCustomerPosition(SQLiteDatabase db, int id) {		
        
		// Matches the local UniqueId, not ServerCustomerUniqueId.
		String sql = String.format(Locale.US, "update CustomersLocations  SET IsSynced=1 WHERE UniqueId=%1$s", 
				id);
		
		db.execSQL(sql);
	}
	
}
