/*
 * The screen's work is driven from onCreate. It saves or restores its return target in the
 * loginPrefences preferences and builds a timestamp. It then checks connectivity and the
 * ValidateSettings answer, and only after both pass does it start the syncAndReInsertData task.
 * Each of those two failure paths opens an alert whose OK button navigates back instead. The
 * task's onPostExecute turns its result string into a status text and then either navigates back
 * or shows an alert; the stop button cancels the task and sets the ClassVariables stop flag. The
 * parse methods turn a SOAP response's NewDataSet rows into DbInsertion lists, and two file
 * methods copy DPSystems.db to and from backUpDatabase.db.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;
import com.ie.dpsystems.syncfromserver.SyncManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.acra.ACRA;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Validates the configured web service and runs a full synchronisation with the server,
 * then returns to the screen that started it.
 */
public class Synchronize extends Activity 
{
	/**
	 * Name of the shared preferences file. onCreate writes the return target here, and
	 * ClearSharedPrefrence resets the same keys.
	 */
	private final static String PREFENCES_FILE = "loginPrefences";
	/**
	 * Screen names. The first three are the values that the navigation branches in this class
	 * compare against sync_cls_param.
	 */
	public static String classname[] = {"OpenCalls", "ServerSettings","IndividualCallsList","CallDetails","Resolution"};
	private ImageView sync_backBtn;
	private Button sync_btn_stop;
	private ProgressBar sync_progress;
	private Bundle bundle_back;
	/**
	 * Name of the screen to return to. It comes from the "current_cls" extra or from preferences,
	 * where it defaults to an empty string. Every navigation branch compares it with equals, so a
	 * value matching none of the names leaves the user on this screen.
	 */
	private String sync_cls_param;
	/**
	 * List value passed back to IndividualCallsList and ServerSettings as the "listvalues" extra.
	 * It is saved to and restored from the "typename" preference.
	 */
	private String listvalue_sync;
	/**
	 * List type id passed back as the "listtypeID" extra. It is stored under the "typeid"
	 * preference, and 0 is used when none was saved.
	 */
	private int listtype_sync;
	private TextView txt_syncprogress;
	/**
	 * Read only from the "syncflag" preference, never from the intent. When the caller was
	 * ServerSettings, values 0, 1 and 2 send the back button and a successful sync to
	 * ServerSettings, and any other value sends them nowhere.
	 */
	private int syncflag;
	final sync sync_obj = new sync();
	private String responseValidateSettings; 
	private String uaRtnValue;
	private String ucaRtnValue;
	private String icaRtnValue;
	private String scrRtnValue;
	private String scsRtnValue;
	private String uaaodRtnValue;
	private String anotherIcaRtnValue;
	private String anotherScrRtnValue;
	private String anotherScsRtnValue;
	private String anotherUaRtnValue;
	private String anotherUcaRtnValue;
	private String anothericaRtnValue;
	private String anotheruaaodRtnValue;
	private int rc_ica;
	private int rc_scr;
	private int rc_scs;
	private int rc_ua;
	private int rc_uaaod;
	private int rc_uca;
	private String username;
	private int rowcount = 0;
	/**
	 * The simple name of this class is passed as the "current_cls" extra whenever the user is sent
	 * back to ServerSettings.
	 */
	Class current_cls = getClass();
	private String cur_cls ;
	private String TAG = "Synchronize";
	/**
	 * Built in onCreate as year-MM-DD followed by the unpadded hour:minute, for example "...-03-07
	 * 9:5".
	 */
	private String currentdatetime;
	private String currentdate;
	private int cur_hour;
	private int cur_minute;
	private String hour_minute;
	private String cur_year;
	private String cur_month;
	private String cur_day;
	private String ss_url;
	private String ss_unitid;
	private String extl_idstaff;
	private String idstaff;
	private int usertype;
	private int intl_usertype;
	private ConnectivityManager connection;
	private int issynced = 1;
	private ProgressDialog progressdialog = null;
	/**
	 * The running sync task. It stays null until validation succeeds, so stopSyncronization and
	 * onDestroy check for null before cancelling it.
	 */
	private syncAndReInsertData syncandreinsertdata = null;
	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so it only listens
	 * while the screen is in the foreground.
	 */
	private ConnectivityReceiver mConnectivityReceiver;	
	/**
	 * True only when ValidateSettings returned "True" (case ignored). Any exception, null or other
	 * answer leaves it false and leads to NoServiceAvailable.
	 */
	private boolean flag_urlvalidation;

	/**
	 * Sets up the screen and decides between three outcomes: no network (alertnonetwork), a
	 * service that fails validation (NoServiceAvailable), or starting the background sync. The
	 * stop and back button listeners are attached in every case, after that decision.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		setContentView(R.layout.synchronize);
		// The field declared further down starts as null, but field initialisers run before
		// onCreate, so this assignment is the instance that ValidateSettings is called on.
		NewserviceCall = new NewWebServiceCall();
    	
		connection = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		mConnectivityReceiver = new ConnectivityReceiver();
		sync_backBtn = (ImageView)findViewById(R.id.sync_btn_back);
		sync_btn_stop = (Button)findViewById(R.id.sync_btn_stop);
		sync_progress = (ProgressBar)findViewById(R.id.sync_progress);
		txt_syncprogress = (TextView)findViewById(R.id.txt_syncprogress);
		
		// With extras, the return target is written to preferences so that a later launch without
		// extras can restore it. Without extras, the values saved last time are read back.
		bundle_back = this.getIntent().getExtras();
		if(bundle_back != null)
		{	
			sync_cls_param = bundle_back.getString("current_cls");
			listvalue_sync = bundle_back.getString("listvalues");
			listtype_sync = bundle_back.getInt("listtypeID");
			
			SharedPreferences loginpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			SharedPreferences.Editor editor = loginpreferences.edit();
			// Records this screen's TAG ("Synchronize") as the last class name in the shared
			// preferences.
			editor.putString("classname",TAG);
			editor.putString("sync_cls_param",sync_cls_param); 
			editor.putString("typename", listvalue_sync); 
			editor.putInt("typeid", listtype_sync);
			// commit writes synchronously, so the syncflag read on the next line sees the same,
			// already updated file.
			editor.commit();
			
			syncflag = loginpreferences.getInt("syncflag",0);
		}
		else
		{
			SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);						
			getpreferences.getString("classname", "");
			sync_cls_param = getpreferences.getString("sync_cls_param", "");
			listvalue_sync = getpreferences.getString("typename","");
			listtype_sync = getpreferences.getInt("typeid", 0);
			syncflag = getpreferences.getInt("syncflag",0);
		}
		DBAdapter_DPSystems dataBase = new DBAdapter_DPSystems(this);
		// Only the row count of this cursor is used, and only for the log line below.
		final Cursor c_getcalltype = dataBase.getissyncvalues();
		int rowcount = c_getcalltype.getCount();
		Log.i(TAG, "Count before syncing :" + rowcount);
		
		Calendar c = Calendar.getInstance(); 
		cur_hour = c.get(Calendar.HOUR_OF_DAY);
		cur_minute = c.get(Calendar.MINUTE);
		// Hour and minute are not zero-padded here. At 9:05 the result is "9:5", while pad is
		// applied only to month and day.
		hour_minute = new StringBuilder().append(cur_hour).append(":").append(cur_minute).toString();    		
		cur_year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so March (2) becomes "3" and pad later turns it into "03".
		cur_month = String.valueOf(c.get(Calendar.MONTH)+1);
		cur_day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		// Assembles year-MM-DD. For example, month "3" and day "7" pass through Integer.parseInt
		// and pad to give "-03-07".
		currentdate = new StringBuilder().append(cur_year).append("-").append(pad(Integer.parseInt(cur_month))).append("-").append(pad(Integer.parseInt(cur_day))).toString();
		currentdatetime = new StringBuilder().append(currentdate).append(" ").append(hour_minute).toString();
		
		// getActiveNetworkInfo returns null with no active network, so the null test must come
		// first. Both available and connected are required before the server is contacted.
		if (connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection.getActiveNetworkInfo().isConnected()) 
 		{					 	
		 		// Expects at least one row in the settings table. The first row supplies the web
		 		// server name used as the URL and the unit id.
		 		Cursor c_sync = dataBase.getsettingsurl();
		 		c_sync.moveToFirst();
		 		ss_url = c_sync.getString(c_sync.getColumnIndexOrThrow("WebServerName"));
		 		ss_unitid = c_sync.getString(c_sync.getColumnIndexOrThrow("UnitID"));
		 		c_sync.close();    
		 		
		 		/*Web Method Invoking*/
			   	try
			   	{
			   		// Cleared before the call so that a throwing ValidateSettings leaves
			   		// validation failed. responseValidateSettings then keeps its earlier value,
			   		// null on first use.
			   		flag_urlvalidation = false;	
			   		responseValidateSettings = NewserviceCall.ValidateSettings(ss_url);
			   	}
			   	catch(Exception e)
			   	{
			   		flag_urlvalidation = false;	
			   		e.printStackTrace();
			   	}
			   	/*Web Method Invoking*/
			   	
