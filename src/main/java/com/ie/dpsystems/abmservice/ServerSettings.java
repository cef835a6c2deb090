/*
 * Runs the server-settings screen. It loads the saved web server URL and unit id from the local
 * database, lets the user validate and save a new URL, and launches data syncs, logout and a full
 * reset. Which buttons show and where Back leads depend on cls_param, the calling screen's name.
 * cls_param comes from intent extras and is mirrored into the "loginPrefences" shared preferences,
 * so a launch without extras can restore it. The image button starts several worker-thread jobs
 * that post UI updates back through the decor view's handler. The product and customer buttons
 * either run DTO sync classes or page SOAP results through getproducts and getAccounts, which
 * parse each page into a shared list, insert it into SQLite and report through sendSyncResult.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.customfields.dtos.AsmEngCodeAuto;
import com.ie.dpsystems.customfields.dtos.CustomerDTOsync;
import com.ie.dpsystems.customfields.dtos.GpsStamp;
import com.ie.dpsystems.customfields.dtos.ProductDTOsync;
import com.ie.dpsystems.dockets.ABMCompanyInfo;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.dockets.OffLineData;
import com.ie.dpsystems.dockets.PersistantData;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;
import com.ie.dpsystems.specialprices.SpecialPricesSync;
import com.ie.dpsystems.specialprices.SyncNotificationManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Most fields are written in onCreate or by click handlers and read later by other handlers,
 * dialogs and worker threads, so they act as state shared across the whole screen rather than as
 * locals.
 */
public class ServerSettings extends Activity {

	/**
	 * Runtime class of this activity; its simple name goes to Synchronize as the "current_cls"
	 * extra, so that screen can tell where it was opened from.
	 */
	Class current_cls = this.getClass();
	private EditText webserverName;
	private TextView unit_id;
	private EditText unitID;
	private ImageView btn_back;
	private ImageView btn_sync;
	private Button btn_update;
	private Button btn_logout;
	/**
	 * Receives the row id returned by insertsettings each time the settings are saved.
	 */
	private long insertSettingsItems;
	private Button btn_syncProduct;
	private Button btn_syncCustomer;
	private String username;
	private int usertype;
	private String idstaff;
	private Bundle bundle_ss;
	private String cur_cls;
	/**
	 * Written to preferences under "syncflag" before Synchronize starts: 1 when the sync button or
	 * settingssyncalert starts it, 2 when the logout prompt does.
	 */
	private int syncflag;
	/**
	 * Non-cancelable spinner used by the product and customer syncs; in the paging path its
	 * progress is set to the current page number.
	 */
	private ProgressDialog progressdialog = null;
	/**
	 * Progress dialog for the image-button jobs; InputBox.ProgressBarStart sets it up only when
	 * all four main jobs are enabled.
	 */
	private ProgressDialog p = null;
	public ConnectivityManager connection = null;
	/**
	 * The rc_ counters hold row counts from the pending-upload tables. They are refreshed before
	 * logout or before saving settings, and all zero means nothing is waiting to be sent.
	 */
	private int rc_ica = 0;
	private int rc_scr = 0;
	private int rc_scs = 0;
	private int rc_ua = 0;
	private int rc_uca = 0;
	private int rc_uaaod = 0; // rc_updateASM_ActionOtherDetails
	/**
	 * List type and value of the calls list the user came from; they are forwarded to
	 * IndividualCallsList and Synchronize so that list can be rebuilt.
	 */
	private int listtype_ss;
	private String listvalue_ss;
	private String TAG = "ServerSettings";
	private Button btn_reset;
	private String u_name;
	private String w_name;
	private String u_id;
	/**
	 * Name of the shared-preferences file that holds navigation and session state across screens;
	 * ClearSharedPrefrence resets its keys.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";
	private String responseValidateSettings;

	/**
	 * Set to false by validate() when a field is empty and to true otherwise; it gates the URL
	 * check in the update handler.
	 */
	public boolean flag_fieldvalidation;
	/**
	 * Becomes true only after ValidateSettings replied "True" in any letter case; it gates saving
	 * the settings.
	 */
	public boolean flag_urlvalidation;
	private String Wname;
	private String Unitid;
	/**
	 * Name of the screen that opened this one. It is empty when neither the extras nor the
	 * preferences hold it; then no sync buttons show and Back only finishes.
	 */
	private String cls_param;
	/**
	 * URL and unit id from the stored settings row, read in onCreate and again when settings are
	 * saved; they stay null when no row exists. The paging syncs use ss_url as the endpoint and
	 * ss_unitid for the "debug" check.
	 */
	private String ss_url;
	private String ss_unitid;

	public boolean flag_backbtnview;
	/**
	 * Static references to the status labels; each label's background turns holo_green_dark when
	 * its sync job finishes.
	 */
	private static LinearLayout ss_ll_syncs;
	private static TextView ss_cb_offlinedata;
	private static TextView ss_cb_thumbnails;
	private static TextView ss_cb_images;
	private static TextView ss_cb_other;

	/**
	 * Last message from a paging call; the worker thread writes it and hands it to sendSyncResult.
	 */
	private String syncRtnValue;

	/**
	 * Wrapper for the SOAP calls made here: ValidateSettings, GetProducts and GetAccounts.
	 */
	private NewWebServiceCall NewserviceCall = null;

	/**
	 * Scratch values for parseGetProducts and parseGetAccounts; each parse overwrites them, so
	 * they carry nothing useful between calls.
	 */
	private PropertyInfo pi;
	private SoapObject so1;
	private SoapObject so2;
	private Object obj1;
	/**
	 * Last SOAP page received; it is set to null before each call, so a failed call leaves it
	 * null.
	 */
	private SoapObject responseGetAsmAccounts;
	private SoapObject responseGetAsmProducts;
	/**
	 * Outcome of the last parse: true only when every property of every record was recognised and
	 * no record threw.
	 */
	private boolean parseGetAsmProductsReturnValue;
	/**
	 * Row ids returned by the last product or customer insert.
	 */
	private long insert_products;
	private long insert_customers;
	/**
	 * Records parsed from the current page. The parse methods fill them, getproducts or
	 * getAccounts insert them, and the list is cleared after a successful page.
	 */
	public List<Object> list_getAsmAccounts = new ArrayList<Object>();
	public List<Object> list_getAsmProducts = new ArrayList<Object>();
	private boolean parseGetAsmAccountsReturnValue;
	private int rtnvalue;

