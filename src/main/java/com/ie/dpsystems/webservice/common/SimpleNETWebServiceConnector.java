/*
 * Posts calls to a web service as URL-encoded form data and turns the JSON reply into a
 * caller-chosen subclass of ErrorResultServer. The public entry points serialize the parameter
 * object with JsonWrapper, optionally gzip and Base64 it, and put it in one "jsonParameters"
 * field. Every path meets in ExecuteMethodCheckingForServerExceptions, which either makes a single
 * attempt through ExecuteRequest or goes through ExecuteRequestRetrying. It then turns a null
 * result or a non-empty WebServiceError into a WebServiceException. ExecuteRequest sets the
 * timeouts, checks the network, posts to webService/methodName and parses the reply with Gson;
 * each request builds its own client and nothing is shared between calls.
 */
package com.ie.dpsystems.webservice.common;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.ie.dpsystems.common.Tools;
import com.ie.dpsystems.dockets.PersistantData;
import com.ie.dpsystems.syncfromserver.SyncDialog;
import com.ie.dpsystems.webservice.Json.JsonWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.acra.ACRA;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public class SimpleNETWebServiceConnector {

	/** Retries the request on failure **/
	public static <U extends ErrorResultServer, V> U ExecuteJsonRetrying_NOCOMPRESS(Context appContext, String webService, String methodName, Class<U> uClass, V parameter)
			throws Throwable {
		// The JSON goes out as plain text rather than gzip plus Base64, and true selects the
		// three-attempt path in ExecuteMethodCheckingForServerExceptions.
		U returnvalue = ExecuteJson_NOCOMPRESS(appContext, webService, methodName, uClass, parameter, true);
        return returnvalue;
	}

	/** Retries the request on failure **/
	public static <U extends ErrorResultServer, V> U ExecuteJsonRetrying(Context appContext, String webService, String methodName, Class<U> uClass, V parameter)
			throws Throwable {
		return ExecuteJson(appContext, webService, methodName, uClass, parameter, true);
	}

	/**
	 * Used where you want to handle the Failure in a custom way as it is in the
	 * case of Validation. Does not retry automatically.
	 */
	public static <U extends ErrorResultServer, V> U ExecuteJsonRetryingNotHandlingException(Context appContext, String webService, String methodName,
			Class<U> uClass, V parameter) throws Throwable {
		// false means a single attempt, so the first failure reaches the caller unchanged instead
		// of being wrapped or replaced as on the retrying path.
		return ExecuteJson(appContext, webService, methodName, uClass, parameter, false);
	}

	private static <U extends ErrorResultServer, V> U ExecuteJson(Context appContext, String webService, String methodName, Class<U> uClass, V parameter,
			boolean automaticRetry) throws Throwable {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		String jsonParameter = JsonWrapper.ToJson(parameter);

		String zippedJsonParameter;

		// Compressing turns the JSON into Base64 text, so it can still travel as an ordinary form
		// field value.
		zippedJsonParameter = CompressString(jsonParameter);

		nameValuePairs.add(new BasicNameValuePair("jsonParameters", zippedJsonParameter));
		return ExecuteMethodCheckingForServerExceptions(appContext, webService, methodName, nameValuePairs, uClass, automaticRetry);
	}
	
	/**
	 * This version does not compress.
	 */
	private static <U extends ErrorResultServer, V> U ExecuteJson_NOCOMPRESS(Context appContext, String webService, String methodName, Class<U> uClass, V parameter,
			boolean automaticRetry) throws Throwable {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		String jsonParameter = JsonWrapper.ToJson(parameter);
		
		nameValuePairs.add(new BasicNameValuePair("jsonParameters", jsonParameter));
		return ExecuteMethodCheckingForServerExceptions(appContext, webService, methodName, nameValuePairs, uClass, automaticRetry);
	}

	/**
	 * Gzips the text's bytes in the platform default charset and Base64-encodes them with
	 * Base64.DEFAULT, whose output contains line breaks; the form entity later percent-encodes
	 * those.
	 */
	private static String CompressString(String txt) throws IOException {
		ByteArrayOutputStream rstBao = null;
		try {
			rstBao = new ByteArrayOutputStream();
			GZIPOutputStream zos = null;
			try {
				zos = new GZIPOutputStream(rstBao);
				zos.write(txt.getBytes());
			} finally {
				// The gzip stream must be closed before toByteArray, because closing writes the
				// remaining compressed data and the gzip trailer; reading earlier would give a
				// truncated archive.
				if (zos != null) {
					zos.close();
				}
			}
			String compressedString = Base64.encodeToString(rstBao.toByteArray(), Base64.DEFAULT);
			return compressedString;
		} finally {
			if (rstBao != null) {
				rstBao.close();
			}
		}

	}

	private static <U> U ExecuteRequest(Context appContext, String webService, String methodName, List<NameValuePair> nameValuePairs, Class<U> uClass)
			throws Throwable {

		// For example, webService "Svc" and methodName "Run" give "Svc/Run"; a webService ending
		// in a slash would produce a doubled slash.
		String targetURL = String.format(Locale.US, "%1$s/%2$s", webService, methodName); 
		Log.d("WebService", methodName);

//		set connection timeout
		HttpParams my_httpParams = new BasicHttpParams();
		// This covers only establishing the connection; the wait for the reply is set separately
		// below through setSoTimeout.
		HttpConnectionParams.setConnectionTimeout(my_httpParams, 3000); // set it to 3 seconds to fail if no response is given

//		set timeout to allow server time to process and reply
		Log.d("WTF", "~~~~~~ TIMEOUT: use of the word TIMEOUT to show each sub section in ExecuteRequest() where a TIMEOUT may occur!");
		// These two method names get a fixed 5-second reply timeout, and every other method uses
		// the configurable value from the else branch.
		if ( methodName.equals("ValidateAndroidDeviceVersionGZIP") || methodName.equals("GetABMCompanyInfo") )
		{
			//TODO we should possibly change these http calls into one
			
			
			int sync_timeout_seconds = 5;
			//hard coded to 5 seconds for the validation check
			int sync_timeout_MILLIseconds = sync_timeout_seconds * 1000;
			HttpConnectionParams.setSoTimeout(my_httpParams, sync_timeout_MILLIseconds);	//wait for the reply timeout period
			Log.d("WebService", "reply timeout " + sync_timeout_MILLIseconds + " MILLIseconds");
		}else{
			Log.d("WTF", "~~~~~~ TIMEOUT: <start> " + methodName);

//			timeouts
			String sync_timeout_string = "30"; //default value = 30
			Log.d("WTF", "~~~~~~ TIMEOUT: A1");
			try {
				// The "sync_timeout" setting is in seconds; if reading it throws, the preset "30"
				// stays.
				sync_timeout_string = PersistantData.Get("sync_timeout", "30");	//use default just in case
			} catch (Exception ex) {
				//keep the default value
			}
			Log.d("WTF", "~~~~~~ TIMEOUT: A2");
			int sync_timeout_seconds = 0;
			Log.d("WTF", "~~~~~~ TIMEOUT: B");
			try
			{
				Log.d("WTF", "~~~~~~ TIMEOUT: C");
				// A non-numeric setting such as "abc" falls back to 30 seconds, while "45" gives
				// 45000 ms below.
				sync_timeout_seconds = Integer.parseInt(sync_timeout_string);
			}
			catch (NumberFormatException nfe)
			{
				System.out.println("Could not parse " + nfe);
				sync_timeout_seconds = 30;
			}
			Log.d("WTF", "~~~~~~ TIMEOUT: D");
			int sync_timeout_MILLIseconds = sync_timeout_seconds * 1000;
			Log.d("WTF", "~~~~~~ TIMEOUT: " + sync_timeout_MILLIseconds + " ~~~~~~");
			HttpConnectionParams.setSoTimeout(my_httpParams, sync_timeout_MILLIseconds);	//wait for the reply timeout period
			Log.d("WebService", "reply timeout " + sync_timeout_MILLIseconds + " MILLIseconds");
		}
		DefaultHttpClient client = new DefaultHttpClient(my_httpParams);
		// The HTTP client is set to zero retries, so each attempt runs exactly one execution and
		// all retrying happens in ExecuteRequestRetrying.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0 /*try times*/, false /*request sent retry*/));

		HttpPost post = new HttpPost(targetURL);
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		
		// Adds the header asking for a gzip reply; getUngzippedContent below undoes that
		// compression.
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(post);
		
		HttpContext httpContext = new BasicHttpContext();
        HttpResponse response;

        // An offline device fails here before any connection is made; under automatic retry this
        // RuntimeException is caught like any other failure and tried again.
        if (!SyncDialog.IsConnectedToTheNetwork(appContext))
        	throw new RuntimeException("Not connected to the Internet");
        
        try {
        	response = client.execute(post, httpContext);
        } catch (IOException e){
        	// The client sets HTTP_REQ_SENT once the request is fully written; null or false means
        	// it never was, so the original IOException is rethrown.
        	Boolean requestSent = (Boolean)httpContext.getAttribute(ExecutionContext.HTTP_REQ_SENT);
			boolean requestSentBool;
			if (requestSent != null && requestSent)
				requestSentBool = true;
			else
				requestSentBool = false;
        	// the request reached the server, so the failure happened while reading the response
        	if (requestSentBool){
        		throw new DisconnectOnResponseReadException();
        	}
        	throw e;
        }
    	HttpEntity resEntity = null;
        BufferedReader rd = null;
    	InputStream istream = null;
        try{
	     	
			// Any status other than 200, including other 2xx codes, becomes a RuntimeException
			// carrying the reason phrase, and the request line is logged to help spot a wrong URL.
			int responsestatusCode = response.getStatusLine().getStatusCode();
			if (responsestatusCode != 200) {
				
				Log.i("request", post.getRequestLine().toString());
				throw new RuntimeException("(hint: url's case sensitive & need internet) " + GetErrorMessage(response));
			}
			

			resEntity = response.getEntity();

			// Unwraps gzip only when the response declares gzip encoding, so plain replies pass
			// through unchanged.
			istream = AndroidHttpClient.getUngzippedContent(resEntity);

			Gson gson = new Gson();

			final U jsonReturnObject;

			{
				
				rd = new BufferedReader(new InputStreamReader(istream));
				
				{
					// Gson maps the JSON onto uClass; an empty body yields null, which
					// CheckForServerExceptions reports as "No result from server".
					jsonReturnObject = gson.fromJson(rd, uClass);
				}

			}
			return jsonReturnObject;
        }finally {
        	// Cleanup runs in this order: consume the entity, close the reader, then close the raw
        	// stream. Each step sits in a nested finally so a failure in one still runs the later
        	// ones; if the entity is null none of this runs.
        	if (resEntity != null) {
                try {
					resEntity.consumeContent();
				} catch (Throwable e) {
					throw e;
				} finally {

					if (rd != null) {

						try {
							rd.close();
						} catch (Throwable e) {
							throw e;
						} finally {

							if (istream != null) {
								istream.close();
							}
						}
					} else if (istream != null) {
						istream.close();
					}

				}
            }
        	
        }
	}

	private static String GetErrorMessage(HttpResponse response) {
		return "Request Failed: " + response.getStatusLine().getReasonPhrase();
	}


	/**
	 * This variant takes no parameter object, so the form has no fields and the POST body is
	 * empty.
	 */
	public static <U extends ErrorResultServer> U ExecuteJson(Context appContext, String webService, String methodName, Class<U> uClass,
			boolean automaticRetry) throws Throwable {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		return ExecuteMethodCheckingForServerExceptions(appContext, webService, methodName, nameValuePairs, uClass, automaticRetry);
	}
	
	/** Retries the call to the server on failure. Throws if the server reports an error **/
	public static <U extends ErrorResultServer> U ExecuteJsonRetrying(Context appContext, String webService, String methodName, Class<U> uClass)
			throws Throwable {
		return ExecuteJson(appContext, webService, methodName, uClass, true);
	}

	private static <U extends ErrorResultServer> U ExecuteMethodCheckingForServerExceptions(Context appContext, String webService, String methodName,
			List<NameValuePair> nameValuePairs, Class<U> uClass, boolean automaticRetry) throws Throwable {

		final U result;
		// The fresh list collects failures across attempts, so a disconnect in an earlier attempt
		// still decides which exception is thrown at the end.
		if (automaticRetry) {
			ArrayList<Throwable> exceptionsThrown = new ArrayList<Throwable>();
			result = ExecuteRequestRetrying(appContext, webService, methodName, nameValuePairs, uClass, 0 /*tryTimes*/, exceptionsThrown);
		} else {
			result = ExecuteRequest(appContext, webService, methodName, nameValuePairs, uClass);
		}

		// This runs after every successful parse, whether or not retrying was used.
		CheckForServerExceptions(result);
		return result;

	}

	private static <U extends ErrorResultServer> void CheckForServerExceptions(U result) throws WebServiceException {

		// Both cases use UnHandled, whatever ErrorType the server sent.
		if (result == null) {
			throw new WebServiceException(ErrorTypeEnum.UnHandled, "No result from server");
		} else if (!Tools.IsNullOrEmpty(result.WebServiceError)) {
			{
				throw new WebServiceException(ErrorTypeEnum.UnHandled, result.WebServiceError);
			}
		}
	}

	/**
	 * Makes up to three attempts. Failures at tries 0 and 1 are reported to ACRA, recorded, and
	 * followed by a one-second sleep and a recursive call with tries plus one; the failure at
	 * tries 2 ends it. Example: IOExceptions at tries 0 and 1 and a disconnect at 2 give
	 * DisconnectOnResponseReadException, while three plain IOExceptions give a Throwable wrapping
	 * the third.
	 */
	private static <U extends ErrorResultServer> U ExecuteRequestRetrying(Context appContext, String webService, String methodName,
			List<NameValuePair> nameValuePairs, Class<U> uClass, int tries, ArrayList<Throwable> exceptionsThrown) throws Throwable {

		final U result;
		try {
			result = ExecuteRequest(appContext, webService, methodName, nameValuePairs, uClass);
		} catch (Throwable e) {

			// OutOfMemoryError is reported and rethrown at once, with no further attempts.
			if (e instanceof OutOfMemoryError) {
				ACRA.getErrorReporter().handleException(e);
				throw e;
			} else if (tries > 1) {
				// If this or any earlier attempt broke during the reply read, that exception is raised so
				// the caller knows the server may have run the call.
				if (e instanceof DisconnectOnResponseReadException || DisconnectOnResponseExceptionExists(exceptionsThrown)) {
					// The new instance carries no cause; any other final failure is wrapped in a
					// new Throwable, so its type is reachable only through getCause.
					throw new DisconnectOnResponseReadException();
				} else
					throw new Throwable(e);
			} else {
				ACRA.getErrorReporter().handleException(e);
				exceptionsThrown.add(e);
				// The one-second pause blocks the calling thread between attempts.
				Thread.sleep(1000);
				return ExecuteRequestRetrying(appContext, webService, methodName, nameValuePairs, uClass, tries + 1, exceptionsThrown);
			}
		}
		return result;
	}

	/**
	 * Scans the earlier failures in turn and returns true if any of them was a disconnect during
	 * the reply read.
	 */
	private static boolean DisconnectOnResponseExceptionExists(ArrayList<Throwable> exceptions) {
		for (Throwable error : exceptions) {
			if (error instanceof DisconnectOnResponseReadException)
				return true;
		}
		return false;
	}
}