		   		if(responseValidateSettings != null)
				{
					if(responseValidateSettings.equalsIgnoreCase("True"))
					{
						flag_urlvalidation = true;
					}
					else
					{
						flag_urlvalidation = false;
					}						
				}
				if(flag_urlvalidation)
				{
					// The task receives this activity as its context. The three empty strings
					// passed to execute are not read by doInBackground.
					syncandreinsertdata = new syncAndReInsertData(Synchronize.this);
			        syncandreinsertdata.execute(new String[]{"", "", ""});
				}
				else
				{
					NoServiceAvailable();
				}	
 		}
		else
 		{
 			// No usable network: the sync is not attempted, and the alert's OK button returns to
 			// the calling screen.
 			alertnonetwork();
 		}
		
		/************* sync stop *****************************/
    	
		sync_btn_stop.setOnClickListener(new View.OnClickListener()
		{
			// Plays the click animation, then stops the sync. The task is cancelled and the
			// progress UI is reset without navigating away.
			public void onClick(View v)
			{
				Log.i(TAG, "Stop button tapped !");
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
				stopSyncronization();
			}
		});
		
		/************* sync stop *****************************/
		
		/************* back button *****************************/
		
		sync_backBtn.setOnClickListener(new View.OnClickListener()
		{
			// Returns to the screen recorded in sync_cls_param. Unlike the post-sync path, this
			// uses no FLAG_ACTIVITY_CLEAR_TOP.
			public void onClick(View v)
			{
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
								
				if(sync_cls_param.equals("IndividualCallsList"))
				{
					Intent intent_back = new Intent(Synchronize.this, IndividualCallsList.class);
					intent_back.putExtra("listvalues", listvalue_sync);
					intent_back.putExtra("listtypeID", listtype_sync);					
					// finish only marks this activity to close, so the startActivity that follows
					// still runs from it.
					finish();
					startActivity(intent_back);
				}
				else if(sync_cls_param.equals("OpenCalls"))
				{
					Intent intent_back = new Intent(Synchronize.this, OpenCallsGroupsActivity.class);
					finish();
					startActivity(intent_back);
				}
				else if(sync_cls_param.equals("ServerSettings") && syncflag == 1 )
				{
					cur_cls = current_cls.getSimpleName();
					Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
					intent_back.putExtra("listvalues", listvalue_sync);
					intent_back.putExtra("listtypeID", listtype_sync);
					intent_back.putExtra("current_cls",cur_cls);
					finish();
					startActivity(intent_back);
				}
				else if(sync_cls_param.equals("ServerSettings") && syncflag == 0 )
				{
					cur_cls = current_cls.getSimpleName();
					Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
					intent_back.putExtra("listvalues", listvalue_sync);
					intent_back.putExtra("listtypeID", listtype_sync);
					intent_back.putExtra("current_cls",cur_cls);
					finish();
					startActivity(intent_back);
				}
				else if(sync_cls_param.equals("ServerSettings") && syncflag == 2)
				{
					cur_cls = current_cls.getSimpleName();
					Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
					intent_back.putExtra("listvalues", listvalue_sync);
					intent_back.putExtra("listtypeID", listtype_sync);
					intent_back.putExtra("current_cls",cur_cls);
					finish();
					startActivity(intent_back);
				}
			}
		});

		}
    	/* life cycle of specific activity */
    
    @Override
	public void onStart()
	{
		super.onStart();
		Log.i(TAG, "onStart");
	}
	@Override
	public void onRestart()
	{
		super.onRestart();
		Log.i(TAG, "onRestart");
	}
	@Override
	public void onStop()
	{
		super.onStop();
		Log.i(TAG, "onStop");
	}
	/**
	 * Registering here and unregistering in onPause keeps the register and unregister calls paired
	 * on every foreground cycle. Unregistering a receiver that is not registered throws.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		Log.i(TAG, "onResume");
		if (mConnectivityReceiver != null)
		{
			Log.i(TAG, "Connectivity receiver registered !"); 
			registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
 		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		Log.i(TAG, "onPause");
		if (mConnectivityReceiver != null)
		{
			unregisterReceiver(mConnectivityReceiver);
		}
	}
	/**
	 * Clears the global stop flag so the next sync screen does not start out as stopped.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		ClassVariables.setStopTapped(false);
		// A sync still running belongs to this screen; a recreated screen starts its own.
		if(syncandreinsertdata != null)
		{
			syncandreinsertdata.cancel(true);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	
/**************************** Stop Synchronize**************************/	
	
	public void stopSyncronization()
	{
		// Called by the stop button. It sets the global stop flag and cancels the task with
		// interruption. Because a cancelled AsyncTask does not run onPostExecute, it also resets
		// the progress bar and back button itself.
		Log.i(TAG, "stopSyncronization");
		txt_syncprogress.setText("Synchronization has Stopped");
		ClassVariables.setStopTapped(true);
		if(syncandreinsertdata != null)
		{
			// cancel returns false when the task has already finished or cannot be cancelled. If
			// no task exists, syncStatus keeps its previous value (false initially).
			syncStatus = syncandreinsertdata.cancel(true);
		}
		sync_progress.setVisibility(View.INVISIBLE);
   		sync_backBtn.setVisibility(View.VISIBLE);
   		Log.i(TAG, "Sync Status :" + syncStatus);
   		// Removes every notification this app has posted, not just ones from the sync.
   		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
   		mNotificationManager.cancelAll();
	}
	
/**************************** Stop Synchronize**************************/
	private SoapObject responseGetAsmAccounts;
	private boolean parseGetAsmAccountsReturnValue;
	private boolean parseGetAsmActionTypeReturnValue;
	/**
	 * Result of the last cancel call in stopSyncronization; it is only logged.
	 */
	boolean syncStatus = false;
	private String concatUid;
	private long updateAsmAttachments;
	private long updateAsmActions;
	private long updateAsmActionOtherDetailsIDAction;
	private long updateAsmCallsProducts;
	private long updateAsmStatusLog;
	private boolean parseGetCallsProductsReturnValue;
	private boolean parseGetCustomFieldsGroupReturnValue;
	private boolean parseGetCustomFieldsReturnValue;
	private boolean parseInsertCallAction;
	private boolean parsegetcallsactionotherdetails;
	private SoapObject responseGetAsmActionType;
	private SoapObject responseGetCallsActionOtherDetails;
	private SoapObject responseGetCallsProducts;
	private SoapObject responseGetCustomFieldGroups;
	private SoapObject responseGetCustomFields;
	private SoapObject responseInsertCallAction;
	private String asmactionUniqueid = "";
	private String asmactionUniqueid1 = "";
	/**
	 * Holds the web-service caller. onCreate replaces this null with a new instance before
	 * ValidateSettings is called.
	 */
	private NewWebServiceCall NewserviceCall = null;
	private long insert_calldetails;
	/**
	 * Shared output of parseGetAssignedActions and parseGetScheduledActions. Each of them clears
	 * it first, so only the latest call's records remain.
	 */
	public List<Object> list_webservice =  new ArrayList<Object>();
	private long insert_customerAttachment;
	private long insert_engineerAttachment;
	private long insert_customers;
	private long insert_products;
	private long insert_actiontype;
	private long insert_asmCustomFields;
	private long insert_asmactionotherdetails;
	private long insert_asmcallsproducts;
	private long insert_getcustomfieldsGroup;
	private SoapObject responseGetAsmProducts;
	private boolean parseGetAsmProductsReturnValue;
	protected SoapObject soap_getactions_intl;
	protected SoapObject soap_getactions_extl;
	private boolean parseGetAssignedReturnValue;
	private boolean parseGetScheduledReturnValue;
	
/***********************************SyncAndReInsertion AsyncTask*****************************/
	
    public class syncAndReInsertData extends AsyncTask<String, String, String>
	{
    	private String rtnValue;
    	private Context asyncContext;
    	
    	/**
    	 * Background task that runs the full server sync. It returns "success" or an error text,
    	 * and onPostExecute routes the UI from that string. The context passed in is stored but
    	 * not read by any of the task's methods.
    	 */
    	public syncAndReInsertData(Context context) 
    	{
			asyncContext = context;
        }
    	
    	/**
    	 * Runs on the UI thread before doInBackground. It shows the progress bar and stop button
    	 * and hides the back button for the duration of the sync.
    	 */
    	@Override
        protected void onPreExecute()
    	{
        	super.onPreExecute();
        	Log.i(TAG, "syncAndReInsertData - onPreExecute");
        	sync_progress.setVisibility(View.VISIBLE);
        	sync_btn_stop.setVisibility(View.VISIBLE);
        	sync_backBtn.setVisibility(View.INVISIBLE);    	
    	}
    	
        /**
         * Runs SyncManager.FullSync with the application context rather than the activity. It
         * catches Throwable, so errors as well as exceptions are reported to ACRA and turned into
         * a result string instead of ending the task.
         */
        @Override
        protected String doInBackground(String... params)
        {
        	String result = null;
        	try{
               SyncManager.FullSync(getApplicationContext(), true);
               result = "success";
        	}catch (Throwable e) {
				ACRA.getErrorReporter().handleException(e);
				// Some throwables have no message, and toString is used for them. For example, a
				// bare NullPointerException yields its class name.
				result = e.getMessage() != null ? e.getMessage() : e.toString();
			}
   			return result;
        }
    
        /**
         * Each published value is shown in a dialog by debugAlert, which appends " Web Service is
         * Invoked" to it.
         */
        @Override
        protected void onProgressUpdate(String... progress)
        {       
        	debugAlert(progress[0]);
        }
    
        /**
         * Runs on the UI thread only if the task was not cancelled. The result is non-null because
         * doInBackground sets it on both of its paths.
         */
        @Override
        protected void onPostExecute(String str)
        {
        		super.onPostExecute(str);	
        		Log.i(TAG, "syncAndReInsertData - onPostExecute");
            	Log.i(TAG, "Result >>>>>>>>>>>>>>>>>>>>> " +str);
            	// On success the UI is reset, a global new-call flag is set in ClassVariables, and
            	// the activity closes and returns to the caller recorded in sync_cls_param.
            	if(str.equals("success"))
            	{		
            		sync_progress.setVisibility(View.INVISIBLE);
           			txt_syncprogress.setText("Sychronization Completed");
           			sync_btn_stop.setVisibility(View.INVISIBLE);
           			sync_backBtn.setVisibility(View.VISIBLE);
    				ClassVariables.setmIsNewCallAdded(true);
           			
           			if(sync_cls_param.equals("IndividualCallsList"))
    				{
    					Intent intent_back = new Intent(Synchronize.this, IndividualCallsList.class);
    					intent_back.putExtra("listvalues", listvalue_sync);
    					intent_back.putExtra("listtypeID", listtype_sync);					
    					// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target back
    					// to the top, closing any activities above it, instead of stacking another
    					// copy.
    					intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					finish();
    					startActivity(intent_back);
    				}
    				else if(sync_cls_param.equals("OpenCalls"))
    				{
    					Intent intent_back = new Intent(Synchronize.this, OpenCallsGroupsActivity.class);
    					intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					finish();
    					startActivity(intent_back);
    				}
    				else if(sync_cls_param.equals("ServerSettings") && syncflag == 1 )
    				{
    					cur_cls = current_cls.getSimpleName();
    					Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
    					intent_back.putExtra("listvalues", listvalue_sync);
    					intent_back.putExtra("listtypeID", listtype_sync);
    					intent_back.putExtra("current_cls",cur_cls);
    					intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					finish();
    					startActivity(intent_back);
    				}
    				else if(sync_cls_param.equals("ServerSettings") && syncflag == 0 )
    				{
    					cur_cls = current_cls.getSimpleName();
    					Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
    					intent_back.putExtra("listvalues", listvalue_sync);
    					intent_back.putExtra("listtypeID", listtype_sync);
    					intent_back.putExtra("current_cls",cur_cls);
    					intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					finish();
    					startActivity(intent_back);
    				}
    				else if(sync_cls_param.equals("ServerSettings") && syncflag == 2)
    				{
    					cur_cls = current_cls.getSimpleName();
    					Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
    					intent_back.putExtra("listvalues", listvalue_sync);
    					intent_back.putExtra("listtypeID", listtype_sync);
    					intent_back.putExtra("current_cls",cur_cls);
    					intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					finish();
    					startActivity(intent_back);
    				}
            	}
            	else if (str.equals("syncError"))
            	{
            		sync_progress.setVisibility(View.INVISIBLE);
           			txt_syncprogress.setText("Synchronization Error\nLost Coverage");
           			sync_btn_stop.setVisibility(View.INVISIBLE);
           			sync_backBtn.setVisibility(View.VISIBLE);
            	}
            	else if(str.equals("scrRtnValue"))
        		{  
            		txt_syncprogress.setText("Synchronization Not Successfully Completed");
            		sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert(scrRtnValue); 
        		}
            	else if(str.equals("scsRtnValue"))
        		{ 
            		txt_syncprogress.setText("Synchronization Not Successfully Completed");
            		sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert(scsRtnValue);
        		}
            	else if(str.equals("uaRtnValue"))
        		{  
            		txt_syncprogress.setText("Synchronization Not Successfully Completed");
            		sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert(uaRtnValue); 
        		}
            	else if(str.equals("ucaRtnValue"))
        		{ 
            		txt_syncprogress.setText("Synchronization Not Successfully Completed");
            		sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert(ucaRtnValue);
        		}
            	else if(str.equals("icaRtnValue"))
        		{   
            		txt_syncprogress.setText("Synchronization Not Successfully Completed");
            		sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert(icaRtnValue);  
        		}
            	else if(str.equals("uaaodRtnValue"))
        		{ 
            		txt_syncprogress.setText("Synchronization Not Successfully Completed");
            		sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert(uaaodRtnValue); 
        		}
            	
            	else if(str.equals("serviceerror"))
            	{
            		txt_syncprogress.setText("Synchronization Not Successfully Completed");
        			sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert("WebService Error");
            	}
            	
            	else if(str.equals("serveralert"))
            	{
            		txt_syncprogress.setText("Server Busy.Try after some time");
        			sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		serveralert();
            	}
            	else if(str.equals("nodb"))
            	{
            		txt_syncprogress.setText("No Records in Database");
        			sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert("No Records in Database");
            	}
            	else if(str.equals("nocalls"))
            	{
            		String msg = "No Calls Available for this User";
            		txt_syncprogress.setText(msg);
        			sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            		errorAlert(msg);
            	}
            	else
            	{
            		// Any result matching no label, including the error text produced by
            		// doInBackground, is shown on the status line as it stands.
            		txt_syncprogress.setText(str);
            		sync_progress.setVisibility(View.INVISIBLE);
       				sync_btn_stop.setVisibility(View.INVISIBLE);
       				sync_backBtn.setVisibility(View.VISIBLE);
            	}
            	// Runs after every outcome of the task, clearing all of this app's notifications.
            	NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            	mNotificationManager.cancelAll();
				}	
            }
