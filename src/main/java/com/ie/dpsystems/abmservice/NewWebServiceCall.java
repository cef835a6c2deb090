package com.ie.dpsystems.abmservice;

import android.util.Log;

import java.net.SocketException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All methods except GetCallsActionOtherDetails reassign soapobj, callsdue_envelope and
 * wshttpTransportSE, and most also reassign getuserresult or UserResult. One instance therefore
 * holds only the state of its latest call, and two calls running at once on the same instance
 * would overwrite each other's fields.
 */
public class NewWebServiceCall {
	/**
	 * Timeout in milliseconds handed to HttpTransportSE. Only GetAllCallTypeIcons passes it; every
	 * other method builds its transport without a timeout argument.
	 */
	private final int TIME_OUT = 5000;
	/**
	 * Last SoapPrimitive reply of the Set and Update methods. Each of those calls overwrites it.
	 */
	private SoapPrimitive getresult;
	/**
	 * Holds the return value of GetAllCallTypeIcons and no other method. Every failure path there
	 * sets it to null.
	 */
	private SoapObject result = null;
	private SoapObject soapobj ;
	/**
	 * Full SoapObject reply of the last list-style call. Methods set it to null on an empty reply
	 * or an exception, so their final return line yields null instead of data.
	 */
	private SoapObject getuserresult = null;
	private HttpTransportSE wshttpTransportSE;
	private SoapSerializationEnvelope callsdue_envelope;
	Object UserListResult = null;
	/**
	 * Outcome of the last authentication or update call. The update methods store the four-letter
	 * string "null" here, not a null reference, on empty replies and errors.
	 */
	Object UserResult = null;
	Object ValidateUrl = null;
	/**
	 * Sent with every request as the Akey or AKey property. Every method except
	 * GetCallsActionOtherDetails trims it first.
	 */
	private static final String key = "YOUR_SERVICE_KEY";

	private static final String TAG = "NewWebServiceCall";

	public NewWebServiceCall() {
		Log.i(TAG, "NewWebServiceCall Constructor Call'd");
	}

