/*
 * Shows and edits the resolution screen for one service call, the call whose id is held in
 * UniqueIDClass.UniqueID_. onCreate reads that call's row through the static DBAdapter_DPSystems
 * methods and fills the labels, the status spinner, the travel time and the start and finish date
 * and time. The user can then change the status, which logs it, stamps the start or finish time
 * and syncs on a worker thread whose result reaches the handler. The user can also enter travel
 * time or pick start and finish dates and times; the picker listeners keep start no later than
 * finish before writing to the database. The s_startdate, s_enddate, hour, minute and converted
 * Date fields are shared between onCreate, updateDisplay, the picker listeners and the alert
 * dialogs. Two helpers turn SOAP NewDataSet responses into lists of DbInsertion records.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ie.dpsystems.products.addedit.AddEditProductsV2;
import com.ie.dpsystems.syncfromserver.SyncManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class Resolution extends Activity {
	private String hour_minute;
	/**
	 * Months in startMonth and endMonth are 1-based (1 to 12) and are turned back to 0-based only
	 * when a DatePickerDialog is built. addproductRowCount is the product count shown in both
	 * product button labels.
	 */
	private int cur_hour, cur_minute, startHour, startMinute, endHour,
	endMinute, startYear, startMonth, startDay, endYear, endMonth,
	endDay, addproductRowCount,listtype_resolution;
	private String db_traveltime, splittedendHour, listvalue_resolution;
	/**
	 * s_startdate and s_enddate hold dates as yyyy-MM-dd, while s_starttime and s_endtime hold
	 * unpadded H:m text such as 9:5. hm holds the travel time as hours:minutes and must contain a
	 * colon, because alertTime splits it to prefill its fields.
	 */
	private String cur_year, cur_month, cur_day, hr, min, hm, s_startdate, s_starttime, 
	s_enddate, s_endtime, concat_startdatetime, concat_enddatetime, currentdate,selection,
	cur_cls,c_duedate,c_status,c_statustitle,c_idnumber,c_traveldatetime,c_resolution,c_startdatetime,
	c_enddatetime,c_typetitle,currentdatetime,splittedendMin;
	
	private String []startdatetime;
	private String []enddatetime;
	private String []splittedstartTime;
	private String []splittedendtime;
	private String []splittedstartdate;
	private String []splittedenddate;
	private String []splittedtraveltime;
	private String splittedstartHour;
	private String splittedstartMin;
	private TextView type_title, due_date, idnumber, trvl_time,
	res_comments;
	private int status_id;
	private String status_title;
	public long updateAsmActionOtherDetailsIDAction;
	public long insert_asmcallsproducts;
	// Skips the status update for the spinner's initial selection
	private boolean flag=false;
	/**
	 * issynced stays 0 and is passed as is to insertstatuslog with every status change.
	 */
	private int c_uniqueid,selection_id,issynced=0;
	/**
	 * Its simple name is sent back to CallDetails as the current_cls extra when the back button is
	 * pressed.
	 */
	Class current_cls = this.getClass();

	private TextView start_date, start_time, end_date, end_time;
	private ImageView back_btn_res;
	private LinearLayout addcomment_res,travellingtime_lnr;
	final sync sync_obj = new sync();
	private String TAG = "Resolution";
	public int rowcount = 0, countarray2 = 0, sync = 0;
	public ConnectivityManager connection = null;
	public NewWebServiceCall NewserviceCall = null;
	public String getwebserviceresult = null;
	/**
	 * The rc_ counters are read only by the handler in debug mode, where any nonzero counter
	 * raises a debugAlert naming that web service.
	 */
	private String scrRtnValue, icaRtnValue,scsRtnValue, ucaRtnValue,uaRtnValue,uaaodRtnValue;
	public int rc_ica, rc_scr, rc_scs, rc_uca,rc_ua,rc_uaaod;
	/**
	 * Shown while resolutionsync runs on its worker thread and dismissed by that thread once it
	 * finishes.
	 */
	private ProgressDialog progressdialog = null;
	public List<Object> list_insertCallAction = new ArrayList<Object>();
	public List<Object> list_getAsmActionOtherDetails = new ArrayList<Object>();
	private Spinner spnr_callstatus;
	private Button add_products, mAddProductsWithQty;
	Date startdateconversion,enddateconversion,currentdateconversion,starttimeconversion,
	endtimeconversion,currenttimeconversion;
	/**
	 * Passed as null to insertstatuslog for every status change logged here.
	 */
	private String lastsyncedon = null;
	public long getupdate;
	public long updateAsmCallsProducts;
	public long updateAsmStatusLog;
	public long updateAsmAttachments;
	public long updateAsmActions;
	private SoapObject so1, so2,responseInsertCallAction,responseGetASMCallsProducts;
	private Object obj1;
	private PropertyInfo pi;
	/**
	 * Name of the private preferences file that holds classname, typename, typeid and the saved
	 * call id under the key UniqueIDClass.UniqueID_.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";
	private String ss_url, ss_unitId;
	private Bundle bundle_resolution;
	private Calendar c;
	private boolean parseInsertCallAction;	
	private String syncRtnValue;
	/**
	 * Parallel to callstatus_id: the spinner position indexes both arrays, so On Site at position
	 * 2 maps to id 8 and Left Site at position 3 maps to id 9. Both arrays must keep the same
	 * length and order.
	 */
	public static String[] callstatus_type = { "Accepted", "Travelling","On Site", 
		"Left Site","No Access", "Delayed", "Complete", "Declined","Held" };

	public static int[] callstatus_id = { 10, 7, 8, 9, 11, 12, 16, 17, 18 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception in setup is printed and ends onCreate early, so the views and listeners
		// after the failing step are never wired up.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.resolution);
			NewserviceCall = new NewWebServiceCall();
			connection = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			back_btn_res = (ImageView) findViewById(R.id.res_btn_back);
			addcomment_res = (LinearLayout) findViewById(R.id.res_lnr_add_comment);
			travellingtime_lnr = (LinearLayout) findViewById(R.id.lnr_travellingtime);
			
			type_title = (TextView) findViewById(R.id.txt_typeroutine);
			due_date = (TextView) findViewById(R.id.txt_date_time);
			spnr_callstatus = (Spinner) findViewById(R.id.spnr_callstatus);

			ArrayAdapter<String> adapter_callstatus = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, callstatus_type);

			adapter_callstatus
			.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnr_callstatus.setAdapter(adapter_callstatus);
			idnumber = (TextView) findViewById(R.id.txt_callid);
			
			start_date = (TextView) findViewById(R.id.res_start_date);
			end_date = (TextView) findViewById(R.id.res_finish_date);
			start_time = (TextView) findViewById(R.id.res_start_time);
			end_time = (TextView) findViewById(R.id.res_finish_time);
			trvl_time = (TextView) findViewById(R.id.res_travel_time);
			res_comments = (TextView) findViewById(R.id.res_comments);
			add_products = (Button) findViewById(R.id.res_products);
			mAddProductsWithQty = (Button) findViewById(R.id.res_products_qty);
			// The dialog is cancelable, and its progress values only matter for a horizontal
			// style, not for the spinner style set here.
			progressdialog = new ProgressDialog(this);
			progressdialog.setCancelable(true);
			progressdialog.setMessage("Synching...");
			progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressdialog.setProgress(0);
			progressdialog.setMax(100);

			// Calendar.MONTH is 0-based, so 1 is added to get the month. The three spaces put
			// before the year are removed again by trim when currentdate is built.
			c = Calendar.getInstance(); // Time Now
			cur_hour = c.get(Calendar.HOUR_OF_DAY);
			cur_minute = c.get(Calendar.MINUTE);
			// Hour and minute are not padded here, so 9:05 becomes 9:5. currentdatetime and the
			// time checks in the picker listeners inherit this form.
			hour_minute = cur_hour + ":" + cur_minute;
			cur_year = "   " + c.get(Calendar.YEAR);
			cur_month = String.valueOf(c.get(Calendar.MONTH) + 1);
			cur_day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

			// Current date as yyyy-MM-dd
			currentdate = cur_year.trim() + "-"
					+ pad(Integer.parseInt(cur_month)) + "-"
					+ pad(Integer.parseInt(cur_day));
			currentdatetime = currentdate.trim()+" "+hour_minute.toString();
			// Passing List values from bundle through SP
			bundle_resolution = this.getIntent().getExtras();
			if (bundle_resolution != null) {
				listvalue_resolution = bundle_resolution
						.getString("listvalues");
				listtype_resolution = bundle_resolution
						.getInt("listtypeID");

				SharedPreferences loginPrefrences = getSharedPreferences(
						PREFENCES_FILE, MODE_PRIVATE);

				Editor editor = loginPrefrences.edit();
				editor.putString("classname", TAG);
				editor.putString("typename", listvalue_resolution);
				editor.putInt("typeid", listtype_resolution);
				editor.commit();

				// The call id is always read from preferences and never from the extras, so
				// whoever opens this screen must have saved it there first.
				UniqueIDClass.UniqueID_ = loginPrefrences.getInt(
						"UniqueIDClass.UniqueID_", 0);
				
			} else {
				SharedPreferences getpreferences = getSharedPreferences(
						PREFENCES_FILE, MODE_PRIVATE);
				getpreferences.getString("classname", "");
				listvalue_resolution = getpreferences.getString("typename", "");
				listtype_resolution = getpreferences.getInt("typeid", 0);
				UniqueIDClass.UniqueID_ = getpreferences.getInt(
						"UniqueIDClass.UniqueID_", 0);
			}

			// The created instance is not kept. Every later database access goes through the
			// adapter's static methods once open has been called.
			new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();

			// Only the first settings row is read. Its UnitID is later checked for the value debug
			// in the handler.
			Cursor c_geturl4 = DBAdapter_DPSystems.getsettingsurl();
			c_geturl4.moveToFirst();
			ss_url = c_geturl4.getString(c_geturl4
					.getColumnIndexOrThrow("WebServerName"));
			ss_unitId = c_geturl4.getString(c_geturl4
					.getColumnIndexOrThrow("UnitID"));
			c_geturl4.close();

			Cursor c_getresolutiondetails = DBAdapter_DPSystems
					.getresolutiondetails(UniqueIDClass.UniqueID_);
			c_uniqueid = c_getresolutiondetails
					.getInt(c_getresolutiondetails
							.getColumnIndexOrThrow("UniqueID"));

			c_typetitle = c_getresolutiondetails.getString(c_getresolutiondetails
					.getColumnIndexOrThrow("TypeTitle"));

			c_duedate = c_getresolutiondetails.getString(c_getresolutiondetails
					.getColumnIndexOrThrow("DueDate"));
			c_status = c_getresolutiondetails.getString(c_getresolutiondetails
					.getColumnIndexOrThrow("Status"));
			c_statustitle = c_getresolutiondetails
					.getString(c_getresolutiondetails
							.getColumnIndexOrThrow("StatusTitle"));
			c_idnumber = c_getresolutiondetails.getString(c_getresolutiondetails
					.getColumnIndexOrThrow("IDNumber"));
		
			c_startdatetime = c_getresolutiondetails.getString(c_getresolutiondetails
					.getColumnIndexOrThrow("StartDateTime"));

			c_enddatetime = c_getresolutiondetails.getString(c_getresolutiondetails
					.getColumnIndexOrThrow("EndDateTime"));
			c_traveldatetime = c_getresolutiondetails
					.getString(c_getresolutiondetails
							.getColumnIndexOrThrow("TravelDateTime"));
			
			c_resolution = c_getresolutiondetails.getString(c_getresolutiondetails
					.getColumnIndexOrThrow("Resolution"));
			c_getresolutiondetails.close();

			if (!c_typetitle.equals("")) {
				type_title.setText(c_typetitle);
			}

			// The due date must contain a space between date and time, or indexing
			// splittedduedate[1] throws. The date parts are joined again in their stored order.
			if (!c_duedate.equals("")) {
				String[] splittedduedate = c_duedate.split(" ");
				String[] dmy_resolution = (splittedduedate[0]).split("-");
				due_date.setText(dmy_resolution[0] + "-" + dmy_resolution[1]
						+ "-" + dmy_resolution[2] + " " + splittedduedate[1]);
			}

			// Status must be numeric. Otherwise parseInt throws and the outer catch ends setup.
			status_id = Integer.parseInt(c_status);
			status_title = c_statustitle;

			// When no title matches, the spinner stays on position 0. The selection made here
			// reaches the listener later as its first callback, which the flag then skips.
			for (int i = 0; i < callstatus_type.length; i++) {
				if (c_statustitle.equals(callstatus_type[i])) {
					spnr_callstatus.setSelection(i);
				}
			}

			if (!c_idnumber.equals("")) {
				idnumber.setText(c_idnumber);
			}

			if (!c_resolution.equals("")) {
				res_comments.setText(c_resolution);
			}

			// Only the first two colon-separated parts of the stored travel time are used, so any
			// seconds are dropped. An empty value shows 0:0.
			if (c_traveldatetime.equals("")) {
				hm = "0:0";
			} else {
				splittedtraveltime = c_traveldatetime.split(":");
				hm = splittedtraveltime[0] + ":" + splittedtraveltime[1];
			}
			trvl_time.setText(hm);

			// With no stored start, the current date and time are used. For a current time of 9:5
			// this gives startHour 9, startMinute 5 and s_starttime 9:5.
			if (c_startdatetime.equals("")) {
				startdatetime = currentdatetime.trim().split(" ");
				s_startdate = startdatetime[0];
				splittedstartdate = (startdatetime[0]).split("-");
				startYear = Integer.parseInt(splittedstartdate[0]);
				startMonth = Integer.parseInt(splittedstartdate[1]);
				startDay = Integer.parseInt(splittedstartdate[2]);

				splittedstartTime = startdatetime[1].split(":");
				splittedstartHour = splittedstartTime[0];
				splittedstartMin = splittedstartTime[1];

				startHour = Integer.parseInt(splittedstartHour);
				startMinute = Integer.parseInt(splittedstartMin);
				s_starttime = startHour + ":" + startMinute;

			} else {
				// A stored value with no space has only one token, so startdatetime[1] throws and
				// the catch sets s_starttime from the current startHour and startMinute, which are
				// 0:0 on a first load. A double space yields an empty second token and also gives
				// 0:0.
				try {
					startdatetime = c_startdatetime.split(" ");
					s_startdate = startdatetime[0];
					splittedstartdate = (startdatetime[0]).split("-");
					startYear = Integer.parseInt(splittedstartdate[0]);
					startMonth = Integer.parseInt(splittedstartdate[1]);
					startDay = Integer.parseInt(splittedstartdate[2]);
					if (!startdatetime[1].equals("")) {
						splittedstartTime = (startdatetime[1].trim()).split(":");
						splittedstartHour = splittedstartTime[0];
						splittedstartMin = splittedstartTime[1];

						startHour = Integer.parseInt(splittedstartHour);
						startMinute = Integer.parseInt(splittedstartMin);

						s_starttime = startHour + ":" + startMinute;

					} else {
						startHour = 0;
						startMinute = 0;
						s_starttime = startHour + ":" + startMinute;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
					s_starttime = startHour + ":" + startMinute;
				}
			}

			// Same parsing as the start value, but here the catch leaves s_endtime as it was.
			if (c_enddatetime.equals("")) {
				enddatetime = currentdatetime.trim().split(" ");
				s_enddate = enddatetime[0];
				splittedenddate = (enddatetime[0].trim()).split("-");
				endYear = Integer.parseInt(splittedenddate[0]);
				endMonth = Integer.parseInt(splittedenddate[1]);
				endDay = Integer.parseInt(splittedenddate[2]);

				splittedendtime = (enddatetime[1].trim()).split(":");
				splittedendHour = splittedendtime[0];
				splittedendMin = splittedendtime[1];

				endHour = Integer.parseInt(splittedendHour);
				endMinute = Integer.parseInt(splittedendMin);

				s_endtime = endHour + ":" + endMinute;

			} else {
				try {
					enddatetime = c_enddatetime.split(" ");
					s_enddate = enddatetime[0];
					splittedenddate = (s_enddate.trim()).split("-");
					endYear = Integer.parseInt(splittedenddate[0]);
					endMonth = Integer.parseInt(splittedenddate[1]);
					endDay = Integer.parseInt(splittedenddate[2]);
					if (!enddatetime[1].equals("")) {
						splittedendtime = (enddatetime[1].trim()).split(":");
						splittedendHour = splittedendtime[0];
						splittedendMin = splittedendtime[1];

						endHour = Integer.parseInt(splittedendHour);
						endMinute = Integer.parseInt(splittedendMin);

						s_endtime = endHour + ":" + endMinute;

					} else {
						endHour = 0;
						endMinute = 0;
						s_endtime = endHour + ":" + endMinute;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}

			
			// The count is read once here, so the button labels keep this number until the screen
			// is created again.
			addproductRowCount = DBAdapter_DPSystems
					.getASMProductsCount(UniqueIDClass.UniqueID_);
			add_products.setText("Add/Edit Y Products ("+ addproductRowCount+")");
			mAddProductsWithQty.setText("New Search with Qty ("+ addproductRowCount+")");

			// finish is called before startActivity, so this screen leaves the back stack and
			// CallDetails receives the list values plus the simple class name Resolution.
			back_btn_res.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					cur_cls = current_cls.getSimpleName();
					Intent intent_back = new Intent(Resolution.this,
							CallDetails.class);
					intent_back.putExtra("listvalues", listvalue_resolution);
					intent_back.putExtra("listtypeID", listtype_resolution);
					intent_back.putExtra("current_cls", cur_cls);
					finish();
					startActivity(intent_back);
				}
			});

			spnr_callstatus
			.setOnItemSelectedListener(new OnItemSelectedListener() {

				// The spinner position picks both the status title and its id from the parallel
				// arrays.
				public void onItemSelected(AdapterView<?> parent,
						View view, int pos, long id) {
					selection = callstatus_type[pos];
					selection_id = callstatus_id[pos];
					// The previous status is read again from the database instead of from the
					// cached status_id, so the log records the status really stored before this
					// change, followed by the new one.
					if (flag) {
						Cursor c1 = DBAdapter_DPSystems
								.getcalldetails(UniqueIDClass.UniqueID_);
						status_id = Integer.parseInt(c1.getString(c1
								.getColumnIndexOrThrow("Status")));
						status_title = c1.getString(c1
								.getColumnIndexOrThrow("StatusTitle"));
						c1.close();
						Calendar now = Calendar.getInstance();
						// The date is padded but the hour and minute are not, so 9:05 is written
						// as 9:5. updateDateTime pads them again for the start and finish columns.
						String changeDateTime = now.get(Calendar.YEAR) + "-"
								+ pad(now.get(Calendar.MONTH) + 1) + "-"
								+ pad(now.get(Calendar.DAY_OF_MONTH)) + " "
								+ now.get(Calendar.HOUR_OF_DAY) + ":"
								+ now.get(Calendar.MINUTE);
						DBAdapter_DPSystems.insertstatuslog(
								UniqueIDClass.UniqueID_, status_id,
								selection_id, changeDateTime, issynced, lastsyncedon);
						DBAdapter_DPSystems.updatecalldetailsstatus(
								UniqueIDClass.UniqueID_, selection_id,
								selection);

						// Only On Site and Left Site stamp the start or finish time. Other
						// statuses are just logged and stored.
						updateDateTime(UniqueIDClass.UniqueID_, selection,
								changeDateTime);

						// The sync runs only when an active network is both available and
						// connected. Otherwise the status change stays local and the no-network
						// alert appears.
						if (connection.getActiveNetworkInfo() != null
								&& connection.getActiveNetworkInfo()
								.isAvailable()
								&& connection.getActiveNetworkInfo()
								.isConnected()) {
							progressdialog.show();
							// The sync runs off the UI thread, and its result string travels in a
							// Message bundle under syncReturnValue so that the handler can show it
							// on the main thread.
							Thread syncThread = new Thread(new Runnable() {
								public void run() {
									try {
										syncRtnValue=resolutionsync();
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("syncReturnValue",syncRtnValue);
										msg.setData(b);
										handler.sendMessage(msg);
										
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The progress dialog is dismissed even when the sync call
									// throws, because this step sits after the try block.
									progressdialog.setProgress(100);
									progressdialog.dismiss();
								}
							});
							syncThread.start();
						} else {
							alertnonetwork();
						}

					}
					// Set after the first callback, so only the selection made in onCreate is
					// skipped and every later pick by the user is handled.
					flag=true;
				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			// The two product buttons differ only in the value they set in
			// ClassVariables.isProductQty before opening the same product screen for the current
			// call.
			add_products.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					ClassVariables.isProductQty=false;
					Cursor c_productscount = DBAdapter_DPSystems.productsrowcount();
					c_productscount.moveToFirst();
					int productcount = 0;
					// The count comes from the first column of productsrowcount. Zero means no
					// products are stored locally, so the user is told to sync products instead.
					if (c_productscount.getInt(0) != 0) {
						productcount = c_productscount.getInt(0);
					}
					c_productscount.close();
					if (productcount != 0) {
						AddEditProductsV2.ShowAddEditProductScreen(Resolution.this,UniqueIDClass.UniqueID_);
					} else {
						alertproductcount("Sync Products in Settings Page");
					}
				}
			});
			
			mAddProductsWithQty.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					ClassVariables.isProductQty=true;
					Cursor c_productscount = DBAdapter_DPSystems.productsrowcount();
					c_productscount.moveToFirst();
					int productcount = 0;
					if (c_productscount.getInt(0) != 0) {
						productcount = c_productscount.getInt(0);
					}
					c_productscount.close();
					if (productcount != 0) {
						AddEditProductsV2.ShowAddEditProductScreen(Resolution.this,UniqueIDClass.UniqueID_);
					} else {
						alertproductcount("Sync Products in Settings Page");
					}
				}
			});

			// This screen is not finished here, so returning from AddComment comes back to it. The
			// same list extras are forwarded.
			addcomment_res.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					addcomment_res
					.setBackgroundResource(R.drawable.tabbottom);

					Intent intent_addComment = new Intent(Resolution.this,
							AddComment.class);
					intent_addComment.putExtra("listvalues",
							listvalue_resolution);
					intent_addComment.putExtra("listtypeID",
							listtype_resolution);
					startActivity(intent_addComment);
				}
			});

			start_date.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// onCreateDialog runs only on the first showDialog for a given id, so later
					// opens reuse that dialog with whatever values it held.
					showDialog(STARTDATE_DIALOG_ID);
				}
			});
			// The field is always null at this point, so the block always runs. It seeds
			// startdateconversion, which End_DateSetListener and End_TimeSetListener compare
			// against before the start date is ever picked.
			if (startdateconversion == null) {
				startdateconversion = ConvertToDate(s_startdate);
				end_date.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showDialog(ENDDATE_DIALOG_ID);
					}
				});
			}

			start_time.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(STARTTIME_DIALOG_ID);
				}
			});
			// Seeds starttimeconversion for the same-day check in End_TimeSetListener, in case the
			// start time is never picked on this screen.
			if (starttimeconversion == null) {
				starttimeconversion = ConvertToTime(s_starttime);
				end_time.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showDialog(ENDTIME_DIALOG_ID);
					}
				});
			}

			travellingtime_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertTime();

				}
			});

			// Runs last because it needs s_startdate, s_enddate and the hour and minute fields
			// that were parsed above.
			updateDisplay();

		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	/**
	 * The lifecycle overrides below only delegate to Activity and add no state handling of their
	 * own.
	 */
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Parses an unpadded yyyy-M-d H:m string into numbers and writes it back padded, so a time of
	 * 9:5 becomes 09:05 in both the database and the labels. Only the database and the labels
	 * change; the startHour, endHour and similar fields used to open the pickers keep their
	 * earlier values.
	 */
	protected void updateDateTime(int UniqueID_, String selection,
			String currentDateTime) {

		String datetime[] = currentDateTime.trim().split(" ");
		String curdate = datetime[0];
		String splittedDate[] = datetime[0].split("-");
		int year = Integer.parseInt(splittedDate[0]);
		int month = Integer.parseInt(splittedDate[1]);
		int day = Integer.parseInt(splittedDate[2]);

		String splittedTime[] = datetime[1].split(":");
		String hour = splittedTime[0];
		String minute = splittedTime[1];

		int hr = Integer.parseInt(hour);
		int min = Integer.parseInt(minute);

		String curdatetime = year + "-" + pad(month) + "-" + pad(day) + " "
		+ pad(hr) + ":" + pad(min);

		if (selection.equals("On Site")) {
			DBAdapter_DPSystems.updatestartdatetime(curdatetime, UniqueID_);
			// Labels use day-month-year order, and pad leaves a four-digit year unchanged.
			start_date.setText("  " + pad(day) + "-" + pad(month) + "-"
					+ pad(year));
			start_time.setText(pad(hr) + ":" + pad(min));
		} else if (selection.equals("Left Site")) {
			DBAdapter_DPSystems.updateenddatetime(curdatetime, UniqueID_);
			end_date
					.setText("  " + pad(day) + "-" + pad(month) + "-" + pad(year));
			end_time.setText(pad(hr) + ":" + pad(min));
		} else {
			Log.i(TAG, "No Updation");
		}

	}
	/**
	 * Called on the worker thread. It syncs the current call through SyncManager and takes the id
	 * that call returns as the new current id.
	 */
	protected String resolutionsync() {
		String rtnMsg;
		try {
			int newUniqueID = SyncManager.SyncIndivualAction(getApplicationContext(), UniqueIDClass.UniqueID_) ;
			// The new id is saved to preferences as well, so a later launch without extras loads
			// the synced record and not the old id.
			UniqueIDClass.UniqueID_=newUniqueID;
			SharedPreferences uniqueidpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
            Editor editor = uniqueidpreferences.edit();
            editor.putInt("UniqueIDClass.UniqueID_",newUniqueID);
            editor.commit();
            // This exact text, spelling included, is what the handler compares against to suppress
            // the result dialog, so both places must change together.
            rtnMsg = "Sychronization Successfully completed";
		} catch (Throwable e1) {
			// Every Throwable is reported through ACRA and turned into a returned message, so the
			// caller never sees an exception. The message, or toString when it is null, is then
			// shown to the user by the handler.
			ACRA.getErrorReporter().handleException(e1);
			rtnMsg = e1.getMessage() != null ? e1.getMessage() : e1.toString();
		}
		return rtnMsg;
	}
	
	
	/**
	 * Shows which web service ran, by adding Web Service is Invoked after the given name.
	 */
	private void debugAlert(final String msg) {
		AlertDialog.Builder debug_alert = new AlertDialog.Builder(this);
		debug_alert.setMessage(msg + " Web Service is Invoked");
		debug_alert.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		debug_alert.show();
	}

	/**
	 * Asks for travel time as hours and minutes, prefilled from hm. Valid entries are padded,
	 * saved through traveltimeupdate and shown. Both fields empty or hours empty raise a prompt,
	 * and values over 24 hours or 60 minutes raise validatehourmins.
	 */
	protected void alertTime() {
		final View lyt_HrMins = LayoutInflater.from(Resolution.this).inflate(
				R.layout.hoursmins, null);
		final EditText alt_hour, alt_mins;

		Builder getHrMin = new Builder(Resolution.this);
		getHrMin.setTitle("Enter Hours/Minutes");
		getHrMin.setView(lyt_HrMins);
		getHrMin.create();

		alt_hour = (EditText) lyt_HrMins.findViewById(R.id.edt_hrs);
		alt_mins = (EditText) lyt_HrMins.findViewById(R.id.edt_mins);

		// hm always has a colon here, because onCreate sets it to 0:0 or to hours:minutes taken
		// from the stored travel time.
		String[] splittraveldate = hm.split(":");
		String hrs = splittraveldate[0];
		String mins = splittraveldate[1];
		alt_hour.setText(hrs.trim());
		alt_mins.setText(mins.trim());

		getHrMin.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				hr = alt_hour.getText().toString().trim();
				min = alt_mins.getText().toString().trim();

				// Order matters: the empty checks must come before the length-1 checks, since an
				// empty minutes field would otherwise reach the padding branches and parseInt.
				if (hr.length() == 0 && min.length() == 0) {
					validatealert();
				} else if (hr.length() == 0) {
					validatehouralert();
				} else if (min.length() == 0) {
					// Empty minutes become 00, so hours 7 alone gives 7:00. The hour is not padded
					// in this branch.
					hr = alt_hour.getText().toString().trim();
					min = "00".trim();
					if ((Integer.parseInt(hr) <= 24 && Integer.parseInt(min) <= 60)) {
						hm = hr + ":" + min;
						traveltimeupdate(hr, min);
						trvl_time.setText(hm.toString());
					} else {
						validatehourmins();
					}
				} else if (hr.length() == 1 && min.length() == 1) {
					hr = "0" + alt_hour.getText().toString().trim();
					min = "0" + alt_mins.getText().toString().trim();
					if ((Integer.parseInt(hr) <= 24 && Integer.parseInt(min) <= 60)) {
						hm = hr + ":" + min;
						traveltimeupdate(hr, min);
						trvl_time.setText(hm.toString());
					} else {
						validatehourmins();
					}
				} else if (hr.length() == 1) {
					hr = "0" + alt_hour.getText().toString().trim();
					min = alt_mins.getText().toString().trim();
					if ((Integer.parseInt(hr) <= 24 && Integer.parseInt(min) <= 60)) {
						hm = hr + ":" + min;
						traveltimeupdate(hr, min);
						trvl_time.setText(hm.toString());
					} else {
						validatehourmins();
					}
				} else if (min.length() == 1) {
					hr = alt_hour.getText().toString().trim();
					min = "0" + alt_mins.getText().toString().trim();
					if ((Integer.parseInt(hr) <= 24 && Integer.parseInt(min) <= 60)) {
						hm = hr + ":" + min;
						traveltimeupdate(hr, min);
						trvl_time.setText(hm.toString());
					} else {
						validatehourmins();
					}
				} else if ((Integer.parseInt(hr) <= 24 && Integer
						.parseInt(min) <= 60)) {
					hm = hr + ":" + min;
					traveltimeupdate(hr, min);
					trvl_time.setText(hm.toString());
				} else {
					validatehourmins();
				}
				// The dialog closes after every outcome, including the ones that open a validation
				// prompt.
				dialog.dismiss();
			}
		});
		getHrMin.setNegativeButton("Cancel", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		getHrMin.show();
	}

	protected void alertnonetwork() {
		android.app.AlertDialog.Builder network_alert = new android.app.AlertDialog.Builder(
				this);
		network_alert.setTitle("Alert Message");
		network_alert.setMessage("No Network Coverage");
		network_alert.setNeutralButton("OK",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		network_alert.show();
	}

	private void errorAlert(String get) {

		AlertDialog.Builder error_alert = new AlertDialog.Builder(this);
		error_alert.setTitle("Information");
		error_alert.setMessage(get);
		error_alert.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		error_alert.show();

	}

	/**
	 * Stores the trimmed hours:minutes in the travel column of the current call. The caller
	 * updates hm and the label.
	 */
	protected void traveltimeupdate(String hr, String min) {
		db_traveltime = hr.trim() + ":" + min.trim();
		DBAdapter_DPSystems.updatetraveldatetime(db_traveltime,
				UniqueIDClass.UniqueID_);
	}

	/**
	 * The three validation prompts below only show a message. Their OK buttons do nothing beyond
	 * the dismiss the dialog does by itself.
	 */
	protected void validatealert() {
		AlertDialog.Builder trvl_hr_min = new AlertDialog.Builder(this);
		trvl_hr_min.setMessage("Enter Hours/Minutes");
		trvl_hr_min.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		trvl_hr_min.show();
	}

	protected void validatehouralert() {
		AlertDialog.Builder trvl_hour = new AlertDialog.Builder(this);
		trvl_hour.setMessage("Enter Hour");
		trvl_hour.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		trvl_hour.show();
	}

	protected void validatehourmins() {
		AlertDialog.Builder trvl_hour_mins = new AlertDialog.Builder(this);
		trvl_hour_mins.setMessage("Enter Correct Hour/minutes");
		trvl_hour_mins.setNeutralButton("Ok",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		trvl_hour_mins.show();
	}

	/**
	 * Turns the stored yyyy-MM-dd dates into dd-MM-yyyy labels and pads the times, so 9 and 5 show
	 * as 09:05. Start_TimeSetListener later reads the finish date label back in this
	 * day-month-year form.
	 */
	private void updateDisplay() {

		String[] splitstartdate = s_startdate.split("-");
		String[] splitenddate = s_enddate.split("-");

		start_date.setText("  " + splitstartdate[2] + "-" + splitstartdate[1]
		                                            + "-" + splitstartdate[0]);
		end_date.setText(splitenddate[2] + "-" + splitenddate[1] + "-"
				+ splitenddate[0]);
		start_time.setText(pad(startHour) + ":" + pad(startMinute));
		end_time.setText(pad(endHour) + ":" + pad(endMinute));

	}

	/**
	 * Values under 10 get a leading zero, so 5 becomes 05 while 12 stays 12. Only non-negative
	 * numbers get the two-digit form.
	 */
	private static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		} else {
			return "0" + String.valueOf(c);
		}
	}

	/**
	 * Ids passed to showDialog, which Android hands to onCreateDialog to build the matching
	 * picker.
	 */
	static final int STARTTIME_DIALOG_ID = 0;
	static final int ENDTIME_DIALOG_ID = 1;
	static final int STARTDATE_DIALOG_ID = 2;
	static final int ENDDATE_DIALOG_ID = 3;

	/**
	 * Builds each picker from the current start and finish fields. DatePickerDialog takes a
	 * 0-based month, hence the minus 1, and false makes the time pickers show 12-hour format. An
	 * unknown id returns null, so no dialog is created.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case STARTTIME_DIALOG_ID:
			TimePickerDialog start_timepick = new TimePickerDialog(
					Resolution.this, Start_TimeSetListener, startHour,
					startMinute, false);
			start_timepick.setTitle("Start Time");
			return start_timepick;
		case ENDTIME_DIALOG_ID:
			TimePickerDialog end_timepick = new TimePickerDialog(
					Resolution.this, End_TimeSetListener, endHour, endMinute,
					false);
			end_timepick.setTitle("End Time");
			return end_timepick;
		case STARTDATE_DIALOG_ID:
			DatePickerDialog start_datepick = new DatePickerDialog(
					Resolution.this, Start_DateSetListener, startYear,
					startMonth - 1, startDay);
			start_datepick.setTitle("Start Date");
			return start_datepick;
		case ENDDATE_DIALOG_ID:
			DatePickerDialog end_datepick = new DatePickerDialog(
					Resolution.this, End_DateSetListener, endYear, endMonth - 1,
					endDay);
			end_datepick.setTitle("End Date");
			return end_datepick;
		}
		return null;
	}

	/**
	 * Keeps a start date only if it is on or before the finish date, and then opens the start time
	 * picker. Nothing is written here; the date reaches the database with the time in
	 * Start_TimeSetListener.
	 */
	private DatePickerDialog.OnDateSetListener Start_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			startYear = year;
			startMonth = monthOfYear + 1;
			startDay = dayOfMonth;

			// s_startdate is replaced before the check, so after a rejection it holds the refused
			// date until alertcurrentdate resets it to today.
			s_startdate = new StringBuilder().append(startYear).append("-")
			.append(pad(startMonth)).append("-").append(pad(startDay))
			.toString();

			startdateconversion = ConvertToDate(s_startdate.trim());
			currentdateconversion = ConvertToDate(currentdate.trim());
			enddateconversion = ConvertToDate(s_enddate.trim());

			// ConvertToDate gives midnight for each date, so equal days compare as equal and the
			// same day counts as valid.
			if (startdateconversion.compareTo(enddateconversion) < 0
					|| startdateconversion.equals(enddateconversion)) {

				String[] splitstartdate = s_startdate.split("-");
				start_date.setText(new StringBuilder().append("  ")
						.append(splitstartdate[2]).append("-")
						.append(splitstartdate[1]).append("-")
						.append(splitstartdate[0]));
				showDialog(STARTTIME_DIALOG_ID);

			} else {
				alertcurrentdate();
			}
		}
	};

	/**
	 * Keeps a finish date only if it is on or after startdateconversion, and then opens the finish
	 * time picker. A rejected date goes to alertdatecomparison, which falls back to today.
	 */
	private DatePickerDialog.OnDateSetListener End_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			endYear = year;
			endMonth = monthOfYear + 1;
			endDay = dayOfMonth;

			s_enddate = new StringBuilder().append(endYear).append("-")
			.append(pad(endMonth)).append("-").append(pad(endDay))
			.toString();
			enddateconversion = ConvertToDate(s_enddate.trim());

			if (enddateconversion.compareTo(startdateconversion) > 0
					|| enddateconversion.equals(startdateconversion)) {

				String[] splitenddate = s_enddate.trim().split("-");
				end_date.setText("  " + splitenddate[2] + "-"
						+ splitenddate[1] + "-" + splitenddate[0]);
				showDialog(ENDTIME_DIALOG_ID);

			} else {
				alertdatecomparison();
			}

		}
	};

	/**
	 * The database write waits until a start time is picked. concat_startdatetime stores the time
	 * unpadded, so 9:05 becomes yyyy-MM-dd 9:5.
	 */
	private TimePickerDialog.OnTimeSetListener Start_TimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			startHour = hourOfDay;
			startMinute = minute;
			concat_startdatetime = s_startdate + " " + startHour + ":"
			+ startMinute;

			s_starttime = startHour + ":" + startMinute;
			starttimeconversion = ConvertToTime(s_starttime);
			currenttimeconversion = ConvertToTime(hour_minute.trim());

			// The finish date is read back from its label, trimmed and turned from dd-MM-yyyy into
			// yyyy-MM-dd, so that label must keep exactly three dash-separated parts.
			s_enddate = end_date.getText().toString().trim();
			String dateformatchange[] = s_enddate.split("-");
			s_enddate = dateformatchange[2] + "-" + dateformatchange[1] + "-"
			+ dateformatchange[0];

			s_endtime = end_time.getText().toString();
			
			startdateconversion = ConvertToDate(s_startdate);
			
			enddateconversion = ConvertToDate(s_enddate);
			endtimeconversion = ConvertToTime(s_endtime);

			// On the same day, a start of 14:30 against a finish label of 13:00 is refused. On
			// different days no time check is needed, because the date listener already kept start
			// before finish.
			if(startdateconversion.equals(enddateconversion)){

				if ((starttimeconversion.compareTo(endtimeconversion) <=0)) {
					DBAdapter_DPSystems.updatestartdatetime(
							concat_startdatetime, UniqueIDClass.UniqueID_);

					start_time.setText(pad(startHour) + ":"
							+ pad(startMinute));
				} else {
					alertstarttimecomparison();
				}
			}else if(!startdateconversion.equals(enddateconversion)){
				DBAdapter_DPSystems.updatestartdatetime(
						concat_startdatetime, UniqueIDClass.UniqueID_);

				start_time.setText(pad(startHour) + ":"
						+ pad(startMinute));
			}

		}
	};

	/**
	 * Saves the finish time when the finish is not before the start. The time is compared only
	 * when both dates are the same day; otherwise a later finish date is enough, and an earlier
	 * one goes to alertdatecomparison.
	 */
	private TimePickerDialog.OnTimeSetListener End_TimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			endHour = hourOfDay;
			endMinute = minute;
			// s_enddate must already be yyyy-MM-dd here. The date listener, onCreate or
			// alertdatecomparison set it in that form.
			concat_enddatetime = s_enddate.trim() + " " + endHour + ":"
			+ endMinute;
			s_endtime = endHour + ":" + endMinute;

			enddateconversion = ConvertToDate(s_enddate.trim());
			endtimeconversion = ConvertToTime(s_endtime);
			currenttimeconversion = ConvertToTime(hour_minute.trim());

			if(enddateconversion.equals(startdateconversion)){
				if((endtimeconversion.compareTo(starttimeconversion) >= 0)){
					DBAdapter_DPSystems.updateenddatetime(concat_enddatetime,
							UniqueIDClass.UniqueID_);

					end_time.setText(pad(endHour) + ":" + pad(endMinute));
				}else if(endtimeconversion.equals(starttimeconversion)){
					DBAdapter_DPSystems.updateenddatetime(concat_enddatetime,
							UniqueIDClass.UniqueID_);

					end_time.setText(pad(endHour) + ":" + pad(endMinute));
				}else {
					alertendtimecomparison();
				}
			}else{
				if(enddateconversion.compareTo(startdateconversion) > 0){
					
					DBAdapter_DPSystems.updateenddatetime(concat_enddatetime,
							UniqueIDClass.UniqueID_);

					end_time.setText(pad(endHour) + ":" + pad(endMinute));
				}else{
					alertdatecomparison();
				}
			}
		}
	};

	/**
	 * Parses yyyy-MM-dd into a Date at midnight. A string that does not parse is printed and gives
	 * null, which the compareTo and equals calls in the listeners depend on not happening.
	 */
	protected Date ConvertToDate(String e_dateconvertion) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date convertedDate = null;
		try {
			convertedDate = dateFormat.parse(e_dateconvertion);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}

	/**
	 * The kk:mm pattern parses only the time of day, so every result falls on the same fixed day
	 * and compareTo orders times within a day. Both 9:5 and 09:05 parse to the same value. Text
	 * that does not parse gives null.
	 */
	protected Date ConvertToTime(String e_timeconvertion) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("kk:mm");
		Date convertedTime = null;
		try {
			convertedTime = dateFormat.parse(e_timeconvertion);
		} catch (ParseException e) {
			e.printStackTrace();

		}
		return convertedTime;
	}

	/**
	 * On OK the finish date is set to today and the finish time picker opens, so the corrected
	 * date is saved together with the next finish time picked.
	 */
	protected void alertdatecomparison() {

		AlertDialog.Builder alertdatecompare = new AlertDialog.Builder(this);
		alertdatecompare
		.setMessage("Finish Date Should Greater than or equal to Start Date");
		alertdatecompare.setTitle("Inforamtion");
		alertdatecompare.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				s_enddate = currentdate.trim();
				enddateconversion = ConvertToDate(s_enddate.trim());
				String[] splitenddate = currentdate.trim().split("-");
				end_date.setText(new StringBuilder().append(" ")
						.append(splitenddate[2]).append("-")
						.append(splitenddate[1]).append("-")
						.append(splitenddate[0]));

				showDialog(ENDTIME_DIALOG_ID);

				dialog.dismiss();
			}
		});
		alertdatecompare.show();

	}

	/**
	 * On OK the finish time is set to the current time and saved, so that the start time picked
	 * when the picker reopens can fit before it.
	 */
	protected void alertstarttimecomparison() {

		AlertDialog.Builder alertstarttimecompare = new AlertDialog.Builder(
				this);
		alertstarttimecompare
		.setMessage("Start Time Should Less than or equal to Finish time");
		alertstarttimecompare.setTitle("Information");
		alertstarttimecompare.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				c = Calendar.getInstance();
				cur_hour = c.get(Calendar.HOUR_OF_DAY);
				cur_minute = c.get(Calendar.MINUTE);

				// s_enddate here is the yyyy-MM-dd value that Start_TimeSetListener rebuilt from
				// the finish label.
				concat_enddatetime = s_enddate + " " + cur_hour + ":"
				+ cur_minute;
				DBAdapter_DPSystems.updateenddatetime(concat_enddatetime,
						UniqueIDClass.UniqueID_);

				end_time.setText(pad(cur_hour) + ":" + pad(cur_minute));
				showDialog(STARTTIME_DIALOG_ID);
				dialog.dismiss();
			}
		});
		alertstarttimecompare.show();
	}

	/**
	 * On OK the finish time becomes the current time and is saved with s_enddate, and the label is
	 * updated to match.
	 */
	protected void alertendtimecomparison() {

		AlertDialog.Builder alertendtimecompare = new AlertDialog.Builder(this);
		alertendtimecompare
		.setMessage("Finish Time Should Greater than or equal to Start time");
		alertendtimecompare.setTitle("Information");
		alertendtimecompare.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				c = Calendar.getInstance();
				cur_hour = c.get(Calendar.HOUR_OF_DAY);
				cur_minute = c.get(Calendar.MINUTE);

				concat_enddatetime = s_enddate + " " + cur_hour + ":"
				+ cur_minute;
				DBAdapter_DPSystems.updateenddatetime(concat_enddatetime,
						UniqueIDClass.UniqueID_);

				end_time.setText(pad(cur_hour) + ":" + pad(cur_minute));

				dialog.dismiss();
			}
		});
		alertendtimecompare.show();

	}

	/**
	 * On OK the start date falls back to today and the start date picker opens again so the user
	 * can choose a new one.
	 */
	protected void alertcurrentdate() {
		AlertDialog.Builder alert_curdate = new AlertDialog.Builder(this);
		alert_curdate
		.setMessage("Start Date Should Less than or equal to End Date");
		alert_curdate.setTitle("Information");
		alert_curdate.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				s_startdate = currentdate.trim();
				startdateconversion = ConvertToDate(s_startdate.trim());
				String[] splitstartdate = currentdate.trim().split("-");
				showDialog(STARTDATE_DIALOG_ID);

				dialog.dismiss();
			}
		});
		alert_curdate.show();
	}

	/**
	 * On OK the start time becomes the current time and is saved with s_startdate, and the label
	 * is updated to match.
	 */
	protected void alertcurrenttime() {
		AlertDialog.Builder alert_curtime = new AlertDialog.Builder(this);
		alert_curtime
		.setMessage("Start Time Should less than or equal to Current Time");
		alert_curtime.setTitle("Information");
		alert_curtime.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				c = Calendar.getInstance();
				cur_hour = c.get(Calendar.HOUR_OF_DAY);
				cur_minute = c.get(Calendar.MINUTE);

				concat_startdatetime = s_startdate.trim() + " " + cur_hour
				+ ":" + cur_minute;
				DBAdapter_DPSystems.updatestartdatetime(concat_startdatetime,
						UniqueIDClass.UniqueID_);

				start_time.setText(pad(cur_hour) + ":" + pad(cur_minute));
				dialog.dismiss();
			}
		});
		alert_curtime.show();
	}

	/**
	 * Shows the given text in a dialog with an OK button, for example the prompt to sync products
	 * first.
	 */
	protected void alertproductcount(String s) {
		android.app.AlertDialog.Builder accountnumber_alert = new android.app.AlertDialog.Builder(
				this);
		accountnumber_alert.setTitle("Information");
		accountnumber_alert
		.setMessage(s);
		accountnumber_alert.setNeutralButton("OK",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		accountnumber_alert.show();

	}

	// Shows the sync result; in debug mode also reports which web services were invoked
	Handler handler = new Handler() {

		// The handler is created while the Activity is constructed, so it runs on the main thread
		// and can safely show dialogs for the worker thread's result.
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String mesg = b.getString("syncReturnValue");

			if(ss_unitId.equalsIgnoreCase("debug")){
				if (rc_ica!=0) {
					debugAlert("InsertCallAction");
				}
				if (rc_scr!=0) {
					debugAlert("SetCallResolution");
				}
				if (rc_scs!=0) {
					debugAlert("SetCallStatus");
				}
				if (rc_ua!=0) {
					debugAlert("UpdateAttachments");
				}
				if (rc_uca!=0) {
					debugAlert("UpdateCallsProducts");
				}
				if (rc_uaaod!=0) {
					debugAlert("UpdateASMActionOtherDetails");
				}

			}
			// Only the success text from resolutionsync, or no data to sync, passes silently. Any
			// other string, such as an exception message, is shown in errorAlert.
			if( !(mesg.trim().equals("Sychronization Successfully completed") || mesg.trim().equals("no data to sync"))){
				errorAlert(mesg);
			}
		}
	};
	
	/**
	 * Reads each record under NewDataSet into a DbInsertion and returns false if any record has an
	 * unexpected property or fails to parse. A record is added only when its loop ends without an
	 * exception.
	 */
	protected boolean parseinsertcallaction(SoapObject response,int uid) {
		boolean isRealValue = true;
		list_insertCallAction.clear();
		obj1 = response.getProperty("NewDataSet");
		so1 = (SoapObject) obj1;
		int noofrecords = so1.getPropertyCount();
		for (int i = 0; i < noofrecords; i++) {
			DbInsertion dbInsertion_obj = new DbInsertion();
			try {
				so2 = (SoapObject) so1.getProperty(i);
				pi = new PropertyInfo();
				for (int j = 0; j < so2.getPropertyCount(); j++) {
					so2.getPropertyInfo(j, pi);

					// A value that trims to empty leaves the field at its DbInsertion default
					// instead of storing an empty string.
					if (pi.name.equals("CallNumberCreated")) {
						dbInsertion_obj.insertCallAction_callNumberCreated =  String
						.valueOf(so2.getProperty("CallNumberCreated")
								.toString().trim()).equals("") ?dbInsertion_obj.insertCallAction_callNumberCreated
								: String.valueOf(so2.getProperty(
										"CallNumberCreated").toString()
										.trim());
						Log.i(TAG, "CallNumberCreated : "+ dbInsertion_obj.insertCallAction_callNumberCreated);
					} else if (pi.name.equals("CallUniqueIdCreated")) {
						dbInsertion_obj.insertCallAction_callUniqueIdCreated =  String
						.valueOf(so2.getProperty(
								"CallUniqueIdCreated").toString()
								.trim()).equals("") ?dbInsertion_obj.insertCallAction_callUniqueIdCreated
										: String.valueOf(so2.getProperty(
												"CallUniqueIdCreated").toString()
												.trim());
						Log.i(TAG, "CallUniqueIdCreated : "+ dbInsertion_obj.insertCallAction_callUniqueIdCreated);
					} else if (pi.name.equals("CallActionIdCreated")) {
						dbInsertion_obj.insertCallAction_callActionIdCreated =  String
						.valueOf(so2.getProperty(
								"CallActionIdCreated").toString()
								.trim()).equals("") ?dbInsertion_obj.insertCallAction_callActionIdCreated
										: String.valueOf(so2.getProperty(
												"CallActionIdCreated").toString()
												.trim());	
						Log.i(TAG, "uid : "+ uid);
						Log.i(TAG, "UniqueIDClass.UniqueID_ : "+ UniqueIDClass.UniqueID_);
						// When the record belongs to the current call, the new action id replaces
						// the static id and is saved to preferences. A value that is not numeric
						// throws, which marks the result false and drops the record.
						if(uid==UniqueIDClass.UniqueID_){
							UniqueIDClass.UniqueID_=Integer.valueOf(dbInsertion_obj.insertCallAction_callActionIdCreated);
							Log.i(TAG, "CallActionIdCreated : "+ dbInsertion_obj.insertCallAction_callActionIdCreated);
							SharedPreferences uniqueidpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
	                        Editor editor = uniqueidpreferences.edit();
	                        editor.putInt("UniqueIDClass.UniqueID_",UniqueIDClass.UniqueID_);
	                        editor.commit();
						}
					}else {
						isRealValue = false;
						dbInsertion_obj.insertCallAction_error =  String
						.valueOf(so2.getProperty("Error").toString()
								.trim()).equals("") ?dbInsertion_obj.insertCallAction_callActionIdCreated
										: String.valueOf(so2.getProperty("Error").toString()
												.trim());
					}
				}
				list_insertCallAction.add(dbInsertion_obj);
			} catch (Exception er) {
				isRealValue = false;
				er.printStackTrace();
			}
		}
		return isRealValue;
	}
	
	
	
	/**
	 * Reads each NewDataSet record into a DbInsertion, matching the six property names without
	 * regard to case and ignoring any others. It returns false only when a record throws, and such
	 * a record is not added.
	 */
	protected boolean parseGetCallsActionOtherDetails(SoapObject response) {
		boolean isRealValue = true;
		list_getAsmActionOtherDetails.clear();

		obj1 = response.getProperty("NewDataSet");
		so1 = (SoapObject) obj1;

		int noofrecords = so1.getPropertyCount();
		for (int i = 0; i < noofrecords; i++) {
			DbInsertion dbInsertion_obj = new DbInsertion();

			try {
				so2 = (SoapObject) so1.getProperty(i);
				pi = new PropertyInfo();
				for (int j = 0; j < so2.getPropertyCount(); j++) {
					so2.getPropertyInfo(j, pi);

					// The text EMPTY and the anyType{} text, which ksoap2 produces for an empty
					// element, both keep the field's default value.
					if (pi.name.equalsIgnoreCase("UniqueId")) {
						dbInsertion_obj.asmActionOtherDetails_UniqueID = 
							(!(String.valueOf(so2.getProperty("UniqueId").toString().trim()).equals("EMPTY")) && !(String.valueOf(so2.getProperty("UniqueId").toString().trim()).equals("anyType{}")))
							? String.valueOf(so2.getProperty("UniqueId").toString().trim())
							: dbInsertion_obj.asmActionOtherDetails_UniqueID;
					}else if (pi.name.equalsIgnoreCase("IdAction")) {
						dbInsertion_obj.asmActionOtherDetails_IdAction = 
							(!(String.valueOf(so2.getProperty("IdAction").toString().trim()).equals("EMPTY")) && !(String.valueOf(so2.getProperty("IdAction").toString().trim()).equals("anyType{}")))
							? String.valueOf(so2.getProperty("IdAction").toString().trim())
							: dbInsertion_obj.asmActionOtherDetails_IdAction;
					} else if (pi.name.equalsIgnoreCase("IdStaff")) {
						dbInsertion_obj.asmActionOtherDetails_IdStaff = 
							(!(String.valueOf(so2.getProperty("IdStaff").toString().trim()).equals("EMPTY")) && !(String.valueOf(so2.getProperty("IdStaff").toString().trim()).equals("anyType{}")))
							? String.valueOf(so2.getProperty("IdStaff").toString().trim())
							: dbInsertion_obj.asmActionOtherDetails_IdStaff;
					} else if (pi.name.equalsIgnoreCase("InternalUser")) {
						dbInsertion_obj.asmActionOtherDetails_InternalUser = 
							(!(String.valueOf(so2.getProperty("InternalUser").toString().trim())).equals("EMPTY") &&!(String.valueOf(so2.getProperty("InternalUser").toString().trim()).equals("anyType{}")))
							? String.valueOf(so2.getProperty("InternalUser").toString().trim())
							: dbInsertion_obj.asmActionOtherDetails_InternalUser;
					}else if (pi.name.equalsIgnoreCase("CustomFieldUID")) {
						dbInsertion_obj.asmActionOtherDetails_CustomFieldUID = 
							( !(String.valueOf(so2.getProperty("CustomFieldUID").toString().trim()).equals("EMPTY")) && !(String.valueOf(so2.getProperty("CustomFieldUID").toString().trim()).equals("anyType{}")))
							? String.valueOf(so2.getProperty("CustomFieldUID").toString().trim())
							: dbInsertion_obj.asmActionOtherDetails_CustomFieldUID;
					}else if (pi.name.equalsIgnoreCase("ValueOfField")) {
						dbInsertion_obj.asmActionOtherDetails_ValueOfField = 
							(  !(String.valueOf(so2.getProperty("ValueOfField").toString().trim()).equals("EMPTY")) && !(String.valueOf(so2.getProperty("ValueOfField").toString().trim()).equals("anyType{}")))
							? String.valueOf(so2.getProperty("ValueOfField").toString().trim())
							: dbInsertion_obj.asmActionOtherDetails_ValueOfField;
					}
					
				}
				list_getAsmActionOtherDetails.add(dbInsertion_obj);

			} catch (Exception er) {
				isRealValue = false;
				er.printStackTrace();
			}
		}
		return isRealValue;
	}
}
