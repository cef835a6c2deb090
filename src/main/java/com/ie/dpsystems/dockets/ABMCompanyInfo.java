/*
 * Resolves the "other details" title shown on dockets. It tries four sources in order: the value
 * already held or persisted, the SQLite settings row, the GetABMCompanyInfo web call, and finally
 * a literal default. Whatever is found is written back to both the static field and
 * PersistantData, so later calls without a forced refresh return it at once. The same web call is
 * also used as a liveness check for a server. Failures at each step are caught and surface only as
 * null or false.
 */
package com.ie.dpsystems.dockets;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

public class ABMCompanyInfo {

	//----------------------------------------------------------------------------------
	public static String GV_OtherDetailsTitle = null;
	/**
	 * True for null or a zero-length string; a string of only spaces counts as filled.
	 */
	public static boolean NullOrEmpty(String String2Check ) {
		//----------------------------------------------------------------------------------
		boolean theayotgt = true; 
		try {
			if (String2Check != null) {
				theayotgt = (String2Check.length()==0);
			}
		}
		catch (Exception e) {
		}
		return theayotgt;
	}
	
	//----------------------------------------------------------------------------------
	public static String GetABMCompanyInfo_OtherDetailsTitle(boolean ForceRefreshFromWebService) {
		//----------------------------------------------------------------------------------
		String ABMCompanyInfo_OtherDetailsTitle = null;
		DocketHistory.CompanyDTO companyDto 	= null;

		// With a forced refresh both local sources are skipped, so the web service is asked even
		// when a title is already stored.
		if (!ForceRefreshFromWebService) {
			// try to 8e clever, get the one you've already got 
			GV_OtherDetailsTitle = PersistantData.Get("OtherDetailsTitle", GV_OtherDetailsTitle);
			if (!NullOrEmpty(GV_OtherDetailsTitle) ) {
				ABMCompanyInfo_OtherDetailsTitle = GV_OtherDetailsTitle;
				return ABMCompanyInfo_OtherDetailsTitle;
			}		
			// try to 8e clever, or get the one you've already got 
			ABMCompanyInfo_OtherDetailsTitle = GetABMCompanyInfo_OtherDetailsTitle_FromSqLite();
		}

		if (NullOrEmpty(ABMCompanyInfo_OtherDetailsTitle) ){
			String WebServerName = DocketHistory.GetWebServerName();
			Log.d("WTF", "GetABMCompanyInfo_OtherDetailsTitle_FromWebService()");
			companyDto = GetABMCompanyInfo_OtherDetailsTitle_FromWebService(WebServerName, _global.GetContext()); 
			if ((companyDto != null) ) {
				if ( !NullOrEmpty(companyDto.OtherDetailsTitle) ) {
					ABMCompanyInfo_OtherDetailsTitle = companyDto.OtherDetailsTitle.toString();
					Log.d("WTF", "ABMCompanyInfo_OtherDetailsTitle = "+ companyDto.OtherDetailsTitle.toString());
				}
			}
		}
		
		// Default when every source fails. Example: no stored value, a settings row without the
		// column and no server reply give "Other Details". That value is then persisted, so later
		// non-forced calls return it without reaching SQLite or the web service until a forced
		// refresh.
		if (NullOrEmpty(ABMCompanyInfo_OtherDetailsTitle) ){
			ABMCompanyInfo_OtherDetailsTitle = "Other Details";
			Log.d("WTF", "ABMCompanyInfo_OtherDetailsTitle = 'Other Details'");
		}

		// store the value again for later. 
		GV_OtherDetailsTitle = ABMCompanyInfo_OtherDetailsTitle;
		PersistantData.Set("OtherDetailsTitle", GV_OtherDetailsTitle);
		return ABMCompanyInfo_OtherDetailsTitle ;
	}
	
    //----------------------------------------------------------------------------------
	public static boolean ServerReplied(String  Servername, Context context ){
    //----------------------------------------------------------------------------------    	

		boolean ServerAlive = false;
		
		try {
			// Any non-null reply counts as alive; its content is not checked.
			DocketHistory.CompanyDTO c= PingServiceUsingGetABMCompanyInfo(Servername, context);	
			if (c != null) {
				ServerAlive = true ;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ServerAlive ;
	}	
	

	//----------------------------------------------------------------------------------
	public static DocketHistory.CompanyDTO PingServiceUsingGetABMCompanyInfo(String Server, Context context) {
	//----------------------------------------------------------------------------------
		DocketHistory.CompanyDTO t;
		// The URL is the server string with /Service.asmx appended, so a server string ending in a
		// slash gives a doubled slash. Every Throwable from the connector is caught, so callers
		// see only null for failure.
		String url = Server + "/Service.asmx";
		
		try {
			t = SimpleNETWebServiceConnector.ExecuteJson(context, url, "GetABMCompanyInfo", DocketHistory.CompanyDTO.class, true); 
			Log.d("dps" , "GetABMCompanyInfo");
			
		} catch (Throwable e) {
			t = null ;			
			e.printStackTrace();
		}
		
		return t ;
		
	}

	
	//----------------------------------------------------------------------------------
	public static DocketHistory.CompanyDTO GetABMCompanyInfo_OtherDetailsTitle_FromWebService( String Server, Context context ) {
		//----------------------------------------------------------------------------------
		DocketHistory.CompanyDTO t;
		// Same request and URL rule as PingServiceUsingGetABMCompanyInfo; a null result means
		// either no reply or a failed call.
		String url = Server + "/Service.asmx";
		
		try {
			t = SimpleNETWebServiceConnector.ExecuteJson(context, url, "GetABMCompanyInfo", DocketHistory.CompanyDTO.class, true);
			Log.d("dps" , "GetABMCompanyInfo");
			
		} catch (Throwable e) {
			t = null ;			
			e.printStackTrace();
		}
		
		return t ;
		
	}
	
	
	//----------------------------------------------------------------------------------
	public static String GetABMCompanyInfo_OtherDetailsTitle_FromSqLite() {
		//----------------------------------------------------------------------------------
		
		String ABMCompanyInfo_OtherDetailsTitle_FromSqLite = null;
		// Exceptions from the lookup, such as an empty settings cursor or a missing column, become
		// null so the caller falls through to the web service.
		try {
			ABMCompanyInfo_OtherDetailsTitle_FromSqLite = GetABMCompanyInfo_FromSqLite("OtherDetailsTitle") ;
		} catch (Exception e) {
		}
		
		return ABMCompanyInfo_OtherDetailsTitle_FromSqLite ; 		
	}

	
	//----------------------------------------------------------------------------------
	public static String GetABMCompanyInfo_FromSqLite(String FieldName) {
		//----------------------------------------------------------------------------------
		Cursor c_ABMCompanyInfo = DBAdapter_DPSystems.getsettingsurl();
		// Only the first row of the settings cursor is read. getColumnIndexOrThrow throws
		// IllegalArgumentException when the named column is absent, and getString throws on an
		// empty cursor.
		c_ABMCompanyInfo.moveToFirst(); 
		
		return c_ABMCompanyInfo.getString (c_ABMCompanyInfo.getColumnIndexOrThrow(FieldName));
	}
	

}