	/*
	 * ValidateSettings Webservice Call
	 */
	public String ValidateSettings(String url) {
		String METHOD_NAME = "ValidateSettings";
		Log.i(TAG, "Validate Setting");
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The dotNet flag makes ksoap2 encode the request the way an ASP.NET .asmx service reads
		// it. Every method in this class sets it.
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		// With debug on, the transport keeps the raw request and response text so they can be
		// inspected after the call.
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				// The cast assumes a simple-valued reply. A structured reply throws
				// ClassCastException, which is handled by the catch below.
				SoapPrimitive getvalidatesettings = (SoapPrimitive) callsdue_envelope
						.getResponse();
				Log.i(TAG, "Service Response:" + getvalidatesettings);

				if (String.valueOf(getvalidatesettings).trim()
						.equalsIgnoreCase("anyType{}")) {
					getvalidatesettings = null;
					return getvalidatesettings.toString();
				} else {
					// A non-empty reply is kept in ValidateUrl, and its text is returned to the
					// caller.
					ValidateUrl = getvalidatesettings;
					return ValidateUrl.toString();
				}
			}
		} catch (Exception e) {
			ValidateUrl = null;
			e.printStackTrace();
		}
		return ValidateUrl.toString();
	}

	/*
	 * GetUserList Webservice Call
	 */
	public SoapObject WebServiceUserList(int usertype, String url) {
		// Asks for the user list of one user type. It returns the data part of the reply, or null
		// with a message in ClassVariables.errorMessage for the caller to show.
		String METHOD_NAME = "GetUserList";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		// The key property is spelled AKey here, unlike the Akey used by ValidateSettings and most
		// other operations. The name is sent exactly as written.
		soapobj.addProperty("AKey", key.trim());
		soapobj.addProperty("UserType", usertype);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		// Both branches send the same request and handle the reply the same way. usertype matters
		// only through the UserType property added above.
		if (usertype == 1) {
			try {
				wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
						callsdue_envelope);
				if (callsdue_envelope != null) {
					getuserresult = (SoapObject) callsdue_envelope
							.getResponse();
					// Only the child at index 1 is tested and returned; index 0 of the reply is
					// never read. If that child prints as "anyType{}", the list is treated as
					// empty.
					if (String.valueOf(getuserresult.getProperty(1)).toString()
							.trim()
							.equalsIgnoreCase("anyType{}")) {
						getuserresult = null;
						// After a null return, callers read ClassVariables.errorMessage to tell
						// "no users" apart from a failed call.
						ClassVariables.errorMessage = "No UserList Available";
						return getuserresult;
					} else
						return (SoapObject) (getuserresult.getProperty(1));
				} else {
					getuserresult = null;
					ClassVariables.errorMessage = "Server Busy.Try After Sometime";
					return getuserresult;
				}
			} catch (Exception e) {
				getuserresult = null;
				// Any exception ends here, whether from a failed connection, a reply of the wrong
				// type, or a reply with fewer than two children. The result is null and the
				// generic server error message is set.
				ClassVariables.errorMessage = "Server error. Contact site administrator.";
				e.printStackTrace();
			}
		} else {
			try {
				wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
						callsdue_envelope);
				if (callsdue_envelope != null) {
					getuserresult = (SoapObject) callsdue_envelope
							.getResponse();
					if (String.valueOf(getuserresult.getProperty(1)).toString()
							.trim()
							.equalsIgnoreCase("anyType{}")) {
						getuserresult = null;
						ClassVariables.errorMessage = "No UserList Available";
						return getuserresult;
					} else
						return (SoapObject) (getuserresult.getProperty(1));
				} else {
					getuserresult = null;
					ClassVariables.errorMessage = "Server Busy.Try After Sometime";
					return getuserresult;
				}
			} catch (Exception e) {
				getuserresult = null;
				ClassVariables.errorMessage = "Server error. Contact site administrator.";
				e.printStackTrace();
			}
		}
		// Every path that does not throw has already returned, so this line runs only after an
		// exception, when getuserresult is null, and it returns null.
		return getuserresult == null ? null : (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * AuthenticateUser Webservice Call
	 */
	public String UserAuthentication(int usertype, String userName,
			String pswd, String url, String unitId) {
		// Sends the credentials for one login attempt. It returns the service's reply text, or
		// null when the reply is empty or the call fails.
		SoapPrimitive getauthresult;
		String METHOD_NAME = "AuthenticateUser";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("AKey", key.trim());
		soapobj.addProperty("UserType", usertype);
		// userName, pswd and unitId are trimmed, so a null in any of them throws
		// NullPointerException before any request is made. A name given as "  bob " is sent as
		// "bob".
		soapobj.addProperty("UserName", userName.trim());
		soapobj.addProperty("Password", pswd.trim());
		soapobj.addProperty("UnitID", unitId.trim());
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		// The two branches send the same request; usertype only changes the UserType property.
		if (usertype == 1) {
			try {
				wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
						callsdue_envelope);
				if (callsdue_envelope != null) {
					getauthresult = (SoapPrimitive) callsdue_envelope
							.getResponse();
					// An empty reply returns null at once without touching UserResult.
					if (String.valueOf(getauthresult).trim()
							.equalsIgnoreCase("anyType{}")) {
						getauthresult = null;
						return null;
					} else
						UserResult = getauthresult;
					return UserResult.toString();

				}
			} catch (Exception e) {
				// After an exception UserResult is null, so the final line returns null.
				UserResult = null;
				e.printStackTrace();
			}
		} else {
			try {
				wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
						callsdue_envelope);
				if (callsdue_envelope != null) {
					getauthresult = (SoapPrimitive) callsdue_envelope
							.getResponse();
					if (String.valueOf(getauthresult).trim()
							.equalsIgnoreCase("anyType{}")) {
						getauthresult = null;
						return null;
					} else
						UserResult = getauthresult;
					return UserResult.toString();
				}
			} catch (Exception e) {
				UserResult = null;
				e.printStackTrace();
			}
		}
		return UserResult == null ? null : UserResult.toString();
	}

	/*
	 * GetAssignedActions Webservice Call
	 */
	public SoapObject GetInternalUserDetails(int internalID, String url) {
		// The Java method name differs from the operation it calls, GetAssignedActions, which is
		// sent with one internal id. Search by the operation string when tracing server calls.
		String METHOD_NAME = "GetAssignedActions";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("InternalID", internalID);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				// As in the other list methods, only the child at index 1 counts. An empty child
				// gives null.
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			}
		} catch (Exception e) {
			// On an exception getuserresult is cleared, and the final line returns null.
			getuserresult = null;
			e.printStackTrace();
		}
		return getuserresult == null ? null : (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * GetScheduledActions Webservice Call
	 */
	public SoapObject GetExternalUserDetails(String externalID, String url) {
		// Calls the GetScheduledActions operation with a staff id string, sent as IDStaff.
		String METHOD_NAME = "GetScheduledActions";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("IDStaff", externalID);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				// Returns the child at index 1 when it holds data, and null when it prints as
				// "anyType{}".
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else {
					return (SoapObject) (getuserresult.getProperty(1));
				}

			}
		} catch (Exception e) {
			getuserresult = null;
			e.printStackTrace();
		}
		return (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * SetCallResolution Webservice Call
	 */
	public String SetCallResolution(String url, String unitId, String uid,
			String resolution, int status, String startdate, String enddate,
			String traveldate) {
		// Sends the resolution, status and times of one call and returns the reply text. On an
		// empty reply or any exception it returns the four-letter string "null", not a null
		// reference, so callers must compare against "null".
		String METHOD_NAME = "SetCallResolution";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		// The dates travel as the caller's strings. Nothing here parses or checks their format.
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("UniqueID", uid);
		soapobj.addProperty("Resolution", resolution);
		soapobj.addProperty("StatusID", status);
		soapobj.addProperty("StartDate", startdate);
		soapobj.addProperty("EndDate", enddate);
		// The traveldate argument is sent under the name TravelTime.
		soapobj.addProperty("TravelTime", traveldate);
		soapobj.addProperty("UnitID", unitId);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getresult = (SoapPrimitive) callsdue_envelope.getResponse();
				if (String.valueOf(getresult).trim()
						.equalsIgnoreCase("anyType{}")) {
					// The string "null" stands for an empty reply, so the return type stays a
					// usable String.
					UserResult = "null";
					return UserResult.toString();
				} else {
					UserResult = getresult;
					return UserResult.toString();
				}
			}
		} catch (Exception e) {
			// After a failure, the last line returns "null" as text through this assignment.
			UserResult = "null";
			e.printStackTrace();
		}
		return UserResult.toString();
	}

	/*
	 * SetCallStatus Webservice Call
	 */
	public String SetCallStatus(String url, String unitId, int uid,
			int actionidstatus, String entrydate) {
		// Sets the status of one action (uid is sent as IdAction). It follows the same
		// "null"-string convention as SetCallResolution.
		String METHOD_NAME = "SetCallStatus";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		// Spelled AKey, with a capital K, for this operation.
		soapobj.addProperty("AKey", key.trim());
		soapobj.addProperty("IdAction", uid);
		soapobj.addProperty("IdActionStatus", actionidstatus);
		soapobj.addProperty("EntryDate", entrydate);
		soapobj.addProperty("UnitID", unitId);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getresult = (SoapPrimitive) callsdue_envelope.getResponse();
				if (String.valueOf(getresult).trim()
						.equalsIgnoreCase("anyType{}")) {
					UserResult = "null";
					return UserResult.toString();
				} else {
					UserResult = getresult;
					return UserResult.toString();
				}
			}
		} catch (Exception e) {
			UserResult = "null";
			e.printStackTrace();
		}
		return UserResult.toString();
	}

	/*
	 * UpdateAttachments Webservice Call
	 */
	public String UpdateAttachments(String url, String unitId, String uid,
			String dateattached, byte[] imgblb, String comment, String memo) {
		// Uploads one image with its comment and memo for the record identified by uid. It returns
		// the reply text, or "null" as text on an empty reply or an error.
		String METHOD_NAME = "UpdateAttachments";
		String SSURL = url + "/Service.asmx";

		// The image bytes are Base64-encoded into a string before the request is built, because
		// the request carries them inside an XML element.
		String encodeimage = org.kobjects.base64.Base64.encode(imgblb);

		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("UniqueID", uid);
		soapobj.addProperty("DateAttached", dateattached);
		soapobj.addProperty("ImageBlob", encodeimage);
		soapobj.addProperty("Comment", comment);
		// The memo argument is sent under the name Memval.
		soapobj.addProperty("Memval", memo);
		soapobj.addProperty("UnitID", unitId);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getresult = (SoapPrimitive) callsdue_envelope.getResponse();
				if (String.valueOf(getresult).trim()
						.equalsIgnoreCase("anyType{}")) {
					UserResult = "null";
					return UserResult.toString();
				} else {
					UserResult = getresult;
					return UserResult.toString();
				}
			}
		} catch (Exception e) {
			UserResult = "null";
			e.printStackTrace();
		}
		return UserResult.toString();
	}

	/*
	 * GetAccounts Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @param pageno
	 * @param rowperpage
	 * @return SoapObject
	 */
	public SoapObject GetAccounts(String url, int pageno, int rowperpage) {
		// Calls GetAccountsVersion2 for one page of accounts. pageno and rowperpage are passed on
		// unchanged, so the service decides whether pages count from 0 or 1.
		String METHOD_NAME = "GetAccountsVersion2";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("PageNo", pageno);
		soapobj.addProperty("RowPerPage", rowperpage);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			} else {
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (Exception e) {
			// On an exception getuserresult is cleared, and the last line returns null.
			getuserresult = null;
			e.printStackTrace();
		}
		return getuserresult == null ? null : (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * GetActionType Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @return SoapObject
	 */
	public SoapObject GetActionType(String url) {
		// Fetches the list of action types. It returns the child at index 1 of the reply, or null
		// when that child prints as "anyType{}".
		String METHOD_NAME = "GetActionType";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			} else {
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (Exception e) {
			getuserresult = null;
			e.printStackTrace();
		} 

		return (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * GetAllCallTypeIcons Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @return SoapObject
	 */
	public SoapObject GetAllCallTypeIcons(String url) {
		// Fetches the call type icons. Unlike the other methods, it returns through the result
		// field and catches socket and interrupt failures separately, returning null for each.
		String METHOD_NAME = "GetAllCallTypeIcons";
		Log.i(TAG, METHOD_NAME);
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		// This transport gets TIME_OUT, so a server that does not answer within 5000 ms makes the
		// call throw, and the method returns null.
		wshttpTransportSE = new HttpTransportSE(SSURL , TIME_OUT);
		wshttpTransportSE.debug = true;
		try {
			// Blocks the calling thread for 3000 ms before the request is sent. An interrupt
			// during the wait is handled by the InterruptedException catch.
			Thread.sleep(3000);
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				Log.i(TAG, "Envelope is not null !");
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				// A reply that is null returns null without any property being read.
				if(getuserresult != null)
				{
					// The child at index 1 is returned on both branches, so this check only
					// decides which line is logged. The caller gets the child either way and must
					// test its content itself.
					if (String.valueOf(getuserresult.getProperty(1)).toString()
							.trim()
							.equalsIgnoreCase("anyType{}")) {
						Log.i(TAG, "if loop");
						result = (SoapObject) (getuserresult.getProperty(1));
					} else
					{
						Log.i(TAG, "else loop");
						result = (SoapObject) (getuserresult.getProperty(1));
					}
				}
				else{
					result = null;
				}
			} else {
				result = null;
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (SocketException e) {
			Log.i(TAG, "Socket exception occured !");
			result = null;
			e.printStackTrace();
		} catch (InterruptedException err) {
			Log.i(TAG, "InterruptedException occured !");
			result = null;
			err.printStackTrace();
		} catch (Exception e) {
			// Both fields are cleared here, so a later list call does not see this call's reply.
			getuserresult = null;
			result = null;
			e.printStackTrace();
		} 

		return result;
	}

	/*
	 * GetProductsVersion2 Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @param pageno
	 * @param rowperpage
	 * @return SoapObject
	 */
	public SoapObject GetProducts(String url, int pageno, int rowperpage) {
		// Calls GetProductsVersion2 for one page of products. It takes the same paging arguments
		// as GetAccounts, and they are passed on unchanged.
		String METHOD_NAME = "GetProductsVersion2";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("PageNo", pageno);
		soapobj.addProperty("RowPerPage", rowperpage);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			} else {
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (Exception e) {
			getuserresult = null;
			e.printStackTrace();
		} 

		return (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * GetCallsProductsVersion2 Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @param idnumber
	 * @return SoapObject
	 */
	public SoapObject GetCallsProducts(String url, String idnumber) {
		// Fetches the products attached to one call (sent as IDNumber) through
		// GetCallsProductsVersion2. It returns the child at index 1, or null with a message left
		// in ClassVariables.errorMessage.
		Log.i("NewWEbServiceCall", "GetCallsProducts:Id number:" + idnumber);
		String METHOD_NAME = "GetCallsProductsVersion2";

		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("IDNumber", idnumber);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			} else {
				// Sets the busy message for the caller to read after a null return.
				ClassVariables.errorMessage = "Server Busy.Try After Sometime";
			}
		} catch (Exception e) {
			getuserresult = null;
			// On an exception the server error message is set, and the final line returns null
			// because getuserresult was cleared.
			ClassVariables.errorMessage = "Server error. Contact site administrator.";
			e.printStackTrace();
		} 

		return getuserresult == null ? null : (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * UpdateCallsProducts Webservice Call
	 */
	public String UpdateCallsProducts(String url, int actionid,
			String productid, int quantity, String unitId, Double price) {
		// Adds or updates a product line on one action with a quantity and a price. It returns the
		// reply text, or "null" as text on an empty reply or an error.
		Log.w("Added", "UpdateCallsProducts");
		String METHOD_NAME = "UpdateCallsProducts";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("ActionID", actionid);
		soapobj.addProperty("ProductID", productid);
		soapobj.addProperty("Quantity", quantity);
		// The price is sent as text, so 12.5 becomes "12.5". A null price becomes the text "null"
		// instead of failing here.
		soapobj.addProperty("price", String.valueOf(price));
		// This operation spells the unit property UnitId, with a lower-case d, unlike the UnitID
		// of SetCallResolution.
		soapobj.addProperty("UnitId", unitId);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getresult = (SoapPrimitive) callsdue_envelope.getResponse();
				if (String.valueOf(getresult).trim()
						.equalsIgnoreCase("anyType{}")) {
					UserResult = "null";
					return UserResult.toString();
				} else {
					UserResult = getresult;
					return UserResult.toString();
				}
			}
		} catch (Exception e) {
			UserResult = "null";
			e.printStackTrace();
		}
		return UserResult.toString();
	}

	/*
	 * UpdateCallsProductsVersion3 Webservice Call
	 */
	public String UpdateCallsProductsVersion3(String url,
			Integer actionProductUniqueId, int actionid, String productid,
			double quantity, String unitId, Double LocalExcTax,
			Double localTax, Double exchangeRate) {
		Log.w("Added", "UpdateCallsProductsVersion2");
		// Sends one product line with its unique id, its quantity, its local prices and an
		// exchange rate. The reply convention is the same as UpdateCallsProducts.
		String METHOD_NAME = "UpdateCallsProductsVersion3";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("actionProductUniqueId", actionProductUniqueId);
		soapobj.addProperty("ActionID", actionid);
		soapobj.addProperty("ProductID", productid);
		// quantity is a double here, so 2 is sent as "2.0". LocalExcTax, LocalTax and ExchangeRate
		// are Double objects, and a null one is sent as the text "null".
		soapobj.addProperty("Quantity", String.valueOf(quantity));
		soapobj.addProperty("LocalExcTax", String.valueOf(LocalExcTax));
		soapobj.addProperty("LocalTax", String.valueOf(localTax));
		soapobj.addProperty("ExchangeRate", String.valueOf(exchangeRate));
		soapobj.addProperty("UnitId", unitId);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getresult = (SoapPrimitive) callsdue_envelope.getResponse();
				if (String.valueOf(getresult).trim()
						.equalsIgnoreCase("anyType{}")) {
					UserResult = "null";
					return UserResult.toString();
				} else {
					UserResult = getresult;
					return UserResult.toString();
				}
			}
		} catch (Exception e) {
			UserResult = "null";
			e.printStackTrace();
		}
		return UserResult.toString();
	}

	/*
	 * InsertCallAction Webservice Call
	 */
	public SoapObject InsertCallAction(String url, int callstatus,
			int calltype, String Details1, String Details2, int userno,
			String customerid, String reference, String contactname,
			String contactemail, String contactphonumber, String ponumber,
			String resolution, int idactiontype, String idstaff,
			String duedate, String duration, int internaluser,
			int idactionstatus, String startdatetime, String enddatetime,
			String traveldatetime) {
		// Creates a call action on the server from 21 caller values plus the key. It returns the
		// child at index 1 of the reply, or null when that child is empty or the call fails.
		String METHOD_NAME = "InsertCallAction";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		// ksoap2 writes properties in the order they are added, so this sequence sets the element
		// order of the request body.
		soapobj.addProperty("CallStatus", callstatus);
		soapobj.addProperty("CallType", calltype);
		soapobj.addProperty("Details1", Details1);
		soapobj.addProperty("Details2", Details2);
		soapobj.addProperty("UserNo", userno);
		soapobj.addProperty("CustomerID", customerid);
		soapobj.addProperty("Reference", reference);
		soapobj.addProperty("ContactName", contactname);
		soapobj.addProperty("ContactEmail", contactemail);
		soapobj.addProperty("ContactPhoneNumber", contactphonumber);
		soapobj.addProperty("PONumber", ponumber);
		soapobj.addProperty("Resolution", resolution);
		soapobj.addProperty("IdActionType", idactiontype);
		soapobj.addProperty("IdStaff", idstaff);
		soapobj.addProperty("DueDate", duedate);
		soapobj.addProperty("Duration", duration);
		soapobj.addProperty("InternalUser", internaluser);
		soapobj.addProperty("IdActionStatus", idactionstatus);
		soapobj.addProperty("StartDateTime", startdatetime);
		soapobj.addProperty("EndDateTime", enddatetime);
		soapobj.addProperty("TravelDateTime", traveldatetime);
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else {
					return (SoapObject) (getuserresult.getProperty(1));
				}
			} else {
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (Exception e) {
			// On an exception getuserresult is cleared, and the final line returns null.
			getuserresult = null;
			e.printStackTrace();
		}
		return getuserresult == null ? null : (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * GetCustomFields Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @return SoapObject
	 */
	public SoapObject GetCustomFields(String url) {
		// Fetches the custom field definitions. The reply handling is the same as GetActionType.
		String METHOD_NAME = "GetCustomFields";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			} else {
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (Exception e) {
			getuserresult = null;
			e.printStackTrace();
		} 

		return (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * GetCustomFieldsV5 Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @return SoapObject
	 */
	public SoapObject GetCustomFieldsV5(String url) {
		// Behaves like GetCustomFields, except that it calls the GetCustomFieldsV5 operation.
		String METHOD_NAME = "GetCustomFieldsV5";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			} else {
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (Exception e) {
			getuserresult = null;
			e.printStackTrace();
		} 

		return (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * GetCustomFieldsGroups Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @return SoapObject
	 */
	public SoapObject GetCustomFieldsGroups(String url) {
		// Logs the base url here and the full service url below, then returns the child at index 1
		// of the reply, or null when it is empty or the call throws.
		Log.i(TAG, "URL : " + url);
		String METHOD_NAME = "GetCustomFieldsGroups";

		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		Log.i(TAG, "URL : " + SSURL);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getuserresult = (SoapObject) callsdue_envelope.getResponse();
				if (String.valueOf(getuserresult.getProperty(1)).toString()
						.trim()
						.equalsIgnoreCase("anyType{}")) {
					getuserresult = null;
					return getuserresult;
				} else
					return (SoapObject) (getuserresult.getProperty(1));
			} else {
				Log.i(TAG, "Response Envelope Error!");
			}
		} catch (Exception e) {
			getuserresult = null;
			e.printStackTrace();
		}

		return getuserresult == null ? null : (SoapObject) (getuserresult.getProperty(1));
	}

	/*
	 * UpdateASMActionOtherDetails Webservice Call
	 */
	/**
	 * @param url
	 *            : url
	 * @param uniqueid
	 * @param idaction
	 * @param idstaff
	 * @param internaluser
	 * @param customfielduid
	 * @param valueoffield
	 * @param valueofphoto
	 * @return String
	 */
	public String UpdateASMActionOtherDetails(String url, int uniqueid,
			int idaction, String idstaff, int internaluser,
			int customfielduid, String valueoffield, byte[] valueofphoto) {
		// Saves one custom field value, and optionally a photo, for an action. It returns the
		// reply text, or "null" as text on an empty reply or an error.
		String METHOD_NAME = "UpdateASMActionOtherDetails";
		String SSURL = url + "/Service.asmx";
		soapobj = new SoapObject("http://tempuri.org/", METHOD_NAME);
		soapobj.addProperty("Akey", key.trim());
		soapobj.addProperty("UniqueId", uniqueid);
		soapobj.addProperty("IdAction", idaction);
		// idstaff and valueoffield are trimmed, so a null in either throws NullPointerException
		// before the request is sent.
		soapobj.addProperty("IdStaff", idstaff.trim());
		soapobj.addProperty("InternalUser", internaluser);
		soapobj.addProperty("CustomFieldUID", customfielduid);
		soapobj.addProperty("ValueOfField", valueoffield.trim());
		// A photo is passed through Base64.encodeBytes and sent as text. Without a photo, the
		// ValueofPhoto property is still added, with a null value.
		if (valueofphoto != null) {
			soapobj.addProperty("ValueofPhoto", Base64.encodeBytes(valueofphoto));
		} else if (valueofphoto == null) {
			soapobj.addProperty("ValueofPhoto", null);
		}
		callsdue_envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		callsdue_envelope.dotNet = true;
		callsdue_envelope.setOutputSoapObject(soapobj);
		wshttpTransportSE = new HttpTransportSE(SSURL);
		wshttpTransportSE.debug = true;
		try {
			wshttpTransportSE.call("http://tempuri.org/" + METHOD_NAME,
					callsdue_envelope);
			if (callsdue_envelope != null) {
				getresult = (SoapPrimitive) callsdue_envelope.getResponse();
				if (String.valueOf(getresult).trim()
						.equalsIgnoreCase("anyType{}")) {
					UserResult = "null";
					return UserResult.toString();
				} else {
					UserResult = getresult;
					return UserResult.toString();
				}
			}
		} catch (Exception e) {
			UserResult = "null";
			e.printStackTrace();
		}
		return UserResult.toString();
	}

	/*
	 * GetCallsActionOtherDetails Webservice Call
	 */
	/**
	 * @param classname
	 *            : name handed on to the database insert
	 * @param idnumber
	 * @param url
	 *            : url
	 * @return String
	 */
	public String GetCallsActionOtherDetails(String classname, String idnumber,
			String url) {
		// Downloads the custom field values of one action and stores each row in the local
		// database. ValueToMain is never assigned, so every path returns null, and the inserts are
		// the method's only effect.
		Log.i(TAG, "GetCallsActionOtherDetails Id Number:" + idnumber);
		String METHOD_NAME = "GetCallsActionOtherDetails";
		String SSURL = url + "/Service.asmx";
		String ValueToMain = null;
		// Uses its own local request, envelope and transport instead of the shared fields, and
		// sends the key without trimming it.
		SoapObject object = new SoapObject("http://tempuri.org/", METHOD_NAME);
		object.addProperty("Akey", key);
		object.addProperty("IDAction", idnumber);
		SoapSerializationEnvelope soapEvevelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		soapEvevelope.dotNet = true;
		soapEvevelope.setOutputSoapObject(object);
		HttpTransportSE getresponse = new HttpTransportSE(SSURL);
		try {
			getresponse.call("http://tempuri.org/" + METHOD_NAME,
					soapEvevelope);
			if (soapEvevelope != null) {
				SoapObject responceObject = (SoapObject) soapEvevelope
						.getResponse();
				for (int j = 0; j < responceObject.getPropertyCount(); j++) {
					PropertyInfo info = new PropertyInfo();
					responceObject.getPropertyInfo(j, info);
				}
				// Get the diffgram element of the response
				SoapObject DiffGram = (SoapObject) responceObject
						.getProperty("diffgram");
				// The first error inside this try ends the row loop, logs "No Values" and returns
				// null, while rows inserted before it stay stored. Such errors include a missing
				// property, a kept id that is not numeric, or a failed decode.
				try {
					if (DiffGram.getProperty("NewDataSet") != null) {

						// Each child of the data set is one table row
						SoapObject dataSet = (SoapObject) DiffGram
								.getProperty("NewDataSet");
						// Each child of NewDataSet is one row, so a size of 3 means three insert
						// attempts.
						int size = dataSet.getPropertyCount();
						for (int i1 = 0; i1 < size; i1++) {
							AsmActionOtherDetails asmactionotherdetails = new AsmActionOtherDetails();
							SoapObject table = (SoapObject) dataSet
									.getProperty(i1);

							// When a field reads "EMPTY", the object keeps its current value for
							// that field. For example, a UniqueId of "EMPTY" leaves
							// asmActionOtherDetails_UniqueID as AsmActionOtherDetails set it, and
							// parseInt below then decides whether the row can be stored.
							asmactionotherdetails.asmActionOtherDetails_UniqueID = table
									.getProperty("UniqueId").toString().trim()
									.equalsIgnoreCase("EMPTY") ? asmactionotherdetails.asmActionOtherDetails_UniqueID
									: table.getProperty("UniqueId").toString()
											.trim();
							asmactionotherdetails.asmActionOtherDetails_IdAction = table
									.getProperty("IdAction").toString().trim()
									.equalsIgnoreCase("EMPTY") ? asmactionotherdetails.asmActionOtherDetails_IdAction
									: table.getProperty("IdAction").toString()
											.trim();
							asmactionotherdetails.asmActionOtherDetails_IdStaff = table
									.getProperty("IdStaff").toString().trim()
									.equalsIgnoreCase("EMPTY") ? asmactionotherdetails.asmActionOtherDetails_IdStaff
									: table.getProperty("IdStaff").toString()
											.trim();
							asmactionotherdetails.asmActionOtherDetails_InternalUser = table
									.getProperty("InternalUser").toString()
									.trim().equalsIgnoreCase("EMPTY") ? asmactionotherdetails.asmActionOtherDetails_InternalUser
									: table.getProperty("InternalUser")
											.toString().trim();
							asmactionotherdetails.asmActionOtherDetails_CustomFieldUID = table
									.getProperty("CustomFieldUID").toString()
									.trim().equalsIgnoreCase("EMPTY") ? asmactionotherdetails.asmActionOtherDetails_CustomFieldUID
									: table.getProperty("CustomFieldUID")
											.toString().trim();
							asmactionotherdetails.asmActionOtherDetails_ValueOfField = table
									.getProperty("ValueOfField").toString()
									.trim().equalsIgnoreCase("EMPTY") ? asmactionotherdetails.asmActionOtherDetails_ValueOfField
									: table.getProperty("ValueOfField")
											.toString().trim();
							// The photo uses "anyType{}" as its empty marker instead of "EMPTY".
							// Otherwise its Base64 text is kept for decoding below.
							asmactionotherdetails.asmActionOtherDetails_ValueOfPhoto = table
									.getProperty("ValueOfPhoto").toString()
									.trim()
									.equalsIgnoreCase("anyType{}") ? asmactionotherdetails.asmActionOtherDetails_ValueOfPhoto
									: table.getProperty("ValueOfPhoto")
											.toString().trim();

							// The four id fields are parsed as ints, and the photo text is decoded
							// back to bytes, before the insert is called.
							long result = DBAdapter_DPSystems.insertASMActionsOtherDetails(
									classname,
									Integer
											.parseInt(asmactionotherdetails.asmActionOtherDetails_UniqueID),
									Integer
											.parseInt(asmactionotherdetails.asmActionOtherDetails_IdAction),
									asmactionotherdetails.asmActionOtherDetails_IdStaff,
									Integer
											.parseInt(asmactionotherdetails.asmActionOtherDetails_InternalUser),
									Integer
											.parseInt(asmactionotherdetails.asmActionOtherDetails_CustomFieldUID),
									asmactionotherdetails.asmActionOtherDetails_ValueOfField,
									org.kobjects.base64.Base64
											.decode(asmactionotherdetails.asmActionOtherDetails_ValueOfPhoto));
							// A result above zero is logged as success. Either way the loop moves
							// on to the next row.
							if (result > 0) {

								Log.i(TAG, "Insertion Result success");
							} else {
								Log.i(TAG, "Insertion Result failure");
							}
						}
						// Reached after the last row, even when some inserts reported failure.
						return ValueToMain;
					}

				} catch (Exception e) {
					Log.i(TAG, "No Values for this idaction - " + idnumber);
				}

			}

		} catch (Exception e) {
			// Failures outside the inner try end up here, such as a failed connection or a reply
			// that is not a SoapObject.
			e.printStackTrace();
		}
		return ValueToMain;
	}

}
