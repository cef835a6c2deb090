/*
 * Offers a docket balance lookup. It reads the docket's customer id from asmactions and the
 * print_header preference, then returns an empty string.
 */
package com.ie.dpsystems.dockets;

import android.database.Cursor;
import android.preference.PreferenceManager;

import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;

public class Customer {

	//----------------------------------------------------------------------------------
	public static String GetDocketBalance ( int DocketUniqueId ) {
	//----------------------------------------------------------------------------------
		String CustomerID = GetCustomerIdByActionId(DocketUniqueId);
		String Header_CACustomerText = PreferenceManager.getDefaultSharedPreferences(_global.GetContext()).getString("print_header", " ");

		return "";
	}
	
	/**
	 * The integer id is formatted straight into the WHERE clause. The reader callback takes the
	 * CustomerID column from the row it is given.
	 */
	private static String GetCustomerIdByActionId(int DocUid) {
		String sqlCommand = 
				String.format("select CustomerID from asmactions where UniqueID=%1$s",
						DocUid);
		
		return DB.Read(sqlCommand, new DBReaderGen<String>(){


			@Override
			public String Read(Cursor c) {
				return c.getString(c.getColumnIndex("CustomerID"));
			}
			
		});		
	}
}