	/**
	 * Created with the activity on the main thread, so messages sent from worker threads are
	 * handled there. It receives the bundles built by sendSyncResult; functionname travels along,
	 * but only syncReturnValue is used.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			String syncReturnValue = b.getString("syncReturnValue");
			String functionname = b.getString("functionname");

			// Any non-empty text is shown in the Information dialog, including success messages
			// such as "Product Sync Completed"; an empty string is only logged.
			if (!syncReturnValue.equals("")) {
				errorAlert(syncReturnValue);
			} else {
				Log.i(TAG, "Thread retruns Empty value");
			}
		}
	};

	/**
	 * Builds the whole screen inside one try block, so an exception anywhere leaves later views
	 * unwired and is only printed. The order matters: views are looked up first, the database is
	 * opened before the settings cursors are read, and the button listeners are attached last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.serversettings);

			NewserviceCall = new NewWebServiceCall();

			// Extras are null when the activity starts without any, for example after alertReset
			// relaunches it; the preference branch below handles that case.
			bundle_ss = getIntent().getExtras();

			btn_back = (ImageView) findViewById(R.id.ss_btn_back);
			btn_sync = (ImageView) findViewById(R.id.ss_btn_sync);
			btn_logout = (Button) findViewById(R.id.ss_btn_lgout);
			btn_update = (Button) findViewById(R.id.ss_btn_update);
			btn_syncProduct = (Button) findViewById(R.id.ss_btn_products);
			btn_syncCustomer = (Button) findViewById(R.id.ss_btn_customers);
			btn_reset = (Button) findViewById(R.id.ss_btn_reset);

			ss_cb_offlinedata = (TextView) findViewById(R.id.ss_cb_offlinedata);
			ss_cb_images = (TextView) findViewById(R.id.ss_cb_images);
			ss_cb_thumbnails = (TextView) findViewById(R.id.ss_cb_thumbnails);
			ss_cb_other = (TextView) findViewById(R.id.ss_cb_other);

			ss_ll_syncs = (LinearLayout) findViewById(R.id.ss_ll_syncs);

			webserverName = (EditText) findViewById(R.id.edt_webserverid);
			unit_id = (TextView) findViewById(R.id.unit_id);
			unitID = (EditText) findViewById(R.id.edt_unitid);

			// Checked before each network action to confirm an active network exists, is available
			// and is connected.
			connection = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			// Registers a context in _global; the background sync threads read it back with
			// _global.GetContext.
			_global.SetContext(getBaseContext());

			TelephonyManager deviceID = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

			// The unit id field defaults to the device id and is replaced by the stored UnitID
			// when a settings row exists.
			unitID.setText(getDeviceID(deviceID));

			// To hide the soft keyboard untill user click the edit text
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// Configured once here and reused by both the product sync and the customer sync.
			progressdialog = new ProgressDialog(this);
			progressdialog.setCancelable(false);
			progressdialog.setCanceledOnTouchOutside(false);
			progressdialog.setMessage("Syncing, Please wait ..");
			progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressdialog.setProgress(0);
			progressdialog.setMax(100);
			
			p = new ProgressDialog(this);
			
			// The constructor runs before the static open(). After that the database is reached
			// only through static DBAdapter_DPSystems methods, and the instance is not kept.
			new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();

			// The first column holds the number of settings rows, so a non-zero value means the
			// server has been configured before.
			Cursor countSettingsvalues = DBAdapter_DPSystems.countsettings();
			countSettingsvalues.moveToFirst();

			if (countSettingsvalues.getInt(0) != 0) {

				// Only the first row is read: its URL and unit id fill the two fields, and the
				// stored user name goes to u_name.
				Cursor c = DBAdapter_DPSystems.getallsettingvalues();

				c.moveToFirst();

				w_name = c.getString(c.getColumnIndexOrThrow("WebServerName"));
				u_id = c.getString(c.getColumnIndexOrThrow("UnitID"));
				u_name = c.getString(c.getColumnIndexOrThrow("UserName"));
				webserverName.setText(w_name);
				unitID.setText(u_id);

				// With saved settings Back is offered, while sync, logout, product and customer
				// stay hidden until the cls_param check below reveals them.
				btn_back.setVisibility(View.VISIBLE);
				btn_sync.setVisibility(View.INVISIBLE);
				btn_logout.setVisibility(View.INVISIBLE);
				btn_syncCustomer.setVisibility(View.INVISIBLE);
				btn_syncProduct.setVisibility(View.INVISIBLE);

				c.close();
			} else {
				// Without saved settings Back is hidden as well, together with every sync and
				// logout button.
				btn_back.setVisibility(View.INVISIBLE);
				btn_sync.setVisibility(View.INVISIBLE);
				btn_logout.setVisibility(View.INVISIBLE);
				btn_syncCustomer.setVisibility(View.INVISIBLE);
				btn_syncProduct.setVisibility(View.INVISIBLE);
			}

			countSettingsvalues.close();

			// Shows the apk build time next to the Unit ID caption.
			unit_id.setText("Unit ID     (apk build: "
					+ Image.GetApkBuildTimeStamp(getBaseContext()) + ")");

			// When launched with extras, the calling screen and list values come from them and are
			// copied into preferences, so a later launch without extras can restore them in the
			// else branch.
			if (bundle_ss != null) {

				cls_param = bundle_ss.getString("current_cls");

				SharedPreferences loginPrefrences = getSharedPreferences(
						PREFENCES_FILE, 0);
				SharedPreferences.Editor editor = loginPrefrences.edit();

				editor.putString("classname", TAG);
				editor.putString("cls_param", cls_param);
				editor.commit();

				// Only these three callers reveal sync, logout, product and customer sync; any
				// other caller, such as the login page, leaves them hidden.
				if (cls_param.equals("OpenCalls")
						|| cls_param.equals("IndividualCallsList")
						|| cls_param.equals("Synchronize")) {

					btn_sync.setVisibility(View.VISIBLE);
					btn_logout.setVisibility(View.VISIBLE);
					btn_syncCustomer.setVisibility(View.VISIBLE);
					btn_syncProduct.setVisibility(View.VISIBLE);
				}
				
				// Both branches take mBackFlag from preferences. Back reads it when cls_param is
				// "Synchronize": 1 leads to the call groups and 2 to the individual calls list.
				ClassVariables.mBackFlag = loginPrefrences.getInt("ClassVariables.mBackFlag", 0);
				
				listvalue_ss = bundle_ss.getString("listvalues");
				listtype_ss = bundle_ss.getInt("listtypeID");

				// The list values join the earlier keys in the same file and are written by this
				// second commit.
				editor.putString("classname", TAG);
				editor.putString("typename", listvalue_ss);
				editor.putInt("typeid", listtype_ss);

				editor.commit();

			} else {
				// When launched without extras, everything comes from preferences, and the empty
				// default for cls_param matches none of the three callers.
				SharedPreferences getpreferences = getSharedPreferences(
						PREFENCES_FILE, 0);

				getpreferences.getString("classname", "");
				cls_param = getpreferences.getString("cls_param", "");

				if (cls_param.equals("OpenCalls")
						|| cls_param.equals("IndividualCallsList")
						|| cls_param.equals("Synchronize")) {
					btn_sync.setVisibility(View.VISIBLE);
					btn_logout.setVisibility(View.VISIBLE);
					btn_syncCustomer.setVisibility(View.VISIBLE);
					btn_syncProduct.setVisibility(View.VISIBLE);
				}
				
				ClassVariables.mBackFlag = getpreferences.getInt("ClassVariables.mBackFlag", 0);

				// The same file opened a second time for the list values; an empty string and 0
				// are the defaults when nothing was stored.
				SharedPreferences getpreferences1 = getSharedPreferences(
						PREFENCES_FILE, 0);
				listvalue_ss = getpreferences1.getString("typename", "");
				listtype_ss = getpreferences1.getInt("typeid", 0);
			}

			// Opens the Preferences screen; this screen does not wait for a result.
			Button btn_print_settings = (Button) findViewById(R.id.ss_btn_print_settings);
			btn_print_settings.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ServerSettings.this,
							Preferences.class);
					startActivity(intent);
				}
			});

			Button btn_ss_btn_syncimages = (Button) findViewById(R.id.ss_btn_syncimages);

			// Returns false so the event is not consumed and the click listener below still runs.
			// The toast appears for each touch event delivered, so one tap can show it more than
			// once.
			btn_ss_btn_syncimages.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {	
					
				   Toast.makeText(ServerSettings.this, "syncing...", Toast.LENGTH_SHORT).show();			
				   return false;  
				}
			});

			// Starts the image-button jobs, each on its own worker thread, after checking the
			// context, the data connection and that the server answers. The jobs run in parallel,
			// so their labels turn green in whatever order they finish.
			btn_ss_btn_syncimages
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Log.d("WTF", "syncing...");
					
					Context context = _global.GetContext();

					// context_fail is set inside _global; while it is true, nothing is started.
					if (_global.context_fail)
						return;

					// Either Wi-Fi or mobile data counts. Without a connection a toast appears and
					// no thread starts.
					boolean Ok = DocketHistory.WiFi_or_3GOn(context);
					if (!Ok) {

						Toast.makeText(context, "no data", Toast.LENGTH_LONG).show();

						return;
					}

					String webServiceNameToUse = DocketHistory
							.GetWebServerName();

					// Confirms the server replies before any job starts, so an unreachable server
					// starts no threads.
					Ok = ABMCompanyInfo.ServerReplied(webServiceNameToUse,
							context);
					if (!Ok) {

						Toast.makeText(context, "No Data !", Toast.LENGTH_LONG).show();

						return;
					}

					// Because this flag is true, the green-only branch below never runs, and the
					// else-if that downloads offline data is taken.
					boolean WhyWasAllOfflineSynctoggledWithImages_JustDotheSync = true;
					boolean do_AllthreadedSyncs;
					boolean do_GPSstampsSync = true;
					boolean do_ImagesSync = true;
					boolean do_OffLineData = true;
					boolean do_OtherDetails = true;
					boolean do_AsmEngCodeAuto = false;
					boolean do_NewCustomerSync = false;
					boolean do_GetUserCompanyConfigurationAndroid = true;

					// Setting this to true switches off the four main jobs and the engineer-code
					// job and turns on only the new-customer sync, so that one job runs alone.
					boolean do_TestOneSync = false;

					if (do_TestOneSync) {

						do_OffLineData = false;
						do_ImagesSync = false;
						do_GPSstampsSync = false;
						do_OtherDetails = false;
						do_AsmEngCodeAuto = false;

						do_NewCustomerSync = true;
					}

					// True only when offline data, images, GPS stamps and other details are all
					// enabled.
					do_AllthreadedSyncs = (do_OffLineData == true
							&& do_ImagesSync == true
							&& do_GPSstampsSync == true
							&& do_OtherDetails == true ? true : false);

					// The dialog starts with a max of 5 and gets one increment immediately; each
					// finished job then posts another increment on the main thread.
					if (do_AllthreadedSyncs) {
						InputBox.ProgressBarStart(
								p, "Sync Data...", 5, 0);
						InputBox.ProgressIncrementAndAutoClose(p);
					}

					
					// Marks offline data as done without downloading anything; this runs only when
					// the flag above is false.
					if (!WhyWasAllOfflineSynctoggledWithImages_JustDotheSync) {

						try {

							ss_cb_offlinedata
									.setBackgroundColor(context.getResources()
											.getColor(
													android.R.color.holo_green_dark));

							InputBox.ProgressIncrementAndAutoClose(p);

						} catch (Throwable e) {

							Log
									.d("WTF",
											"problem GetAllOffLineDataFromWebServiceToSqLite");

						}

					} else if (do_OffLineData) {

						// The try covers only creating and starting the thread. An exception
						// inside run() ends that worker without reaching this catch, so its label
						// never turns green.
						try {

							// Every job below follows this pattern: the blocking work runs on the
							// worker thread, while the notification, label colour and progress
							// updates are posted to the main thread, because views may only be
							// touched there.
							Thread th = new Thread() {
								public void run() {
									android.content.Context context = _global
											.GetContext();

									// Shows the sync notification before the download starts; the
									// matching cancel is posted after it ends.
									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											SyncNotificationManager
													.ShowNotification(context);
										}
									});

									// Downloads all offline data from the stored web server into
									// SQLite, blocking this worker until it is done.
									OffLineData
											.GetAllOffLineDataFromWebServiceToSqLite(
													DocketHistory
															.GetWebServerName(),
													context

											);

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											SyncNotificationManager
													.CancelNotification(context);

											ss_cb_offlinedata
													.setBackgroundColor(context
															.getResources()
															.getColor(
																	android.R.color.holo_green_dark));

											InputBox
													.ProgressIncrementAndAutoClose(p);
										}
									});
								}
							};
							th.start();

						} catch (Throwable e) {

							Log
									.d("WTF",
											"problem GetAllOffLineDataFromWebServiceToSqLite");

						}

					}

					try {

						if (do_ImagesSync) {

							// Image job: it asks for the products whose pictures differ, downloads
							// those images one at a time, then updates thumbnails. The images
							// label turns green between the two steps and the thumbnails label
							// turns green at the end.
							Thread th2 = new Thread() {
								public void run() {
									android.content.Context context = _global
											.GetContext();

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											SyncNotificationManager
													.ShowNotification(context);
										}
									});
									// A zero edit time is passed to the picture diff here, not the
									// stored SyncLastEditTime.
									Long SyncLastEditTime = new Long(

									0L);
									// s2 holds the records returned by the diff; the next call
									// fetches images only for those records.
									InputBox.SqlRecordDTO[] s2 = Image
											.GetProductsPictureDiffDTO(
													DocketHistory
															.GetWebServerName(),

													context,
													ServerSettings.this,

													SyncLastEditTime

											);
									Image
											.GetAllABMProductsImagesFromWebservicetoSqLiteOneAtaTimeViaProductsPictures(
													DocketHistory
															.GetWebServerName(),

													context,

													s2

											);

									// Shows the notification again after the first step; the final
									// post cancels it once thumbnails are done.
									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											ss_cb_images
													.setBackgroundColor(context
															.getResources()
															.getColor(
																	android.R.color.holo_green_dark));

											InputBox
													.ProgressIncrementAndAutoClose(p);

											SyncNotificationManager
													.ShowNotification(context);
										}
									});
									// Runs after the image download and before the final post.
									Image.UpdateProductsWithImageButNothumb();

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();
											// Saves the finish time as SyncLastEditTime in
											// yyyy-mm-dd hh:mm:ss form; the paging product sync
											// resets this key to a fixed early value.
											Date d = new java.util.Date();
											String yyyy_mm_dd_hh_mm_ss = InputBox
													.Date2YYYY_MM_DD_hh_mm_ss(d);

											PersistantData
													.Set(
															"SyncLastEditTime",
															yyyy_mm_dd_hh_mm_ss);

											SyncNotificationManager
													.CancelNotification(context);

											ss_cb_thumbnails
													.setBackgroundColor(context
															.getResources()
															.getColor(
																	android.R.color.holo_green_dark));

											InputBox
													.ProgressIncrementAndAutoClose(p);
										}
									});
								}
							};
							th2.start();
						}

					} catch (Throwable e) {

						// Reached only if creating or starting the thread fails; errors inside the
						// image download itself never reach this toast.
						Toast.makeText(context,
								"Webservice didn't provide images!", Toast.LENGTH_LONG).show();
						Log.d("WTF", "problem WebService Images " + e.toString());

					}

					try {

						if (do_GPSstampsSync) {

							// GPS stamp job: it runs GpsStamp.DeviceSync_GpsStamp and adds a
							// progress step, but changes no status label.
							Thread th3 = new Thread() {
								public void run() {
									android.content.Context context = _global
											.GetContext();

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											SyncNotificationManager
													.ShowNotification(context);
										}
									});
									GpsStamp ObjectInstance = new GpsStamp();
									ObjectInstance.DeviceSync_GpsStamp(context);

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();
											InputBox
													.ProgressIncrementAndAutoClose(p);
											SyncNotificationManager
													.CancelNotification(context);
										}
									});

								}
							};
							th3.start();
						}

					} catch (Throwable e) {

						Toast.makeText(context,
								"Webservice didn't provide engineer codes!",
								Toast.LENGTH_LONG).show();
						Log
								.d("WTF", "problem WebService engineer codes "
										+ e.toString());

					}

					try {

						if (do_OtherDetails) {

							// Other-details job: it loads the other-details titles through
							// ABMCompanyInfo and turns the "other" label green.
							Thread th4 = new Thread() {
								public void run() {
									_global.GetContext();
									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											SyncNotificationManager
													.ShowNotification(context);
										}
									});

									ABMCompanyInfo
											.GetABMCompanyInfo_OtherDetailsTitle(true);

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();
											SyncNotificationManager
													.CancelNotification(context);

											ss_cb_other
													.setBackgroundColor(context
															.getResources()
															.getColor(
																	android.R.color.holo_green_dark));

											InputBox
													.ProgressIncrementAndAutoClose(p);
										}
									});
								}
							};
							th4.start();
						}

					} catch (Exception e) {

						Log
								.d("WTF",
										"problem GetABMCompanyInfo_OtherDetailsTitle");
					}

					try {

						if (do_GetUserCompanyConfigurationAndroid) {

							// Company configuration job; the name th4 is reused inside a separate
							// block. It also turns the "other" label green, so that label goes
							// green as soon as either this job or the other-details job finishes.
							Thread th4 = new Thread() {
								public void run() {
									android.content.Context context = _global
											.GetContext();
									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											SyncNotificationManager
													.ShowNotification(context);
										}
									});

									// Fetches the company configuration, with true passed as the
									// second argument.
									Image.GetCompanyConfigurationWrapper(context,
											true);

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();
											SyncNotificationManager
													.CancelNotification(context);

											ss_cb_other
													.setBackgroundColor(context
															.getResources()
															.getColor(
																	android.R.color.holo_green_dark));

											InputBox
													.ProgressIncrementAndAutoClose(p);
										}
									});
								}
							};
							th4.start();
						}

					} catch (Exception e) {

						Log
								.d("WTF",
										"problem GetABMCompanyInfo_OtherDetailsTitle");
					}

					try {

					if (do_NewCustomerSync) {

							// New-customer job, off unless the test switch above is set. It shows
							// and cancels its notification but touches neither a label nor the
							// progress dialog.
							Thread th5 = new Thread() {
								public void run() {
									android.content.Context context = _global
											.GetContext();
									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();

											SyncNotificationManager
													.ShowNotification(context);
										}
									});
									CustomerDTOsync CustomerDTOsync1 = new CustomerDTOsync();
									CustomerDTOsync1.DeviceSync_Customers(context);

									getHandler().post(new Runnable() {
										public void run() {

											Context context = _global
													.GetContext();
											SyncNotificationManager
													.CancelNotification(context);

										}
									});
								}
							};
							th5.start();
						}

					} catch (Exception e) {

						Log
								.d("WTF",
										"problem GetABMCompanyInfo_OtherDetailsTitle");
					}					
					
					try {

						if (do_AsmEngCodeAuto) {

								// Engineer-code job, off by its flag; when enabled, it turns the
								// "other" label green and adds a progress step.
								Thread th7 = new Thread() {
									public void run() {
										android.content.Context context = _global
												.GetContext();
										getHandler().post(new Runnable() {
											public void run() {

												Context context = _global
														.GetContext();

												SyncNotificationManager
														.ShowNotification(context);
											}
										});
										AsmEngCodeAuto ObjectInstance = new AsmEngCodeAuto();
										ObjectInstance.DeviceSync_AsmEngCodeAuto(context);

										getHandler().post(new Runnable() {
											public void run() {

												Context context = _global
														.GetContext();
												SyncNotificationManager
														.CancelNotification(context);

												ss_cb_other
														.setBackgroundColor(context
																.getResources()
																.getColor(
																		android.R.color.holo_green_dark));

												InputBox
														.ProgressIncrementAndAutoClose(p);
											}
										});
									}
								};
								th7.start();
							}

						} catch (Exception e) {

							Log
									.d("WTF",
											"problem GetABMCompanyInfo_OtherDetailsTitle");
						}

					
					// Runs on the main thread right after the threads start, before any of them
					// finishes; each job still shows and cancels its own notification through its
					// posts.
					SyncNotificationManager.CancelNotification(context);
				}
		});

			// Back finishes this screen first, then opens the screen chosen by cls_param; the new
			// screen still starts even though finish() was called before startActivity.
			btn_back.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					view.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));

					finish();

					// Coming from the login page: with no stored login, the plain login page
					// opens; otherwise the stored user name, user type and staff id are passed
					// along with it.
					if (cls_param.equals("CallsDueLoginPage")) {
						Cursor c_getloginvalues = DBAdapter_DPSystems.getloginvalues();
						// moveToFirst places the cursor on the row read below; when the count is
						// 0, nothing is read.
						c_getloginvalues.moveToFirst();

						if (c_getloginvalues.getCount() == 0) {
							c_getloginvalues.close();
							ClearSharedPrefrence();

							Intent ss_intent = new Intent(
									ServerSettings.this,
									CallsDueLoginPage.class);
							ss_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(ss_intent);

						} else {
							username = c_getloginvalues
									.getString(c_getloginvalues
											.getColumnIndexOrThrow("UserName"));
							usertype = c_getloginvalues
									.getInt(c_getloginvalues
											.getColumnIndexOrThrow("InternalUser"));
							idstaff = c_getloginvalues
									.getString(c_getloginvalues
											.getColumnIndexOrThrow("IDStaff"));

							c_getloginvalues.close();
							ClearSharedPrefrence();

							Intent intent_ss = new Intent(
									ServerSettings.this,
									CallsDueLoginPage.class);
							intent_ss.putExtra("uName", username);
							intent_ss.putExtra("uType", usertype);
							intent_ss.putExtra("idStaff", idstaff);

							intent_ss.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent_ss);
						}
					}

					else if (cls_param.equals("OpenCalls")) {

						Intent intent_opencalls = new Intent(
								ServerSettings.this,
								OpenCallsGroupsActivity.class);
						intent_opencalls.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_opencalls);
						
					} else if (cls_param.equals("IndividualCallsList")) {

						Intent intent_indvl = new Intent(ServerSettings.this,
								IndividualCallsList.class);
						intent_indvl.putExtra("listvalues", listvalue_ss);
						intent_indvl.putExtra("listtypeID", listtype_ss);
						intent_indvl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_indvl);
					
					} else if(cls_param.equals("Synchronize")){
						
									// Coming back from Synchronize, mBackFlag picks the screen: 1
									// opens the call groups, 2 opens the individual calls list
									// with the saved list values, and any other value only
									// finishes.
									if(ClassVariables.mBackFlag == 1 ) {
										Intent intent_opencalls = new Intent(
												ServerSettings.this,
												OpenCallsGroupsActivity.class);
										intent_opencalls.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent_opencalls);
										
									} else if(
											ClassVariables.mBackFlag ==2
											) 
									{
										Intent intent_indvl = new Intent(ServerSettings.this,
												IndividualCallsList.class);
										intent_indvl.putExtra("listvalues", listvalue_ss);
										intent_indvl.putExtra("listtypeID", listtype_ss);
										intent_indvl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent_indvl);
										
									}
					}

				}
			});

			// Loads the stored URL and unit id for the paging syncs; when the table is empty,
			// ss_url and ss_unitid stay null.
			Cursor c_geturl = DBAdapter_DPSystems.getsettingsurl();
			int ssCount = c_geturl.getCount();

			if (ssCount != 0) {
				ss_url = c_geturl.getString(c_geturl
						.getColumnIndexOrThrow("WebServerName"));
				ss_unitid = c_geturl.getString(c_geturl
						.getColumnIndexOrThrow("UnitID"));
			}

			c_geturl.close();

			// Logout counts the rows waiting in six upload tables, then either confirms logout or
			// offers a sync first.
			btn_logout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));

					Cursor c_ica = DBAdapter_DPSystems.getInsertCallAction();
					rc_ica = c_ica.getCount();
					c_ica.close();

					Cursor c_scr = DBAdapter_DPSystems.getSetCallResolution();
					rc_scr = c_scr.getCount();
					c_scr.close();

					Cursor c_scs = DBAdapter_DPSystems.getSetCallStatus();
					rc_scs = c_scs.getCount();
					c_scs.close();

					Cursor c_ua = DBAdapter_DPSystems.getUpdateAttachments();
					rc_ua = c_ua.getCount();
					c_ua.close();

					Cursor c_uca = DBAdapter_DPSystems.getUpdateCallsProducts();
					rc_uca = c_uca.getCount();
					c_uca.close();

					Cursor c_uaaod = DBAdapter_DPSystems
							.getASMActionOtherDetails();
					rc_uaaod = c_uaaod.getCount();
					c_uaaod.close();

					// Traced through all branches: nothing pending leads to logoutalert, and any
					// pending row leads to syncalert whether the network is up or not, since the
					// third test repeats the first. Example: 2 pending call actions and no network
					// fall through to the final else and show syncalert.
					if (rc_ica == 0 && rc_scr == 0 && rc_scs == 0
							&& rc_ua == 0 && rc_uca == 0 && rc_uaaod == 0) {
						logoutalert();
					} else if (connection.getActiveNetworkInfo() != null
							&& connection.getActiveNetworkInfo().isAvailable()
							&& connection.getActiveNetworkInfo().isConnected()) {
						syncalert();
					} else if (rc_ica == 0 && rc_scr == 0 && rc_scs == 0
							&& rc_ua == 0 && rc_uca == 0 && rc_uaaod == 0) {
						logoutalert();
					} else {
						syncalert();
					}
				}
			});

			// Sync stores syncflag 1 and opens Synchronize with this class name and the list
			// values; no finish() is called, so this screen stays below it.
			btn_sync.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					cur_cls = current_cls.getSimpleName();

					syncflag = 1;

					SharedPreferences loginpreferences = getSharedPreferences(
							PREFENCES_FILE, 0);
					SharedPreferences.Editor editor = loginpreferences.edit();
					editor.putInt("syncflag", syncflag);
					editor.commit();

					Intent sync_intent = new Intent(ServerSettings.this,
							Synchronize.class);
					sync_intent.putExtra("current_cls", cur_cls);
					sync_intent.putExtra("listvalues", listvalue_ss);
					sync_intent.putExtra("listtypeID", listtype_ss);
					startActivity(sync_intent);

				}
			});

			// Update checks both fields, validates the URL with the server and saves the settings
			// only if no upload rows are pending; any exception in the handler is only printed.
			btn_update.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					try {

						// Registers the application context again for code that reads _global.
						_global.SetContext(getApplicationContext());

						v.startAnimation(AnimationUtils.loadAnimation(
								getApplicationContext(), R.anim.image_click));

						// The whole URL is lowercased, path included, and carriage returns are
						// removed; for example "Host/WS\r" becomes "host/ws".
						Wname = webserverName.getText().toString()
								.toLowerCase();
						Wname = Wname.replace("\r", "");

						Unitid = unitID.getText().toString();

						// validate() shows the "fill all details" dialog and returns false, so an
						// empty field stops the handler here.
						if (Wname.equals("") || Unitid.equals("")) {
							flag_fieldvalidation = validate();
						} else {
							flag_fieldvalidation = true;
						}

						if (flag_fieldvalidation) {

							if (connection.getActiveNetworkInfo() != null
									&& connection.getActiveNetworkInfo()
											.isAvailable()
									&& connection.getActiveNetworkInfo()
											.isConnected()) {

								// Cleared first, so a thrown exception leaves it null and the
								// reply check below is skipped.
								responseValidateSettings = null;
								try {
									responseValidateSettings = NewserviceCall
											.ValidateSettings(Wname);
								} catch (Exception e) {

									Log.d("WTF", e.toString());
									flag_urlvalidation = false;

									if (Wname.indexOf("\r") != -1) {
										Toast.makeText(
												getApplicationContext(),
												"Invalid [CR] char in URL!",
												Toast.LENGTH_SHORT).show();
									} else {

										String url = Wname;

										if (!url.startsWith("http://")
												&& !url.startsWith("https://")) {
											url = "http://" + url;
										}

										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(url));
										startActivity(browserIntent);

										Toast
												.makeText(
														getApplicationContext(),
														"CANNOT CONNECT to URL!",
														Toast.LENGTH_LONG)
												.show();

										urlValidateAlert();

									}
								}

								// Only "True" in any letter case counts as valid; any other reply
								// is shown in a toast and then in the failure alert.
								if (responseValidateSettings != null) {
									if (responseValidateSettings
											.equalsIgnoreCase("True")) {
										flag_urlvalidation = true;
										urlValidated();

									} else {
										flag_urlvalidation = false;
										Toast
												.makeText(
														getApplicationContext(),
														"responseValidateSettings = "
																+ responseValidateSettings,
														Toast.LENGTH_SHORT)
												.show();

										urlValidateAlert();

										Log.d("WTF", "validate settings fail!");
									}
								}
							} else {
								// With no network the flag stays false and a network alert
								// appears, so nothing is saved.
								flag_urlvalidation = false;
								networkalert();
								Log.d("WTF", "url validate fail!");
							}

							if (flag_urlvalidation) {

								// A unit id of "debug" shows a dialog naming the web service just
								// called.
								if (Unitid.equalsIgnoreCase("debug"))
									debugAlert("ValidateSettings");

								// Only four upload tables are checked here, unlike the six checked
								// on logout; call actions and action other details are not
								// counted.
								Cursor c_scr = DBAdapter_DPSystems
										.getSetCallResolution();
								rc_scr = c_scr.getCount();
								c_scr.close();

								Cursor c_scs = DBAdapter_DPSystems
										.getSetCallStatus();
								rc_scs = c_scs.getCount();
								c_scs.close();

								Cursor c_ua = DBAdapter_DPSystems
										.getUpdateAttachments();
								rc_ua = c_ua.getCount();
								c_ua.close();

								Cursor c_uca = DBAdapter_DPSystems
										.getUpdateCallsProducts();
								rc_uca = c_uca.getCount();
								c_uca.close();

								// Saving goes ahead only when nothing is pending in these four
								// tables.
								if (rc_scr == 0 && rc_scs == 0 && rc_ua == 0
										&& rc_uca == 0) {
									Cursor c_geturl = DBAdapter_DPSystems
											.getsettingsurl();
									int ssCount = c_geturl.getCount();

									// An existing settings row decides how much is wiped; without
									// one, only deletedbitems runs before the insert.
									if (ssCount != 0) {
										ss_url = c_geturl
												.getString(c_geturl
														.getColumnIndexOrThrow("WebServerName"));
										ss_unitid = c_geturl
												.getString(c_geturl
														.getColumnIndexOrThrow("UnitID"));

										c_geturl.close();
										// The comparison is exact, but the typed URL was
										// lowercased above, so "Host/WS" typed against a saved
										// "host/ws" counts as the same server.
										if (ss_url.equals(Wname)) {

											// Same server: only deletedbitems runs, so products,
											// customers and login details are kept before the new
											// settings row is inserted.
											DBAdapter_DPSystems.deletedbitems();
											insertSettingsItems = DBAdapter_DPSystems
													.insertsettings(Wname,
															Unitid);
											ClearSharedPrefrence();
											Intent update_intent = new Intent(
													ServerSettings.this,
													CallsDueLoginPage.class);
											finish();
											startActivity(update_intent);

										} else {
											// A different server also removes login details and
											// empties the products and customers tables before the
											// new settings row is inserted.
											DBAdapter_DPSystems
													.deletelogin_details();
											DBAdapter_DPSystems.deletedbitems();
											DBAdapter_DPSystems
													.truncateproducts();
											DBAdapter_DPSystems
													.truncatecustomers();
											insertSettingsItems = DBAdapter_DPSystems
													.insertsettings(Wname,
															Unitid);
											ClearSharedPrefrence();

											Intent update_intent = new Intent(
													ServerSettings.this,
													CallsDueLoginPage.class);
											finish();
											startActivity(update_intent);
										}

									} else {
										c_geturl.close();
										DBAdapter_DPSystems.deletedbitems();
										insertSettingsItems = DBAdapter_DPSystems
												.insertsettings(Wname, Unitid);
										ClearSharedPrefrence();
										Intent update_intent = new Intent(
												ServerSettings.this,
												CallsDueLoginPage.class);
										finish();
										startActivity(update_intent);
									}
								} else {
									// Rows are pending. From the login page the user is told to
									// log in to sync; from anywhere else the prompt offers to open
									// Synchronize.
									if (cls_param.equals("CallsDueLoginPage")) {
										String msg = "Sync before you update the web server id. To sync please login";
										settingssyncalertlogin(msg);

									} else {
										String msg = "Sync before you update the web server id";
										settingssyncalert(msg);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			btn_reset.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					alertReset();
				}
			});
			// Product sync fetches pages of qty rows through SOAP, or runs the JSON DTO sync
			// instead when Image.Use_Product_Sync_2 returns true.
			btn_syncProduct.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					int qty = 50;
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));

					if (connection.getActiveNetworkInfo() != null
							&& connection.getActiveNetworkInfo().isAvailable()
							&& connection.getActiveNetworkInfo().isConnected()) {

						// Started with a max of 1000; the paging path sets the progress to the
						// page number, so it counts pages rather than rows.
						InputBox.ProgressBarStart(progressdialog,
								"Syncing Products....", 1000, 0);

						// ss_unitid comes from the stored settings row read in onCreate.
						if (ss_unitid.equalsIgnoreCase("debug"))
							debugAlert("GetProducts");

						boolean SyncProductsUsingNewJSON = Image
								.Use_Product_Sync_2();

						// Copied into a final local so the anonymous Runnable can read it.
						final int qtyfinal = qty;
						Thread syncThread;
						if (SyncProductsUsingNewJSON)
							syncThread = new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Context context = getApplicationContext();

										ProductDTOsync ProductDTOsync1 = new ProductDTOsync();
										// The DTO sync receives progressdialog and updates it
										// itself.
										ProductDTOsync1
												.DeviceSync_Products_ShowProgress(
														context, progressdialog);

										getHandler().post(new Runnable() {
											public void run() {

												Context context = getApplicationContext(); 
												SyncNotificationManager
														.CancelNotification(context);

											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}InputBox.ProgressBarStop(progressdialog);
								}
							});
						else

							syncThread = new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										int pageno = 1;

										// Resets SyncLastEditTime to a fixed early timestamp and
										// empties the products table before reloading every page.
										PersistantData.Set("SyncLastEditTime",
												"1970-08-31 12:45:59");

										DBAdapter_DPSystems.truncateproducts();

										// Fetch pages until the service returns no response
										while (true) {

											progressdialog
													.setProgress(pageno);
											// getproducts returns "" only when the page call fails
											// or brings nothing back; any other text moves on to
											// the next page. Example: pages 1 to 3 return data and
											// page 4 brings no response, so the loop stops with
											// pageno at 5.
											syncRtnValue = getproducts(ss_url,
													pageno, qtyfinal);
											pageno++;
											if (syncRtnValue.equals(""))
												break;
										}
										// The loop exits only through its break, so this test
										// always holds here, and the fixed completion text
										// replaces the empty value.
										if (syncRtnValue.equals("")) {
											syncRtnValue = "Product Sync Completed";
										}

										try {

											// Special prices are synced after the products; a
											// failure there is reported through ACRA and does not
											// change the message sent below.
											SpecialPricesSync.Sync(
														ss_url,
														getApplicationContext()
													);

										} catch (Throwable f) {

											ACRA.getErrorReporter().handleException(f);

										}

										// Hands the message to the main-thread handler, which
										// shows it in a dialog.
										sendSyncResult(syncRtnValue, "GetProducts");
									} catch (Exception e) {
										e.printStackTrace();

										// On any exception, such as a number field that does not
										// parse during insert, the failure text goes to the dialog
										// instead.
										syncRtnValue = e.getMessage();
										sendSyncResult("Product Sync Failed: " + syncRtnValue, "GetProducts");

									}

									progressdialog.dismiss();

								}

							});

						// The toast is shown only for the DTO path; the paging path reports
						// through the handler dialog once it is done.
						if (SyncProductsUsingNewJSON)
							Toast.makeText(getApplicationContext(),
									"Syncing Products...", Toast.LENGTH_LONG)
									.show();
						syncThread.start();
						
					} else {
						Toast.makeText(getApplicationContext(),
								"No Network Connectivity", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			// Customer sync mirrors the product sync: it uses the DTO sync when
			// Image.Use_Customer_Sync_2 returns true, and otherwise fetches SOAP pages of qty
			// accounts after emptying the customers table.
			btn_syncCustomer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					int qty = 50;

					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					
					if (connection.getActiveNetworkInfo() != null
							&& connection.getActiveNetworkInfo().isAvailable()
							&& connection.getActiveNetworkInfo().isConnected()) {
					
					InputBox.ProgressBarStart(progressdialog,
							"Syncing Customers....", 1000, 0);

					if (ss_unitid.equalsIgnoreCase("debug"))
						debugAlert("GetAccounts");

					boolean SyncCustomersUsingNewJSON = Image
							.Use_Customer_Sync_2();

					final int qtyfinal = qty;
					Thread syncThread1;
					if (SyncCustomersUsingNewJSON)
						syncThread1 = new Thread(new Runnable() {

							@Override
							public void run() {
								try {

									Context context = getApplicationContext();

									// The DTO customer sync updates progressdialog itself;
									// cancelling the notification is posted back to the main
									// thread afterwards.
									CustomerDTOsync CustomerDTOsync1 = new CustomerDTOsync();
									CustomerDTOsync1
											.DeviceSync_Customers_ShowProgress(
													context, progressdialog);

									getHandler().post(new Runnable() {
										public void run() {

											Context context = getApplicationContext();
											SyncNotificationManager
													.CancelNotification(context);

										}
									});

								} catch (Exception e) {
									e.printStackTrace();
								}
								progressdialog.dismiss();
								InputBox.ProgressBarStop(progressdialog);

							}

						});
					else

						syncThread1 = new Thread(new Runnable() {

							@Override
							public void run() {

								try {
									int pageno = 1;

									Long maxMemory = Runtime.getRuntime()
											.maxMemory();
									Long totalMemory = Runtime.getRuntime()
											.totalMemory();
									Long freeMemory = Runtime.getRuntime()
											.freeMemory();

									// Empties the customers table before the first page, so the
									// pages rebuild it completely.
									DBAdapter_DPSystems.truncatecustomers();

									// Fetch pages until the service returns no response
									while (true) {

										progressdialog.setProgress(pageno);
										// Same stop rule as the product loop: "" only when a page
										// call fails or brings nothing back. No special-prices
										// step follows here.
										syncRtnValue = getAccounts(ss_url,
												pageno, qtyfinal);
										pageno++;
										if (syncRtnValue.equals(""))
											break;

									}
									if (syncRtnValue.equals("")) {
										syncRtnValue = "Customer Sync Completed";
									}

									sendSyncResult(syncRtnValue, "GetAccounts");
								} catch (Exception e) {
									e.printStackTrace();
									sendSyncResult("Customer Sync Failed: " + e.getMessage(), "GetAccounts");
								}
								progressdialog.dismiss();

							}
						});
					if (SyncCustomersUsingNewJSON)
						Toast.makeText(getApplicationContext(),
								"Syncing Customers...", Toast.LENGTH_LONG)
								.show();
					syncThread1.start();
			
					} else {
						Toast.makeText(getApplicationContext(),
								"No Network Connectivity", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the decor view's handler, which posts to the main thread; View.getHandler returns
	 * null while the view is not attached to a window.
	 */
	protected Handler getHandler() {
		return getWindow().getDecorView().getHandler();
	}

