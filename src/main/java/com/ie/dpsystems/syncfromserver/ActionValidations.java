/*
 * Answers two questions about a locally stored action identified by its server id: whether it is
 * in ASMActions, and whether its Status has the finished code. Each method formats a query on the
 * UniqueID column and reads one value through DB.Read, with a callback that takes the wanted
 * column from the cursor.
 */
package com.ie.dpsystems.syncfromserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;

public class ActionValidations {
	
	
	public static boolean ActionExists(int actionServerID){
		
		// %1$s is filled with the server action id. It is matched against UniqueID, where
		// ActionDTO.InsertData stores ServerUniqueId.
		String sqlGetAction = String.format("select a.DeviceUniqueId from ASMActions a  where"
				+ "\t a.UniqueID=%1$s"
				, actionServerID);
		
		
		Integer deviceID = DB.Read(sqlGetAction, new DBReaderGen<Integer>() {

			@Override
			public Integer Read(Cursor cursor) {
				
				return cursor.getInt(cursor.getColumnIndex("DeviceUniqueId"));
				
			}
		}); 
		
		// The action counts as present when DB.Read gave back a non-null value.
		return deviceID != null;	
	}
	
	public static boolean ActionIsFinished(int actionServerID){
		
		String sqlGetAction = String.format("select a.Status from ASMActions a  where"
				+ "\t a.UniqueID=%1$s"
				, actionServerID);
		
		int actionStatus = DB.Read(sqlGetAction, new DBReaderGen<Integer>() {

			@Override
			public Integer Read(Cursor cursor) {
				
				return cursor.getInt(cursor.getColumnIndex("Status"));
				
			}
		});
		
		// 15 is the status of a finished action
		return actionStatus==15; 
	}
	
	
	
}
