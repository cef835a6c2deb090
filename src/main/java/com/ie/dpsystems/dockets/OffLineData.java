/*
 * Keeps a local copy of server-provided group data in the OffLineData SQLite table and reads it
 * back as typed objects. Fetching calls the GetAllOfflineData web method, and only when the reply
 * has elements does it delete every row and insert each element in turn. Reading selects the JSON
 * summary and detail columns for one type, optionally narrowed by unique id, and parses each row
 * with Gson into parallel DocketHistory.GroupSummary and DocketHistory.Group arrays. The last
 * parsed result is also kept in the static GV_OffLineDataResult.
 */
package com.ie.dpsystems.dockets;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.webservice.common.ErrorResultServer;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

public class OffLineData {

	 
	/**
	 * Raw JSON text of one selected row, before it is parsed.
	 */
	public static class OffLineDataResultStrings {
		public String GroupSummary;
		public String Group;
	}
	
	/**
	 * Index i of both arrays comes from the same database row.
	 */
	public static class OffLineDataResult {
		public DocketHistory.GroupSummary[] GroupSummary;
		public DocketHistory.Group[] Group;
	}
	 

	
	
	 public static OffLineDataResult GV_OffLineDataResult;
	
	
	 /**
	  * A null UniqueId selects every row of the given Type, and quotes in both values are doubled
	  * before they go into the SQL literals.
	  */
	 public static OffLineDataResult GetOffLineDataFromSql(String Type, String UniqueId){
		
		String SqlCmd="";
		
		
		if(UniqueId==null)
			SqlCmd = "SELECT JsonGroupSummary,JsonGroupDetails FROM OffLineData WHERE Type = '"
					+ Type.replace("'", "''") + "' ";
		else
			SqlCmd = "SELECT JsonGroupSummary,JsonGroupDetails FROM OffLineData WHERE Type = '"
					+ Type.replace("'", "''") + "' AND UniqueId = '" + UniqueId.replace("'", "''") + "' ";
		
		
		InputBox.SqlRecordDTO[] s=InputBox.SqlSelect(SqlCmd); 
									
		 return  SqlRecordDTO_to_OffLineElementData(s);
			
	 }

	 
	 /**
	  * Relies on the column order of the select: field 0 is JsonGroupSummary and field 1 is
	  * JsonGroupDetails.
	  */
	 private static OffLineDataResultStrings SqlRecordDTO_to_OffLineDataResultStrings(InputBox.SqlRecordDTO s) {
			OffLineDataResultStrings r = new OffLineDataResultStrings();  
			 
			r.GroupSummary = s.Field[0].Value;
			r.Group = s.Field[1].Value;
			
			return r;
		}
	
	private static OffLineDataResult SqlRecordDTO_to_OffLineElementData(InputBox.SqlRecordDTO[] s) {
		
		// The static result is reset first, so after any failure it stays null and null is
		// returned. With zero rows both arrays in the result have length 0.
		GV_OffLineDataResult=null;
		
		try {
			 
						
			DocketHistory.GroupSummary[] GroupSummary = new DocketHistory.GroupSummary[s.length];
			DocketHistory.Group[] Group = new DocketHistory.Group[s.length];
			
			for (int i = 0; i < s.length; i++) {
				OffLineDataResultStrings o = SqlRecordDTO_to_OffLineDataResultStrings(s[i]);
				Gson gson = new Gson();
				GroupSummary[i] = gson.fromJson(o.GroupSummary, DocketHistory.GroupSummary.class);
				Group[i] = gson.fromJson(o.Group, DocketHistory.Group.class);
				
			}
 
			OffLineDataResult result= new OffLineDataResult();
			result.Group = Group;
			result.GroupSummary = GroupSummary;
			
			GV_OffLineDataResult =result; 
			return result;

		} catch (Throwable e) {
			Log.d("WTF", e.toString());
			return null;
		}

	}
	
	
	 /**
	  * One server element, matching the columns of one OffLineData row.
	  */
	 public class OffLineElementData {
		public String Type;
		public String UniqueId ;
		public String JsonGroupSummary ;
		public String JsonGroupDetails ;
		public Long LastSyncDateTime;
	}
	
	public class CompleteOffLineSet extends ErrorResultServer {
		public OffLineElementData[] Elements;
	}
	