	/**
	 * Can be called from worker threads: the message is queued to handler, which runs on the main
	 * thread and shows any non-empty text in a dialog.
	 */
	private void sendSyncResult(String syncReturnValue, String functionname) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("syncReturnValue", syncReturnValue);
		b.putString("functionname", functionname);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * These lifecycle overrides only call the superclass; nothing is saved or restored here, so
	 * onCreate rebuilds the screen from extras, preferences and the database.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// The activity is about to become visible.
	}

	@Override
	public void onResume() {
		super.onResume();

		// The activity has become visible (it is now "resumed").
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Always call the superclass so it can save the view hierarchy state

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Always call the superclass so it can restore the view hierarchy
	}

	/**
	 * Fetches one page of products and stores it. It returns "" when the call failed or returned
	 * null, which ends the caller's loop; completion text after parsing and inserting the page;
	 * and the database message when parsing reported a problem.
	 */
	private String getproducts(String ssurl, int pageno, int rowperpage) {

		String rtnValue = "";
		try {
			// The previous response is cleared first, so a failed call ends the paging like a
			// null response.
			responseGetAsmProducts = null;
			responseGetAsmProducts = NewserviceCall.GetProducts(ssurl, pageno,
					rowperpage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (responseGetAsmProducts != null) {
			try {
				parseGetAsmProductsReturnValue = parseGetProducts(responseGetAsmProducts);
			} catch (Exception e) {
				parseGetAsmProductsReturnValue = false;
				e.printStackTrace();
			}
			if (parseGetAsmProductsReturnValue) {

				DecimalFormat df = new DecimalFormat();
				DbInsertion insertObj3;
				// Each record becomes one insertproducts call. The price scales, ratio and tax
				// rate go through Double.parseDouble and the group number through
				// Integer.parseInt. A value that is missing or does not parse throws out of this
				// method, since the finally block catches nothing, and the caller's catch then
				// ends the whole sync.
				for (int l1 = 0; l1 < list_getAsmProducts.size(); l1++) {
					insertObj3 = (DbInsertion) list_getAsmProducts.get(l1);
					try {

						insert_products = DBAdapter_DPSystems
								.insertproducts(
										insertObj3.asmProductsUniqueId_,
										insertObj3.asmProductsProductCode_,
										insertObj3.asmProductsProductTitle_,
										insertObj3.asmProductsBarCode_,
										insertObj3.asmProductsStatus_,
										insertObj3.asmProductsPrice11_,
										insertObj3.asmProductsPrice12_,
										insertObj3.asmProductsPrice13_,
										insertObj3.asmProductsPrice14_,
										insertObj3.asmProductsPrice15_,
										insertObj3.asmProductsPrice16_,
										insertObj3.asmProductsPrice17_,
										insertObj3.asmProductsPrice18_,
										insertObj3.asmCallsProductsTaxName,
										insertObj3.asmCallsProductsSalesUnit1,
										Double
												.parseDouble(insertObj3.asmCallsProductsRatioUnit1),
										Double
												.parseDouble((insertObj3.asmCallsProductsTaxRate)),
										insertObj3.asmCallsProductsPriceScaleNames,
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale1ExcTax),
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale2ExcTax),
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale3ExcTax),
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale4ExcTax),
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale5ExcTax),
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale6ExcTax),
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale7ExcTax),
										Double
												.parseDouble(insertObj3.asmCallsProductsLocalPriceScale8ExcTax),
										insertObj3.asmProductsNotes_,
										Integer
												.parseInt(insertObj3.asmCallsProductsGroupNo),
										insertObj3.asmCallsProductsCategory);

					} finally {

					}

				}

				// Cleared after a successful page so the next page starts with an empty list.
				list_getAsmProducts.clear();

				rtnValue = "Products Sync Completed";

			} else {
				// Reached when parsing reported a problem, including an unknown property; this
				// text is not empty, so the caller's loop moves on to the next page.
				rtnValue = "DataBase Connection is not Established !";
			}
		}
		return rtnValue;

	}

	/**
	 * Fetches one page of accounts, with the same return rules as getproducts.
	 */
	private String getAccounts(String ssurl, int pageno, int rowperpage) {

		String rtnValue = "";
		try {
			responseGetAsmAccounts = null;
			responseGetAsmAccounts = NewserviceCall.GetAccounts(ssurl, pageno,
					rowperpage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (responseGetAsmAccounts != null) {
			try {
				parseGetAsmAccountsReturnValue = parseGetAccounts(responseGetAsmAccounts);
			} catch (Exception e) {
				parseGetAsmAccountsReturnValue = false;
				e.printStackTrace();
			}
			if (parseGetAsmAccountsReturnValue) {

				DbInsertion insertObj2;

				for (int l2 = 0; l2 < list_getAsmAccounts.size(); l2++) {
					insertObj2 = (DbInsertion) list_getAsmAccounts.get(l2);
					// Codes containing an apostrophe are logged; the insert below runs the same
					// way for every record.
					if (insertObj2.asmAccountsCustomerCode_.contains("'")) {
						Log.i(TAG, "CustomerCode : "
								+ insertObj2.asmAccountsCustomerCode_);
					} else {
						Log.i(TAG, "No match");
					}
					// Default price scale and group number go through Integer.parseInt and the
					// exchange rate through Double.parseDouble; a value that is missing or does
					// not parse throws out to the caller's catch.
					insert_customers = DBAdapter_DPSystems
							.insertcustomers(
									insertObj2.asmAccountsUniqueId_,
									insertObj2.asmAccountsCustomerCode_,
									insertObj2.asmAccountsCustomerTitle_,
									insertObj2.asmAccountsMailingAddress_,
									insertObj2.asmAccountsMailingState_,
									insertObj2.asmAccountsPostCode_,
									insertObj2.asmAccountsMailingCountry_,
									insertObj2.asmAccountsCompanyPhone_,
									insertObj2.asmAccountsBalanceOpening,
									insertObj2.asmAccountsBalanceNext,
									insertObj2.asmAccountsBalanceCurrent,
									insertObj2.asmAccountsBalanceAge1,
									insertObj2.asmAccountsBalanceAge2,
									insertObj2.asmAccountsBalanceAge3,
									insertObj2.asmAccountsBalanceAge4,
									insertObj2.asmAccountsTotalDue,
									insertObj2.asmAccountTaxStatus,
									insertObj2.asmAccountCustomerCurrencyName,
									Integer
											.parseInt((insertObj2.asmAccountDefaultPriceScaleNo)),
									Double
											.parseDouble((insertObj2.asmAccountCustomerExchangeRate)),
									Integer
											.parseInt(insertObj2.asmAccountGroupNo),
									insertObj2.asmAccountCategory);
				}

				list_getAsmAccounts.clear();

				rtnValue = "Cusotmer Sync Completed";

			} else {
				rtnValue = "DataBase Connection is not Established !";
			}
		}
		return rtnValue;

	}

	/**
	 * Turns a GetProducts reply into DbInsertion records. It reads the "NewDataSet" property,
	 * treats each child as one record and maps each named property onto a field after trimming it.
	 * Returns true only if every property was known and no record threw; a record that throws is
	 * not added.
	 */
	protected boolean parseGetProducts(SoapObject response) {

		boolean flag = true;
		obj1 = response.getProperty("NewDataSet");
		int i;
		int j;

		// If "NewDataSet" is missing or is not a SoapObject, the exception leaves this method and
		// the caller treats the page as not parsed.
		so1 = (SoapObject) obj1;
		int noofrecords = so1.getPropertyCount();

		for (i = 0; i < noofrecords; i++) {
			DbInsertion dbInsertion_obj = new DbInsertion();
			try {
				so2 = (SoapObject) so1.getProperty(i);
				// One PropertyInfo is reused for every property of the record; getPropertyInfo
				// fills in its name on each pass.
				pi = new PropertyInfo();

				for (j = 0; j < so2.getPropertyCount(); j++) {

					so2.getPropertyInfo(j, pi);

					if (pi.name.equals("UniqueID")) {
						// Example: " 123 " is stored as "123", while an empty value leaves the
						// field as it was.
						dbInsertion_obj.asmProductsUniqueId_ = String.valueOf(
								so2.getProperty("UniqueID").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsUniqueId_
								: String.valueOf(so2
										.getProperty("UniqueID").toString()
										.trim());
					} else if (pi.name.equals("ProductCode")) {
						dbInsertion_obj.asmProductsProductCode_ = String
								.valueOf(
										so2.getProperty("ProductCode")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmProductsProductCode_
								: String.valueOf(so2.getProperty("ProductCode")
										.toString().trim());
					} else if (pi.name.equals("ProductTitle")) {
						dbInsertion_obj.asmProductsProductTitle_ = String
								.valueOf(
										so2.getProperty("ProductTitle")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmProductsProductTitle_
								: String.valueOf(so2
										.getProperty("ProductTitle").toString()
										.trim());
					} else if (pi.name.equals("barcode")) {
						dbInsertion_obj.asmProductsBarCode_ = String.valueOf(
								so2.getProperty("barcode").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsBarCode_
								: String.valueOf(so2.getProperty("barcode")
										.toString().trim());
					} else if (pi.name.equals("Status")) {
						dbInsertion_obj.asmProductsStatus_ = String.valueOf(
								so2.getProperty("Status").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsStatus_
								: String.valueOf(so2.getProperty("Status")
										.toString().trim());
					} else if (pi.name.equals("Price11")) {
						dbInsertion_obj.asmProductsPrice11_ = String.valueOf(
								so2.getProperty("Price11").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice11_
								: String.valueOf(so2.getProperty("Price11")
										.toString().trim());
					} else if (pi.name.equals("Price12")) {
						dbInsertion_obj.asmProductsPrice12_ = String.valueOf(
								so2.getProperty("Price12").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice12_
								: String.valueOf(so2.getProperty("Price12")
										.toString().trim());
					} else if (pi.name.equals("Price13")) {
						dbInsertion_obj.asmProductsPrice13_ = String.valueOf(
								so2.getProperty("Price13").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice13_
								: String.valueOf(so2.getProperty("Price13")
										.toString().trim());
					} else if (pi.name.equals("Price14")) {
						dbInsertion_obj.asmProductsPrice14_ = String.valueOf(
								so2.getProperty("Price14").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice14_
								: String.valueOf(so2.getProperty("Price14")
										.toString().trim());
					} else if (pi.name.equals("Price15")) {
						dbInsertion_obj.asmProductsPrice15_ = String.valueOf(
								so2.getProperty("Price15").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice15_
								: String.valueOf(so2.getProperty("Price15")
										.toString().trim());
					} else if (pi.name.equals("Price16")) {
						dbInsertion_obj.asmProductsPrice16_ = String.valueOf(
								so2.getProperty("Price16").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice16_
								: String.valueOf(so2.getProperty("Price16")
										.toString().trim());
					} else if (pi.name.equals("Price17")) {
						dbInsertion_obj.asmProductsPrice17_ = String.valueOf(
								so2.getProperty("Price17").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice17_
								: String.valueOf(so2.getProperty("Price17")
										.toString().trim());
					} else if (pi.name.equals("Price18")) {
						dbInsertion_obj.asmProductsPrice18_ = String.valueOf(
								so2.getProperty("Price18").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsPrice18_
								: String.valueOf(so2.getProperty("Price18")
										.toString().trim());
					} else if (pi.name.equals("Notes")) {
						dbInsertion_obj.asmProductsNotes_ = String.valueOf(
								so2.getProperty("Notes").toString().trim())
								.equals("") ? dbInsertion_obj.asmProductsNotes_
								: String.valueOf(so2.getProperty("Notes")
										.toString().trim());
					}

					else if (pi.name.equals("TaxName")) {
						dbInsertion_obj.asmCallsProductsTaxName = String
								.valueOf(
										so2.getProperty("TaxName").toString()
												.trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsTaxName
								: String.valueOf(so2.getProperty("TaxName")
										.toString().trim());
					} else if (pi.name.equals("SalesUnit1")) {
						dbInsertion_obj.asmCallsProductsSalesUnit1 = String
								.valueOf(
										so2.getProperty("SalesUnit1")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsSalesUnit1
								: String.valueOf(so2.getProperty("SalesUnit1")
										.toString().trim());
					} else if (pi.name.equals("RatioUnit1")) {
						dbInsertion_obj.asmCallsProductsRatioUnit1 = String
								.valueOf(
										so2.getProperty("RatioUnit1")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsRatioUnit1
								: String.valueOf(so2.getProperty("RatioUnit1")
										.toString().trim());
					} else if (pi.name.equals("TaxRate")) {
						dbInsertion_obj.asmCallsProductsTaxRate = String
								.valueOf(
										so2.getProperty("TaxRate").toString()
												.trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsTaxRate
								: String.valueOf(so2.getProperty("TaxRate")
										.toString().trim());
					} else if (pi.name.equals("PriceScaleNames")) {
						dbInsertion_obj.asmCallsProductsPriceScaleNames = String
								.valueOf(
										so2.getProperty("PriceScaleNames")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsPriceScaleNames
								: String.valueOf(so2
										.getProperty("PriceScaleNames")
										.toString().trim());
					} else if (pi.name.equals("LocalPriceScale1ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale1ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale1ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale1ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale1ExcTax")
												.toString().trim());
					} else if (pi.name.equals("LocalPriceScale2ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale2ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale2ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale2ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale2ExcTax")
												.toString().trim());
					} else if (pi.name.equals("LocalPriceScale3ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale3ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale3ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale3ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale3ExcTax")
												.toString().trim());
					} else if (pi.name.equals("LocalPriceScale4ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale4ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale4ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale4ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale4ExcTax")
												.toString().trim());
					} else if (pi.name.equals("LocalPriceScale5ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale5ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale5ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale5ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale5ExcTax")
												.toString().trim());
					} else if (pi.name.equals("LocalPriceScale6ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale6ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale6ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale6ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale6ExcTax")
												.toString().trim());
					} else if (pi.name.equals("LocalPriceScale7ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale7ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale7ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale7ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale7ExcTax")
												.toString().trim());
					} else if (pi.name.equals("LocalPriceScale8ExcTax")) {
						dbInsertion_obj.asmCallsProductsLocalPriceScale8ExcTax = String
								.valueOf(
										so2.getProperty(
												"LocalPriceScale8ExcTax")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmCallsProductsLocalPriceScale8ExcTax
								: String
										.valueOf(so2.getProperty(
												"LocalPriceScale8ExcTax")
												.toString().trim());
					} else if (pi.name.equals("Category")) {
						// For these two fields the keep-current marker is the text "EMPTY", not an
						// empty string.
						dbInsertion_obj.asmCallsProductsCategory = String
								.valueOf(
										so2.getProperty("Category").toString()
												.trim())
								.equals(
										"EMPTY") ? dbInsertion_obj.asmCallsProductsCategory
								: String.valueOf(so2.getProperty("Category")
										.toString().trim());
					} else if (pi.name.equals("GroupNo")) {
						dbInsertion_obj.asmCallsProductsGroupNo = String
								.valueOf(
										so2.getProperty("GroupNo").toString()
												.trim())
								.equals(
										"EMPTY") ? dbInsertion_obj.asmCallsProductsGroupNo
								: String.valueOf(so2.getProperty("GroupNo")
										.toString().trim());
					} else {

						// An unknown property name marks the whole parse as failed and stores the
						// record's Error property; when Error is empty,
						// insertCallAction_callActionIdCreated is used instead. The record is
						// still added.
						flag = false;

						dbInsertion_obj.asmProductsError = String.valueOf(
								so2.getProperty("Error").toString().trim())
								.equals("") ? dbInsertion_obj.insertCallAction_callActionIdCreated
								: String.valueOf(so2.getProperty("Error")
										.toString().trim());
					}
				}

				list_getAsmProducts.add(dbInsertion_obj);
			} catch (Exception er) {
				flag = false;
				er.printStackTrace();
			}
		}

		return flag;

	}

	/**
	 * Follows the same scheme as parseGetProducts for account replies, with "EMPTY" as the
	 * keep-current marker for exchange rate, tax status, currency, price scale, category and
	 * group.
	 */
	protected boolean parseGetAccounts(SoapObject response) {

		boolean flag = true;
		obj1 = response.getProperty("NewDataSet");
		int i;
		int j;

		so1 = (SoapObject) obj1;
		int noofrecords = so1.getPropertyCount();

		for (i = 0; i < noofrecords; i++) {

			DbInsertion dbInsertion_obj = new DbInsertion();

			try {
				so2 = (SoapObject) so1.getProperty(i);

				pi = new PropertyInfo();

				for (j = 0; j < so2.getPropertyCount(); j++) {

					so2.getPropertyInfo(j, pi);

					if (pi.name.equals("UniqueID")) {
						// An empty UniqueID takes the current customer code instead; properties
						// are read in order, so this holds a value only when customercode came
						// earlier in the same record.
						dbInsertion_obj.asmAccountsUniqueId_ = String.valueOf(
								so2.getProperty("UniqueID").toString().trim())
								.equals("") ? dbInsertion_obj.asmAccountsCustomerCode_
								: String.valueOf(so2
										.getProperty("UniqueID").toString()
										.trim());
					} else if (pi.name.equals("customercode")) {
						dbInsertion_obj.asmAccountsCustomerCode_ = String
								.valueOf(
										so2.getProperty("customercode")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmAccountsCustomerCode_
								: String.valueOf(so2.getProperty("customercode")
										.toString().trim());
					} else if (pi.name.equals("customertitle")) {
						dbInsertion_obj.asmAccountsCustomerTitle_ = String
								.valueOf(
										so2.getProperty("customertitle")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmAccountsCustomerTitle_
								: String.valueOf(so2
										.getProperty("customertitle").toString()
										.trim());
					} else if (pi.name.equals("mailingAddress")) {
						dbInsertion_obj.asmAccountsMailingAddress_ = String
								.valueOf(
										so2.getProperty("mailingAddress")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmAccountsMailingAddress_
								: String.valueOf(so2
										.getProperty("mailingAddress")
										.toString().trim());
					} else if (pi.name.equals("mailingstate")) {
						dbInsertion_obj.asmAccountsMailingState_ = String
								.valueOf(
										so2.getProperty("mailingstate")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmAccountsMailingState_
								: String.valueOf(so2.getProperty("mailingstate")
										.toString().trim());
					} else if (pi.name.equals("postcode")) {
						dbInsertion_obj.asmAccountsPostCode_ = String.valueOf(
								so2.getProperty("postcode").toString().trim())
								.equals("") ? dbInsertion_obj.asmAccountsPostCode_
								: String.valueOf(so2.getProperty("postcode")
										.toString().trim());
					} else if (pi.name.equals("mailingcountry")) {
						dbInsertion_obj.asmAccountsMailingCountry_ = String
								.valueOf(
										so2.getProperty("mailingcountry")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmAccountsMailingCountry_
								: String.valueOf(so2
										.getProperty("mailingcountry")
										.toString().trim());
					} else if (pi.name.equals("companyphone")) {
						dbInsertion_obj.asmAccountsCompanyPhone_ = String
								.valueOf(
										so2.getProperty("companyphone")
												.toString().trim())
								.equals(
										"") ? dbInsertion_obj.asmAccountsCompanyPhone_
								: String.valueOf(so2.getProperty("companyphone")
										.toString().trim());
					} else if (pi.name.equals("CustomerExchangeRate")) {
						dbInsertion_obj.asmAccountCustomerExchangeRate = String
								.valueOf(
										so2.getProperty("CustomerExchangeRate")
												.toString().trim())
								.equals(
										"EMPTY") ? dbInsertion_obj.asmAccountCustomerExchangeRate
								: String.valueOf(so2
										.getProperty("CustomerExchangeRate")
										.toString().trim());
					} else if (pi.name.equals("TaxStatus")) {
						dbInsertion_obj.asmAccountTaxStatus = String
								.valueOf(
										so2.getProperty("TaxStatus").toString()
												.trim())
								.equals(
										"EMPTY") ? dbInsertion_obj.asmAccountTaxStatus
								: String.valueOf(so2.getProperty("TaxStatus")
										.toString().trim());
					} else if (pi.name.equals("CustomerCurrencyName")) {
						dbInsertion_obj.asmAccountCustomerCurrencyName = String
								.valueOf(
										so2.getProperty("CustomerCurrencyName")
												.toString().trim())
								.equals(
										"EMPTY") ? dbInsertion_obj.asmAccountCustomerCurrencyName
								: String.valueOf(so2
										.getProperty("CustomerCurrencyName")
										.toString().trim());
					} else if (pi.name.equals("DefaultPriceScaleNo")) {
						dbInsertion_obj.asmAccountDefaultPriceScaleNo = String
								.valueOf(
										so2.getProperty("DefaultPriceScaleNo")
												.toString().trim())
								.equals(
										"EMPTY") ? dbInsertion_obj.asmAccountDefaultPriceScaleNo
								: String.valueOf(so2
										.getProperty("DefaultPriceScaleNo")
										.toString().trim());
					} else if (pi.name.equals("Category")) {
						dbInsertion_obj.asmAccountCategory = String
								.valueOf(
										so2.getProperty("Category").toString()
												.trim())
								.equals(
										"EMPTY") ? dbInsertion_obj.asmAccountCategory
								: String.valueOf(so2.getProperty("Category")
										.toString().trim());
					} else if (pi.name.equals("GroupNo")) {
						dbInsertion_obj.asmAccountGroupNo = String.valueOf(
								so2.getProperty("GroupNo").toString().trim())
								.equals("EMPTY") ? dbInsertion_obj.asmAccountGroupNo
								: String.valueOf(so2.getProperty("GroupNo")
										.toString().trim());
					} else {
						flag = false;

						dbInsertion_obj.asmAccountsError = String.valueOf(
								so2.getProperty("Error").toString().trim())
								.equals("") ? dbInsertion_obj.insertCallAction_callActionIdCreated
								: String.valueOf(so2.getProperty("Error")
										.toString().trim());
					}
				}

				list_getAsmAccounts.add(dbInsertion_obj);
			} catch (Exception er) {
				flag = false;
				er.printStackTrace();
			}
		}

		return flag;

	}

	/**
	 * Shown when the unit id is "debug"; it names the web service being invoked.
	 */
	private void debugAlert(String msg) {
		AlertDialog.Builder debug_alert = new AlertDialog.Builder(this);
		debug_alert.setMessage(msg + " Web Service is Invoked");
		debug_alert.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		debug_alert.show();

	}

	/**
	 * The handler's only output: every non-empty sync message, whether success or failure, appears
	 * here under the title Information.
	 */
	private void errorAlert(String geterror) {
		AlertDialog.Builder error_alert = new AlertDialog.Builder(this);
		error_alert.setTitle("Information");
		error_alert.setMessage(geterror);
		error_alert.setNeutralButton("Ok",

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		error_alert.show();

	}

	/**
	 * Confirms a settings update; tapping OK clears preferences and opens the login page.
	 */
	protected void settingsalert() {

		AlertDialog.Builder settingalert = new AlertDialog.Builder(this);
		settingalert.setTitle("Success");
		settingalert.setMessage("Settngs updated Successfully");
		settingalert.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						ClearSharedPrefrence();
						Intent update_intent = new Intent(ServerSettings.this,
								CallsDueLoginPage.class);
						dialog.dismiss();
						startActivity(update_intent);

					}
				});

		settingalert.show();

	}

	/**
	 * Plain notice with a single OK button.
	 */
	protected void alertnodata() {

		AlertDialog.Builder sync_alert = new AlertDialog.Builder(this);
		sync_alert.setTitle("Alert Message");
		sync_alert.setMessage("No Data's Available for sync");
		sync_alert.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		sync_alert.show();
	}

	/**
	 * Always returns false after showing the dialog, so the caller's validation flag stays false;
	 * OK puts focus back on the URL field.
	 */
	public boolean validate() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setMessage("Please Fill all Details");
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						webserverName.requestFocus();
						dialog.dismiss();
					}
				});

		alertbox.show();
		return false;
	}

	/**
	 * Shown when the server cannot be reached or does not reply "True".
	 */
	public void urlValidateAlert() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Information");
		alertbox.setMessage("Service does not Connect");
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertbox.show();
	}

	public void urlValidated() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Information");
		alertbox.setMessage("Web Service Connected!");
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertbox.show();
	}

	public void networkalert() {

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Information");
		alertbox.setMessage("No Network Connectivity");
		alertbox.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertbox.show();
	}

	/**
	 * Logout prompt used when uploads are pending. Yes stores syncflag 2, which in this file marks
	 * a sync started from logout, and opens Synchronize with CLEAR_TOP; No just closes the dialog.
	 */
	protected void syncalert() {

		AlertDialog.Builder syncalert = new AlertDialog.Builder(this);
		syncalert
				.setMessage("Only after successfull sync you have to logout.Do you want to Sync");
		syncalert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						cur_cls = current_cls.getSimpleName();

						syncflag = 2;

						SharedPreferences loginpreferences = getSharedPreferences(
								PREFENCES_FILE, 0);

						SharedPreferences.Editor editor = loginpreferences
								.edit();
						editor.putInt("syncflag", syncflag);
						editor.commit();

						Intent sync_intent = new Intent(ServerSettings.this,
								Synchronize.class);
						sync_intent.putExtra("current_cls", cur_cls);
						sync_intent.putExtra("listvalues", listvalue_ss);
						sync_intent.putExtra("listtypeID", listtype_ss);
						sync_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						dialog.dismiss();
						startActivity(sync_intent);
					}
				});

		syncalert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		syncalert.show();
	}

	/**
	 * Same as syncalert but with syncflag 1 and the caller's message.
	 */
	protected void settingssyncalert(String msg) {

		AlertDialog.Builder syncalert = new AlertDialog.Builder(this);
		syncalert.setMessage(msg);
		syncalert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						cur_cls = current_cls.getSimpleName();

						syncflag = 1;

						SharedPreferences loginpreferences = getSharedPreferences(
								PREFENCES_FILE, 0);

						SharedPreferences.Editor editor = loginpreferences
								.edit();
						editor.putInt("syncflag", syncflag);
						editor.commit();

						Intent sync_intent = new Intent(ServerSettings.this,
								Synchronize.class);
						sync_intent.putExtra("current_cls", cur_cls);
						sync_intent.putExtra("listvalues", listvalue_ss);
						sync_intent.putExtra("listtypeID", listtype_ss);
						sync_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						dialog.dismiss();
						startActivity(sync_intent);
					}
				});

		syncalert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		syncalert.show();
	}

	/**
	 * Used when the login page is the caller and uploads are pending. Yes returns to the login
	 * page, carrying the stored user name, user type and staff id when a login row exists, then
	 * finishes this screen; No just closes the dialog.
	 */
	protected void settingssyncalertlogin(String msg) {

		AlertDialog.Builder syncalert = new AlertDialog.Builder(this);
		syncalert.setMessage(msg);
		syncalert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// Always true here, since the only call comes from the branch where
						// cls_param equals "CallsDueLoginPage".
						if (cls_param.equals("CallsDueLoginPage")) {
							Cursor c_getloginvalues1 = DBAdapter_DPSystems
									.getloginvalues();
							c_getloginvalues1.moveToFirst();

							if (c_getloginvalues1.getCount() == 0) {
								c_getloginvalues1.close();
								ClearSharedPrefrence();

								Intent ss_intent = new Intent(
										ServerSettings.this,
										CallsDueLoginPage.class);
								finish();
								startActivity(ss_intent);

							} else {
								username = c_getloginvalues1
										.getString(c_getloginvalues1
												.getColumnIndexOrThrow("UserName"));
								usertype = c_getloginvalues1
										.getInt(c_getloginvalues1
												.getColumnIndexOrThrow("InternalUser"));
								idstaff = c_getloginvalues1
										.getString(c_getloginvalues1
												.getColumnIndexOrThrow("IDStaff"));

								c_getloginvalues1.close();
								ClearSharedPrefrence();

								Intent intent_ss = new Intent(
										ServerSettings.this,
										CallsDueLoginPage.class);
								intent_ss.putExtra("uName", username);
								intent_ss.putExtra("uType", usertype);
								intent_ss.putExtra("idStaff", idstaff);

								finish();
								startActivity(intent_ss);
							}
						}

						finish();
						dialog.dismiss();
					}
				});

		syncalert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		syncalert.show();
	}

	/**
	 * Yes clears preferences and opens the login page with CLEAR_TOP. username, usertype and
	 * idstaff are set only by the Back handler or the login sync prompt, so otherwise the extras
	 * carry null and 0.
	 */
	protected void logoutalert() {

		AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);
		alertFinish.setMessage("Do you want to logout");
		alertFinish.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						ClearSharedPrefrence();
						Intent intent_ss = new Intent(ServerSettings.this,
								CallsDueLoginPage.class);
						intent_ss.putExtra("uName", username);
						intent_ss.putExtra("uType", usertype);
						intent_ss.putExtra("idStaff", idstaff);
						intent_ss.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
						dialog.dismiss();
						startActivity(intent_ss);

					}
				});

		alertFinish.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		alertFinish.show();

	}

	/**
	 * Yes resets the database, clears preferences and relaunches this activity without extras.
	 * Because cls_param was cleared to "", the new instance reads that empty value from
	 * preferences and keeps the sync buttons hidden.
	 */
	protected void alertReset() {

		AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);
		alertFinish.setTitle("Warning");
		alertFinish.setMessage("Do you want to Reset the\nApplication?");
		alertFinish.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						DBAdapter_DPSystems.resetdb();
						ClearSharedPrefrence();
						// Hidden immediately on this instance, before it finishes.
						btn_syncProduct.setVisibility(View.GONE);
						btn_syncCustomer.setVisibility(View.GONE);
						btn_logout.setVisibility(View.GONE);
						Intent reload_serversettings = new Intent(
								ServerSettings.this, ServerSettings.class);
						dialog.dismiss();
						finish();
						startActivity(reload_serversettings);
					}
				});

		alertFinish.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		alertFinish.show();

	}

	/**
	 * Returns the telephony device id, or "ID not available" when it is null; the switch has only
	 * a default case, so every phone type gets the same value.
	 */
	private String getDeviceID(TelephonyManager deviceID) {

		String id = deviceID.getDeviceId();

		if (id == null) {
			id = "ID not available";
		}

		int phoneType = deviceID.getPhoneType();

		switch (phoneType) {
		default:
			return id;
		}
	}

	/**
	 * Overwrites the navigation and session keys with "" or 0 instead of removing them, so readers
	 * that default to "" or 0 see the same result. This covers cls_param, syncflag, mBackFlag and
	 * the saved list values; commit writes synchronously.
	 */
	private void ClearSharedPrefrence() {

		SharedPreferences loginPrefrences = getSharedPreferences(
				PREFENCES_FILE, 0);
		SharedPreferences.Editor editor = loginPrefrences.edit();

		editor.putString("username", "");
		editor.putString("classname", "");
		editor.putInt("ClassVariables.mBackFlag", 0);
		editor.putInt("UniqueIDClass.UniqueID_", 0);
		editor.putString("typename", "");
		editor.putInt("typeid", 0);
		editor.putString("curcls_calldetails", "");
		editor.putString("mClassName", "");
		editor.putInt("mPhotoTag", 0);
		editor.putInt("mSignatureTag", 0);
		editor.putInt("ClassVariables.asmCallsProductsUniqueID", 0);
		editor.putString("ClassVariables.addProductSearchProductCode", "");
		editor.putString("ClassVariables.addProductSearchUniqueID", "");
		editor.putString("ClassVariables.addProductSearchProductName", "");
		editor.putString("ClassVariables.existingQuantity", "");
		editor.putString("cls_param", "");
		editor.putInt("syncflag", 0);
		editor.putString("sync_cls_param", "");

		editor.commit();

	}

}
