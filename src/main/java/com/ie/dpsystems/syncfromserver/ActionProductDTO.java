/*
 * Replaces the ASMCallsProducts table with the product lines of actions received from the server.
 * It deletes all rows, then writes one row per array element through DB.WriteMultipleTX, renaming
 * several columns on the way.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;

public class ActionProductDTO {

	public int ID;
	public int IDAction;
	public String ProductID;
	public double Quantity;
	public double LocalExcTax;
	public double LocalTax;
	public double ExchangeRate;
	public String BatchNo;
	
	public static void InsertData(SQLiteDatabase dbParam, final ActionProductDTO[] linesArray) {
		
		dbParam.delete ( "ASMCallsProducts", null, null );
		
		DB.WriteMultipleTX(dbParam, "ASMCallsProducts", linesArray, new DBInsertTyped<ActionProductDTO>() {
			@Override
			public void FillContent(ContentValues contentValues, ActionProductDTO line) {

				// IDAction is stored as ActionID as received, with no translation to a local id.
				contentValues.put("ActionID", line.IDAction);
				contentValues.put("ProductID", line.ProductID);
				// Quantity goes to DecimalQty, the server ID to ServerUniqueId and LocalExcTax to
				// LocalGross.
				contentValues.put("DecimalQty", line.Quantity);
				contentValues.put("ServerUniqueId", line.ID);
				contentValues.put("LocalGross", line.LocalExcTax);
				contentValues.put("LocalTax", line.LocalTax);
				contentValues.put("ExchangeRate", line.ExchangeRate);
				
				// Lines written from the server copy start out marked as synced.
				contentValues.put("IsSynced", 1);
				contentValues.put("BatchNo", line.BatchNo);
			}
		});
				
	}

}