	/**
	 * The delete runs before any insert, so if an insert fails part-way the table holds only the
	 * rows inserted so far.
	 */
	public static void UpdateSqLiteOffLineData(CompleteOffLineSet oldDTO){
		
		WipeExistingSqLiteOffLineData();
			
		Log.d("WTF","-----------------------------------------------");
		
		for(int i=0;i<oldDTO.Elements.length;i++){
			
			Log.d("WTF","GetAllOfflineData ["+i+"]");
			
			OffLineData.UpdateSqLiteOffLineDataElement(oldDTO.Elements[i]);
			 
		}
		
		Log.d("WTF","-----------------------------------------------");
	}
	
	public static void WipeExistingSqLiteOffLineData(){
		String sql = "";		
				
		try{
		
			sql += " DELETE FROM OffLineData";
			InputBox.SqlRun(sql);
		}catch(Exception e){
			Log.d("WTF", "problem with : DELETE FROM OffLineData");
		}
		
	}
	 
	/**
	 * A null element is skipped. Each text field is trimmed and has its quotes doubled before it
	 * replaces its @ placeholder.
	 */
	public static void UpdateSqLiteOffLineDataElement(OffLineElementData oldeDTO){
		 
		if(oldeDTO!=null){
			
			Log.d("WTF", oldeDTO.UniqueId.toString()+"  "+ oldeDTO.Type.toString() );
			
				String sql="";
					
										
					sql += " INSERT INTO OffLineData ( \t\t\t\t\t\t";
					sql += " \t\t\t\t\t\t\t Type  \t\t\t\t\t";
					sql += " \t\t\t\t\t\t\t,UniqueId  \t\t\t\t";
					sql += " \t\t\t\t\t\t\t,JsonGroupSummary  \t\t";
					sql += " \t\t\t\t\t\t\t,JsonGroupDetails \t \t";
					sql += " \t\t\t\t\t\t\t,LastSyncDateTime  \t\t";
					sql += " \t\t\t\t\t\t  )\t\t\t\t\t\t\t";
					sql += " \t\tVALUES\t\t\t  (\t\t\t\t\t\t\t";
					sql += " \t\t\t\t\t\t\t '@Type'  \t\t\t\t";
					sql += " \t\t\t\t\t\t\t,'@UniqueId'\t  \t\t";
					sql += " \t\t\t\t\t\t\t,'@JsonGroupSummary'\t";
					sql += "\t\t\t \t\t\t\t,'@JsonGroupDetails'\t";
					sql += "\t\t\t \t\t\t\t, @LastSyncDateTime\t\t";
					sql += " \t\t\t\t\t\t  ) \t\t\t \t\t\t";
					
					sql = sql.replace("@Type", oldeDTO.Type.toString().trim().replace("'", "''"));
					sql = sql.replace("@UniqueId", oldeDTO.UniqueId.toString().trim().replace("'", "''"));
					sql = sql.replace("@JsonGroupSummary", oldeDTO.JsonGroupSummary.toString().trim().replace("'", "''"));
					sql = sql.replace("@JsonGroupDetails", oldeDTO.JsonGroupDetails.toString().trim().replace("'", "''"));
					// This placeholder is not quoted, so a numeric value is written as a number
					// and a null Long becomes the bare word null, which SQL reads as NULL.
					sql = sql.replace("@LastSyncDateTime", oldeDTO.LastSyncDateTime+"");					
					 
										
					InputBox.SqlRun(sql);
		}
			
	}
	 
	/**
	 * The table is left untouched when the reply is null or empty, so a failed fetch keeps the
	 * previous offline data.
	 */
	public static void GetAllOffLineDataFromWebServiceToSqLite(String serverName, Context context){
		 
			CompleteOffLineSet oldDTO = GetAllOfflineData(serverName, context);

			if (oldDTO == null || oldDTO.Elements == null || oldDTO.Elements.length == 0) {
				Log.d("WTF", "reply from server NULL or 0 views for GetAllOfflineData");
				 
			} else {
				OffLineData.UpdateSqLiteOffLineData(oldDTO);
			}

	 }
	
	/**
	 * Shows the sync notification before the call, and builds the service address by appending
	 * /Service.asmx to serverName. Any error from the connector is printed and null is returned.
	 */
	public static CompleteOffLineSet  GetAllOfflineData(String serverName,Context context) {

		CompleteOffLineSet replyDTO = null;

		try {

			String url = serverName + "/Service.asmx";
		

            SyncNotificationManager.ShowNotification(context);

			try {

				replyDTO = SimpleNETWebServiceConnector.ExecuteJsonRetrying(

						context,
						url,
						"GetAllOfflineData",
						CompleteOffLineSet.class); 
				
				Log.d("WTF","OffLineDataDTO");
				
				 

			} catch (Throwable e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		 return replyDTO;

	}
	
	
	 
	
}
