/*
 * Fetches docket, custom-field group and customer data from a web service at serverName plus
 * /Service.asmx, and reads user, action, tag and customer identifiers from the local database,
 * keeping replies and session flags in public static fields. Most web fetchers build a small
 * parameter object, show a sync notification, call
 * SimpleNETWebServiceConnector.ExecuteJsonRetrying with an operation name and reply class, toast
 * and print on failure, cancel the notification and return the reply or null. Thin wrappers then
 * clear GV_docketJSON and GV_docketSummaryJSON and store the new reply in one of them, so callers
 * read the statics rather than the empty string returned. Local lookups run single-column queries
 * through DB.Read, whose callbacks copy the column into a holder object or return it. The nested
 * classes are request and reply shapes; being inner classes, they are created through a throwaway
 * DocketHistory instance.
 */
package com.ie.dpsystems.dockets;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.webservice.common.ErrorResultServer;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DocketHistory {
	 
 	/**
 	 * Set by UserIdKey from the stored login type: 1 maps to AbmInternalUser and any other value,
 	 * including an absent entry, maps to AsmExternalUser; NotYetLoggedIn holds only until that
 	 * first load.
 	 */
 	public enum LoginUserType{
 		NotYetLoggedIn,
 		AbmInternalUser,
 		AsmExternalUser
 	}
 	
 	/**
 	 * Three-state flag in which undefined means the value has not been written yet, as distinct
 	 * from an explicit no.
 	 */
 	public enum WebBool{
 		undefined,
 		no,
 		yes
 	}
 	
 	public static String GV_DocUID = "ID";
 	public static boolean GV_DisplayingOffLineHistory = false;
 	/**
 	 * Detail reply of the last wrapper call; wrappers null both this and GV_docketSummaryJSON
 	 * before storing, so after any wrapper at most one of the two holds a reply. UserIdKey also
 	 * nulls this when it fails.
 	 */
 	public static JsonGroupReply GV_docketJSON = null;
 	public static GroupsSummaryList	GV_docketSummaryJSON = null;
 	public static SingleGroup GV_docketSingleGroup = null;
 	public static Group GV_pieChartGroup = null;
 	
 	/**
 	 * In this class only get_web_data_1_group_at_a_time writes this, and only to yes.
 	 */
 	public static WebBool GV_get_web_data_1_group_at_a_time = WebBool.undefined;
 	/**
 	 * Successful summary fetches by product, tag, action or customer set yes; every other
 	 * successful web call here sets no, and failures leave it unchanged.
 	 */
 	public static WebBool GV_SummaryGetCalled = WebBool.undefined;
 	
 	public static int GV_album_id = -1;
 	public static int GV_track_id = -1;
 	
    /**
     * Both are rewritten by WiFi_or_3GOn on each call, reset to false before the check.
     */
    public static boolean GV_3G_on = false;
    public static boolean GV_WIFI_on = false;
    
    /**
     * Cached by UserIdKey from shared preferences while null; once it holds a value the
     * preferences are not read again, so GV_LoginUserType also stays as first loaded.
     */
    public static String GV_LoginUserID = null;
	public static LoginUserType GV_LoginUserType = LoginUserType.NotYetLoggedIn;
	
	/**
	 * Reads DocUID of the ASMACTIONS row whose uniqueid equals actionId. The anonymous reader
	 * cannot assign a local, so it writes into a final DocID holder; the result is null if the
	 * callback never sets it.
	 */
	public static String GetDocketPdaCreatedID(int actionId){
		final DocID AsmActions_DocUID = new DocID();
	   	String sqlCommand = String.format("SELECT AsmActions.DocUID FROM ASMACTIONS WHERE ASMACTIONS.uniqueid = %1$s LIMIT 1", actionId);
	   	DB.Read(sqlCommand, new DBReader() {
			@Override
			public void Read(Cursor c) {
		     	AsmActions_DocUID.ID = c.getString(c.getColumnIndex("DocUID"));
			}
		});	 
	   	return	AsmActions_DocUID.ID;	
	}
		
	/**
	 * Mutable box that lets an anonymous DBReader pass a value out, since captured locals must be
	 * effectively final.
	 */
	private static class DocID{
		public String ID = null;
	}
	
	/**
	 * True when the first asmusers row has a non-zero InternalUser; if the reader never runs,
	 * SqlGetInt returns its default 0 and this returns false.
	 */
	public static boolean UserIsInternal(){
		int InternalUserNo = DocketHistory.SqlGetInt("select InternalUser FROM asmusers LIMIT 1", "InternalUser");
		return (InternalUserNo != 0);
	}
	
	public static String UserUniqueID(){
    	String s;
	    	int InternalUserNo = DocketHistory.SqlGetInt("select InternalUser FROM asmusers LIMIT 1", "InternalUser");
	    	if (InternalUserNo != 0)
	    		s = "I"+InternalUserNo;
	    	else {
	    		String ExternalUID = DocketHistory.SqlGetString("select IDStaff FROM asmusers LIMIT 1", "IDStaff");	    		
	    		// The ternary keeps a null IDStaff out of String.replace, which throws
	    		// NullPointerException on a null replacement; an empty match value is used
	    		// instead.
	    		String ExternalUserNo = DocketHistory.SqlGetString("SELECT StaffNo FROM STAFF WHERE ServerStaffUniqueId = '#' LIMIT 1".replace("#", ExternalUID == null ? "" : ExternalUID), "StaffNo");	    		
	    		s = "E"+(ExternalUserNo == null ? "" : ExternalUserNo.trim());
	    	} 		    
	    	return s;
	}
	
	/**
	 * Returns credentials in the server's form: UserType 1 with the internal number as text, or
	 * UserType 2 with the trimmed IDStaff. Any exception is swallowed, leaving the fields as far
	 * as they were set, at worst UserType 0 and UserName null. The outer instance exists only
	 * because UserCredentials is an inner class.
	 */
	public static UserCredentials UserUniqueIdOnServer(){
		DocketHistory dh = new DocketHistory();
		UserCredentials uc = dh.new UserCredentials();
		try {
		    	int InternalUserNo = DocketHistory.SqlGetInt("select InternalUser FROM asmusers LIMIT 1", "InternalUser");
		    	if (InternalUserNo != 0){
		    		uc.UserType = 1;
		    		uc.UserName = ""+InternalUserNo;
		    	}else {
		    		String ExternalUID = DocketHistory.SqlGetString("select IDStaff FROM asmusers LIMIT 1", "IDStaff");	    		
		    		DocketHistory.SqlGetString("SELECT StaffNo FROM STAFF WHERE ServerStaffUniqueId = '#' LIMIT 1".replace("#", ExternalUID), "StaffNo");	    		
		    		uc.UserType =2;
		    		uc.UserName = ExternalUID.trim();
		    	} 		    
		}
		catch(Exception e) {
			String x = e.toString();
			x = x + x;
		}

		return uc;
	}
	
	/**
	 * Result box for SqlGetString and SqlGetInt; each call makes its own, and the defaults null
	 * and 0 are what a call returns when its callback never runs.
	 */
	private static class SqlGetReply {
		public String replyFieldName = null;
		public String ReplyStr=null;
		public int    ReplyInt=0;
	}
	
	/**
	 * Runs the query and returns the named column as text. The column name travels in the holder
	 * so the anonymous reader can reach it; if the callback runs for several rows the last one
	 * wins.
	 */
	public static String SqlGetString(String sqlCommand, String replyFieldName){
			final SqlGetReply sqlGetReply = new SqlGetReply();			
			sqlGetReply.replyFieldName = replyFieldName;
			DB.Read(sqlCommand, new DBReader() {
				@Override
				public void Read(Cursor c) {
					sqlGetReply.ReplyStr = c.getString(c.getColumnIndex(sqlGetReply.replyFieldName));
				}
			});
			return sqlGetReply.ReplyStr;
	}
	
	/**
	 * Integer twin of SqlGetString; the unread default is 0, which UserIsInternal and SqlGetBool
	 * treat as false.
	 */
	public static int SqlGetInt(String sqlCommand, String replyFieldName){
					final SqlGetReply sqlGetReply = new SqlGetReply();			
					sqlGetReply.replyFieldName = replyFieldName;
					DB.Read(sqlCommand, new DBReader() {
						@Override
						public void Read(Cursor c) {
							sqlGetReply.ReplyInt = c.getInt(c.getColumnIndex(sqlGetReply.replyFieldName));
						}
					});		
			return sqlGetReply.ReplyInt;
	}
	
	/**
	 * Any non-zero value is true; 0, including the unread default, is false.
	 */
	public static boolean SqlGetBool(String sqlCommand, String replyFieldName){			
		int Reply = SqlGetInt(sqlCommand, replyFieldName); 			
		return (Reply !=0);
	}	
	
  /**
   * Concatenates the trimmed user key and the 12-digit yyMMddHHmmss timestamp, e.g. I12 followed
   * by those digits. Two IDs for the same user within one second are equal, and if UserIdKey
   * yields an empty string only the timestamp remains.
   */
  public static String UniqueUserDatetimeID(Context context){		
		String yyMMddHHmmss = NowUID();
		String Uuu = UserIdKey(context);						
		return Uuu.trim() + yyMMddHHmmss;		
	}
	
	/**
	 * Two-digit year, 24-hour clock and local time zone; a new SimpleDateFormat per call matters
	 * because that class is not thread-safe.
	 */
	public static String NowUID(){
	    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
	    Calendar cF1 = Calendar.getInstance();
        String yyMMddHHmmss = sdf.format(cF1.getTime());		
	    return yyMMddHHmmss;
	}
	
	public static String UserIdKey(Context context)
    {

	    String UserKey = "";
	    
	    try 
	    {  	
	    		// Preferences are read only while the cached ID is null, so a stored ID that is
	    		// absent causes a reread on every call.
	    		if (GV_LoginUserID == null)
	    		{
		    		final String PREFENCES_FILE = "loginPrefences";
		    		SharedPreferences prefs = context.getSharedPreferences(PREFENCES_FILE,Context.MODE_PRIVATE);
		    		DocketHistory.GV_LoginUserID = prefs.getString("GV_LoginUserID", null);
		    		// Stored type 1 means internal; 0, the default for an absent key, and any
		    		// other value mean external.
		    		if (prefs.getInt("GV_LoginUserType", 0) == 1)
		    			DocketHistory.GV_LoginUserType = LoginUserType.AbmInternalUser;
		    		else
		    			DocketHistory.GV_LoginUserType = LoginUserType.AsmExternalUser;
	    		}	    	 
		    	if (DocketHistory.GV_LoginUserType == LoginUserType.AsmExternalUser)
		    		UserKey = "E";
		    	else
		    		UserKey = "I";
		    	// X characters become spaces and trailing ones are trimmed, so 12XXXX gives the
		    	// key I12, while an interior X as in 1X2 leaves 1 2. If the ID is still null this
		    	// line throws, the catch runs, and the method returns only the prefix letter
		    	// already assigned.
		    	UserKey = UserKey + DocketHistory.GV_LoginUserID.replace("X", " ").trim();		    	  
	    }
	    catch (Exception e){
	    	//is new or not loged in.
	       GV_docketJSON = null;
	    }
	    
	    return UserKey;
    }
		
	/**
	 * Alias for UserUniqueID, which reads the database, not the login preferences.
	 */
	public static String UniqueUserID(){
		return UserUniqueID();
	}
	
	/**
	 * Increments the trailing digit run of a string while keeping its width, e.g. AB0099 becomes
	 * AB0100. Any failure is logged and an empty string returned.
	 */
	public static String bumpStringInt(String str){
		try {
			String NumericChars2Look4 = "0123456789";
			int EndBitPos = 0;
			// EndBitPos ends just past the last non-digit, so only the final run of digits is
			// bumped: A1B2 splits at 3 into A1B and 2, giving A1B3.
			for (int i=0; i < str.length(); i++ ) {
				String MidChar = str.substring(i, i+1);
				if (NumericChars2Look4.indexOf(MidChar) == -1) {
					EndBitPos = i+1; // so first bit
				}
			}
			String StartBit = str.substring(0, EndBitPos);
			String EndBit = str.substring(EndBitPos);
			String LeftZerosFillerOfEndBit="";
			int EndBitLength = EndBit.length();
			// An empty digit run as in ABC, a null str, or a run beyond int range makes parseInt
			// or the loop throw, and the catch returns an empty string.
			EndBit = String.valueOf(Integer.parseInt(EndBit)+1);
			// Zeros are added back to restore the width: 0099 parses to 99, becomes 100, one digit
			// short, so one zero gives 0100. A carry that widens the run, as 999 to 1000, makes
			// the difference negative and adds nothing.
			int EndBitLengthDiff = EndBitLength - EndBit.length(); 
			for (int i=0; i < EndBitLengthDiff; i++ ) {
				LeftZerosFillerOfEndBit = LeftZerosFillerOfEndBit + "0";
			}	
			return StartBit+LeftZerosFillerOfEndBit+EndBit;

			}
		catch (Exception e) {				
			Log.d("dps", "bumpStringInt"+e);
			return "";
		}
	}	
	 
	 /**
	  * Reads WebServerName from the first settings row; an empty cursor or absent column throws
	  * into the catch and leaves the empty default, so URLs built from it become just
	  * /Service.asmx.
	  */
	 public static String GetWebServerName(){
		 String ss_url = "";
		 try {
  			Cursor c_geturl5 = DBAdapter_DPSystems.getsettingsurl();
  			c_geturl5.moveToFirst();
  			ss_url = c_geturl5.getString(c_geturl5.getColumnIndexOrThrow("WebServerName"));    			
  			c_geturl5.close( );
  		} catch (Exception e) {
  			e.printStackTrace();	
  		}
		 return ss_url;
	 }
	 
	 /**
	  * Request body for the company-groups call; UserType 1 means internal and 2 external, as
	  * filled by UserUniqueIdOnServer.
	  */
	 public class UserCredentials{
		public int UserType;
		public String UserName;
	}	
	
	/**
	 * Null means neither lookup in GetABMCustomer found the customer; a found customer without
	 * TotalDue also yields null, since the boxed field defaults to null.
	 */
	public static Double CustomerTotalDue(String serverName, Context context, int actionId){
    	 CustomerDTO r = GetABMCustomer(serverName, context, actionId);
    	 if (r == null)
    		 return null;
    	 return r.TotalDue;
     }
	 
	 /**
	  * Resolves the action's customer ID locally, then asks the GetABMCustomer operation for that
	  * one customer. Any failure is only printed and yields null, with no toast shown.
	  */
	 public static SingleCustomerDTO GetABMCustomerByUniqueIdJSON(String serverName, Context context, int actionId){
	     	DocketHistory dh = new DocketHistory();
	     	ParameterDTO pDTO = dh.new ParameterDTO();
	     	pDTO.UniqueId = GetCustomerIdByActionId(actionId);
	     	SingleCustomerDTO replyDTO = null;
	     	try {
                String url = serverName + "/Service.asmx";
                SyncNotificationManager.ShowNotification(context);
                try{
                    replyDTO = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                        .ExecuteJsonRetrying(context, url, "GetABMCustomer", DocketHistory.SingleCustomerDTO.class, pDTO);
                    GV_SummaryGetCalled = WebBool.no; 
                    Log.d("dps", "GetABMCustomer");	
                }
                catch (Throwable t){
                	t.printStackTrace();
                }
	            }
	            catch (Exception e){
	                e.printStackTrace();
	            }
	            return replyDTO;	
	     }
	 
	 /**
	  * Tries the single-customer call and copies only TotalDue into a new CustomerDTO. Any
	  * exception there, including the NullPointerException from a null reply or null Customer,
	  * toasts and falls back to downloading every customer and matching UniqueId against the
	  * action's customer ID, returning that full record. Null when neither path finds one.
	  */
	 public static CustomerDTO GetABMCustomer(String serverName, Context context, int actionId){
	     try {	    	
		    	 SingleCustomerDTO c = GetABMCustomerByUniqueIdJSON(serverName, context, actionId);
		    	 DocketHistory dh = new DocketHistory();
	    		 CustomerDTO dto = dh.new CustomerDTO();
	    		 dto.TotalDue =c.Customer.TotalDue;
	    		 return dto;	
	     }
	     catch (Exception e){
	    	 Toast.makeText(_global.GetContext(), "WebService may need update!", Toast.LENGTH_SHORT).show();
	    	 CustomersDTO  r = GetAllABMCustomers(serverName, context);
	    	 if (r !=null && r.Customers != null)
	    	 {
	    		 String UniqueId = GetCustomerIdByActionId(actionId);		    		 
	    		 	for (int i = 0; i < r.Customers.length; i++) {		    		 	
	    		 		// The match ignores case and surrounding spaces. A null ID on either
	    		 		// side never matches.
	    		 		if (UniqueId != null && r.Customers[i].UniqueId != null && UniqueId.trim().equalsIgnoreCase(r.Customers[i].UniqueId.trim()))
	    		 		return r.Customers[i];
			    	}
	    	 }
	     }
	     return null;
	 }
	
	 /**
     *
     * @param serverName Server name.
     * @param context Context.
     */
	public static CustomersDTO GetAllABMCustomers(String serverName, Context context){
		// Calls the GetAllABMCustomers operation with no parameter object; any failure leaves this
		// null and leaves GV_SummaryGetCalled unchanged.
		CustomersDTO replyDTO = null;
		try {
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);
            try{
                replyDTO = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                    .ExecuteJsonRetrying(context, url, "GetAllABMCustomers", DocketHistory.CustomersDTO.class);
                GV_SummaryGetCalled = WebBool.no; 
                Log.d("dps", "GetAllABMCustomers");	
            }
            catch (Throwable t){
            	t.printStackTrace();
            }
            
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return replyDTO;		  
	}
		
	/**
	 * Only sets the flag and always returns true; nothing is fetched.
	 */
	public static boolean get_web_data_1_group_at_a_time(){
		GV_get_web_data_1_group_at_a_time= WebBool.yes;
		return true;
	}
    
    /**
     * Returns the UniqueID column for the product code, or an empty string when the cursor has no
     * rows or anything throws.
     */
    public static String GetProductIdByProductCode(String ProductCode){
    	 try {
   			Cursor c_getProductUniqueid = DBAdapter_DPSystems.getProductUniqueID(ProductCode);
   			if (c_getProductUniqueid.getCount() != 0){ 				
   				return c_getProductUniqueid.getString(c_getProductUniqueid.getColumnIndexOrThrow("UniqueID"));
   			}else{
   		   		c_getProductUniqueid.close( );
   				return "";    		
   			}
   		}catch (Exception e) {
   				e.printStackTrace();	
   				return "";
   		  }  			 
    }


	/**
	 * Fetches the product's group summary, clears both reply globals and stores it in
	 * GV_docketSummaryJSON; a failed fetch stores null. The return value is always empty.
	 */
	public static String GetACustomFieldGroupSummaryByProductId(String serverName, Context context, String ProductId){			
		GroupsSummaryList	 jgr =  GetAllCustomFieldGroupsSummaryByProductId(serverName, context, 0, ProductId);
		GV_docketJSON = null;
		GV_docketSummaryJSON = null;
		GV_docketSummaryJSON = jgr;
		return "";
	}	
	
	/**
	 * Detail version of the product wrapper: the reply goes to GV_docketJSON and
	 * GV_docketSummaryJSON is left null.
	 */
	public static String GetACustomFieldGroupByProductId(String serverName, Context context, String ProductId){			
		JsonGroupReply jgr =  GetAllCustomFieldGroupsByProductId(serverName, context, 0, ProductId);
		GV_docketJSON = null;
		GV_docketSummaryJSON = null;
		GV_docketJSON = jgr;
		return "";
	}	
     
	/**
	 * Sends ProductID as the UniqueId; actionId is not used. The inner handler catches call
	 * failures with a no data toast, the outer one anything thrown while preparing the call.
	 */
	public static GroupsSummaryList GetAllCustomFieldGroupsSummaryByProductId(String serverName, Context context, int actionId, String ProductID){    	 
		 GroupsSummaryList jgrs = null;
    	 try {         
             DocketHistory dh = new DocketHistory();
             ParameterDTO pDTO = dh.new ParameterDTO();
             pDTO.UniqueId = ProductID;
             String url = serverName + "/Service.asmx";
             SyncNotificationManager.ShowNotification(context);
            
	            	 try{
	                  jgrs = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                          .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsSummaryByProductAndroid", GroupsSummaryList.class, pDTO);
	                 	GV_SummaryGetCalled = WebBool.yes;
		                Log.d("dps", "GetAllCustomFieldGroupsSummaryByProductAndroid");	     
	            	 }
	            	 catch (Throwable t){
	                 	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
	                 	t.printStackTrace();
	                 }
		} catch (Exception e) {
             	Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
     			e.printStackTrace();
    	 }
    	 // Cancelling after both handlers dismisses the notification whether the call succeeded or
    	 // failed.
    	 SyncNotificationManager.CancelNotification(context);
    	 return jgrs;
	}
         
     /**
      * Same flow as the product summary fetcher but calls GetAllCustomFieldGroupsByProductId and
      * returns full groups with lines, setting GV_SummaryGetCalled to no on success.
      */
     public static JsonGroupReply GetAllCustomFieldGroupsByProductId(String serverName, Context context, int actionId, String ProductID){ 	    	 
    	 JsonGroupReply jgr =null;
    	 try {
             DocketHistory dh = new DocketHistory();
             ParameterDTO pDTO = dh.new ParameterDTO();
             pDTO.UniqueId = ProductID;
             String url = serverName + "/Service.asmx";
             SyncNotificationManager.ShowNotification(context);
				boolean UseSampleReplyAsUrlNotYetCoded=  false;
	             if (UseSampleReplyAsUrlNotYetCoded == false)
	             {
	            	 try{
	                     jgr = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                             .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsByProductId", JsonGroupReply.class, pDTO);
	                     GV_SummaryGetCalled = WebBool.no;
			             Log.d("dps", "GetAllCustomFieldGroupsByCustomerId");	     
	            	 }
	            	 catch (Throwable t){
	                 	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
	                 	t.printStackTrace();
	                 }
	             }
	             else{	            	 
	                 String jsonReply = SampleJsonReply();
	            	 Gson gson  = new Gson();                
	                 jgr= gson.fromJson(jsonReply, JsonGroupReply.class);
	             }
		} catch (Exception e) {
             	Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
     			e.printStackTrace();
    	 }
    	 SyncNotificationManager.CancelNotification(context);
    	 return jgr;
     }	
    
     /**
      * Summary wrapper by action ID text, passing 0 as the unused int; the reply lands in
      * GV_docketSummaryJSON.
      */
     public static String GetACustomFieldGroupSummaryByActionId(String serverName, Context context, String ActionId){			
		GroupsSummaryList	 jgr =  GetAllCustomFieldGroupsSummaryByActionId(serverName, context, 0, ActionId);
		GV_docketJSON = null;
		GV_docketSummaryJSON = null;
		GV_docketSummaryJSON = jgr;
		return "";
	}
     
   /**
    * This overload ignores the string argument and sends actionId as the action ID.
    */
   public static String GetACustomFieldGroupSummaryByActionId(String serverName, Context context, int actionId, String ActionId){			
    GroupsSummaryList	 jgr =  GetAllCustomFieldGroupsSummaryByActionId(serverName, context, actionId, ""+actionId);
		GV_docketJSON = null;
		GV_docketSummaryJSON = null;
		GV_docketSummaryJSON = jgr;
		return "";
	}
   
   /**
    * Detail wrapper by action ID text; the reply lands in GV_docketJSON.
    */
   public static String GetACustomFieldGroupByActionId(String serverName, Context context, String ActionId){			
	   JsonGroupReply jgr =  GetAllCustomFieldGroupsByActionId(serverName, context, 0, ActionId);
		GV_docketJSON = null;
		GV_docketSummaryJSON = null;
		GV_docketJSON = jgr;
		return "";
	}
   
    
  /**
   * This overload ignores groupName and sends actionId as the UniqueId.
   */
  public static String GetACustomFieldGroupByActionId(String serverName, Context context, int actionId, String groupName){			
	   JsonGroupReply jgr =  GetAllCustomFieldGroupsByActionId(serverName, context, actionId, ""+actionId);
		GV_docketJSON = null;
		GV_docketSummaryJSON = null;
		GV_docketJSON = jgr;
		return "";
	}
    
    
    /**
     * A non-empty CustomerId is sent as is; null or empty falls back to the customer of action 0
     * through GetCustomerIdByActionId.
     */
    public static String GetACustomFieldGroupSummaryByCustomerId(String serverName, Context context, String CustomerId){			
    	GroupsSummaryList	 jgr =  GetAllCustomFieldGroupsSummaryByCustomerId(serverName, context, 0, CustomerId);
  		GV_docketJSON = null;
  		GV_docketSummaryJSON = null;
  		GV_docketSummaryJSON = jgr;
  		return "";
  	}
    
    /**
     * Summary wrapper by tag; the reply lands in GV_docketSummaryJSON.
     */
    public static String GetACustomFieldGroupSummaryByTag(String serverName, Context context, int TagID){			
    	GroupsSummaryList	 jgr =  GetAllCustomFieldGroupsSummaryByTagId(serverName, context, TagID);
  		GV_docketJSON = null;
  		GV_docketSummaryJSON = null;
  		GV_docketSummaryJSON = jgr;
  		return "";
  	}
    
    /**
     * TagID is sent as decimal text, e.g. 42 becomes "42".
     */
    public static GroupsSummaryList GetAllCustomFieldGroupsSummaryByTagId(String serverName, Context context, int TagID){    	 
    	GroupsSummaryList jgrs = null;
    	
    	try {         
            DocketHistory dh = new DocketHistory();
            ParameterDTO pDTO = dh.new ParameterDTO();
            pDTO.UniqueId = ""+TagID;
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);
           
	            	 try{
	                 	jgrs = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                         .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsSummaryByTagAndroid", GroupsSummaryList.class, pDTO);
	                 	GV_SummaryGetCalled = WebBool.yes;
			             Log.d("dps", "GetAllCustomFieldGroupsSummaryByTagAndroid");	     
	            	 }
	            	 catch (Throwable t){
	                 	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
	                 	t.printStackTrace();
	                 }
			} catch (Exception e) {
            	Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
   	 }
   	 SyncNotificationManager.CancelNotification(context);
   	 return jgrs;
    }
       
    /**
     * Passes null as the customer ID, so the customer is always resolved from actionId and the
     * CustomerId argument plays no part.
     */
    public static String GetACustomFieldGroupSummaryByCustomerId(String serverName, Context context, int actionId, String CustomerId){			
    	GroupsSummaryList	 jgr =  GetAllCustomFieldGroupsSummaryByCustomerId(serverName, context, actionId, null);
  		GV_docketJSON = null;
  		GV_docketSummaryJSON = null;
  		GV_docketSummaryJSON = jgr;
  		return "";
  	}
    
    /**
     * Detail wrapper by customer: a non-empty CustomerId is sent, otherwise the customer of action
     * 0 is looked up.
     */
    public static String GetACustomFieldGroupByCustomerId(String serverName, Context context, String CustomerId){			
    	JsonGroupReply jgr =  GetAllCustomFieldGroupsByCustomerId(serverName, context, 0, CustomerId);
  		GV_docketJSON = null;
  		GV_docketSummaryJSON = null;
  		GV_docketJSON = jgr;
  		return "";
  	}
    
    /**
     * groupName is not sent; the null customer ID forces the lookup of actionId's customer.
     */
    public static String GetACustomFieldGroupByCustomerId(String serverName, Context context, int actionId, String groupName){			
    	JsonGroupReply jgr =  GetAllCustomFieldGroupsByCustomerId(serverName, context, actionId, null);
  		GV_docketJSON = null;
  		GV_docketSummaryJSON = null;
  		GV_docketJSON = jgr;
  		return "";
  	}
    
    
    /**
     * Fetches one group by view name and element ID, taking the server from the settings table
     * rather than a parameter, trimmed of surrounding spaces. The group is only returned; no
     * static is written apart from GV_SummaryGetCalled.
     */
    public static SingleGroup GetCustomFieldGroupByNameAndroid(Context context, String ViewName, String ElementUniqueId){    	 
    	SingleGroup   jgr =null;
    	try {
    		DocketHistory dh = new DocketHistory();
            ViewNameParameterDTO pDTO = dh.new ViewNameParameterDTO();
            pDTO.UniqueId = ElementUniqueId;
            pDTO.ViewName = ViewName;
            String url = (GetWebServerName()).toString().trim()+"/Service.asmx"; 			           
            SyncNotificationManager.ShowNotification(context);            
 					  
             try{
              	 jgr= com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                   .ExecuteJsonRetrying(context, url, "GetCustomFieldGroupByNameAndroid", DocketHistory.SingleGroup.class, pDTO);
              	 GV_SummaryGetCalled = WebBool.no; 
                  Log.d("dps", "GetCustomFieldGroupByNameAndroid");	
			        }
			        catch (Throwable t){
			        	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
			        	t.printStackTrace();
			        }
			} catch (Exception e) {
    			Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
    		}		
    		 SyncNotificationManager.CancelNotification(context);
    		 return jgr;
    }
    
    /**
     * Sends the ActionID text as UniqueId; the int actionId is not used. Success sets
     * GV_SummaryGetCalled to no.
     */
    public static JsonGroupReply GetAllCustomFieldGroupsByActionId(String serverName, Context context, int actionId, String ActionID){ 	    	 
    	JsonGroupReply jgr =null;
    	try {
            DocketHistory dh = new DocketHistory();
            ParameterDTO pDTO = dh.new ParameterDTO();
            pDTO.UniqueId = ActionID;
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);
			boolean UseSampleReplyAsUrlNotYetCoded=  false;
	             if (UseSampleReplyAsUrlNotYetCoded == false)
	             {
	            	try{
	                 	jgr = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                         .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsByActionId", JsonGroupReply.class, pDTO);
	                 	GV_SummaryGetCalled = WebBool.no;
			            Log.d("dps", "GetAllCustomFieldGroupsByActionId");	
	            	}
		            catch (Throwable t){
		            	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
		            	t.printStackTrace();
		            }
	             }
	             else{	            	 
	                 String jsonReply = SampleJsonReply();
	            	 Gson gson  = new Gson();                
	                 jgr= gson.fromJson(jsonReply, JsonGroupReply.class);
	             }
		} catch (Exception e) {
			Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		SyncNotificationManager.CancelNotification(context);
		return jgr;
     }
    
    
    /**
     * Summary counterpart of the action fetcher, calling
     * GetAllCustomFieldGroupsSummaryByActionAndroid and setting GV_SummaryGetCalled to yes on
     * success.
     */
    public static GroupsSummaryList GetAllCustomFieldGroupsSummaryByActionId(String serverName, Context context, int actionId, String ActionID){    	 
    	GroupsSummaryList jgrs = null;
    	try { 
            DocketHistory dh = new DocketHistory();
            ParameterDTO pDTO = dh.new ParameterDTO();
            pDTO.UniqueId = ActionID;
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);
           
	            	 try{
	                 	jgrs = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                         .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsSummaryByActionAndroid", GroupsSummaryList.class, pDTO);
	                 	GV_SummaryGetCalled = WebBool.yes;
			             Log.d("dps", "GetAllCustomFieldGroupsSummaryByActionAndroid");	     
	            	 }
	            	 catch (Throwable t){
	                 	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
	                 	t.printStackTrace();
	                 }
		} catch (Exception e) {
			Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		SyncNotificationManager.CancelNotification(context);
		return jgrs;
     }
 
    /**
     * Summary fetch by customer; if the lookup by actionId also yields null, the request is sent
     * with a null UniqueId.
     */
    public static GroupsSummaryList GetAllCustomFieldGroupsSummaryByCustomerId(String serverName, Context context, int actionId, String CustomerID){ 
    	 
    	 GroupsSummaryList jgrs = null;
    	 try {
             DocketHistory dh = new DocketHistory();
             ParameterDTO pDTO = dh.new ParameterDTO();
             // Only null or the exact empty string counts as absent; a string of spaces is sent as
             // the ID.
             if (CustomerID != null && !CustomerID.equals("")  ){
            	 pDTO.UniqueId = CustomerID;
             }
             else
           	  pDTO.UniqueId = GetCustomerIdByActionId(actionId);            
             String url = serverName + "/Service.asmx";
             SyncNotificationManager.ShowNotification(context);
             
	            	 try{
	            		 jgrs = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                             .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsSummaryByCustomerAndroid", GroupsSummaryList.class, pDTO);
	                 GV_SummaryGetCalled = WebBool.yes;
			             Log.d("dps", "GetAllCustomFieldGroupsSummaryByCustomerAndroid");		     
	            	 }
		                catch (Throwable t){
		                	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
		                	t.printStackTrace();
		                }
			} catch (Exception e) {
            	Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
   	 }
   	 SyncNotificationManager.CancelNotification(context);
   	 return jgrs;
    
    }
    
    /**
     * Detail counterpart of the customer summary fetcher with the same ID fallback, setting
     * GV_SummaryGetCalled to no on success.
     */
    public static JsonGroupReply GetAllCustomFieldGroupsByCustomerId(String serverName, Context context, int actionId, String CustomerID){ 
   	 
   	 JsonGroupReply jgr =null;
   	 try {
            DocketHistory dh = new DocketHistory();
            ParameterDTO pDTO = dh.new ParameterDTO();
            if (CustomerID != null && !CustomerID.equals("")  ){
                pDTO.UniqueId = CustomerID;
            }
			else
          	  pDTO.UniqueId = GetCustomerIdByActionId(actionId);
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);
           
			boolean UseSampleReplyAsUrlNotYetCoded=  false;
	            if (UseSampleReplyAsUrlNotYetCoded == false)
	            {
	            	try{
                     jgr = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                         .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsByCustomerId", JsonGroupReply.class, pDTO);
	                 GV_SummaryGetCalled = WebBool.no; 
			            Log.d("dps", "GetAllCustomFieldGroupsByCustomerId");	     
	            	}
		            catch (Throwable t){
		            	Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
		            	t.printStackTrace();
		            }
	            }
	            else{	            	 
	                String jsonReply = SampleJsonReply();
	            	Gson gson  = new Gson();                
	                jgr= gson.fromJson(jsonReply, JsonGroupReply.class);
	            }
		} catch (Exception e) {
        	Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
  	 }
	 SyncNotificationManager.CancelNotification(context);
	 return jgr;
   
   }
    
    /**
     * Builds a fixed reply shaped like JsonGroupReply: Group 1 with two lines of three fields and
     * Group 2 with one line of three fields.
     */
    private static String SampleJsonReply(){
        String json =  "{'WebServiceError':null,'ErrorType':null," +
           "'Groups':[" +
              "{'Name':'Group 1','Lines':[" +
                       "{'Fields':[{'Name':'Field 2','Value':'Field 2 Line 1'},{'Name':'Field 3','Value':'Field 3 Line 1'},{'Name':'Field TT','Value':'AUser01XXXX'}]}," +
                       "{'Fields':[{'Name':'Field 2','Value':'Field 2 Line 2'},{'Name':'Field 3','Value':'Field 3 Line 2'},{'Name':'Field TT','Value':'AUser01XXXX'}]}]}," +
              "{'Name':'Group 2','Lines':[" +
                       "{'Fields':[{'Name':'Field A','Value':'Field A Value Line 1'},{'Name':'Field B','Value':'Field B Value Line 1'},{'Name':'Field C','Value':'Field C Value Line 1'}]}]}]}";
        // Single quotes avoid escaping inside the Java literal; swapping every one for a double
        // quote yields standard JSON, so a value may not contain an apostrophe.
        json = json.replace("'", "\"");
        return json;
    }
    
    /**
     * Returns what DB.Read returns from the typed reader, the CustomerID of the asmactions row
     * with that UniqueID; actionId is formatted as a bare number.
     */
    public static String GetCustomerIdByActionId(int actionId){ 	 
   		   String sqlCommand = String.format("select CustomerID from asmactions where UniqueID=%1$s", actionId);
     		  return DB.Read(sqlCommand, new DBReaderGen<String>() {
 			  @Override
 			  public String Read(Cursor cursor) {
 				return cursor.getString(cursor.getColumnIndex("CustomerID"));
 			  }
   		   });
   }
    
    /**
     * Returns the ServerUniqueId of the tag with that number; any Throwable is logged and gives
     * null. A null TagNo is concatenated as the text null and so matches a tag literally numbered
     * null.
     */
    public static String GetTagIdByTagNo(final String TagNo){
      	 
	   String TagIdByTagNo = null;
   	   {
   		   try {
   		   // quotes are doubled so the value stays a single SQL literal
   		   String sqlCommand = "select ServerUniqueId from ASMTags where TagNo='" + (TagNo == null ? null : TagNo.replace("'", "''")) + "'";
        		 TagIdByTagNo =  DB.Read(sqlCommand, new DBReaderGen<String>() {
  			   @Override
   			   public String Read(Cursor cursor) {
   				  return cursor.getString(cursor.getColumnIndex("ServerUniqueId"));
   			  }
     		   });
     		   }
     		  catch (Throwable t){
     			  Log.d("WTF",t.toString());
   			  TagIdByTagNo = null; 
   			  }
   	   }
   	   return TagIdByTagNo;
   }
    
    /**
     * Reads the first selected column by position; an exception gives an empty string, and a null
     * code is formatted as the text null.
     */
    public static String GetCustomerIdByCustomerCode(final String CustomerCode){
      	 
   	   String CustomerIdByCustomerCode = "";
   	   {
   		   // quotes are doubled so the value stays a single SQL literal
   		   String sqlCommand = String.format("select CustomerUniqueID from Customers where CustomerCode='%1$s'", CustomerCode == null ? null : CustomerCode.replace("'", "''"));   		   
   		   try {
     		   CustomerIdByCustomerCode =  DB.Read(sqlCommand, new DBReaderGen<String>() {
 			  @Override
 			  public String Read(Cursor cursor) {
 				return cursor.getString(0);
 			  }
   		   });
   		   }    			 
   		  catch (Exception e){
   		    Log.d("GetCustomerIdByCustomerCode","CustomerCode");
   			CustomerIdByCustomerCode = "";    				
   		  }
   	   }
   	   return CustomerIdByCustomerCode;	
   }
    
    /**
     * Detail reply: Groups holds full groups with their lines, in the shape SampleJsonReply shows.
     */
    public class JsonGroupReply extends ErrorResultServer
    {
        public Group[] Groups;
    }
    
    /**
     * Reply of GetCustomFieldGroupByNameAndroid, holding one full group.
     */
    public class SingleGroup extends ErrorResultServer
    {
        public Group Group;
    }
    
    /**
     * Single-value request body reused for product, action, customer, tag and caller-named
     * lookups; every fetcher fills UniqueId with text.
     */
    public class ParameterDTO
    {
        public String UniqueId;
    }
    
    /**
     * Request body for GetCustomFieldGroupByNameAndroid, pairing an element ID with a view name.
     */
    public class ViewNameParameterDTO
    {
        public String UniqueId;
        public String ViewName;
    }
    
    /**
     * Summary reply: groups with counts and flags but no lines.
     */
    public class GroupsSummaryList extends ErrorResultServer
    {
        public GroupSummary[] Groups;
    }
    
    /**
     * LinesCount and the detail-field flags describe lines this reply does not carry; ViewName and
     * ElementUniqueId have the same names and types as the pair GetCustomFieldGroupByNameAndroid
     * sends.
     */
    public class GroupSummary
    {

        public String Name;
        public String ViewName;    
        public String ElementUniqueId;
        public boolean GroupedElementsExists;
        public int LinesCount;
        public boolean LinesHave1DetailsFields;
        public boolean LinesHave2DetailsFields;
        public boolean LinesHave3DetailsFields;
    }
    
    /**
     * Full group: GroupedElements carry named numeric values and Lines the rows, with the same
     * three detail-field flags as GroupSummary.
     */
    public class Group
    {

        public String Name;
        public GroupedElement[] GroupedElements;
        public Line[] Lines;
        public boolean LinesHave1DetailsFields;
        public boolean LinesHave2DetailsFields;
        public boolean LinesHave3DetailsFields;
        
    }

 public class GroupedElement
 {
     public String Name;
     public double Value;
 }

 public class Line
 {
     public Field[] Fields;
     public String Details1;
     public String Details2;
     public String Details3;
     public String TextToSearch;
 }

 public class Field
 {
     public String Name;
     public String Value;
 }

 /**
  * Reply of GetAllABMCustomers, which GetABMCustomer scans by UniqueId in its fallback.
  */
 public class CustomersDTO extends ErrorResultServer
 {
	 public CustomerDTO[] Customers;
 }
 
 /**
  * Reply of the GetABMCustomer operation; a null Customer sends GetABMCustomer into its fallback.
  */
 public class SingleCustomerDTO extends ErrorResultServer
 {
	 public CustomerDTO Customer;
 }
 
 public class CompanyDTO extends ErrorResultServer
 {
     public LTaxRateDTO[] TaxRates;
     public LCurrencyDTO[] Currencies;
     public String CompanyName;
     public int CountryCode;
     public String OtherDetailsTitle;
     public boolean CostCentres;
     public boolean JobsUseWorkTypes;
 }

 /**
  * Amounts and the receipt date are boxed, so unset fields default to null rather than 0; in this
  * class only TotalDue is read.
  */
 public class CustomerDTO
 {
     public String UniqueId;
     public String CustomerCode;
     public String CustomerTitle;
     public String CompanyPhone;
     public String AccountsEmail;
     public String CustomerGroup;
     public String MailingAddress;
     public Double BalanceOpening;
     public Double BalanceCurrent;
     public Double BalanceAge1;
     public Double BalanceAge2;
     public Double BalanceAge3;
     public Double BalanceAge4;
     public Double BalanceNext;
     public Double TotalDue;
     public Long LastReceiptDate;
     public Double LastReceiptAmt;
     
 }
 
 public class LCurrencyDTO
 {
     public int CountryCode;
     public String CurrencyName;
     public String CountryName;
     public double BuyRate;
     public double SellRate;
 }

 public class LTaxRateDTO
 {
     public String CategoryTitle;
     public int CategoryNo;
     public double TaxRate;
 }
 
	/**
	 * Reports whether Wi-Fi or mobile data is connected, also storing each result in the static
	 * flags.
	 */
	public static boolean WiFi_or_3GOn(Context context){
      
        // Cleared first so that any failure below reports no connection instead of a stale value.
        GV_3G_on = false;
        GV_WIFI_on = false;
    try 
    {  
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null for a network type the device lacks; the resulting
        // exception, if raised here, skips the mobile check and leaves both flags false.
        GV_WIFI_on = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            GV_3G_on = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected(); 
    } 
    catch (Exception e) 
    {
        Log.d("WiFi_or_3GOn()", e.toString());
    }

    return GV_3G_on || GV_WIFI_on;

    }
    
    /**
     * Generic detail fetcher: the caller names the operation, and the log line records URL,
     * operation and ID.
     */
    public static JsonGroupReply GetJSONfromServiceByUniqueId(String serverName, Context context, String OperationName, String UniqueID){    	 
    	JsonGroupReply jgr =null;
    	try {
            DocketHistory dh = new DocketHistory();
            ParameterDTO pDTO = dh.new ParameterDTO();
            pDTO.UniqueId = UniqueID;
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);
            try{
            	
            	 jgr = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                 .ExecuteJsonRetrying(context, url, OperationName, JsonGroupReply.class, pDTO);
	                 GV_SummaryGetCalled = WebBool.no;
		             Log.d("dps", url + " | "+ OperationName+" | "+ UniqueID+" | ");
		             
	         }
	          catch (Throwable t){
	            Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
	            t.printStackTrace();
	       	 	}		        
       } 
       catch (Exception e) {
         	Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
      			e.printStackTrace();
   	 }
	 SyncNotificationManager.CancelNotification(context);
   	 return jgr;
   }
    
    /**
     * Same flow with a summary reply type; unlike the named summary fetchers, success sets
     * GV_SummaryGetCalled to no.
     */
    public static GroupsSummaryList GetJSONfromServiceByUniqueId2(String serverName, Context context, String OperationName, String UniqueID){    	 
    	GroupsSummaryList jgr =null;
    	try {
            DocketHistory dh = new DocketHistory();
            ParameterDTO pDTO = dh.new ParameterDTO();
            pDTO.UniqueId = UniqueID;
            String url = serverName + "/Service.asmx";
            SyncNotificationManager.ShowNotification(context);
            try{
            	
            	 jgr = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                 .ExecuteJsonRetrying(context, url, OperationName, GroupsSummaryList.class, pDTO);
            	 
	                 GV_SummaryGetCalled = WebBool.no;
		             Log.d("dps", url + " | "+ OperationName+" | "+ UniqueID+" | ");
		             
	         }
	          catch (Throwable t){
	            Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
	            t.printStackTrace();
	       	 	}		        
       } 
       catch (Exception e) {
         	Toast.makeText(_global.GetContext(), "Check 3G\\WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
      			e.printStackTrace();
   	 }
	 SyncNotificationManager.CancelNotification(context);
   	 return jgr;
   }
  
    /**
     * Sends UserUniqueIdOnServer's credentials to GetAllCustomFieldGroupsByCompanyAndroid; if that
     * throws anything, the parameterless GetAllCustomFieldGroupsByCompanyJSON is tried. Only when
     * both fail does the outer handler toast no data and leave the reply null.
     */
    public static JsonGroupReply GetAllCustomFieldGroupsByCompanyJSON(String serverName, Context context){    	 
     	JsonGroupReply jgr =null;
        	try {
               DocketHistory dh = new DocketHistory();
               UserCredentials pDTO = UserUniqueIdOnServer();
               String url = serverName + "/Service.asmx";
               SyncNotificationManager.ShowNotification(context);
   				boolean UseSampleReplyAsUrlNotYetCoded=  false;
        			if (UseSampleReplyAsUrlNotYetCoded == false)
        			{
        				 try{
        				 try{
           				 jgr = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
                         .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsByCompanyAndroid", JsonGroupReply.class, pDTO);	                 
    	                }
    	                 catch (Throwable t2){ 
    	                	   // fall back to the JSON operation without credentials
    	                	   jgr = com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector
    	                         .ExecuteJsonRetrying(context, url, "GetAllCustomFieldGroupsByCompanyJSON", JsonGroupReply.class);	                 
    	          	       }
        			           			         
	                 // Reached after either call succeeds, so the flag does not show which
	                 // operation answered.
	                 GV_SummaryGetCalled = WebBool.no; 
	                 Log.d("dps", "GetAllCustomFieldGroupsByCompanyJSON");	
        				 }
        				 catch (Throwable t){
        					 
        					 Toast.makeText(_global.GetContext(), "no data!", Toast.LENGTH_SHORT).show();
                         	t.printStackTrace();
        				 }
        			}
        			else{	            	 
        			  	  String jsonReply = SampleJsonReply();
        			  	  Gson gson  = new Gson();                
        			  	  jgr= gson.fromJson(jsonReply, JsonGroupReply.class);
        			}			          	 
        	} catch (Exception e) {
   		
        		Toast.makeText(_global.GetContext(), "Check 3G\\WIFI, problem connecting!", Toast.LENGTH_SHORT).show();
        		e.printStackTrace();
        	
        	}
        	 SyncNotificationManager.CancelNotification(context);
        	 return jgr;
        }
    
    /**
     * Company wrapper: the reply lands in GV_docketJSON after both globals are cleared.
     */
    public static String GetAllCustomFieldGroupsByCompany(String serverName, Context context){			
		JsonGroupReply	 jgr =  GetAllCustomFieldGroupsByCompanyJSON(serverName, context);
		GV_docketJSON = null;
		GV_docketSummaryJSON = null;
		GV_docketJSON = jgr;
		return "";
	}
}
