/*
 * Runs the login screen: it reads the configured server URL and unit ID from the local settings
 * table, checks connectivity, and fills two spinners. One spinner picks the user type (Internal or
 * External); the other lists user names fetched from a SOAP web service and parsed by
 * parseGetUserList_intl or parseGetUserList_extl into the parallel lists iUserID and iUserName. If
 * a login row is already stored locally, that user is preselected; offline, the spinners are set
 * to that user only. The login button passes the chosen type, name and password to LoginThread,
 * which either authenticates against the web service and stores a salted PBKDF2 hash, or compares
 * against the stored hash. On success it runs a full sync first, or goes straight to the
 * open-calls screen when offline. onResume reads a "classname" preference and reopens the matching
 * screen.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ie.dpsystems.OtherDetails.ImagePreview;
import com.ie.dpsystems.OtherDetails.OtherDetails;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;
import com.ie.dpsystems.syncfromserver.FullSyncError;
import com.ie.dpsystems.syncfromserver.IntentServiceResultReceiver;
import com.ie.dpsystems.syncfromserver.SyncDialog;
import com.ie.dpsystems.syncfromserver.SyncService;
import com.ie.dpsystems.webservice.Json.JsonWrapper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class CallsDueLoginPage extends Activity{
	
	
	/**
	 * Cleared in onCreate, onStart, onRestart, onResume and by the OK button of validationAlert,
	 * so a password never survives the screen being shown again.
	 */
	private EditText pswd_edt;
	/**
	 * The type spinner's position indexes spnr_selectuser, so each selection sets userType and
	 * setUserType. The name spinner is backed by adapter_username over iUserName.
	 */
	private Spinner username_spnr, intlextl_spnr;
	
	// Database variable declaration
    private String db_u_name, db_id_staff;
	private int db_u_type;
	
	private Button login_btn;
	
	/**
	 * Preferences file shared by this screen and LoginThread; the keys used here are "classname",
	 * "GV_LoginUserType" and "GV_LoginUserID".
	 */
	private static  final String PREFENCES_FILE="loginPrefences";
	private ImageView settings_btn;
	/**
	 * Created once in onCreate and used for both WebServiceUserList (name lists) and
	 * UserAuthentication (login).
	 */
	private NewWebServiceCall NewserviceCall=null;
	/**
	 * Result of UserAuthentication. "0" is treated as a rejected login, null as the "urlalert"
	 * case, and any other value is kept as the logged-in user ID.
	 */
	private String authValue;
	private long lgn_external_insert, lgn_internal_insert;
	
	//Intent Variable declaration
	private Bundle bundle_login;
	/**
	 * A new LoginThread is created for every click, because an AsyncTask can run only once.
	 */
	private LoginThread loginThread=null;
	private String pswd;
	/**
	 * Sync progress dialog passed to SyncDialog.ExecService in DoFullSync; cancelled in onDestroy.
	 */
	private ProgressDialog _progressDialog;
	
	//Variable Initialization
	private String idstaff="";
	
	//Intlextl Spinner Values
	private String userType;
	/**
	 * 0 = no type chosen, 1 = Internal, 2 = External. It matches the position of the chosen entry
	 * in spnr_selectuser and is sent to both web service calls.
	 */
	private int setUserType=0;
	/**
	 * The order matters: the type spinner's position is used directly as an index into this array,
	 * and the listeners compare the resulting text.
	 */
	private static String[] spnr_selectuser = { "Select User Type", "Internal", "External" };
	/**
	 * ID for each entry of spnr_selectuser at the same index.
	 */
	private static int[] selectuser_ID = { 0, 1, 2 };
	/**
	 * Name sent to LoginThread. It is set either by the name spinner's listener or preselected
	 * from the stored login row.
	 */
	private String userName;
	/**
	 * Latest response of WebServiceUserList. The parse methods read it only when it is non-null.
	 */
	protected SoapObject userNameList;
	/**
	 * Status string from the connectivity checks in onCreate. Only "Malformed Exception", "No
	 * route to host" and "exception" get special handling. Any other value, including null when
	 * the URL is empty, leads to loading the stored login details.
	 */
	private String urlresponsevalue;
	private String TAG = "CallsDueLoginPage";
	/**
	 * Shown by LoginThread.onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog progressdialog = null;
	private ProgressDialog progressdialog1 = null;
	
	/**
	 * Wraps iUserName itself. After the lists change, the code calls setAdapter again so the
	 * spinner redraws from them.
	 */
	ArrayAdapter<String> adapter_username;
    /**
     * Stored as the InternalUser column for external logins. It stays 0 in this class, which is
     * how onCreate later recognises a stored external user (b_usertype == 0).
     */
    private int i_user=0;
    
    private int webservice_flag=2;
    /**
     * True when the local database holds a stored login row. It is passed to LoginThread as
     * asyncDbFlag and chooses between the web-only path and the stored-login path.
     */
    private boolean flag=false;
    /**
     * Network state passed to LoginThread. It is recomputed on each login click, so the value set
     * in onCreate only matters for the branches taken there.
     */
    private boolean checkNetwork=false;
    private String b_username, b_idstaff;
    private int b_usertype;
    /**
     * ServerSettings instance; the settings button sets its flag_backbtnview before opening the
     * settings screen.
     */
    private ServerSettings ss;
    private ConnectivityManager connection;
	private NetworkInfo info;
    private TelephonyManager telephony;
    private WifiManager wifi;
	private WifiInfo wifiInfo;
	/**
	 * Wi-Fi link speed, which WifiInfo reports in Mbps. It is read once in onCreate and compared
	 * with 10 to decide whether to warn about a slow link.
	 */
	private int speed;
	/**
	 * Set when code selects the stored user in the name spinner, so the next name-spinner callback
	 * keeps userName unchanged instead of overwriting it. That callback then clears the flag.
	 */
	private boolean spnr_flag=false;
	/**
	 * From the settings row. The URL is sent with every web service call; a unit ID equal to
	 * "debug" (any case) makes every call show debugAlert first.
	 */
	private String ss_url, ss_unitid;
    
    /**
     * Its simple name is passed to ServerSettings as the "current_cls" extra.
     */
    Class current_cls = this.getClass(); 
    
    /**
     * Parallel lists: index i in both refers to the same user. iUserName is what the name spinner
     * shows.
     */
    public List<String> iUserID = new ArrayList<String>();
	public List<String> iUserName = new ArrayList<String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The whole setup runs inside one try block. An exception prints a stack trace and leaves
		// the screen as far as it was built, so listeners set later may not be attached.
		try{
		super.onCreate(savedInstanceState);
		

		// Built up front so DoFullSync and onDestroy can use the same dialog.
		_progressDialog = SyncDialog.GetSyncProgressDialog(this);
		
		Log.i(TAG, "onCreate");

		setContentView(R.layout.callsdue_loginpage);
		
		NewserviceCall=new NewWebServiceCall();
		
		// Connectivity and Wi-Fi speed are captured once here. The spinner logic below checks the
		// active network again, but the speed is not reread.
		connection = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
		info = connection.getActiveNetworkInfo();
		
		wifi=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo=wifi.getConnectionInfo();
		speed=wifiInfo.getLinkSpeed();
		telephony = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		ss=new ServerSettings();
		
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Intialzing controls 
		intlextl_spnr=(Spinner)findViewById(R.id.spnr_intlextl);
		username_spnr=(Spinner)findViewById(R.id.spnr_username);
		
		pswd_edt=(EditText)findViewById(R.id.edt_pswd);
		
	    login_btn=(Button)findViewById(R.id.btn_login);
		settings_btn=(ImageView)findViewById(R.id.loginpage_btn_set);
		
		pswd_edt.setText("");
		
		progressdialog1 = new ProgressDialog(this);

		progressdialog1.setCancelable(true);
		progressdialog1.setMessage("Loading...");
		progressdialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressdialog1.setProgress(0);
		progressdialog1.setMax(100);
		
		intlextl_spnr.setFocusable(true);
		
		// Intlextl spinner loading values
		ArrayAdapter<String> adapter_intlextl = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, spnr_selectuser);
		adapter_intlextl
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		intlextl_spnr.setAdapter(adapter_intlextl);
		
		iUserID.clear();
		iUserName.clear();
		
		
		// Raw ArrayAdapter over iUserName; the lists are cleared just above so the adapter starts
		// empty.
		adapter_username = new ArrayAdapter(this, android.R.layout.simple_spinner_item, iUserName);
        adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		username_spnr.setAdapter(adapter_username);
		
		// Assumes the settings table has a row. With no row, getString fails and the outer catch
		// ends setup.
		Cursor c_geturl = DBAdapter_DPSystems.getsettingsurl();
		c_geturl.moveToFirst();
		ss_url=c_geturl.getString(c_geturl.getColumnIndexOrThrow("WebServerName"));
		ss_unitid=c_geturl.getString(c_geturl.getColumnIndexOrThrow("UnitID"));
		c_geturl.close();
		
		// With an empty URL only a toast is shown and urlresponsevalue stays null, which still
		// reaches the last branch below and loads the stored login.
		if(!ss_url.equals(""))
		{
			// Every connected branch sets "noexception"; a slow Wi-Fi link also shows a warning.
			// Example: a speed of 54 gives no alert, while 6 calls alertwificonnectivity(6). With
			// telephony present but neither Wi-Fi nor mobile connected, urlresponsevalue stays
			// null.
			if(connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection.getActiveNetworkInfo().isConnected())
			{
				if(telephony.getPhoneType()!=TelephonyManager.PHONE_TYPE_NONE)
				{
					if(connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
					{
						if(speed>10)
						{
							urlresponsevalue="noexception";
						}
						else
						{
							urlresponsevalue="noexception";
							// The alert appears after onCreate finishes. Its OK handler reloads
							// the stored login into both spinners.
							alertwificonnectivity(speed);
						}
						
					}
					else if(connection.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED)
					{
						urlresponsevalue="noexception";
					}
				}
				else
				{
					urlresponsevalue="noexception";
				}
			}
			else
			{
				urlresponsevalue="noexception";
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "EMPTY URL", Toast.LENGTH_SHORT).show();
		}
		// With "Malformed Exception" or "No route to host", the user is pointed to the settings
		// screen through urlalert. The name spinner then holds only the placeholder.
		if ("Malformed Exception".equals(urlresponsevalue)) 
		{

			String alertmessage = "Please Enter Valid URL";
	
			urlalert(alertmessage);
			iUserID.add(0, "0");
			iUserName.add(0, "Select User Name");
			
			adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			username_spnr.setAdapter(adapter_username);
			
			
		} else if ("No route to host".equals(urlresponsevalue)) {
			String alertmessage = "Server Busy.Try After Some Time";
			urlalert(alertmessage);
			iUserID.add(0, "0");
			iUserName.add(0, "Select User Name");
			
			adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			username_spnr.setAdapter(adapter_username);
			
		}
		else if ("exception".equals(urlresponsevalue)) {
		}
		else
		{
		// Getting Login Details from Database table
		Cursor c_getcountloginvalues = DBAdapter_DPSystems.countloginpage();
		c_getcountloginvalues.moveToFirst();
		c_getcountloginvalues.getCount();
		if(c_getcountloginvalues.getInt(0)!=0)
		{
		c_getcountloginvalues.close();
		// Reads the stored user's name, type flag and staff ID from the first (only) login row.
		Cursor c_getloginvalues = DBAdapter_DPSystems.getloginvalues();
		c_getloginvalues.moveToFirst();
		db_u_name = c_getloginvalues.getString(c_getloginvalues
				.getColumnIndexOrThrow("UserName"));
		db_u_type = c_getloginvalues.getInt(c_getloginvalues
				.getColumnIndexOrThrow("InternalUser"));
		db_id_staff=c_getloginvalues.getString(c_getloginvalues.getColumnIndexOrThrow("IDStaff"));
		c_getloginvalues.close();
		// Marks that a stored login exists, so LoginThread takes the stored-login path.
		flag=true;
		
		b_username=db_u_name;
		b_usertype=db_u_type;
		b_idstaff=db_id_staff;
		
		// The stored name goes in at index 0, so the name spinner shows it even before a list is
		// fetched.
		iUserName.add(0, b_username);
		
		// Online with a stored login: preselect the stored type and attach listeners that refetch
		// the name list when the type changes.
		if(connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection.getActiveNetworkInfo().isConnected())
		{			
				checkNetwork=true;
				
				// A non-zero InternalUser column means an internal user. The stored InternalUser
				// value itself becomes the ID at index 0, whereas external users get their
				// IDStaff.
				if(b_usertype!=0)
				{
					userType="Internal";
					iUserID.add(0, String.valueOf(b_usertype));
					
					if(userType.equals("Internal"))
					{
						setUserType=1;
						
						// Finds "Internal" in spnr_selectuser (index 1) and selects it in the type
						// spinner.
						for(int i=0; i<spnr_selectuser.length;i++)
						{
							if(userType.equals(spnr_selectuser[i]))
							{
								intlextl_spnr.setSelection(i);
							}
						}
					}
					userName=b_username;
					// Each type selection clears both lists, fetches the names for that type from
					// ss_url directly inside the callback, and rebuilds the name spinner.
					intlextl_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
						public void onItemSelected(AdapterView<?> parent, View v,
								int pos, long id) {
							
							userType=spnr_selectuser[pos];
							
							if (userType.equals("Internal")) {
								setUserType = 1;
								iUserID.clear();
								iUserName.clear();
								
								try{
								
								 // Web service calling
									if(ss_unitid.equalsIgnoreCase("debug"))
							 		{
							 			debugAlert("GetUserList");
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
							 		else
							 		{
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
								}catch(Exception e)
								 {
									// Kept in ClassVariables.errorMessage so the null-response
									// branch below can show it through nouseralert.
									ClassVariables.errorMessage="Server error. Contact site administrator.";
									 e.printStackTrace();
								 }
								 if(userNameList!=null)
									{
										// Cleared again because the parse methods only append.
										iUserID.clear();
										iUserName.clear();
										
										try{
											// A record that is too short aborts parsing with
											// IndexOutOfBoundsException. The entries added so far
											// are kept.
											parseGetUserList_intl(userNameList);
										 }catch(IndexOutOfBoundsException e)
										 {
											 e.printStackTrace();
										 }
										 
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										// Reselects the stored user in the fresh list and sets
										// spnr_flag so the resulting name callback leaves userName
										// alone. Example: names [A, B, C] with stored B select
										// index 1. If the name appears twice, the last match is
										// used.
										for(int i=0;i<iUserName.size();i++)
										{
											if(userName.equals(iUserName.get(i)))
											{
												username_spnr.setSelection(i);
												userName=iUserName.get(i);
												spnr_flag=true;
											}
										}
									}
									else
									{
										// A failed fetch leaves only the placeholder, with ID "0".
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										// The alert appears only when a message was recorded; an
										// empty message means no alert.
										if(!ClassVariables.errorMessage.equals(""))
										{
											nouseralert(ClassVariables.errorMessage);
										}
									}

								
									
							} else if (userType.equals("External")) {
								// The External branch in this internal-user flow does not reselect
								// the stored name, so userName follows the next name-spinner
								// callback.
								setUserType = 2;
								iUserID.clear();
								iUserName.clear();
								
								
								
								try{
								 // Web service calling
									if(ss_unitid.equalsIgnoreCase("debug"))
							 		{
							 			debugAlert("GetUserList");
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
							 		else
							 		{
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
								}catch(Exception e)
								 {
									 e.printStackTrace();
								 }
								 if(userNameList!=null)
									{
										iUserID.clear();
										iUserName.clear();
										
										try{
											parseGetUserList_extl(userNameList);
										 }catch(IndexOutOfBoundsException e)
										 {
											 e.printStackTrace();
										 }
										
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
									}
									else
									{
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										if(!ClassVariables.errorMessage.equals(""))
										{
											nouseralert(ClassVariables.errorMessage);
										}
									}
								
							}
							else if (userType.equals("Select User Type")) {
								// Choosing the prompt entry resets the name list to the
								// placeholder only.
								setUserType = 0;
								iUserID.clear();
								iUserName.clear();
								iUserID.add(0, "0");
								iUserName.add(0, "Select User Name");
								
								
								adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								username_spnr.setAdapter(adapter_username);
							}
							
						}
						
						
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});

					// The first callback after a programmatic reselect is skipped through
					// spnr_flag; later callbacks take the name at the chosen position.
					username_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						

						
						public void onItemSelected(AdapterView<?> parent, View v,
								int pos, long id) {
							try{
								if(!spnr_flag)
								{
									userName = iUserName.get(pos);
								}
								else
								{
									spnr_flag=false;
								}
							}catch(IndexOutOfBoundsException e)
							{
								e.printStackTrace();
							}
							
						}
						
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
				}
				else        //external logic
				{
					// Stored external user: the stored IDStaff becomes the ID at index 0.
					userType = "External";
					iUserID.add(0, b_idstaff);
					
					if(userType.equals("External"))
					{
						setUserType=2;
						
						for(int i=0; i<spnr_selectuser.length;i++)
						{
							if(userType.equals(spnr_selectuser[i]))
							{
								intlextl_spnr.setSelection(i);
							}
						}
					}
					userName=b_username;
					// Same type-change handling as the internal-user flow, except that here the
					// stored name is reselected after an External fetch rather than after an
					// Internal one.
					intlextl_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
						
						public void onItemSelected(AdapterView<?> parent, View v,
								int pos, long id) {
							userType=spnr_selectuser[pos];
							
							if(userType.equals("Internal"))
							{
								setUserType=1;
								iUserID.clear();
								iUserName.clear();
								
								
								
								try{
								 // Web service calling
									if(ss_unitid.equalsIgnoreCase("debug"))
							 		{
							 			debugAlert("GetUserList");
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
							 		else
							 		{
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
								}catch(Exception e)
								 {
									 e.printStackTrace();
								 }
								 if(userNameList!=null)
									{
								 		iUserID.clear();
										iUserName.clear();
										
										
										try{
											parseGetUserList_intl(userNameList);
										 }catch(IndexOutOfBoundsException e)
										 {
											 e.printStackTrace();
										 }
									
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
									}
									else
									{
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										if(!ClassVariables.errorMessage.equals(""))
										{
											nouseralert(ClassVariables.errorMessage);
										}
									}
							}
							else if (userType.equals("External"))
							{
								setUserType=2;
								iUserID.clear();
								iUserName.clear();
								
								
								
								try{
								 // Web service calling
									if(ss_unitid.equalsIgnoreCase("debug"))
							 		{
							 			debugAlert("GetUserList");
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
							 		else
							 		{
							 			userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
							 		}
								}catch(Exception e)
								 {
									 e.printStackTrace();
								 }
								 if(userNameList!=null)
									{
								 		iUserID.clear();
										iUserName.clear();
										
										try{
											parseGetUserList_extl(userNameList);
										 }catch(IndexOutOfBoundsException e)
										 {
											 e.printStackTrace();
										 }
										 
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										// Reselects the stored external user in the fetched list
										// and sets spnr_flag so the following name callback does
										// not overwrite userName.
										for(int i=0;i<iUserName.size();i++)
										{
											if(userName.equals(iUserName.get(i)))
											{
												username_spnr.setSelection(i);
												userName=iUserName.get(i);
												spnr_flag=true;
											}
										}
									}
									else
									{
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										if(!ClassVariables.errorMessage.equals(""))
										{
											nouseralert(ClassVariables.errorMessage);
										}
									}
								
							}
							else if(userType.equals("Select User Type"))
							{
								setUserType=0;
								iUserID.clear();
								iUserName.clear();
								iUserID.add(0, "0");
								iUserName.add(0, "Select User Name");
								
								
								adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								username_spnr.setAdapter(adapter_username);
							}
							
						}
						
						
						
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
					
					
					username_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
						
						public void onItemSelected(AdapterView<?> parent, View v,
								int pos, long id) {
							
							if(!spnr_flag)
							{
								userName = iUserName.get(pos);
								
							}
							else
							{
								spnr_flag=false;
							}
							
						}
						
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
				}
						
		}
		else
		{
			// Offline with a stored login: no list can be fetched, so both spinners are fixed to
			// the stored user and marked not clickable.
			checkNetwork=false;
			
			// Offline: lock the spinners to the stored user
			if(b_usertype!=0)
			{
				userType="Internal";
				iUserID.add(0, String.valueOf(b_usertype));
				
				if(userType.equals("Internal"))
				{
					setUserType=1;
					
					for(int i=0; i<spnr_selectuser.length;i++)
					{
						if(userType.equals(spnr_selectuser[i]))
						{
							intlextl_spnr.setSelection(i);
							intlextl_spnr.setClickable(false);
						}
					}
				}
				userName=b_username;
				
				// iUserName holds only the stored name at this point, so the loop matches index 0
				// and selects it.
				for(int i=0;i<iUserName.size();i++)
				{
					if(userName.equals(iUserName.get(i)))
					{
						username_spnr.setSelection(i);
						username_spnr.setClickable(false);
						adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						username_spnr.setAdapter(adapter_username);
					}
				}
				// Tells the user there is no network. The login button can still use the
				// stored-login path.
				alertnetworkconnectivity();
			}
			else        //external logic
			{
				userType = "External";
				iUserID.add(0, b_idstaff);
				
				if(userType.equals("External"))
				{
					setUserType=2;
					
					for(int i=0; i<spnr_selectuser.length;i++)
					{
						if(userType.equals(spnr_selectuser[i]))
						{
							intlextl_spnr.setSelection(i);
							intlextl_spnr.setClickable(false);
						}
					}
				}
				userName=b_username;
				
				for(int i=0;i<iUserName.size();i++)
				{
					if(userName.equals(iUserName.get(i)))
					{
						username_spnr.setSelection(i);
						username_spnr.setClickable(false);
						adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						username_spnr.setAdapter(adapter_username);
					}
				}
				alertnetworkconnectivity();
			}
		}
		
		// Marks a stored login for LoginThread; it was also set above when the row was read.
		flag=true;
		}
		else
		{
			c_getcountloginvalues.close();
			
			// No stored login: LoginThread always asks the web service. The name spinner starts
			// with only the placeholder.
			flag=false;
			iUserID.add(0, "0");
			iUserName.add(0, "Select User Name");
			
			
			adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			username_spnr.setAdapter(adapter_username);
			
			// Online with no stored login: listeners fetch the list for the chosen type. Offline,
			// the spinners stay at the placeholder and a network alert is shown.
			if(connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection.getActiveNetworkInfo().isConnected())
			{				
					
					intlextl_spnr
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
						public void onItemSelected(AdapterView<?> parent,
								View v, int pos, long id) {

							userType = spnr_selectuser[pos];
							if (userType.equals("Internal")) {
								setUserType = 1;
								iUserID.clear();
								iUserName.clear();
								// Moves the name spinner back to its first entry before the list
								// is refilled.
								username_spnr.setSelection(0);
								
								 // Web service calling
									
								 try{
								 if(ss_unitid.equalsIgnoreCase("debug"))
									{
										debugAlert("GetUserList");
										userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
									}
									else
									{
										userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
									}
								 }catch(Exception e)
								 {
									 e.printStackTrace();
								 }
								 if(userNameList!=null)
									{
										// The placeholder goes in first, so position 0 means "no
										// user chosen" and real users start at 1. Example: users X
										// and Y give names [Select User Name, X, Y] and IDs ["0",
										// idX, idY].
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										try{
											parseGetUserList_intl(userNameList);
								 }catch(IndexOutOfBoundsException e)
								 {
									 e.printStackTrace();
								 }
								 }
								 else
									{
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										if(!ClassVariables.errorMessage.equals(""))
										{
											nouseralert(ClassVariables.errorMessage);
										}
									}

								
									
							} else if (userType.equals("External")) {
								setUserType = 2;
								iUserID.clear();
								iUserName.clear();
								username_spnr.setSelection(0);
								
								 // Web service calling
								
								
								
								try{
								 if(ss_unitid.equalsIgnoreCase("debug"))
									{
										debugAlert("GetUserList");
										userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
									}
									else
									{
										userNameList=NewserviceCall.WebServiceUserList(setUserType,ss_url);
									}
								 }catch(Exception e)
								 {
									 e.printStackTrace();
								 }
								 if(userNameList!=null)
									{
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										
								try{
									parseGetUserList_extl(userNameList);
								 }catch(IndexOutOfBoundsException e)
								 {
									 e.printStackTrace();
								 }
									}
									else
									{
										iUserID.add(0, "0");
										iUserName.add(0, "Select User Name");
										
										adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
										username_spnr.setAdapter(adapter_username);
										if(!ClassVariables.errorMessage.equals(""))
										{
											nouseralert(ClassVariables.errorMessage);
										}
									}
								
								
							} else if (userType.equals("Select User Type")) {
								setUserType = 0;
								iUserID.clear();
								iUserName.clear();
								iUserID.add(0, "0");
								iUserName.add(0, "Select User Name");
								
								adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								username_spnr.setAdapter(adapter_username);
								
							}

						}
						
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
					username_spnr
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
						public void onItemSelected(AdapterView<?> parent,
								View v, int pos, long id) {
							// Takes the name at the chosen position directly. Choosing position 0
							// sets userName to the placeholder text.
							userName = iUserName.get(pos);
						}
						
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
				
					
				}
				else
				{
					// Offline with nothing stored: no listeners are attached, so only the
					// placeholder can be chosen.
					username_spnr.setSelection(0);
					alertnetworkconnectivity();
				}
			
			
		}
		}
		
		// button implementation code
		
		settings_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Lets the settings screen know it was opened from this button.
				ss.flag_backbtnview = true;
				
				String cur_cls = current_cls.getSimpleName();  // Get the Name of the current Activity Screen
				// animation for Image Button Click
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
			    	                R.anim.image_click));
				
				// Settings call
				Intent intent_settings = new Intent(CallsDueLoginPage.this,
						ServerSettings.class);
				// current screen name sent to settings page
				intent_settings.putExtra("current_cls", cur_cls);
				startActivity(intent_settings);
			}
		});
		
		login_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
							
				// animation for Image Button Click
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
			    	                R.anim.image_click));
				// An empty or whitespace-only password shows the same alert as a rejected login,
				// and no LoginThread is started.
				if (pswd_edt.getText().toString().trim().equals("")) {

					validationAlert();
				} else {
					// The network is checked again at click time, because the state captured in
					// onCreate may be stale.
					if(connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && 
						connection.getActiveNetworkInfo().isConnected())
					{
						checkNetwork=true;
					}
					else
					{
						checkNetwork=false;
					}
					// values passed to the login AsyncTask
					pswd = pswd_edt.getText().toString();

					//authentication Threading execution
					loginThread = new LoginThread(getApplicationContext(),flag,checkNetwork, setUserType,userName, pswd, ss_url, ss_unitid);
					  // The three empty strings are not read by doInBackground.
					  loginThread.execute(new String[] { "", "", "" });

					}
			}
		});
		
	}
		catch(Exception e )
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
	super.onStart();
	// Clears any typed password whenever the screen becomes visible again.
	pswd_edt.setText("");
	}
	@Override
	public void onRestart() {
	super.onRestart();
	pswd_edt.setText("");

	}
	@Override
	public void onResume() {
		super.onResume();
		pswd_edt.setText("");
		
		//Session Code
		
		 SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
		 
			// Each known "classname" value reopens the matching screen on top of the login page. A
			// missing value (default "") or an unknown value keeps the login page.
			if(loginPrefrences.getString("classname", "").equals("OpenCalls"))
			{
				startActivity(new Intent(getApplicationContext(),OpenCallsGroupsActivity.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("IndividualCallsList"))
			{
				startActivity(new Intent(getApplicationContext(),IndividualCallsList.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("CallDetails"))
			{
				startActivity(new Intent(getApplicationContext(),CallDetails.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("Resolution"))
			{
				startActivity(new Intent(getApplicationContext(),Resolution.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("OtherDetails"))
			{
				startActivity(new Intent(getApplicationContext(),OtherDetails.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("ImagePreview"))
			{
				startActivity(new Intent(getApplicationContext(),ImagePreview.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("CustomerSignature"))
			{
				startActivity(new Intent(getApplicationContext(),CustomerSignature.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("EngineerSignature"))
			{
				startActivity(new Intent(getApplicationContext(),EngineerSignature.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddComment"))
			{
				startActivity(new Intent(getApplicationContext(),AddComment.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddEditProducts"))
			{
				// AddEditProducts, AddProduct, AddProductSearch and EditListItem all reopen
				// CallDetails instead of their own screens.
				startActivity(new Intent(getApplicationContext(),CallDetails.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddProduct"))
			{
				startActivity(new Intent(getApplicationContext(),CallDetails.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddProductSearch"))
			{
				startActivity(new Intent(getApplicationContext(),CallDetails.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("EditListItem"))
			{
				startActivity(new Intent(getApplicationContext(),CallDetails.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddNewCall"))
			{
				startActivity(new Intent(getApplicationContext(),AddNewCall.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddAccountNumber"))
			{
				startActivity(new Intent(getApplicationContext(),AddAccountNumber.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddNewCallComments"))
			{
				startActivity(new Intent(getApplicationContext(),AddNewCallComments.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("AddNewCallDetails"))
			{
				startActivity(new Intent(getApplicationContext(),AddNewCallDetails.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("ServerSettings"))
			{
				startActivity(new Intent(getApplicationContext(),ServerSettings.class));
			}
			else if(loginPrefrences.getString("classname", "").equals("Synchronize"))
			{
				startActivity(new Intent(getApplicationContext(), Synchronize.class));
			}
		
	}

	@Override
	public void onPause() {
	super.onPause();
	}
	@Override
	public void onStop() {
	super.onStop();	
	}

	@Override
	public void onDestroy() {
		// Cancels the sync dialog before the activity is torn down, so it does not outlive its
		// window.
		_progressDialog.cancel();
		super.onDestroy();
	}

	// -------------------------------------------------------------------------------
	
	//Parsing user list from web service 
	protected void parseGetUserList_intl(SoapObject inputSoapObject)
	{
		
		// Expects the response to carry a NewDataSet property whose children are one record each.
		// Its value is cast to SoapObject.
		Object soapobject1=(Object) inputSoapObject.getProperty("NewDataSet");
		SoapObject soapobject=(SoapObject)soapobject1;
		
		
		int noofrecords=soapobject.getPropertyCount();
		int parseflag=0;
		
		// A record counts only if one of its properties is named InternalUserId. It is added
		// unless the ID is "0" or the name is "EMPTY". Example: (5, "Ann") is added; (0, "Bob")
		// and (7, "EMPTY") are dropped.
		for(int i=0;i<noofrecords;i++)
		{
			try{
				SoapObject sb=(SoapObject)soapobject.getProperty(i);
				// One PropertyInfo holder is reused for every property of the record.
				PropertyInfo propertyInfo=new PropertyInfo();
				for(int j=0;j<sb.getPropertyCount();j++)
				{
					sb.getPropertyInfo(j, propertyInfo);
					// getPropertyInfo fills the holder with the name of property j, which is how
					// the loop finds the ID field.
					if(propertyInfo.getName().equals("InternalUserId"))
					{
						parseflag=1;
						if(!sb.getProperty("InternalUserId").toString().equals("0")&&!sb.getProperty("InternalUserName").toString().equals("EMPTY"))
						{
						iUserID.add(sb.getProperty("InternalUserId").toString());
						iUserName.add(String.valueOf(sb.getProperty("InternalUserName").toString()));
						}
					}
					
				}
			
		 }
			catch(Exception ex)
			{
			// A record that fails to read is skipped and the remaining records are still
			// processed.
			ex.printStackTrace();
			}
		}
		// The alert fires only when no record has an InternalUserId field at all. Records that
		// were filtered out still count, so an all-filtered response gives an empty list without
		// an alert.
		if(parseflag==0)
		{
			nouseralert("No UserList Available");
		}
	}

protected void parseGetUserList_extl(SoapObject inputSoapObject)
{
	
	// Same walk as the internal parse, but keyed on Idstaff and StaffName. Here a record is
	// dropped if either value is "EMPTY".
	Object soapobject1=(Object) inputSoapObject.getProperty("NewDataSet");
	SoapObject soapobject=(SoapObject)soapobject1;
	
	
	int noofrecords=soapobject.getPropertyCount();
	int parseflag=0;
	
	for(int i=0;i<noofrecords;i++)
	{
		try{
			SoapObject sb=(SoapObject)soapobject.getProperty(i);
			PropertyInfo propertyInfo=new PropertyInfo();
			for(int j=0;j<sb.getPropertyCount();j++)
			{
				sb.getPropertyInfo(j, propertyInfo);
				if(propertyInfo.getName().equals("Idstaff"))
				{
					parseflag=1;
					if(!sb.getProperty("Idstaff").toString().equals("EMPTY")&&!sb.getProperty("StaffName").toString().equals("EMPTY"))
					{
					iUserID.add(sb.getProperty("Idstaff").toString());
					iUserName.add(String.valueOf(sb.getProperty("StaffName").toString()));
					}
				}
				
			}
		
	 }
		catch(Exception ex)
		{
		ex.printStackTrace();
		}
	}
	// Raised only when no record carries an Idstaff field.
	if(parseflag==0)
	{
		nouseralert("No UserList Available");
	}
}
//---------------------------------------------------------------------

	/**
	 * Validation Alert Function
	 */
	private void validationAlert() {
		// Used both for an empty password and for a rejected login; its OK button also clears the
		// password field.
		AlertDialog.Builder login_validation = new AlertDialog.Builder(this);
		login_validation.setMessage("User Authentication is Failed");
		login_validation.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						pswd_edt.setText("");
						dialog.dismiss();

					}
				});
		login_validation.show();
	}

	private void urlalert(String message) {

		// Shows the message; OK opens ServerSettings with this screen's name as "current_cls" so
		// the URL can be corrected.
		AlertDialog.Builder nouser_alert = new AlertDialog.Builder(this);
		nouser_alert.setTitle("Information");
		nouser_alert.setMessage(message);
		nouser_alert.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, int which) {
						
						String cur_cls = current_cls.getSimpleName();  // Get the Name of the current Activity Screen
						
						// Settings call
						Intent intent_callsDueLoginPage = new Intent(CallsDueLoginPage.this,
								ServerSettings.class);
						// current screen name sent to settings page
								intent_callsDueLoginPage.putExtra("current_cls", cur_cls);
						dialog.dismiss();
						startActivity(intent_callsDueLoginPage);
					
					}
				});

		nouser_alert.show();
	}
	
	private void nouseralert(String msg) {

		// Plain alert with a single OK button; used for web service errors and empty user lists.
		AlertDialog.Builder nouser_alert = new AlertDialog.Builder(this);
		nouser_alert.setTitle("Alert");
		nouser_alert.setMessage(msg);
		nouser_alert.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		nouser_alert.show();
	}
	
	private void alertnetworkconnectivity() {

		// Informational only; dismissing it changes nothing.
		AlertDialog.Builder network_connectivity = new AlertDialog.Builder(this);
		network_connectivity.setTitle("Network Information");
		network_connectivity.setMessage("No Network Connectivity ");
		network_connectivity.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		network_connectivity.show();
	}
	
	private void alertwificonnectivity(int speed) {

		// Warns that the Wi-Fi link is slow. The OK handler then reloads the stored login into the
		// spinners.
		AlertDialog.Builder wifi_connectivity = new AlertDialog.Builder(this);
		wifi_connectivity.setTitle("Network Information");
		wifi_connectivity.setMessage("Wifi Connectivity Low("+speed+")");
		wifi_connectivity.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, int which) {
						
						// Same count query as in onCreate: non-zero means a stored login row
						// exists.
						Cursor c_getcountloginvalues1 = DBAdapter_DPSystems.countloginpage();
						c_getcountloginvalues1.moveToFirst();
						c_getcountloginvalues1.getCount();
						if(c_getcountloginvalues1.getInt(0)!=0)
						{
						
						Cursor c_getloginvalues1 = DBAdapter_DPSystems.getloginvalues();
						c_getloginvalues1.moveToFirst();
						db_u_name = c_getloginvalues1.getString(c_getloginvalues1
								.getColumnIndexOrThrow("UserName"));
						db_u_type = c_getloginvalues1.getInt(c_getloginvalues1
								.getColumnIndexOrThrow("InternalUser"));
						db_id_staff=c_getloginvalues1.getString(c_getloginvalues1.getColumnIndexOrThrow("IDStaff"));
						c_getloginvalues1.close();
						
						b_username=db_u_name;
						b_usertype=db_u_type;
						b_idstaff=db_id_staff;
						
						// The stored name is inserted at index 0 ahead of whatever the lists
						// already hold.
						iUserName.add(0, b_username);
						
							if(b_usertype!=0)
							{
								userType="Internal";
								iUserID.add(0, String.valueOf(b_usertype));
								
								if(userType.equals("Internal"))
								{
									setUserType=1;
									
									for(int i=0; i<spnr_selectuser.length;i++)
									{
										if(userType.equals(spnr_selectuser[i]))
										{
											intlextl_spnr.setSelection(i);
										}
									}
								}
								userName=b_username;
								
								// Selects every position whose name equals the stored one; the
								// last match ends up selected.
								for(int i=0;i<iUserName.size();i++)
								{
										if(userName.equals(iUserName.get(i)))
										{
											username_spnr.setSelection(i);
										}
								}
								adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								username_spnr.setAdapter(adapter_username);
								
							}
							else        //external logic
							{
								userType = "External";
								iUserID.add(0, b_idstaff);
								// username is already added to iUserName
								
								if(userType.equals("External"))
								{
									setUserType=2;
									
									for(int i=0; i<spnr_selectuser.length;i++)
									{
										if(userType.equals(spnr_selectuser[i]))
										{
											intlextl_spnr.setSelection(i);
										}
									}
								}
								userName=b_username;
								
								for(int i=0;i<iUserName.size();i++)
								{
										if(userName.equals(iUserName.get(i)))
										{
											username_spnr.setSelection(i);
										}
								}
								
								adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								username_spnr.setAdapter(adapter_username);
							}
									
					}
						else
						{
							// With no stored login, the placeholder entry with ID "0" is added
							// instead.
							iUserID.add(0, "0");
							iUserName.add(0, "Select User Name");
							
							adapter_username.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							username_spnr.setAdapter(adapter_username);
							
						}
						// The count cursor is closed here, after both branches, rather than before
						// the row is read.
						c_getcountloginvalues1.close();
						
						dialog.dismiss();
					}
				});

		wifi_connectivity.show();
	}
	private void debugAlert(String msg) {

		// Called only when the unit ID is "debug"; from LoginThread it arrives through
		// publishProgress so the dialog is built on the UI thread.
		AlertDialog.Builder debug_alert = new AlertDialog.Builder(this);
		debug_alert.setMessage(msg+" Web Service is Invoked");
		debug_alert.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		debug_alert.show();
	}
	
	// The offline log-in keeps the password only as "salt:PBKDF2 hash", never as plain text.
	private static String hashPassword(String password, String salt)
	{
		try
		{
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output. The salt string's own
			// bytes are the salt. The 32-byte hash encodes to 44 Base64 characters. Base64 never
			// contains ':', so the stored value splits cleanly at its first colon.
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			byte[] hash = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 256)).getEncoded();
			return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		}
		catch(Exception e)
		{
			// Any key-derivation failure becomes an unchecked exception, so callers need no
			// checked-exception handling.
			throw new RuntimeException(e);
		}
	}
	
	private static String hashPassword(String password)
	{
		// A fresh 16-byte random salt (24 Base64 characters) is drawn on every call, so the same
		// password gives a different stored string at each login.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return hashPassword(password, Base64.encodeToString(salt, Base64.NO_WRAP));
	}
	
	private static boolean passwordMatches(String password, String stored)
	{
		// Re-derives the hash with the salt taken from before the first ':' and compares the whole
		// "salt:hash" strings. A null stored value returns false. A value without ':' uses the
		// whole string as the salt and so does not match.
		return stored != null && stored.equals(hashPassword(password, stored.split(":")[0]));
	}
	
	//login Authentication Thread for Asynchronous threading 
	private class LoginThread extends AsyncTask<String, String, String> {
		/**
		 * Snapshot of the screen's choices at click time, so later spinner changes do not affect a
		 * login already running.
		 */
		private Context loginpageContext;
        private boolean asyncDbFlag;
        private boolean asyncNetworkFlag;
		private String asyncUserName;
		private String asyncPassword;
		private int asyncUserType;
		private String asyncUrl;
		private String asyncRtnValue;
		private String asyncUnitID;


		/**
		 * Also records the user type before authentication runs: 1 becomes AbmInternalUser, and
		 * any other value, including 0, becomes AsmExternalUser. The type is written to the
		 * preferences as well.
		 */
		public LoginThread(Context context,boolean dbflag, boolean networkflag, int usertype, String username,String password, String url, String unitID) {
		this.loginpageContext=context;
		asyncDbFlag=dbflag;
		asyncNetworkFlag=networkflag;
		asyncUserName=username;
		asyncPassword=password;
		asyncUserType=usertype;
		asyncUrl=url;
		asyncUnitID=unitID;

					// Save Logged in user type
			if(usertype==1)
			{
				DocketHistory.GV_LoginUserType = DocketHistory.LoginUserType.AbmInternalUser; 
			}
			else
			{
				DocketHistory.GV_LoginUserType = DocketHistory.LoginUserType.AsmExternalUser;
			}
					
			SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			SharedPreferences.Editor editor = loginPrefrences.edit();
			editor.putInt("GV_LoginUserType", usertype);
			// commit writes the preference synchronously on the calling (UI) thread.
			editor.commit();
			
		}
		
		
		
		/**
		 * Shows a "Validating..." progress dialog that stays up until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			progressdialog = ProgressDialog.show(CallsDueLoginPage.this, "",
					"Validating...", true);
		}

		// doInBackground use to do background operations
		
		protected String doInBackground(String... args) {

			
			// No stored login: the web service is asked regardless of asyncNetworkFlag.
			if(asyncDbFlag==false)
			{
				try{
					if(asyncUnitID.equalsIgnoreCase("debug"))
					{
						// publishProgress runs onProgressUpdate on the UI thread, which shows the
						// debug dialog.
						publishProgress("AuthenticateUser");
					}	
					authValue=NewserviceCall.UserAuthentication(asyncUserType, asyncUserName, asyncPassword,asyncUrl, asyncUnitID);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				
					// Any non-null result, including the rejection value "0", is saved as the
					// login user ID here.
					if(authValue != null)
					{
						DocketHistory.GV_LoginUserID = authValue;
						
						SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
						SharedPreferences.Editor editor = loginPrefrences.edit();
						editor.putString("GV_LoginUserID", DocketHistory.GV_LoginUserID);
						editor.commit();
					}
					
				if (asyncUserType == 1) 
				{
				if(authValue != null)
				{
						if (!authValue.equals("0"))
						{
						// The table is emptied first so it keeps exactly one login row, the row
						// onCreate and the offline checks read.
						DBAdapter_DPSystems.truncateloginvalues();
						// Internal login: authValue is parsed as an int and stored as
						// InternalUser, with idstaff ("") as the staff ID. That non-zero
						// InternalUser is what marks the row as internal later.
						lgn_internal_insert = DBAdapter_DPSystems
								.insertlogin_details(asyncUserName, hashPassword(asyncPassword), idstaff,
										Integer.parseInt(authValue));
						asyncRtnValue = "success";
						}
						else 
						{
							asyncRtnValue = "validationalert";
						}
				}
				else
				{
					asyncRtnValue = "urlalert";
				}
				}
				else 
				{
					if(authValue != null)
					{
					if (!authValue.equals("0"))
					{
					DBAdapter_DPSystems.truncateloginvalues();
					// External login: authValue is stored as the staff ID and i_user (0) as
					// InternalUser, which marks the row as external when it is read back.
					lgn_external_insert = DBAdapter_DPSystems
							.insertlogin_details(asyncUserName, hashPassword(asyncPassword), authValue,
									i_user);
					asyncRtnValue = "success";
					}
					else 
					{
						asyncRtnValue = "validationalert";
					}
				}
					else
					{
						asyncRtnValue = "urlalert";
					}
				}
				
				
			}
			
			else if(asyncDbFlag==true)
			{
				if(asyncNetworkFlag==true)
				{
					// The network is checked again in the background. If the connection dropped
					// since the click, the stored-hash comparison below is used.
					if(connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection.getActiveNetworkInfo().isConnected())
					{
						try{
							if(asyncUnitID.equalsIgnoreCase("debug"))
							{
								publishProgress("AuthenticateUser");
							}
						authValue=NewserviceCall.UserAuthentication(asyncUserType, asyncUserName, asyncPassword,asyncUrl, asyncUnitID);
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
							if (asyncUserType == 1) 
							{
							if(authValue != null)
							{
									if (!authValue.equals("0"))
									{
									DBAdapter_DPSystems.truncateloginvalues();
									lgn_internal_insert = DBAdapter_DPSystems
											.insertlogin_details(asyncUserName, hashPassword(asyncPassword), idstaff,
													Integer.parseInt(authValue));
									// In this path the user ID is saved only after a successful
									// login.
									DocketHistory.GV_LoginUserID = authValue;
									SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
									SharedPreferences.Editor editor = loginPrefrences.edit();
									editor.putString("GV_LoginUserID", DocketHistory.GV_LoginUserID);
									editor.commit();
									
									asyncRtnValue = "success";
									}
									else 
									{
										asyncRtnValue = "validationalert";
									}
							}
							else
							{
								asyncRtnValue = "urlalert";
							}
							}
							else 
							{
								if(authValue != null)
								{
								if (!authValue.equals("0"))
								{
								DBAdapter_DPSystems.truncateloginvalues();
								lgn_external_insert = DBAdapter_DPSystems
										.insertlogin_details(asyncUserName, hashPassword(asyncPassword), authValue,
												i_user);
								DocketHistory.GV_LoginUserID = authValue;
								SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
								SharedPreferences.Editor editor = loginPrefrences.edit();
								editor.putString("GV_LoginUserID", DocketHistory.GV_LoginUserID);
								editor.commit();
								asyncRtnValue = "success";
								}
								else 
								{
									asyncRtnValue = "validationalert";
								}
							}
								else
								{
									asyncRtnValue = "urlalert";
								}
							}
					}
					else
					{	
						// Offline fallback: the typed name and password are compared with the
						// single stored row.
						Cursor c_getloginvalues2 = DBAdapter_DPSystems.getloginvalues();
						c_getloginvalues2.moveToFirst();
						
						if(c_getloginvalues2!=null)
						{
						String username=c_getloginvalues2.getString(c_getloginvalues2.getColumnIndexOrThrow("UserName"));
						String password=c_getloginvalues2.getString(c_getloginvalues2.getColumnIndexOrThrow("Password"));
						int usertype=c_getloginvalues2.getInt(c_getloginvalues2.getColumnIndexOrThrow("InternalUser"));
						String idstaff=c_getloginvalues2.getString(c_getloginvalues2.getColumnIndexOrThrow("IDStaff"));
						c_getloginvalues2.close();
						
							if (asyncUserType == 1) 
							{
							// An offline internal login needs the same name, a matching password
							// hash and a non-zero stored InternalUser.
							if(asyncUserName.equals(username)&& passwordMatches(asyncPassword, password)&& !(usertype==0))
							{
					        	asyncRtnValue = "successOffLine";
							}
								else 
								{
									asyncRtnValue = "validationalert";
								}
							}
								else if(asyncUserType == 2)
								{
									// An offline external login needs the same name, a matching
									// password hash and a non-null stored IDStaff.
									if(asyncUserName.equals(username)&& passwordMatches(asyncPassword, password)&& !(idstaff==null))
									{
						        	asyncRtnValue = "successOffLine";
									}
										else 
										{
											asyncRtnValue = "validationalert";
										}
								}
						}
						
					}
					
				}
				else if(asyncNetworkFlag==false)
				{
					// Network was already unavailable at click time: compare directly with the
					// stored row, by the same rules as the fallback above.
					Cursor c_getloginvalues3 = DBAdapter_DPSystems.getloginvalues();
					c_getloginvalues3.moveToFirst();
					
					if(c_getloginvalues3!=null)
					{
					String username=c_getloginvalues3.getString(c_getloginvalues3.getColumnIndexOrThrow("UserName"));
					String password=c_getloginvalues3.getString(c_getloginvalues3.getColumnIndexOrThrow("Password"));
					int usertype=c_getloginvalues3.getInt(c_getloginvalues3.getColumnIndexOrThrow("InternalUser"));
					String idstaff=c_getloginvalues3.getString(c_getloginvalues3.getColumnIndexOrThrow("IDStaff"));
					c_getloginvalues3.close();
					
						if (asyncUserType == 1) 
						{
						if(asyncUserName.equals(username)&& passwordMatches(asyncPassword, password)&& !(usertype==0))
						{
				        	asyncRtnValue = "successOffLine";
							}
							else 
							{
								asyncRtnValue = "validationalert";
							}
						}
							else if(asyncUserType == 2)
							{
								if(asyncUserName.equals(username)&& passwordMatches(asyncPassword, password)&& !(idstaff==null))
								{
					        	asyncRtnValue = "successOffLine";
								}
									else 
									{
										asyncRtnValue = "validationalert";
									}
							}
					}
				}
				
			}
			// Returns "success", "successOffLine", "validationalert" or "urlalert", which
			// onPostExecute uses to choose the next step.
			return asyncRtnValue;
		}
		
		protected void onProgressUpdate(String... msg)
		{
			// Shows which web service is about to be called; this is reached only in debug mode.
			debugAlert(msg[0]);
		}
		
		private void DoFullSync()
		{
			// Runs SyncService through SyncDialog using the screen's sync dialog. The listener
			// decides what follows the sync.
			SyncDialog.ExecService(CallsDueLoginPage.this, _progressDialog,  
					SyncService.class, true, new IntentServiceResultReceiver.Listener() {
						
						
						// On a completed sync the login screen closes and the open-calls groups
						// screen opens.
						public void onReceiveResult() {
							//Coming here means that Full Sync ran ok
							//call Opencalls activity
							finish();
							Intent intent_opencalls = new Intent(CallsDueLoginPage.this,
									OpenCallsGroupsActivity.class);
							startActivity(intent_opencalls);
						}
						
						
						public void HandleFullSyncError(String message) {
							
							// The service answers a FullSyncError as JSON; its message is what the user reads.
							IntentServiceResultReceiver.DisplayErrorMessage(CallsDueLoginPage.this, JsonWrapper.FromJson(message, FullSyncError.class).ErrorMessage);
						}
					});
					
		}
		
		// act on result of doInBackground
		
		protected void onPostExecute(String result) {
		// The validating dialog is dismissed first, whatever the result.
		progressdialog.dismiss();
		if(result.equals("success")){
			
			// An online login refreshes local data with a full sync before the open-calls screen
			// opens.
			DoFullSync(); //Run Full Sync but treat as modal dialog then go to openCalls activity
		}
		else if(result.equals("successOffLine")){
			// An offline login skips the sync and opens the open-calls screen with the data
			// already stored.
			finish();
			Intent intent_opencalls = new Intent(CallsDueLoginPage.this,
					OpenCallsGroupsActivity.class);
			startActivity(intent_opencalls);
		}				
		else if (result.equals("validationalert")) 
		{
			validationAlert();
		}
		else if (result.equals("urlalert")) 
		{
			// A null authentication result is reported as a busy server, with an option to open
			// the settings.
			urlalert("Server Busy.Try After Some Time");
		}
		}

	}
	/**
	 * Plain holder pairing a user ID with a user name.
	 */
	public class InternalUsername
	{
		String UserID;
		String UserName;
	}
	
	
}