/***********************************SyncAndReInsertion AsyncTask*****************************/
    
/***********************************Parsing Methods*****************************/
            
public List<Object> list_getAsmAccounts = new ArrayList<Object>();
public List<Object> list_getAsmActionType = new ArrayList<Object>();
private PropertyInfo pi;
private Object obj1;
private SoapObject so1;
private SoapObject so2;

/**
 * Turns each child of the response's NewDataSet into a DbInsertion, marked as synced and stamped
 * with the given time, and collects the results in list_webservice. The NewDataSet lookup and cast
 * sit outside the try, so an exception there reaches the caller. A failing row is only skipped,
 * and the method then returns false while keeping the rows that parsed.
 */
protected boolean parseGetAssignedActions(SoapObject responseGetAsmAccounts, String currentdatetime)
{
	boolean flag = true;
	list_webservice.clear();
	Object obj1 = responseGetAsmAccounts.getProperty("NewDataSet");
   	SoapObject so1 = (SoapObject) obj1;
   	int noofrecords = so1.getPropertyCount();
   	
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
	    			SoapObject so2 = (SoapObject) so1.getProperty(i);
			    	// One PropertyInfo is reused for every property of the row. getPropertyInfo
			    	// overwrites its name on each pass of the inner loop.
			    	PropertyInfo pi = new PropertyInfo();
			    	
				    	for(int j = 0 ; j < so2.getPropertyCount();j++)
				    	{
				    			so2.getPropertyInfo(j, pi);
				    			
				    			// Property names are matched case-sensitively here. The
				    			// custom-field parsers further down use equalsIgnoreCase instead.
				    			if(pi.name.equals("UniqueID"))
				    			{
				    				// The value is trimmed, and the literal "EMPTY" keeps whatever
				    				// DbInsertion already holds. For example, " 42 " is stored as
				    				// "42", while "EMPTY" leaves uniqueID_ unchanged.
				    				dbInsertion_obj.uniqueID_ = String.valueOf(so2.getProperty("UniqueID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.uniqueID_ : String.valueOf(so2.getProperty("UniqueID").toString().trim());
				    			}
				    			else if(pi.name.equals("IdActionType"))
				    			{
				    				dbInsertion_obj.idactionType_ = String.valueOf(so2.getProperty("IdActionType").toString().trim()).equals("EMPTY") ? dbInsertion_obj.idactionType_ : String.valueOf(so2.getProperty("IdActionType").toString().trim());
				    			}
				    			else if(pi.name.equals("CallUID"))
				    			{
				    				dbInsertion_obj.callUID_ = String.valueOf(so2.getProperty("CallUID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.callUID_ : String.valueOf(so2.getProperty("CallUID").toString().trim());
				    			}
				    			else if(pi.name.equals("IDNumber"))
				    			{
				    				dbInsertion_obj.idNumber_ = String.valueOf(so2.getProperty("IDNumber").toString().trim()).equals("EMPTY") ? dbInsertion_obj.idNumber_ : String.valueOf(so2.getProperty("IDNumber").toString().trim());
				    			}
				    			else if(pi.name.equals("Status"))
				    			{
				    				dbInsertion_obj.status_ = String.valueOf(so2.getProperty("Status").toString().trim()).equals("EMPTY") ? dbInsertion_obj.status_ : String.valueOf(so2.getProperty("Status").toString().trim());
			    				}
				    			else if(pi.name.equals("StatusTitle"))
				    			{
			    					dbInsertion_obj.statusTitle_ = String.valueOf(so2.getProperty("StatusTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.statusTitle_ : String.valueOf(so2.getProperty("StatusTitle").toString().trim());
			    				}
				    			else if(pi.name.equals("type"))
				    			{
				    				dbInsertion_obj.type_ = String.valueOf(so2.getProperty("type").toString().trim()).equals("EMPTY") ? dbInsertion_obj.type_ : String.valueOf(so2.getProperty("type").toString().trim());
				    			}
				    			else if(pi.name.equals("TypeTitle"))
				    			{
				    				dbInsertion_obj.typeTitle_ = String.valueOf(so2.getProperty("TypeTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.typeTitle_ : String.valueOf(so2.getProperty("TypeTitle").toString().trim());				    				
				    			}
				    			else if(pi.name.equals("Comments"))
				    			{
				    				// Comments are stored in details1_ and Details in details2_.
				    				dbInsertion_obj.details1_ = String.valueOf(so2.getProperty("Comments").toString().trim()).equals("EMPTY") ? dbInsertion_obj.details1_ : String.valueOf(so2.getProperty("Comments").toString().trim());
				    			}
				    			else if(pi.name.equals("Details"))
				    			{
				    				dbInsertion_obj.details2_ = String.valueOf(so2.getProperty("Details").toString().trim()).equals("EMPTY") ? dbInsertion_obj.details2_ : String.valueOf(so2.getProperty("Details").toString().trim());
				    			}
				    			else if(pi.name.equals("Reference"))
				    			{
				    				dbInsertion_obj.reference_ = String.valueOf(so2.getProperty("Reference").toString().trim()).equals("EMPTY") ? dbInsertion_obj.reference_ : String.valueOf(so2.getProperty("Reference").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("ContactName"))
				    			{
				    				dbInsertion_obj.contactName_ = String.valueOf(so2.getProperty("ContactName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.contactName_ : String.valueOf(so2.getProperty("ContactName").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("PONumber"))
				    			{
				    				dbInsertion_obj.poNumber_ = String.valueOf(so2.getProperty("PONumber").toString().trim()).equals("EMPTY") ? dbInsertion_obj.poNumber_ : String.valueOf(so2.getProperty("PONumber").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("ContactEmail"))
				    			{
				    				dbInsertion_obj.contactEmail_ = String.valueOf(so2.getProperty("ContactEmail").toString().trim()).equals("EMPTY") ? dbInsertion_obj.contactEmail_ : String.valueOf(so2.getProperty("ContactEmail").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("ContactPhoNumber"))
				    			{
				    				dbInsertion_obj.contactPhoNumber_ = String.valueOf(so2.getProperty("ContactPhoNumber").toString().trim()).equals("EMPTY") ? dbInsertion_obj.contactPhoNumber_ : String.valueOf(so2.getProperty("ContactPhoNumber").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("CustomerID"))
				    			{
				    				dbInsertion_obj.customerID = String.valueOf(so2.getProperty("CustomerID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerID : String.valueOf(so2.getProperty("CustomerID").toString().trim());
				    			}
				    			else if(pi.name.equals("CustomerCode"))
				    			{
				    				dbInsertion_obj.customerCode_ = String.valueOf(so2.getProperty("CustomerCode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerCode_ : String.valueOf(so2.getProperty("CustomerCode").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("CustomerTitle"))
				    			{
				    				dbInsertion_obj.customerTitle_ = String.valueOf(so2.getProperty("CustomerTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerTitle_ : String.valueOf(so2.getProperty("CustomerTitle").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("CustomerMailingAddress"))
				    			{
				    				dbInsertion_obj.mailAddress_ = String.valueOf(so2.getProperty("CustomerMailingAddress").toString().trim()).equals("EMPTY") ? dbInsertion_obj.mailAddress_ : String.valueOf(so2.getProperty("CustomerMailingAddress").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("MailingState"))
				    			{
				    				dbInsertion_obj.mailState_ = String.valueOf(so2.getProperty("MailingState").toString().trim()).equals("EMPTY") ? dbInsertion_obj.mailState_ : String.valueOf(so2.getProperty("MailingState").toString().trim());				    							    			
				    			}	
				    			else if(pi.name.equals("Postcode"))
				    			{
				    				dbInsertion_obj.postCode_ = String.valueOf(so2.getProperty("Postcode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.postCode_ : String.valueOf(so2.getProperty("Postcode").toString().trim());				    								    			
				    			}	
				    			else if(pi.name.equals("MailingCountry"))
				    			{
				    				dbInsertion_obj.mailCountry_ = String.valueOf(so2.getProperty("MailingCountry").toString().trim()).equals("EMPTY") ? dbInsertion_obj.mailCountry_ : String.valueOf(so2.getProperty("MailingCountry").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("IdStaff"))
				    			{
				    				dbInsertion_obj.idStaff_ = String.valueOf(so2.getProperty("IdStaff").toString().trim()).equals("EMPTY") ? dbInsertion_obj.idStaff_ : String.valueOf(so2.getProperty("IdStaff").toString().trim());				    							    			
				    			}	
				    			else if(pi.name.equals("InternalUserId"))
				    			{
				    				dbInsertion_obj.internalUserId_ = String.valueOf(so2.getProperty("InternalUserId").toString().trim()).equals("EMPTY") ? dbInsertion_obj.internalUserId_ : String.valueOf(so2.getProperty("InternalUserId").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("InternalUserName"))
				    			{
				    				dbInsertion_obj.internalUserName_ = String.valueOf(so2.getProperty("InternalUserName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.internalUserName_ : String.valueOf(so2.getProperty("InternalUserName").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("StaffName"))
				    			{
				    				dbInsertion_obj.staffName_ = String.valueOf(so2.getProperty("StaffName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.staffName_ : String.valueOf(so2.getProperty("StaffName").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("Duedate") )
				    			{
				    				// For Duedate the sentinel "1900-01-01 00:00" means no value,
				    				// so the existing field is kept.
				    				dbInsertion_obj.dueDate_ = String.valueOf(so2.getProperty("Duedate").toString().trim()).equals("1900-01-01 00:00") ? dbInsertion_obj.dueDate_ : String.valueOf(so2.getProperty("Duedate").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("StartDateTime"))
				    			{
				    				// A StartDateTime or EndDateTime of "1900-01-01 00:00" is
				    				// replaced by the timestamp passed in, so these two fields
				    				// always end up with a usable date string.
				    				dbInsertion_obj.startDateTime_ = String.valueOf(so2.getProperty("StartDateTime").toString().trim()).equals("1900-01-01 00:00") ? currentdatetime : String.valueOf(so2.getProperty("StartDateTime").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("EndDateTime"))
				    			{
				    				dbInsertion_obj.endDateTime_ = String.valueOf(so2.getProperty("EndDateTime").toString().trim()).equals("1900-01-01 00:00") ? currentdatetime : String.valueOf(so2.getProperty("EndDateTime").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("TravelDateTime"))
				    			{
				    				dbInsertion_obj.travelDateTime_ = String.valueOf(so2.getProperty("TravelDateTime").toString().trim()).equals("EMPTY") ? dbInsertion_obj.travelDateTime_ : String.valueOf(so2.getProperty("TravelDateTime").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("Resolution"))
				    			{
				    				dbInsertion_obj.resolution_ = String.valueOf(so2.getProperty("Resolution").toString().trim()).equals("EMPTY") ? dbInsertion_obj.resolution_ : String.valueOf(so2.getProperty("Resolution").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("DateAttached"))
				    			{
				    				dbInsertion_obj.dateAttached_ = String.valueOf(so2.getProperty("DateAttached").toString().trim()).equals("EMPTY") ? dbInsertion_obj.dateAttached_ : String.valueOf(so2.getProperty("DateAttached").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("CustomerName"))
				    			{
				    				dbInsertion_obj.customerName_ = String.valueOf(so2.getProperty("CustomerName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerName_ : String.valueOf(so2.getProperty("CustomerName").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("EngineerName"))
				    			{
				    				dbInsertion_obj.engineerName_ = String.valueOf(so2.getProperty("EngineerName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.engineerName_ : String.valueOf(so2.getProperty("EngineerName").toString().trim());				    				    			
				    			}
				    	}
				    	
				    	// Every parsed row is marked as synced (1) and given the same trimmed
				    	// last-synced time.
				    	dbInsertion_obj.issynced_ = 1;
				    	dbInsertion_obj.lastsyncedon_ = String.valueOf(currentdatetime).trim();
				    	// A row is added only when every one of its properties was read. An
				    	// exception jumps past this add to the catch.
				    	list_webservice.add(dbInsertion_obj);
   			}
   			catch(Exception er)
   			{
   				// The failure is recorded, but the loop goes on to the next row.
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}

/**
 * Uses the same field mapping and sentinels as parseGetAssignedActions and writes to the same
 * list_webservice. Calling either method discards the other's results.
 */
protected boolean parseGetScheduledActions(SoapObject responseGetAsmAccounts, String currentdatetime)
{
	boolean flag = true;
	list_webservice.clear();
	Object obj1 = responseGetAsmAccounts.getProperty("NewDataSet");
   	SoapObject so1 = (SoapObject) obj1;
   	int noofrecords = so1.getPropertyCount();
   	
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
	    			SoapObject so2 = (SoapObject) so1.getProperty(i);
			    	// Fresh PropertyInfo per row, refilled for each property index.
			    	PropertyInfo pi = new PropertyInfo();
			    	
				    	for(int j = 0 ; j < so2.getPropertyCount();j++)
				    	{
				    			so2.getPropertyInfo(j, pi);
				    			
				    			if(pi.name.equals("UniqueID"))
				    			{
				    				dbInsertion_obj.uniqueID_ = String.valueOf(so2.getProperty("UniqueID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.uniqueID_ : String.valueOf(so2.getProperty("UniqueID").toString().trim());
				    			}
				    			else if(pi.name.equals("IdActionType"))
				    			{
				    				dbInsertion_obj.idactionType_ = String.valueOf(so2.getProperty("IdActionType").toString().trim()).equals("EMPTY") ? dbInsertion_obj.idactionType_ : String.valueOf(so2.getProperty("IdActionType").toString().trim());
				    			}
				    			else if(pi.name.equals("CallUID"))
				    			{
				    				// Same "EMPTY" rule as above: the trimmed text is stored
				    				// unless it equals "EMPTY".
				    				dbInsertion_obj.callUID_ = String.valueOf(so2.getProperty("CallUID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.callUID_ : String.valueOf(so2.getProperty("CallUID").toString().trim());
				    			}
				    			else if(pi.name.equals("IDNumber"))
				    			{
				    				dbInsertion_obj.idNumber_ = String.valueOf(so2.getProperty("IDNumber").toString().trim()).equals("EMPTY") ? dbInsertion_obj.idNumber_ : String.valueOf(so2.getProperty("IDNumber").toString().trim());
				    			}
				    			else if(pi.name.equals("Status"))
				    			{
				    				dbInsertion_obj.status_ = String.valueOf(so2.getProperty("Status").toString().trim()).equals("EMPTY") ? dbInsertion_obj.status_ : String.valueOf(so2.getProperty("Status").toString().trim());
			    				}
				    			else if(pi.name.equals("StatusTitle"))
				    			{
			    					dbInsertion_obj.statusTitle_ = String.valueOf(so2.getProperty("StatusTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.statusTitle_ : String.valueOf(so2.getProperty("StatusTitle").toString().trim());
			    				}
				    			else if(pi.name.equals("type"))
				    			{
				    				dbInsertion_obj.type_ = String.valueOf(so2.getProperty("type").toString().trim()).equals("EMPTY") ? dbInsertion_obj.type_ : String.valueOf(so2.getProperty("type").toString().trim());
				    			}
				    			else if(pi.name.equals("TypeTitle"))
				    			{
				    				dbInsertion_obj.typeTitle_ = String.valueOf(so2.getProperty("TypeTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.typeTitle_ : String.valueOf(so2.getProperty("TypeTitle").toString().trim());				    				
				    			}
				    			else if(pi.name.equals("Comments"))
				    			{
				    				dbInsertion_obj.details1_ = String.valueOf(so2.getProperty("Comments").toString().trim()).equals("EMPTY") ? dbInsertion_obj.details1_ : String.valueOf(so2.getProperty("Comments").toString().trim());
				    			}
				    			else if(pi.name.equals("Details"))
				    			{
				    				dbInsertion_obj.details2_ = String.valueOf(so2.getProperty("Details").toString().trim()).equals("EMPTY") ? dbInsertion_obj.details2_ : String.valueOf(so2.getProperty("Details").toString().trim());
				    			}
				    			else if(pi.name.equals("Reference"))
				    			{
				    				dbInsertion_obj.reference_ = String.valueOf(so2.getProperty("Reference").toString().trim()).equals("EMPTY") ? dbInsertion_obj.reference_ : String.valueOf(so2.getProperty("Reference").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("ContactName"))
				    			{
				    				dbInsertion_obj.contactName_ = String.valueOf(so2.getProperty("ContactName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.contactName_ : String.valueOf(so2.getProperty("ContactName").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("PONumber"))
				    			{
				    				dbInsertion_obj.poNumber_ = String.valueOf(so2.getProperty("PONumber").toString().trim()).equals("EMPTY") ? dbInsertion_obj.poNumber_ : String.valueOf(so2.getProperty("PONumber").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("ContactEmail"))
				    			{
				    				dbInsertion_obj.contactEmail_ = String.valueOf(so2.getProperty("ContactEmail").toString().trim()).equals("EMPTY") ? dbInsertion_obj.contactEmail_ : String.valueOf(so2.getProperty("ContactEmail").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("ContactPhoNumber"))
				    			{
				    				dbInsertion_obj.contactPhoNumber_ = String.valueOf(so2.getProperty("ContactPhoNumber").toString().trim()).equals("EMPTY") ? dbInsertion_obj.contactPhoNumber_ : String.valueOf(so2.getProperty("ContactPhoNumber").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("CustomerID"))
				    			{
				    				dbInsertion_obj.customerID = String.valueOf(so2.getProperty("CustomerID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerID : String.valueOf(so2.getProperty("CustomerID").toString().trim());
				    			}
				    			else if(pi.name.equals("CustomerCode"))
				    			{
				    				dbInsertion_obj.customerCode_ = String.valueOf(so2.getProperty("CustomerCode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerCode_ : String.valueOf(so2.getProperty("CustomerCode").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("CustomerTitle"))
				    			{
				    				dbInsertion_obj.customerTitle_ = String.valueOf(so2.getProperty("CustomerTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerTitle_ : String.valueOf(so2.getProperty("CustomerTitle").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("CustomerMailingAddress"))
				    			{
				    				dbInsertion_obj.mailAddress_ = String.valueOf(so2.getProperty("CustomerMailingAddress").toString().trim()).equals("EMPTY") ? dbInsertion_obj.mailAddress_ : String.valueOf(so2.getProperty("CustomerMailingAddress").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("MailingState"))
				    			{
				    				dbInsertion_obj.mailState_ = String.valueOf(so2.getProperty("MailingState").toString().trim()).equals("EMPTY") ? dbInsertion_obj.mailState_ : String.valueOf(so2.getProperty("MailingState").toString().trim());				    							    			
				    			}	
				    			else if(pi.name.equals("Postcode"))
				    			{
				    				dbInsertion_obj.postCode_ = String.valueOf(so2.getProperty("Postcode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.postCode_ : String.valueOf(so2.getProperty("Postcode").toString().trim());				    								    			
				    			}	
				    			else if(pi.name.equals("MailingCountry"))
				    			{
				    				dbInsertion_obj.mailCountry_ = String.valueOf(so2.getProperty("MailingCountry").toString().trim()).equals("EMPTY") ? dbInsertion_obj.mailCountry_ : String.valueOf(so2.getProperty("MailingCountry").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("IdStaff"))
				    			{
				    				dbInsertion_obj.idStaff_ = String.valueOf(so2.getProperty("IdStaff").toString().trim()).equals("EMPTY") ? dbInsertion_obj.idStaff_ : String.valueOf(so2.getProperty("IdStaff").toString().trim());
				    			}	
				    			else if(pi.name.equals("InternalUserId"))
				    			{
				    				dbInsertion_obj.internalUserId_ = String.valueOf(so2.getProperty("InternalUserId").toString().trim()).equals("EMPTY") ? dbInsertion_obj.internalUserId_ : String.valueOf(so2.getProperty("InternalUserId").toString().trim());
				    			}
				    			else if(pi.name.equals("InternalUserName"))
				    			{
				    				dbInsertion_obj.internalUserName_ = String.valueOf(so2.getProperty("InternalUserName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.internalUserName_ : String.valueOf(so2.getProperty("InternalUserName").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("StaffName"))
				    			{
				    				dbInsertion_obj.staffName_ = String.valueOf(so2.getProperty("StaffName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.staffName_ : String.valueOf(so2.getProperty("StaffName").toString().trim());				    							    			
				    			}
				    			else if(pi.name.equals("Duedate") )
				    			{
				    				dbInsertion_obj.dueDate_ = String.valueOf(so2.getProperty("Duedate").toString().trim()).equals("1900-01-01 00:00") ? dbInsertion_obj.dueDate_ : String.valueOf(so2.getProperty("Duedate").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("StartDateTime"))
				    			{
				    				// A start time of "1900-01-01 00:00" becomes currentdatetime;
				    				// the due date with that value keeps its default.
				    				dbInsertion_obj.startDateTime_ = String.valueOf(so2.getProperty("StartDateTime").toString().trim()).equals("1900-01-01 00:00") ? currentdatetime : String.valueOf(so2.getProperty("StartDateTime").toString().trim());				    			
				    			}
				    			else if(pi.name.equals("EndDateTime"))
				    			{
				    				dbInsertion_obj.endDateTime_ = String.valueOf(so2.getProperty("EndDateTime").toString().trim()).equals("1900-01-01 00:00") ? currentdatetime : String.valueOf(so2.getProperty("EndDateTime").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("TravelDateTime"))
				    			{
				    				dbInsertion_obj.travelDateTime_ = String.valueOf(so2.getProperty("TravelDateTime").toString().trim()).equals("EMPTY") ? dbInsertion_obj.travelDateTime_ : String.valueOf(so2.getProperty("TravelDateTime").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("Resolution"))
				    			{
				    				dbInsertion_obj.resolution_ = String.valueOf(so2.getProperty("Resolution").toString().trim()).equals("EMPTY") ? dbInsertion_obj.resolution_ : String.valueOf(so2.getProperty("Resolution").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("DateAttached"))
				    			{
				    				dbInsertion_obj.dateAttached_ = String.valueOf(so2.getProperty("DateAttached").toString().trim()).equals("EMPTY") ? dbInsertion_obj.dateAttached_ : String.valueOf(so2.getProperty("DateAttached").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("CustomerName"))
				    			{
				    				dbInsertion_obj.customerName_ = String.valueOf(so2.getProperty("CustomerName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.customerName_ : String.valueOf(so2.getProperty("CustomerName").toString().trim());				    				    			
				    			}
				    			else if(pi.name.equals("EngineerName"))
				    			{
				    				dbInsertion_obj.engineerName_ = String.valueOf(so2.getProperty("EngineerName").toString().trim()).equals("EMPTY") ? dbInsertion_obj.engineerName_ : String.valueOf(so2.getProperty("EngineerName").toString().trim());				    				    			
				    			}
				    	}
				    	
				    	// Rows from this method are stamped the same way as assigned actions.
				    	dbInsertion_obj.issynced_ = 1;
				    	dbInsertion_obj.lastsyncedon_ = String.valueOf(currentdatetime).trim();
				    	list_webservice.add(dbInsertion_obj);
   			}
   			catch(Exception er)
   			{
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}


/**
 * Fills list_getAsmAccounts with one DbInsertion per NewDataSet row, matching lower-case account
 * property names. Intermediate objects go into the shared fields obj1, so1, so2 and pi rather than
 * locals, so those fields hold the last response parsed by any of these methods.
 */
protected boolean parseGetAccounts(SoapObject responseGetAsmAccounts)
{
	boolean flag = true;
	// Cleared on each call, so the list reflects only this response.
	list_getAsmAccounts.clear();
	obj1 = responseGetAsmAccounts.getProperty("NewDataSet");
    so1 = (SoapObject) obj1;
    int noofrecords = so1.getPropertyCount();
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
		    		so2 = (SoapObject) so1.getProperty(i);
			    	pi = new PropertyInfo();
			    	for(int j = 0 ; j < so2.getPropertyCount();j++)
			    	{
			    		so2.getPropertyInfo(j, pi);
			    		
			    		// Only these seven property names are copied. Unknown names are ignored
			    		// and do not affect the result.
			    		if(pi.name.equals("customercode"))
			    		{
			    			dbInsertion_obj.asmAccountsCustomerCode_ = String.valueOf(so2.getProperty("customercode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsCustomerCode_ : String.valueOf(so2.getProperty("customercode").toString().trim());
			    		}
			    		else if(pi.name.equals("customertitle"))
			    		{
			    			dbInsertion_obj.asmAccountsCustomerTitle_ = String.valueOf(so2.getProperty("customertitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsCustomerTitle_ : String.valueOf(so2.getProperty("customertitle").toString().trim());
			    		}
			    		else if(pi.name.equals("mailingAddress"))
			    		{
			    			dbInsertion_obj.asmAccountsMailingAddress_ = String.valueOf(so2.getProperty("mailingAddress").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsMailingAddress_ : String.valueOf(so2.getProperty("mailingAddress").toString().trim());
			    		}
			    		else if(pi.name.equals("mailingstate"))
			    		{
			    			dbInsertion_obj.asmAccountsMailingState_ = String.valueOf(so2.getProperty("mailingstate").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsMailingState_ : String.valueOf(so2.getProperty("mailingstate").toString().trim());
			    		}	
			    		else if(pi.name.equals("postcode"))
			    		{
			    			dbInsertion_obj.asmAccountsPostCode_ = String.valueOf(so2.getProperty("postcode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsPostCode_ : String.valueOf(so2.getProperty("postcode").toString().trim());
			    		}
			    		else if(pi.name.equals("mailingcountry"))
			    		{
			    			dbInsertion_obj.asmAccountsMailingCountry_ = String.valueOf(so2.getProperty("mailingcountry").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsMailingCountry_ : String.valueOf(so2.getProperty("mailingcountry").toString().trim());
			    		}	
			    		else if(pi.name.equals("companyphone"))
			    		{
			    			dbInsertion_obj.asmAccountsCompanyPhone_ = String.valueOf(so2.getProperty("companyphone").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsCompanyPhone_ : String.valueOf(so2.getProperty("companyphone").toString().trim());
			    		}	
			    	}
			    	// Added only if the row parsed completely. An exception skips the row and
			    	// makes the method return false.
			    	list_getAsmAccounts.add(dbInsertion_obj);
	   			}
	   			catch(Exception er)
	   			{
	   				flag = false;
	   				er.printStackTrace();
	   			}
   		}
	return flag;
}


/**
 * Fills list_getAsmActionType from NewDataSet rows, mapping TypeUID to asmActionTypeId_ and
 * TypeTitle to asmActionTypeName_. Other property names are ignored.
 */
protected boolean parseGetActionType(SoapObject responseGetAsmActionType)
{	
	boolean flag = true;
	list_getAsmActionType.clear();
	obj1 = responseGetAsmActionType.getProperty("NewDataSet");
    so1 = (SoapObject) obj1;
    int noofrecords = so1.getPropertyCount();
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
		    		so2 = (SoapObject) so1.getProperty(i);
			    	pi = new PropertyInfo();
			    	
			    		for(int j = 0 ; j < so2.getPropertyCount();j++)
			    		{
			    			so2.getPropertyInfo(j, pi);
			    			
			    			// Names are case-sensitive here, and values are trimmed before the
			    			// "EMPTY" check.
			    			if(pi.name.equals("TypeUID"))
			    			{
			    				dbInsertion_obj.asmActionTypeId_ = String.valueOf(so2.getProperty("TypeUID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsCustomerTitle_ : String.valueOf(so2.getProperty("TypeUID").toString().trim());
			    			}
			    			else if(pi.name.equals("TypeTitle"))
			    			{
			    				dbInsertion_obj.asmActionTypeName_ = String.valueOf(so2.getProperty("TypeTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsCustomerTitle_ : String.valueOf(so2.getProperty("TypeTitle").toString().trim());
			    			}
			    		}
				list_getAsmActionType.add(dbInsertion_obj);
   			}
   			catch(Exception er)
   			{
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}


public List<Object> list_getAsmProducts = new ArrayList<Object>();
	
/**
 * Fills list_getAsmProducts with one DbInsertion per NewDataSet row, copying the five product
 * properties. It returns false if any row threw.
 */
protected boolean parseGetProducts(SoapObject responseGetAsmProducts)
{	
	boolean flag = true;
	list_getAsmProducts.clear();
	obj1 = responseGetAsmProducts.getProperty("NewDataSet");
    so1 = (SoapObject) obj1;
    int noofrecords = so1.getPropertyCount();
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
	    		so2 = (SoapObject) so1.getProperty(i);
		    	pi = new PropertyInfo();
		    	
	    		for(int j = 0 ; j < so2.getPropertyCount();j++)
	    		{
	    			so2.getPropertyInfo(j, pi);
	    			
	    			// UniqueID, ProductCode, ProductTitle, barcode and Status are matched with
	    			// exact case, so "Barcode" would be ignored.
	    			if(pi.name.equals("UniqueID"))
	    			{
	    				dbInsertion_obj.asmProductsUniqueId_ = String.valueOf(so2.getProperty("UniqueID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmProductsUniqueId_ : String.valueOf(so2.getProperty("UniqueID").toString().trim());
	    			}
	    			else if(pi.name.equals("ProductCode"))
	    			{
	    				dbInsertion_obj.asmProductsProductCode_ = String.valueOf(so2.getProperty("ProductCode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmProductsProductCode_ : String.valueOf(so2.getProperty("ProductCode").toString().trim());
	    			}
	    			else if(pi.name.equals("ProductTitle"))
	    			{
	    				dbInsertion_obj.asmProductsProductTitle_ = String.valueOf(so2.getProperty("ProductTitle").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmProductsProductTitle_ : String.valueOf(so2.getProperty("ProductTitle").toString().trim());
	    			}
	    			else if(pi.name.equals("barcode"))
	    			{
	    				dbInsertion_obj.asmProductsBarCode_ = String.valueOf(so2.getProperty("barcode").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmProductsBarCode_ : String.valueOf(so2.getProperty("barcode").toString().trim());
	    			}
	    			else if(pi.name.equals("Status"))
	    			{
	    				dbInsertion_obj.asmProductsStatus_ = String.valueOf(so2.getProperty("Status").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmProductsStatus_ : String.valueOf(so2.getProperty("Status").toString().trim());
	    			}
	    		}
			list_getAsmProducts.add(dbInsertion_obj);
   			}
   			catch(Exception er)
   			{
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}

public List<Object> list_getAsmCallsProducts = new ArrayList<Object>();
	
/**
 * Fills list_getAsmCallsProducts from NewDataSet rows. The three money-related properties treat
 * "EMPTY" as "0" rather than keeping a default, so they always hold a number-like string when
 * present.
 */
protected boolean parseGetAsmCallsProducts(SoapObject responseGetAsmCallsProducts)
{	
	boolean flag = true;
	list_getAsmCallsProducts.clear();
	obj1 = responseGetAsmCallsProducts.getProperty("NewDataSet");
    so1 = (SoapObject) obj1;
    int noofrecords = so1.getPropertyCount();
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
	    		so2 = (SoapObject) so1.getProperty(i);
		    	pi = new PropertyInfo();
		    		    	
	    		for(int j = 0 ; j < so2.getPropertyCount();j++)
	    		{
	    			so2.getPropertyInfo(j, pi);
	    			
	    			if(pi.name.equals("ID"))
	    			{
	    				dbInsertion_obj.asmCallsProductsUniqueId = String.valueOf(so2.getProperty("ID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsCustomerCode_ : String.valueOf(so2.getProperty("ID").toString().trim());
	    			}
	    			else if(pi.name.equals("IDAction"))
	    			{
	    				dbInsertion_obj.asmCallsProductsActionId = String.valueOf(so2.getProperty("IDAction").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsCustomerTitle_ : String.valueOf(so2.getProperty("IDAction").toString().trim());
	    			}
	    			else if(pi.name.equals("ProductID"))
	    			{
	    				dbInsertion_obj.asmCallsProductsProductId = String.valueOf(so2.getProperty("ProductID").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsMailingAddress_ : String.valueOf(so2.getProperty("ProductID").toString().trim());
	    			}
	    			else if(pi.name.equals("Quantity"))
	    			{
	    				dbInsertion_obj.asmCallsProductsQuantity = String.valueOf(so2.getProperty("Quantity").toString().trim()).equals("EMPTY") ? dbInsertion_obj.asmAccountsMailingState_ : String.valueOf(so2.getProperty("Quantity").toString().trim());
	    			}
	    			else if(pi.name.equals("LocalExcTax"))
	    			{
	    				// LocalExcTax is stored in the asmCallsProductsLocalGross field; "EMPTY"
	    				// becomes "0".
	    				dbInsertion_obj.asmCallsProductsLocalGross = String.valueOf(so2.getProperty("LocalExcTax").toString().trim()).equals("EMPTY") ? "0" : String.valueOf(so2.getProperty("LocalExcTax").toString().trim());
	    			}
	    			else if(pi.name.equals("LocalTax"))
	    			{
	    				dbInsertion_obj.asmCallsProductsLocalTax = String.valueOf(so2.getProperty("LocalTax").toString().trim()).equals("EMPTY") ? "0" : String.valueOf(so2.getProperty("LocalTax").toString().trim());
	    			}
	    			else if(pi.name.equals("ExchangeRate"))
	    			{
	    				// Exchange rate defaults to "0" when the service sends "EMPTY".
	    				dbInsertion_obj.asmCallsProductsExchangeRate = String.valueOf(so2.getProperty("ExchangeRate").toString().trim()).equals("EMPTY") ? "0" : String.valueOf(so2.getProperty("ExchangeRate").toString().trim());
	    			}
	    			
	    			// Logs the row's ID once for every property it reads, not once per row.
	    			Log.i("List of Products", "" + so2.getProperty("ID"));
	    		}
			    list_getAsmCallsProducts.add(dbInsertion_obj);
   			}
   			catch(Exception er)
   			{
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}

public List<Object> list_insertCallAction = new ArrayList<Object>();
	
/**
 * Reads the results of an insert-call-action request into list_insertCallAction. Only the three
 * created-id properties count as success. Any other property name sets the result to false and
 * copies the row's Error value.
 */
protected boolean parseinsertcallaction(SoapObject responseInsertCallAction)
{	
	boolean flag = true;
	list_insertCallAction.clear();
	obj1 = responseInsertCallAction.getProperty("NewDataSet");
    so1 = (SoapObject) obj1;
    int noofrecords = so1.getPropertyCount();
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
		    		so2 = (SoapObject) so1.getProperty(i);
			    	pi = new PropertyInfo();
			    		    	
		    		for(int j = 0 ; j < so2.getPropertyCount();j++)
		    		{
			    			so2.getPropertyInfo(j, pi);
			    			
			    			// Each created id is stored and logged as it is read.
			    			if(pi.name.equals("CallNumberCreated"))
			    			{
			    				dbInsertion_obj.insertCallAction_callNumberCreated = String.valueOf(so2.getProperty("CallNumberCreated").toString().trim()).equals("EMPTY") ? dbInsertion_obj.insertCallAction_callNumberCreated : String.valueOf(so2.getProperty("CallNumberCreated").toString().trim());
			    				Log.i(TAG, "CallNumberCreated : " + dbInsertion_obj.insertCallAction_callNumberCreated);
			    			}
			    			else if(pi.name.equals("CallUniqueIdCreated"))
			    			{
			    				dbInsertion_obj.insertCallAction_callUniqueIdCreated = String.valueOf(so2.getProperty("CallUniqueIdCreated").toString().trim()).equals("EMPTY") ? dbInsertion_obj.insertCallAction_callUniqueIdCreated : String.valueOf(so2.getProperty("CallUniqueIdCreated").toString().trim());
			    				Log.i(TAG, "CallUniqueIdCreated : " + dbInsertion_obj.insertCallAction_callUniqueIdCreated);
			    			}
			    			else if(pi.name.equals("CallActionIdCreated"))
			    			{
			    				dbInsertion_obj.insertCallAction_callActionIdCreated = String.valueOf(so2.getProperty("CallActionIdCreated").toString().trim()).equals("EMPTY") ? dbInsertion_obj.insertCallAction_callActionIdCreated : String.valueOf(so2.getProperty("CallActionIdCreated").toString().trim());
			    				Log.i(TAG, "UniqueIDClass.UniqueID_ : " + UniqueIDClass.UniqueID_);
			    				Log.i(TAG, "CallActionIdCreated : " + dbInsertion_obj.insertCallAction_callActionIdCreated);
			    			}
			    			else
			    			{
			    				// An unexpected property is treated as an error row. The row is
			    				// still added to the list, carrying the Error text, so callers can
			    				// read the message.
			    				flag = false;
			    				dbInsertion_obj.insertCallAction_error = String.valueOf(so2.getProperty("Error").toString().trim()).equals("EMPTY") ? dbInsertion_obj.insertCallAction_error : String.valueOf(so2.getProperty("Error").toString().trim());
			    			}
		    		}
				list_insertCallAction.add(dbInsertion_obj);
   			}
   			catch(Exception er)
   			{
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}

public List<Object> list_asmCustomFields = new ArrayList<Object>();

/**
 * Fills list_asmCustomFields from NewDataSet rows. Names are matched ignoring case, but values are
 * fetched with the exact spelling shown, so the service's property names must match these
 * spellings.
 */
protected boolean parseGetCustomFields(SoapObject responseGetCustomFields)
{	
	boolean flag = true;
	list_asmCustomFields.clear();
	obj1 = responseGetCustomFields.getProperty("NewDataSet");
    so1 = (SoapObject) obj1;
    int noofrecords = so1.getPropertyCount();
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
		    		so2 = (SoapObject) so1.getProperty(i);
			    	pi = new PropertyInfo();
			    		    	
		    		for(int j = 0 ; j < so2.getPropertyCount();j++)
		    		{
		    			so2.getPropertyInfo(j, pi);
		    			
		    			if(pi.name.equalsIgnoreCase("CustomFieldUID"))
		    			{
		    				// Both "EMPTY" and "anyType{}" (the text ksoap2 produces for an empty
		    				// element) keep the existing value instead of being stored.
		    				dbInsertion_obj.asmCustomFields_CustomFieldUID = (String.valueOf(so2.getProperty("CustomFieldUID").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("CustomFieldUID").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_CustomFieldUID : String.valueOf(so2.getProperty("CustomFieldUID").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("CallTypeID"))
		    			{
		    				dbInsertion_obj.asmCustomFields_CallTypeID = (String.valueOf(so2.getProperty("CallTypeID").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("CallTypeID").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_CallTypeID : String.valueOf(so2.getProperty("CallTypeID").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("TypeOfField"))
		    			{
		    				dbInsertion_obj.asmCustomFields_TypeOfField = (String.valueOf(so2.getProperty("TypeOfField").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("TypeOfField").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_TypeOfField : String.valueOf(so2.getProperty("TypeOfField").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("SizeOfField"))
		    			{
		    				dbInsertion_obj.asmCustomFields_SizeOfField = (String.valueOf(so2.getProperty("SizeOfField").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("SizeOfField").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_SizeOfField : String.valueOf(so2.getProperty("SizeOfField").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("NameOfField"))
		    			{
		    				dbInsertion_obj.asmCustomFields_NameOfField = (String.valueOf(so2.getProperty("NameOfField").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("NameOfField").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_NameOfField : String.valueOf(so2.getProperty("NameOfField").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("DescriptionOfField"))
		    			{
		    				dbInsertion_obj.asmCustomFields_DescriptionOfField = (String.valueOf(so2.getProperty("DescriptionOfField").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("DescriptionOfField").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_DescriptionOfField : String.valueOf(so2.getProperty("DescriptionOfField").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("DetailsOfField"))
		    			{
		    				dbInsertion_obj.asmCustomFields_DetailsOfField = (String.valueOf(so2.getProperty("DetailsOfField").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("DetailsOfField").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_DetailsOfField : String.valueOf(so2.getProperty("DetailsOfField").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("OrderBy"))
		    			{
		    				dbInsertion_obj.asmCustomFields_OrderBy = (String.valueOf(so2.getProperty("OrderBy").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("OrderBy").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_OrderBy : String.valueOf(so2.getProperty("OrderBy").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("CustomFieldGroupUID"))
		    			{
		    				dbInsertion_obj.asmCustomFields_CustomFieldGroupUID = (String.valueOf(so2.getProperty("CustomFieldGroupUID").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("CustomFieldGroupUID").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_CustomFieldGroupUID : String.valueOf(so2.getProperty("CustomFieldGroupUID").toString().trim());
		    			}
		    			else
		    			{
		    				// Any other property name marks the whole parse as failed and stores
		    				// the row's Error text, with the same two empty markers.
		    				flag = false;
		    				dbInsertion_obj.asmCustomFields_error = (String.valueOf(so2.getProperty("Error").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("Error").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmCustomFields_error : String.valueOf(so2.getProperty("Error").toString().trim());
		    			}
		    		}
				// The row is added even when it carried an error, so the list and the false result
				// describe it together.
				list_asmCustomFields.add(dbInsertion_obj);
				
   			}
   			catch(Exception er)
   			{
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}

public List<Object> list_getAsmActionOtherDetails = new ArrayList<Object>();
	
/**
 * Fills list_getAsmActionOtherDetails from NewDataSet rows, with the same "EMPTY" and "anyType{}"
 * rules as custom fields. Unknown property names are ignored here, so only an exception makes it
 * return false.
 */
protected boolean parseGetCallsActionOtherDetails(SoapObject responseGetCallsActionOtherDetails)
{	
	boolean flag = true;
	list_getAsmActionOtherDetails.clear();
	obj1 = responseGetCallsActionOtherDetails.getProperty("NewDataSet");
    so1 = (SoapObject) obj1;
    int noofrecords = so1.getPropertyCount();
   	for(int i=0 ; i < noofrecords ; i++)
   	{
   		DbInsertion dbInsertion_obj = new DbInsertion();
   			try
   			{
		    		so2 = (SoapObject) so1.getProperty(i);
			    	pi = new PropertyInfo();
			    		    	
		    		for(int j = 0 ; j < so2.getPropertyCount();j++)
		    		{
		    			so2.getPropertyInfo(j, pi);
		    			
		    			// Case-insensitive match; the value itself is fetched with the exact name
		    			// "UniqueId".
		    			if(pi.name.equalsIgnoreCase("UniqueId"))
		    			{
		    				dbInsertion_obj.asmActionOtherDetails_UniqueID = (String.valueOf(so2.getProperty("UniqueId").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("UniqueId").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmActionOtherDetails_UniqueID : String.valueOf(so2.getProperty("UniqueId").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("IdAction"))
		    			{
		    				dbInsertion_obj.asmActionOtherDetails_IdAction = (String.valueOf(so2.getProperty("IdAction").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("IdAction").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmActionOtherDetails_IdAction : String.valueOf(so2.getProperty("IdAction").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("IdStaff"))
		    			{
		    				dbInsertion_obj.asmActionOtherDetails_IdStaff = (String.valueOf(so2.getProperty("IdStaff").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("IdStaff").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmActionOtherDetails_IdStaff : String.valueOf(so2.getProperty("IdStaff").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("InternalUser"))
		    			{
		    				dbInsertion_obj.asmActionOtherDetails_InternalUser = (String.valueOf(so2.getProperty("InternalUser").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("InternalUser").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmActionOtherDetails_InternalUser : String.valueOf(so2.getProperty("InternalUser").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("CustomFieldUID"))
		    			{
		    				dbInsertion_obj.asmActionOtherDetails_CustomFieldUID = (String.valueOf(so2.getProperty("CustomFieldUID").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("CustomFieldUID").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmActionOtherDetails_CustomFieldUID : String.valueOf(so2.getProperty("CustomFieldUID").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("ValueOfField"))
		    			{
		    				dbInsertion_obj.asmActionOtherDetails_ValueOfField = (String.valueOf(so2.getProperty("ValueOfField").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("ValueOfField").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmActionOtherDetails_ValueOfField : String.valueOf(so2.getProperty("ValueOfField").toString().trim());
		    			}
		    			else if(pi.name.equalsIgnoreCase("ValueOfPhoto"))
		    			{
		    				dbInsertion_obj.asmActionOtherDetails_ValueOfPhoto = (String.valueOf(so2.getProperty("ValueOfPhoto").toString().trim()).equals("EMPTY") || String.valueOf(so2.getProperty("ValueOfPhoto").toString().trim()).equals("anyType{}")) ? dbInsertion_obj.asmActionOtherDetails_ValueOfPhoto : String.valueOf(so2.getProperty("ValueOfPhoto").toString().trim());
		    			}
		    		}
				// Added after every property of the row was read; an exception skips the add.
				list_getAsmActionOtherDetails.add(dbInsertion_obj);
   			}
   			catch(Exception er)
   			{
   				flag = false;
   				er.printStackTrace();
   			}
   		}
	return flag;
}

/***********************************Parsing Methods*****************************/
    
private void debugAlert(String msg)
{
	// Shows the given text followed by " Web Service is Invoked" in a dialog whose only button
	// dismisses it.
	AlertDialog.Builder debug_alert = new AlertDialog.Builder(this);
	debug_alert.setMessage(msg+" Web Service is Invoked");
	debug_alert.setNeutralButton("Ok",new DialogInterface.OnClickListener()
	{
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		}
	});
	debug_alert.show();
}

/**
 * Shows the text in an "Information" dialog. The final parameter lets the click listener compare
 * it after this method returns.
 */
private void errorAlert(final String getsqlerror)
{
	AlertDialog.Builder error_alert = new AlertDialog.Builder(this);
   	error_alert.setTitle("Information");
   	error_alert.setMessage(getsqlerror);
   	error_alert.setNeutralButton("Ok",new DialogInterface.OnClickListener()
   	{
		public void onClick(DialogInterface dialog, int which)
		{	
			// Only this exact message redirects to OpenCallsGroupsActivity, which is brought to
			// the top. This activity is not finished.
			if(getsqlerror.equals("No Calls Available for this User"))
			{
				Intent intent_nocalls = new Intent(Synchronize.this, OpenCallsGroupsActivity.class);
				intent_nocalls.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_nocalls);
			}
			dialog.dismiss();		
		}
   	});
   	error_alert.show();
}
     
/**
 * Left-pads single digits with a zero: 7 gives "07", 12 gives "12". Negative values would also be
 * prefixed, since only c >= 10 is checked.
 */
private static String pad(int c)
{
	return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
}

/**
 * Tells the user the server is busy. On OK it resets the progress UI and, when any login row
 * exists, clears the stored preferences and opens the login page on top of the stack.
 */
private void serveralert()
{
	AlertDialog.Builder server_alert = new AlertDialog.Builder(this);
	server_alert.setTitle("Information");
	server_alert.setMessage("Server Busy.Try after some time");
	server_alert.setNeutralButton("Ok",new DialogInterface.OnClickListener()
	{
	public void onClick(DialogInterface dialog, int which)
	{	
		txt_syncprogress.setText("Synchronization has Stopped");
		sync_progress.setVisibility(View.INVISIBLE);
		sync_backBtn.setVisibility(View.VISIBLE);
		
		// Static lookup of stored login rows. A non-zero count is the condition for logging the
		// user out.
		Cursor c_getloginvalues = DBAdapter_DPSystems.getloginvalues();
		c_getloginvalues.moveToFirst();
		if(c_getloginvalues.getCount() != 0)
		{		
			
			c_getloginvalues.close();
			// Cleared before navigating, so the login page and later launches of this screen see
			// empty values, including sync_cls_param.
			ClearSharedPrefrence();
			
			Intent intent_ss = new Intent(Synchronize.this, CallsDueLoginPage.class);
			intent_ss.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_ss);
		}
		c_getloginvalues.close();
						
		dialog.dismiss();
		}
	});
	server_alert.show();
}

/**
 * Shows "No Network Coverage". On OK it returns to the calling screen with CLEAR_TOP without
 * finishing this one. For ServerSettings syncflag is not checked, unlike the back button.
 */
public void alertnonetwork()
{
	AlertDialog.Builder sync_alert = new AlertDialog.Builder(this);
	sync_alert.setTitle("Alert Message");
	sync_alert.setMessage("No Network Coverage");
	sync_alert.setNeutralButton("OK",new DialogInterface.OnClickListener()
	{
	public void onClick(DialogInterface dialog, int which)
	{
		if(sync_cls_param.equals("IndividualCallsList"))
		{
			Intent intent_back = new Intent(Synchronize.this, IndividualCallsList.class);
			intent_back.putExtra("listvalues", listvalue_sync);
			intent_back.putExtra("listtypeID", listtype_sync);					
			intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_back);
		}
		else if(sync_cls_param.equals("OpenCalls"))
		{
			Intent intent_back = new Intent(Synchronize.this, OpenCallsGroupsActivity.class);
			intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_back);
		}
		else if(sync_cls_param.equals("ServerSettings"))
		{
			// The simple name of this class is sent so ServerSettings receives the same
			// "current_cls" extra as on the other return paths.
			cur_cls = current_cls.getSimpleName();
			Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
			intent_back.putExtra("listvalues", listvalue_sync);
			intent_back.putExtra("listtypeID", listtype_sync);
			intent_back.putExtra("current_cls",cur_cls);
			intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_back);
		}
		dialog.dismiss();
		}
	});
	sync_alert.show();
}

/**
 * Same return navigation as alertnonetwork, with a "no data" message.
 */
protected void alertnodata()
{
	AlertDialog.Builder sync_alert = new AlertDialog.Builder(this);
	sync_alert.setTitle("Alert Message");
	sync_alert.setMessage("No Data's Available for sync");
	sync_alert.setNeutralButton("OK",new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			if(sync_cls_param.equals("IndividualCallsList"))
			{
				Intent intent_back = new Intent(Synchronize.this, IndividualCallsList.class);
				intent_back.putExtra("listvalues", listvalue_sync);
				intent_back.putExtra("listtypeID", listtype_sync);					
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_back);
			}
			else if(sync_cls_param.equals("OpenCalls"))
			{
				Intent intent_back = new Intent(Synchronize.this, OpenCallsGroupsActivity.class);
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_back);
			}
			else if(sync_cls_param.equals("ServerSettings"))
			{
				cur_cls = current_cls.getSimpleName();
				Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
				intent_back.putExtra("listvalues", listvalue_sync);
				intent_back.putExtra("listtypeID", listtype_sync);
				intent_back.putExtra("current_cls",cur_cls);
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_back);
			}
			dialog.dismiss();
		}
	});
	sync_alert.show();
}

/**
 * Shown when the URL could not be validated. The OK button returns to the calling screen the same
 * way as the other alerts.
 */
protected void NoServiceAvailable()
{
	AlertDialog.Builder sync_alert = new AlertDialog.Builder(this);
	sync_alert.setTitle("Alert Message");
	sync_alert.setMessage("No Web Service Available!");
	sync_alert.setNeutralButton("OK",new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			// The same three names as elsewhere. An empty or unknown sync_cls_param only dismisses
			// the dialog.
			if(sync_cls_param.equals("IndividualCallsList"))
			{
				Intent intent_back = new Intent(Synchronize.this, IndividualCallsList.class);
				intent_back.putExtra("listvalues", listvalue_sync);
				intent_back.putExtra("listtypeID", listtype_sync);					
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_back);
			}
			else if(sync_cls_param.equals("OpenCalls"))
			{
				Intent intent_back = new Intent(Synchronize.this, OpenCallsGroupsActivity.class);
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_back);
			}
			else if(sync_cls_param.equals("ServerSettings"))
			{
				cur_cls = current_cls.getSimpleName();
				Intent intent_back = new Intent(Synchronize.this, ServerSettings.class);
				intent_back.putExtra("listvalues", listvalue_sync);
				intent_back.putExtra("listtypeID", listtype_sync);
				intent_back.putExtra("current_cls",cur_cls);
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_back);
			}
			dialog.dismiss();
		}
	});
	sync_alert.show();
}



/**
 * Resets every login and navigation preference this app stores in loginPrefences to an empty
 * string or 0. The keys containing dots are literal key names, not references to fields.
 */
private void ClearSharedPrefrence()
{
	SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
	SharedPreferences.Editor editor = loginPrefrences.edit();
	editor.putString("username", "");
	editor.putString("classname","");
	editor.putInt("ClassVariables.mBackFlag", 0);
	editor.putInt("UniqueIDClass.UniqueID_", 0);
	editor.putString("typename", ""); 
	editor.putInt("typeid", 0);
	editor.putString("curcls_calldetails","");
	editor.putString("mClassName","");
	editor.putInt("mPhotoTag", 0);
	
	/*Product Details Search*/
	editor.putInt("ClassVariables.asmCallsProductsUniqueID", 0);
	editor.putString("ClassVariables.addProductSearchProductCode","");
	editor.putString("ClassVariables.addProductSearchUniqueID","");
	editor.putString("ClassVariables.addProductSearchProductName", ""); 
	editor.putString("ClassVariables.existingQuantity","");
	/*Product Details Search*/
	
	editor.putString("cls_param","");
	// syncflag and sync_cls_param are cleared too, so a later launch of this screen without extras
	// finds no return target.
	editor.putInt("syncflag", 0);
	editor.putString("sync_cls_param","");   
	editor.commit();
}
/**
 * Absolute path to this package's databases directory, used by both copy methods.
 */
private final String DB_PATH = "/data/data/com.ie.dpsystems.abmservice/databases/";
private final String BACKUP_DB_NAME = "backUpDatabase.db";
private final String ACTUAL_DB_NAME = "DPSystems.db";
/**
 * Copies DPSystems.db into backUpDatabase.db. The backup is created or recreated, and then filled
 * with a FileChannel transfer of the source's full size. Errors are printed and swallowed, so
 * callers get no signal of failure.
 */
private void copyDBFile(final boolean status)
{
	Log.i(TAG, "copyDBFile");
	long totalNoOfBytesTranfered = 0;
	String tempInputPath = DB_PATH+ACTUAL_DB_NAME;
	String tempOutputPath = DB_PATH+BACKUP_DB_NAME;
	try 
	{
		File fileTobeWritten = new File(tempOutputPath);
		File fileTobeRead = new File(tempInputPath);
		// A missing source is not created, so an existing backup is never replaced by an empty one.
		if(!fileTobeRead.exists())
		{
			Log.i(TAG, "Actual DB :not found, nothing backed up !");
			return;
		}		
		// createNewFile returns false when the file exists. In that case the old backup is deleted
		// and created again; if deleting fails, the existing file is reused.
		if(fileTobeWritten.createNewFile())
		{
			Log.i(TAG, "Backup DB :Created");
		}
		else
		{
			Log.i(TAG, "Backup DB :already exists !");
			boolean fileDeletedStatus = fileTobeWritten.delete();
			if(fileDeletedStatus)
			{
				Log.i(TAG, "Temp DB deleted !");
				if(fileTobeWritten.createNewFile())
				{
					Log.i(TAG, "Backup DB :newly created !");
				}
			}
			else
			{
				Log.i(TAG, "Temp DB not deleted");
			}
		}
		if(fileTobeWritten.canWrite())
		{
    		Log.i(TAG, "Writable !");
		}
		else
		{
			Log.i(TAG, "Read only !");
		}
		Log.i(TAG, "Length of the file(Actual DB) :" + fileTobeRead.length());
		Log.i(TAG, "Length of the file(Temp DB) :" + fileTobeWritten.length());
		
		FileChannel inChannel = new FileInputStream(fileTobeRead).getChannel();
		// Opening a FileOutputStream truncates the target, so the copy starts from zero length
		// either way.
		FileChannel outChannel = new FileOutputStream(fileTobeWritten).getChannel();
		
		Log.i(TAG, "Actual DB size :" + inChannel.size());
		Log.i(TAG, "Temp DB size :" + outChannel.size());
		
		// The source size is taken before the transfer and compared with the bytes actually moved.
		// A short transfer is only logged.
		long noOfbytesTobeTransfered = inChannel.size();
		Log.i(TAG, "No.Of Bytes to be transferred :" + noOfbytesTobeTransfered);
		if (fileTobeWritten.exists()) 
		{
			// transferFrom writes at position 0 and can move fewer bytes than requested; the count
			// it returns is what the comparison below checks.
			totalNoOfBytesTranfered = outChannel.transferFrom(inChannel, 0, noOfbytesTobeTransfered);
			Log.i(TAG, "Total No.of Bytes transferred :" + totalNoOfBytesTranfered);
		}
		if(noOfbytesTobeTransfered == totalNoOfBytesTranfered)
		{
			Log.i(TAG, "Temp DB stored with data from actual DB with data successfully !");	
		}
		else
		{
			Log.i(TAG, "Problem occured while storing the data from actual DB to Temp DB !");
		}
		Log.i(TAG, "After data transfer from actual DB to Temp DB");
		Log.i(TAG, "Actual DB size :" + inChannel.size());
		Log.i(TAG, "Temp DB size :" + outChannel.size());
		// The channels are closed here, after the transfer and the size logging.
		inChannel.close();
		outChannel.close();
		
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The reverse of copyDBFile: backUpDatabase.db is copied over DPSystems.db. If the backup is
	 * missing nothing is copied, and the actual database is kept.
	 */
	public void copyTempDBToActualDB()
	{
		Log.i(TAG, "copyTempDBToActualDB");
		long totalNoOfBytesTranfered = 0;
		String tempInputPath = DB_PATH+BACKUP_DB_NAME;
		String tempOutputPath = DB_PATH+ACTUAL_DB_NAME;
		try 
		{
			File fileTobeWritten = new File(tempOutputPath);
			File fileTobeRead = new File(tempInputPath);
			// Without a backup file the method returns at once, and the actual database file is
			// not touched.
			if(!fileTobeRead.exists())
			{
				Log.i(TAG, "Actual DB (Temp DB) :not found, nothing restored !");
				return;
			}		
			// The existing actual database file is deleted and recreated before the copy. If the
			// delete fails, the existing file is reused and then truncated by the FileOutputStream
			// below.
			if(fileTobeWritten.createNewFile())
			{
				Log.i(TAG, "Backup DB (Actual DB) :Created");
			}
			else
			{
				Log.i(TAG, "Backup DB (Actual DB) :already exists !");
				boolean fileDeletedStatus = fileTobeWritten.delete();
				if(fileDeletedStatus)
				{
					Log.i(TAG, "Backup DB (Actual DB) deleted !");
					if(fileTobeWritten.createNewFile())
					{
						Log.i(TAG, "Backup DB (Actual DB) :newly created !");
					}
				}
				else
				{
					Log.i(TAG, "Backup DB (Actual DB) not deleted");
				}
			}
			if(fileTobeRead.canWrite())
			{
	    		Log.i(TAG, "Writable !");
			}
			else
			{
				Log.i(TAG, "Read only !");
			}
			Log.i(TAG, "Length of the file(Temp DB) :" + fileTobeRead.length());
			Log.i(TAG, "Length of the file(Actual DB) :" + fileTobeWritten.length());
			
			FileChannel inChannel = new FileInputStream(fileTobeRead).getChannel();
			FileChannel outChannel = new FileOutputStream(fileTobeWritten).getChannel();
			
			Log.i(TAG, "Actual DB size :" + inChannel.size());
			Log.i(TAG, "Temp DB size :" + outChannel.size());
			
			// Size of the backup, which is the number of bytes the restore tries to write into
			// DPSystems.db.
			long noOfbytesTobeTransfered = inChannel.size();
			Log.i(TAG, "No.Of Bytes to be transferred :" + noOfbytesTobeTransfered);
			if (fileTobeWritten.exists()) 
			{
				// Copies the backup into the actual database file starting at position 0; the
				// returned count is checked only for logging.
				totalNoOfBytesTranfered = outChannel.transferFrom(inChannel, 0, noOfbytesTobeTransfered);
				Log.i(TAG, "Total No.of Bytes transferred :" + totalNoOfBytesTranfered);
			}
			if(noOfbytesTobeTransfered == totalNoOfBytesTranfered)
			{
				Log.i(TAG, "Temp DB stored with data from actual DB with data successfully !");	
			}
			else
			{
				Log.i(TAG, "Problem occured while storing the data from actual DB to Temp DB !");
			}
			Log.i(TAG, "After data transfer from actual DB to Temp DB");
			Log.i(TAG, "Actual DB size :" + inChannel.size());
			Log.i(TAG, "Temp DB size :" + outChannel.size());
			// Closes both channels after a completed copy; an exception before this point goes to
			// the catch below.
			inChannel.close();
			outChannel.close();
			
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
	}
}
