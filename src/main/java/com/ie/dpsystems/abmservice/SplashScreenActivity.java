/*
 * Shows the splash layout, then a background thread waits up to splashTime before picking the next
 * screen from database counts. No settings rows leads to ServerSettings, no login rows to
 * CallsDueLoginPage without extras, and a stored login to CallsDueLoginPage carrying the user
 * name, user type and staff id. The activity finishes itself once the next screen is started.
 * FacebookLogin is separate: a blocking HTTP POST whose outcome is kept in mReturnValue and
 * returned.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SplashScreenActivity extends Activity 
{
	 /**
	  * Nothing in this class sets this false, so the wait loop runs for the full splashTime.
	  */
	 private boolean active = true;
	    private int splashTime = 2000; // time to display the splash screen in milliseconds
    private String TAG = "SplashScreenActivity";

    private HttpClient mHttpClient;
	private HttpPost mHttpPost;
	private HttpResponse mResponse;
	private HttpEntity mEntity;
	private String mReturnValue;
	/**
	 * Milliseconds waited so far, advanced in 100 ms steps by the splash thread.
	 */
	private int waited;
	final DBAdapter_DPSystems db_SplashScreen = new DBAdapter_DPSystems(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.splashscreen);//Loads the splashscreen.xml file from res/layouts 
			// Opened before the thread starts, because the thread's finally block queries the
			// database.
			DBAdapter_DPSystems.open(); // open the SQLite Database

			// thread for displaying the SplashScreen                 
			Thread splashThread = new Thread() 
			{                 
				@Override                 
				public void run() 
				{                         
					try 
					{                                 
						waited = 0;                                 
						// With the 2000 ms splashTime this sleeps 20 times for 100 ms; waited only
						// advances while active is true, and a false active ends the loop at the
						// next check.
						while (active && (waited < splashTime)) 
						{                               
							sleep(100);                                 
							if (active) 
							{                                         
								waited += 100;                                 
							}                         
						}                 
					} 
					catch (Exception e) 
					{                         
						e.printStackTrace();                 
					}                     
					finally 
					{                     
						// checking the pre-defined database in SQLite.
						// if details are present in the database navigate to CallsDueLoginPage
						Cursor c_syscount = DBAdapter_DPSystems.countsettings();                     
						// Running in finally means navigation still happens if the sleep is
						// interrupted. The first column of the first row is read as the number of
						// settings rows.
						c_syscount.moveToFirst();                     
						int count = c_syscount.getInt(0);                     
						// No stored server settings yet, so server setup comes first.
						if (count == 0) 
						{                         
							// open ServerSettings activity
							Intent intent_splash = new Intent(SplashScreenActivity.this,ServerSettings.class);                                                
							startActivity(intent_splash);                 
						} 
						else 
						{                         											

							// open ASM activity
							Cursor c_loginpagecount = DBAdapter_DPSystems.countloginpage(); // checking the database where there are any details                         
							c_loginpagecount.moveToFirst();                         
							int loginCount = c_loginpagecount.getInt(0);                        
							// Settings exist but no login row, so the login page opens with no
							// user extras.
							if (loginCount == 0)
							{                             															
								Intent intent_splash = new Intent(SplashScreenActivity.this,CallsDueLoginPage.class);// open ASM LOGIN Page                             
								startActivity(intent_splash);                         
							} 
							else
							{                             				

								// A saved login exists; its UserName, InternalUser and IDStaff
								// columns are passed on as the uName, uType and idStaff extras.
								Cursor c_getloginvalues = DBAdapter_DPSystems.getloginvalues(); 
								c_getloginvalues.moveToFirst();
								String user_name;
								int user_type;
								String id_staff;
								if(c_getloginvalues!= null)
								{
									user_name = c_getloginvalues.getString(c_getloginvalues.getColumnIndexOrThrow("UserName"));					
									user_type = c_getloginvalues.getInt(c_getloginvalues.getColumnIndexOrThrow("InternalUser"));
									id_staff = c_getloginvalues.getString(c_getloginvalues.getColumnIndexOrThrow("IDStaff"));
									  	
						    		Intent intent_splash = new Intent(SplashScreenActivity.this,CallsDueLoginPage.class);
							        intent_splash.putExtra("uName", user_name);
							        intent_splash.putExtra("uType", user_type);
							        intent_splash.putExtra("idStaff",id_staff);
							        								        							        
									startActivity(intent_splash);
								}	
								// Each cursor is closed after its values are read, innermost
								// first.
								c_getloginvalues.close();
							}                         	
							c_loginpagecount.close();                     
						}                                   
						c_syscount.close(); 
						// Called on the background thread after startActivity, so the splash
						// screen leaves the back stack and Back does not return to it.
						finish(); // close the SplashScreenActivity                 
					}         
				} 
			};         
			splashThread.start();    
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	 
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	/**
	 * Makes a blocking network call, so it must run off the main thread. Returns the response
	 * body, "noresponse" when the reply has no entity, or "failure" when any exception is thrown.
	 */
	public String FacebookLogin() {
		try {
			String mURL ="http://api.example/demo/webservices/";
			String FB_LOGIN = "fb_login";

			mHttpClient = new DefaultHttpClient();
			mHttpPost = new HttpPost(mURL + FB_LOGIN);

			List<NameValuePair> mPostParams = new ArrayList<NameValuePair>();

			mPostParams.clear();
			mPostParams.add(new BasicNameValuePair("UserId", ""));
			mPostParams.add(new BasicNameValuePair("fb_id", ""));
			mPostParams.add(new BasicNameValuePair("fb_access_token", ""));

			// Parameters are sent form-encoded in the POST body.
			mHttpPost.setEntity(new UrlEncodedFormEntity(mPostParams));
			mResponse = mHttpClient.execute(mHttpPost);
			mEntity = mResponse.getEntity();

			if (mEntity != null) {
				mReturnValue = EntityUtils.toString(mEntity);
			} else {
				mReturnValue = "noresponse";
			}

			Log.i(TAG, "FacebookLogin Return Value : " + mReturnValue);

		} catch (Exception mThrowable) {
			mReturnValue = "failure";
			Log.i(TAG, "Throwable Message :" + mReturnValue);
			mThrowable.printStackTrace();
		} 
		return mReturnValue;
	}
}
