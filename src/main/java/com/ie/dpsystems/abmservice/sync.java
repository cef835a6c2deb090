/*
 * Forwards two kinds of records to a remote SOAP service through NewWebServiceCall, each time
 * first reading the service address from the local settings table. Each method opens the settings
 * cursor, reads the first row, closes it, and then makes the remote call. Any exception from the
 * remote call is printed and turned into a null result, so callers must treat null as failure. The
 * outcome is also kept in an instance field, so the last result stays on the object between calls.
 */
package com.ie.dpsystems.abmservice;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import org.ksoap2.serialization.SoapObject;

public class sync {
	private String ss_url;
	private String ss_unitId;
	private int syncc=0;
	private String scrRtnValue;
	private int rc_scr;
	private String scsRtnValue;
	private int rc_scs;
	private String uaRtnValue;
	private int rc_ua;
	private String ucaRtnValue;
	private ConnectivityManager connection;	
	private String TAG="sync";
	private SoapObject responseInsertCallAction;
	private SoapObject responseUpdateASMActionOtherDetails;
	private int rowcount=0;
	private String getwebserviceresult=null;
	private long getupdate;
	private NewWebServiceCall NewserviceCall=new NewWebServiceCall();
		
	public SoapObject syncInsertCallAction(Context Ctx,int callstatus,int calltype,String details1,String details2,int userno,String customerid,String reference,String contactname,String contactemail,
			String contactphonumber,String ponumber,String resolution,int idactiontype,String idstaff,String duedate,String duration,int internaluser,int idactionstatus,String startdatetime,
			String enddatetime,String traveldatetime){
		// Only the first settings row is read. With no rows, getString throws here, outside the
		// try below, so that exception reaches the caller instead of becoming null.
		Cursor c_geturl4=DBAdapter_DPSystems.getsettingsurl();
		c_geturl4.moveToFirst();
		ss_url =c_geturl4.getString(c_geturl4.getColumnIndexOrThrow("WebServerName"));
		ss_unitId =c_geturl4.getString(c_geturl4.getColumnIndexOrThrow("UnitID"));	
		c_geturl4.close();
		try{
		responseInsertCallAction= NewserviceCall.InsertCallAction(ss_url,callstatus,calltype,details1,details2,userno,
				customerid,reference,contactname,contactemail,contactphonumber,ponumber,resolution,idactiontype,idstaff,duedate,duration,internaluser,idactionstatus,startdatetime,enddatetime,traveldatetime);		
		}catch(Exception e){
			// A failed call yields null rather than a partial SoapObject, so a caller tests only
			// for null.
			responseInsertCallAction=null;
			e.printStackTrace();
		}
		return responseInsertCallAction;	
	}

	/**
	 * Sends one custom-field value, with optional photo bytes, for an action and returns the
	 * service's string reply, or null when the call throws.
	 */
	public String syncUpdateASMActionOtherDetails(Context ctx,int uniqueid,int idaction,String idstaff,int internaluser,int customfielduid,String valueoffield,byte[] valueofphoto){
		Cursor c_geturl5=DBAdapter_DPSystems.getsettingsurl();
		c_geturl5.moveToFirst();
		ss_url =c_geturl5.getString(c_geturl5.getColumnIndexOrThrow("WebServerName"));		
		c_geturl5.close();	
		try{
		getwebserviceresult= NewserviceCall.UpdateASMActionOtherDetails(ss_url,uniqueid,idaction,idstaff,internaluser,
				customfielduid,valueoffield,valueofphoto);		
		}catch(Exception e){
			getwebserviceresult=null;
			e.printStackTrace();
		}
		return getwebserviceresult;	
	}

}
