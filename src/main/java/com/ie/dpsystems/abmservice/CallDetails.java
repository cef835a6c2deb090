/*
 * Shows one service action: onCreate loads it from the local database through DBAdapter_DPSystems,
 * fills the detail fields, and wires listeners that open the sibling screens, print a docket over
 * Bluetooth, show customer history and finish the call. The action is identified by the static
 * UniqueIDClass.UniqueID_, which is read from and written back to the "loginPrefences" shared
 * preferences, so it must be stored there before this activity starts. Each status change writes a
 * status log row and updates the action, then a background thread runs callDetailssync and posts
 * its result to handler on the UI thread; handler reports errors and, when the message carries
 * finishcall "1", returns to IndividualCallsList. Finishing a call runs the stored-time checks, a
 * network check, a confirm dialog whose dismiss listener reads bFinishCallOkClicked, and an
 * optional engineer-code question. It then either syncs or, offline, only sets the status to
 * Finished locally.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.OtherDetails.OtherDetailGroups;
import com.ie.dpsystems.customers.location.CustomerLocationActivity;
import com.ie.dpsystems.customfields.dtos.AsmEngCodeAuto;
import com.ie.dpsystems.dockets.ABMCompanyInfo;
import com.ie.dpsystems.dockets.BtPrinter;
import com.ie.dpsystems.dockets.Docket;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.DocketMast;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.dockets.OffLineData;
import com.ie.dpsystems.dockets.Pages;
import com.ie.dpsystems.group_list.AlbumsActivity;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;
import com.ie.dpsystems.plugins.reschedule.ChangeResourceDialog;
import com.ie.dpsystems.plugins.reschedule.ReschedulePlugin;
import com.ie.dpsystems.products.addedit.AddEditProductsController;
import com.ie.dpsystems.products.addedit.AddEditProductsV2;
import com.ie.dpsystems.products.addedit.ProductEntryLine;
import com.ie.dpsystems.syncfromserver.ActionValidations;
import com.ie.dpsystems.syncfromserver.SyncDialog;
import com.ie.dpsystems.syncfromserver.SyncManager;
import com.ie.dpsystems.tags.Groups.TagGroupModel;
import com.ie.dpsystems.tags.Groups.TagsGroupsActivity;
import com.ie.dpsystems.tags.list.TagsListActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Nearly all state lives in instance fields written in onCreate and read later by anonymous
 * listeners, dialog callbacks and background sync threads.
 */
public class CallDetails extends Activity {
	private static final String PREFENCES_FILE = "loginPrefences";

	// declaration
	private TextView call_id, call_type, due_date, username, address,
			postcode, phone_txt, contact_name, postal_number, customer_ref,
			email_txt, comments, details, addemail_txt, addEditproducts,
			lnrcs_customername, lnres_engineername, call_otherdetails,
			txt_engineer_id, account, txt_asmactions_docuid;

	public static boolean GV_findAccount_BackClicked = false;

	private ImageView btn_back, btn_print, btn_hist;

	/**
	 * Labels shown in the status spinner, parallel to callstatus_id: position i of one matches
	 * position i of the other, and the spinner position picks both. Reordering or adding an entry
	 * means changing both arrays together.
	 */
	public static String callstatus_type[] = { "Accepted", "Travelling",
			"On Site", "Left Site", "No Access", "Delayed", "Complete",
			"Declined", "Held" };

	/**
	 * Status ids written to the status log and the action for the label at the same index:
	 * position 2, "On Site", gives 8, and position 6, "Complete", gives 16. The Finished status
	 * used when finishing a call, id 15, is not in this list and is set directly.
	 */
	public static int callstatus_id[] = { 10, 7, 8, 9, 11, 12, 16, 17, 18 };

	private Bundle bundle_calldetails;

	private Spinner spnr_callstatus;

	private LinearLayout resolution_lnr, otherdetails_lnr, signcustomer_lnr,
			signengineer_lnr, additionalemails_lnr, finishcall_lnr,
			callDetails_lnr, address_lnr, addEditProducts_lnr, lnr_tags,
			lnr_customerLocation;

	private LinearLayout layout_engineer_id;

	/**
	 * String state for the loaded action; the c_ prefixed values are copied from the
	 * getcalldetails cursor in onCreate. currentdatetime starts as the time the screen opened,
	 * with a padded date and an unpadded time, so at 9:05 its time part is "9:5"; updateDateTime
	 * pads it before storing.
	 */
	private String hour_minute, year, month, day, currentdatetime, listvalue_calldetails,
			lastsyncedon, selection, c_typetitle, c_status, c_statustitle,
			c_idnumber, c_customercode, c_customertitle, c_customermailaddress,
			c_postcode, c_contactphonumber, c_contactname, c_ponumber,
			c_reference, c_contactemail, c_details1, c_details2, currentdate,
			status_title, c_enddatetime, c_startdatetime, c_duedate,
			c_traveldatetime, c_mailingstate, c_mailingcountry, curcls_calldetails,
			es_engineername, cs_customername, cur_cls, fulladdress, typetitle,
			urlresponsevalue;

	/**
	 * status_id and status_title hold the action's status as last read from the database,
	 * selection and selection_id hold the status being applied, and c_uniqueid is the id read back
	 * from the action row.
	 */
	private int status_id, c_uniqueid, selection_id, hour, minute, speed,
			listtype_calldetails;

	private Object obj1;
	private SoapObject so1, so2;
	private PropertyInfo pi;

	private TelephonyManager telephony;
	private String TAG = "CallDetails";
	final sync sync_obj = new sync();
	private WifiManager wifi;
	private WifiInfo wifiInfo;
	private NetworkInfo info;
	/**
	 * flag starts false so the first spinner selection callback, delivered for the initial
	 * selection rather than a user tap, only records a GPS stamp and writes no status; every later
	 * callback writes and syncs.
	 */
	private boolean flag = false, bool_engineer_id_needs_setting_onsite;
	/**
	 * Shared spinner dialog shown on the UI thread before a sync thread starts; the thread sets it
	 * to 100 and dismisses it once callDetailssync returns, whether the sync succeeded or not.
	 */
	private ProgressDialog progressdialog = null;
	/**
	 * syncRtnValue is written by the background threads and handed to handler in the message
	 * bundle; ss_url and ss_unitId come from the settings table, and a unit id of "debug" turns on
	 * the debug alerts in handler.
	 */
	private String syncRtnValue, ss_url, ss_unitId;
	public ConnectivityManager connection = null;
	public long updateAsmActionOtherDetailsIDAction, updateAsmActions,
			updateAsmAttachments, updateAsmCallsProducts, getupdate,
			insert_asmcallsproducts, updateAsmStatusLog;
	/**
	 * Filled by parseinsertcallaction and parseGetCallsActionOtherDetails respectively; each parse
	 * clears its list before adding records.
	 */
	public List<Object> list_insertCallAction = new ArrayList<Object>();
	public List<Object> list_getAsmActionOtherDetails = new ArrayList<Object>();
	private String insertAsmCallsProducts;

	/**
	 * Counters read only by handler in debug mode; each one that is nonzero produces a debug alert
	 * naming the matching web service.
	 */
	public int rc_ica, rc_scr, rc_ua, rc_uca, rc_uaaod, rc_scs;

	public NewWebServiceCall NewserviceCall = null;
	public String getwebserviceresult = null;

	public int rowcount = 0;
	public int countarray2 = 0;
	private boolean parseInsertCallAction;
	public int sync = 0;
	private SoapObject responseInsertCallAction, responseGetASMCallsProducts;
	private String icaRtnValue, scrRtnValue, uaRtnValue, ucaRtnValue,
			uaaodRtnValue, scsRtnValue;

	private String GV_TextLine = "";
	private String GV_TextCaption = "";

	/**
	 * Passed as the sync flag to every status log insert and to updateissync_asmactions, so rows
	 * written here are recorded as not yet synced.
	 */
	private int issynced = 0;
	/**
	 * Attachment type keys passed to getactionid_asmattachments to select the customer or the
	 * engineer signature row.
	 */
	private String f_customer = "customer", f_engineer = "engineer";
	private int addproductRowCount = 0;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread; background sync threads send it their result, and the dialogs and navigation it
	 * triggers run on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			/** Get the message bundle **/
			Bundle b = msg.getData();
			// Each message carries syncReturnValue, the string returned by callDetailssync, and
			// finishcall, "1" when the screen should close after syncing and "0" when it should
			// stay open.
			String key = b.getString("syncReturnValue");
			String fCall = b.getString("finishcall");

			// Debug alerts appear only for the unit id "debug", compared ignoring case, and are
			// shown before the result is checked.
			if (ss_unitId.equalsIgnoreCase("debug")) {

				if (rc_ica != 0) {
					debugAlert("InsertCallAction");
				}
				if (rc_scr != 0) {
					debugAlert("SetCallResolution");
				}
				if (rc_ua != 0) {
					debugAlert("UpdateAttachments");
				}
				if (rc_uca != 0) {
					debugAlert("UpdateCallsProducts");
				}
				if (rc_uaaod != 0) {
					debugAlert("UpdateASMActionOtherDetails");
				}
				if (rc_scs != 0) {
					debugAlert("SetCallStatus");
				}
			}

			// A success is recognised only by the exact text returned by callDetailssync, spelling
			// included, or by "no data to sync"; any other text, such as an exception message, is
			// shown in an error dialog. Changing the success string in one place without the other
			// makes every sync look like an error.
			if (!key.trim().equals("Sychronization Successfully completed")
					&& !key.equals("no data to sync")) {
				errorAlert(key);

			}

			// After a finishing sync the screen closes and the calls list opens with the same list
			// value and type; FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
			// list instance. An error dialog from the step above may be shown first.
			if (fCall.equals("1")) {
				Intent intent_cd = new Intent(CallDetails.this,
						IndividualCallsList.class);
				intent_cd.putExtra("listvalues", listvalue_calldetails);
				intent_cd.putExtra("listtypeID", listtype_calldetails);
				intent_cd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent_cd);

			}
		}

	};
	/**
	 * Engineer four-digit code details for this action's customer; onCreate replaces this instance
	 * with the looked-up value, and the finish-call dialogs read its two Boolean flags to decide
	 * whether to ask about the code.
	 */
	public Image.Engineer4digitCode efdc = null;
	/**
	 * Runtime class of this activity; its simple name is sent to other screens and stored as
	 * "mClassName" so they can tell they were opened from here.
	 */
	Class current_cls = getClass();

	// onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The whole setup runs inside one try block: any exception, including a missing or
		// finished action, a malformed due date or a non-numeric status, finishes this screen,
		// opens OpenCallsGroupsActivity and reports the exception through ACRA.
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.calldetails);

			this.NewserviceCall = new NewWebServiceCall();

			// Kept as a field because the auto-accept step, the spinner listener and the
			// finish-call check all test it for a connected network before syncing.
			connection = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			resolution_lnr = (LinearLayout) findViewById(R.id.lnr_resolution);
			otherdetails_lnr = (LinearLayout) findViewById(R.id.lnr_otherdetails);
			signcustomer_lnr = (LinearLayout) findViewById(R.id.lnr_signCustomer);
			signengineer_lnr = (LinearLayout) findViewById(R.id.lnr_signEngineer);
			additionalemails_lnr = (LinearLayout) findViewById(R.id.lnr_addEmails);
			finishcall_lnr = (LinearLayout) findViewById(R.id.lnr_finishcall);
			callDetails_lnr = (LinearLayout) findViewById(R.id.lnr_callDetails);
			address_lnr = (LinearLayout) findViewById(R.id.lnr_address);

			addEditProducts_lnr = (LinearLayout) findViewById(R.id.lnr_addEditProducts);
			lnr_tags = (LinearLayout) findViewById(R.id.lnr_tags);
			lnr_customerLocation = (LinearLayout) findViewById(R.id.lnr_customerLocation);

			call_type = (TextView) findViewById(R.id.txt_typeroutine);

			due_date = (TextView) findViewById(R.id.txt_date_time);

			spnr_callstatus = (Spinner) findViewById(R.id.spnr_callstatus);
			// The adapter shows callstatus_type, so spinner positions are the same array indexes
			// the selection listener uses to pick label and id.
			ArrayAdapter<String> adapter_callstatus = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, callstatus_type);
			adapter_callstatus
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnr_callstatus.setAdapter(adapter_callstatus);

			txt_asmactions_docuid = (TextView) findViewById(R.id.txt_asmactions_docuid);
			
			call_id = (TextView) findViewById(R.id.txt_callid);

			account = (TextView) findViewById(R.id.txt_account);

			username = (TextView) findViewById(R.id.txt_usrname);

			address = (TextView) findViewById(R.id.txt_address);

			postcode = (TextView) findViewById(R.id.txt_postCode);

			phone_txt = (TextView) findViewById(R.id.txt_phone);

			contact_name = (TextView) findViewById(R.id.txt_contact);

			postal_number = (TextView) findViewById(R.id.txt_postalNmbr);

			customer_ref = (TextView) findViewById(R.id.txt_custRef);

			email_txt = (TextView) findViewById(R.id.txt_mailId);

			comments = (TextView) findViewById(R.id.txt_comments);

			details = (TextView) findViewById(R.id.txt_Details);

			lnrcs_customername = (TextView) findViewById(R.id.calldetails_Customername);

			lnres_engineername = (TextView) findViewById(R.id.calldetails_Engineername);

			addEditproducts = (TextView) findViewById(R.id.addEditproducts);

			// ----
			ProgressDialog pd = new ProgressDialog(CallDetails.this);
			// Local progress dialog captured by the print listener; it is not shown here, and the
			// print code calls dismiss on it on each exit path.
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("printing...");
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			// ----

			if (ReschedulePlugin.IsEnabled()) {
				// With the reschedule plugin enabled, the stub is inflated into a tappable view
				// that opens ChangeResourceDialog for the current action; after a resource change,
				// SyncOnSelectedResourceChanged syncs and leaves the screen.
				ViewStub stub = (ViewStub) findViewById(R.id.stub_import);
				View changeResourceView = stub.inflate();
				changeResourceView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int actionId = UniqueIDClass.UniqueID_;
						ChangeResourceDialog dialog = new ChangeResourceDialog(
								CallDetails.this, actionId);
						dialog.Init(new ChangeResourceDialog.OnResourceChanged() {
							@Override
							public void ResourceChangedEvent() {
								SyncOnSelectedResourceChanged();
							}
						});
					}
				});
			}

			btn_back = (ImageView) findViewById(R.id.cd_btn_back);
			btn_print = (ImageView) findViewById(R.id.cd_btn_print);
			btn_hist = (ImageView) findViewById(R.id.cd_btn_hist);

			// Extras are present when another screen starts this one; without them the list and
			// class values are restored from preferences saved by an earlier start.
			bundle_calldetails = getIntent().getExtras();

			// Sets the application context that later _global.GetContext calls, such as the
			// toasts, rely on.
			_global.SetContext(getApplicationContext());

			call_otherdetails = (TextView) findViewById(R.id.calldetails_otherdetails);
			call_otherdetails
					.setText(ABMCompanyInfo
							.GetABMCompanyInfo_OtherDetailsTitle(false));

			// Not cancelable, so the user cannot leave the dialog while a sync thread is still
			// running; setMax 100 matches the setProgress(100) calls made by the threads.
			progressdialog = new ProgressDialog(this);
			progressdialog.setCancelable(false);
			progressdialog.setCanceledOnTouchOutside(false);
			progressdialog.setMessage("Synching....");
			progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressdialog.setProgress(0);
			progressdialog.setMax(100);

			// Timestamp taken when the screen opens. A status picked in the spinner refreshes it
			// to the time of the tap.
			final Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);

			hour_minute = String.valueOf(hour) + ":"
					+ String.valueOf(minute);

			// year starts with three spaces, so currentdate and currentdatetime start with them
			// too; updateDateTime trims before splitting the date.
			year = "   " + c.get(Calendar.YEAR);
			month = String.valueOf(c.get(Calendar.MONTH) + 1);
			day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

			// pad adds a leading zero below 10, so month 3 becomes "03" and day 14 stays "14";
			// hour and minute are not padded here.
			currentdate = year + "-" + pad(Integer.parseInt(month)) + "-"
					+ pad(Integer.parseInt(day));

			currentdatetime = currentdate + " " + hour_minute;

			// Saving the list value, type and calling class lets the else branch rebuild the same
			// state when the activity starts without extras; "classname" records this screen's
			// tag.
			if (bundle_calldetails != null) {
				listvalue_calldetails = bundle_calldetails
						.getString("listvalues");

				listtype_calldetails = bundle_calldetails.getInt("listtypeID");

				curcls_calldetails = bundle_calldetails.getString("current_cls");

				SharedPreferences loginPrefrences = getSharedPreferences(
						"loginPrefences", MODE_PRIVATE);
				SharedPreferences.Editor editor = loginPrefrences.edit();
				editor.putString("classname", TAG);
				editor.putString("typename", listvalue_calldetails);
				editor.putInt("typeid", listtype_calldetails);
				editor.putString("curcls_calldetails", curcls_calldetails);
				editor.commit();

				// In both branches the action id comes from preferences, not from the extras;
				// callDetailssync and parseinsertcallaction write the same key when the id
				// changes.
				UniqueIDClass.UniqueID_ = loginPrefrences.getInt(
						"UniqueIDClass.UniqueID_", 0);

			} else {

				SharedPreferences getpreferences = getSharedPreferences(
						"loginPrefences", MODE_PRIVATE);
				getpreferences.getString(
						"classname", "");

				listvalue_calldetails = getpreferences.getString(
						"typename", "");

				listtype_calldetails = getpreferences.getInt("typeid", 0);

				curcls_calldetails = getpreferences.getString(
						"curcls_calldetails", "");

				UniqueIDClass.UniqueID_ = getpreferences.getInt(
						"UniqueIDClass.UniqueID_", 0);

			}
			// An action that is missing or already finished throws here, and the outer catch turns
			// that into a return to the groups screen, so nothing below runs for such an action.
			if (!ActionValidations.ActionExists(UniqueIDClass.UniqueID_)) {
				throw new RuntimeException("Action does not exist "
						+ Integer.toString(UniqueIDClass.UniqueID_));
			} else if (ActionValidations
					.ActionIsFinished(UniqueIDClass.UniqueID_)) {
				throw new RuntimeException("Action Already Finished "
						+ Integer.toString(UniqueIDClass.UniqueID_));
			}

			Log.i(TAG, "Unique ID :" + UniqueIDClass.UniqueID_ + ",CallType :"
					+ listvalue_calldetails + ",Call Type ID:"
					+ listtype_calldetails + ",Current Class :"
					+ curcls_calldetails);

			new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();
			// Product count for the action, kept in _global.productRowCount for onResume; onResume
			// follows onCreate and replaces the label text set just below.
			addproductRowCount = DBAdapter_DPSystems
					.getASMProductsCount(UniqueIDClass.UniqueID_);

			addEditproducts.setText("Add/Edit X"
					+ "1" + " Products (" + addproductRowCount + ")");

			_global.productRowCount = addproductRowCount;

			// The first settings row supplies the web server name and the unit id; the cursor is
			// closed once both are read.
			Cursor c_geturl4 = DBAdapter_DPSystems.getsettingsurl();
			c_geturl4.moveToFirst();
			ss_url = c_geturl4.getString(c_geturl4
					.getColumnIndexOrThrow("WebServerName"));
			ss_unitId = c_geturl4.getString(c_geturl4
					.getColumnIndexOrThrow("UnitID"));
			c_geturl4.close();

			DBAdapter_DPSystems.open();

			// Columns are read without moving the cursor, so this relies on getcalldetails
			// returning a cursor already placed on the action's row.
			Cursor c_getcalldetails = DBAdapter_DPSystems
					.getcalldetails(UniqueIDClass.UniqueID_);

			c_uniqueid = c_getcalldetails.getInt(c_getcalldetails
					.getColumnIndexOrThrow("UniqueID"));

			c_typetitle = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("TypeTitle"));

			c_duedate = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("DueDate"));

			c_status = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("Status"));

			c_statustitle = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("StatusTitle"));

			c_idnumber = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("IDNumber"));

			c_customercode = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("CustomerCode"));

			c_customertitle = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("CustomerTitle"));

			c_customermailaddress = c_getcalldetails
					.getString(c_getcalldetails
							.getColumnIndexOrThrow("CustomerMailingAddress"));

			c_mailingstate = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("MailingState"));

			c_mailingcountry = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("MailingCountry"));

			c_customermailaddress = c_customermailaddress.equals("") ? ""
					: c_customermailaddress;
			c_mailingstate = c_mailingstate.equals("") ? ""
					: c_mailingstate;
			c_mailingcountry = c_mailingcountry.equals("") ? ""
					: c_mailingcountry;
			fulladdress = c_customermailaddress;

			c_postcode = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("Postcode"));

			c_contactphonumber = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("ContactPhoNumber"));

			c_contactname = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("ContactName"));

			c_ponumber = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("PONumber"));

			c_reference = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("Reference"));

			c_contactemail = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("ContactEmail"));

			c_details1 = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("Details1"));

			c_details2 = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("Details2"));

			c_startdatetime = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("StartDateTime"));

			c_enddatetime = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("EndDateTime"));

			c_traveldatetime = c_getcalldetails.getString(c_getcalldetails
					.getColumnIndexOrThrow("TravelDateTime"));

			c_getcalldetails.close();

			// set values
			if (!c_typetitle.equalsIgnoreCase("")) {
				call_type.setText(c_typetitle);

				// due date
				String[] splitduedate = c_duedate.split(" ");
				// The due date is expected as a date and a time separated by a space, with the
				// date in three dash-separated parts; a value with fewer parts throws, and the
				// outer catch leaves the screen.
				String[] dmy_duedate = splitduedate[0].split("-");
				due_date.setText(dmy_duedate[0] + "-" + dmy_duedate[1] + "-"
						+ dmy_duedate[2] + " " + splitduedate[1]);
			}

			// Status must parse as an integer; a non-numeric value throws into the outer catch.
			status_id = Integer.parseInt(c_status);

			status_title = c_statustitle;

			// A default instance is created first so that, if the lookup below throws, the
			// visibility check still has an object to read.
			efdc = new Image.Engineer4digitCode();
			try {
				int actionId = UniqueIDClass.UniqueID_;
				this.efdc = Image
						.Rnd4DigitCodeUsedByThisCompany(c_customercode,
								actionId);
			} catch (Throwable e) {
				Log.d("BOXPIN", e.toString());
			}

			layout_engineer_id = (LinearLayout) findViewById(R.id.layout_engineer_id);
			txt_engineer_id = (TextView) findViewById(R.id.txt_engineer_id);

			// The code row is shown only when the company uses the four-digit code; orange means
			// the code still has to be set on site, dark green that it does not.
			if (this.efdc.bool_Rnd4DigitCodeUsedByThisCompany) {
				txt_engineer_id.setText(efdc.FourDigitCode);
				if (this.efdc.bool_engineer_id_needs_setting_onsite) {
					txt_engineer_id.setBackgroundResource(R.color.orange);
				} else {
					txt_engineer_id.setBackgroundResource(R.color.drk_green);
				}
				layout_engineer_id.setVisibility(View.VISIBLE);
			} else {
				layout_engineer_id.setVisibility(View.GONE);
			}

			// Additional emails are read with a raw select on the action; any failure is only
			// logged and the field keeps its layout text.
			try {

				// get additional email
				String sql_select = "SELECT AdditionalEmailAddresses FROM asmactions WHERE UniqueID="
						+ c_uniqueid;
				String col_desired = "AdditionalEmailAddresses";
				String additionalEmails = InputBox.SqlSelect(sql_select,
						col_desired);
				addemail_txt = (TextView) findViewById(R.id.calldetails_addEmails);
				addemail_txt.setText(additionalEmails);

			} catch (Throwable e) {
				Log.d("WTF", e.toString());
			}

			// call status- spinner
			for (int i = 0; i < callstatus_type.length; i++) {
				if (callstatus_type[i].equals("Accepted")) {

					// current class is not Resolution, CallDetails,
					// CustomerSignature, EngineerSignature or OtherDetails
					if (!(curcls_calldetails.equals("Resolution")
							|| curcls_calldetails.equals("CallDetails")
							|| curcls_calldetails.equals("CustomerSignature")
							|| curcls_calldetails.equals("EngineerSignature") || curcls_calldetails
								.equals("OtherDetails"))) {

						// Coming from any screen other than the five sibling screens, the spinner
						// is first put on Accepted. This runs before the selection listener is
						// attached, and any callback it causes later is absorbed by the flag
						// check.
						spnr_callstatus.setSelection(i);

						selection = callstatus_type[i];
						selection_id = callstatus_id[i];

						DBAdapter_DPSystems.open();
						Cursor c_getstatuscount = DBAdapter_DPSystems
								.countasmstatuslog(UniqueIDClass.UniqueID_);
						// A new action, with no status log rows and a status of "Open", is
						// accepted automatically: the log row and status update are written, the
						// action is marked unsynced, and a sync starts when a network is
						// connected, otherwise a no-network alert is shown and the change stays
						// local.
						if (c_getstatuscount.getCount() == 0
								&& status_title.equals("Open")) {
							/*
							 * insert status log and update status in asmactions
							 */
							calldetailsspinnervalue(selection, selection_id,
									UniqueIDClass.UniqueID_,
									currentdatetime, issynced, lastsyncedon);

							// issynced is 0 here, so the action is flagged as waiting for a sync
							// even when no network is available.
							DBAdapter_DPSystems.updateissync_asmactions(
									UniqueIDClass.UniqueID_, issynced);

							// check for n/w
							if (connection.getActiveNetworkInfo() != null
									&& connection.getActiveNetworkInfo()
											.isAvailable()
									&& connection.getActiveNetworkInfo()
											.isConnected()) {
								progressdialog.show();

								// The sync runs off the UI thread, and its result reaches handler
								// with finishcall "0", so the screen stays open after an automatic
								// accept.
								new Thread(new Runnable() {
									public void run() {

										try {
											syncRtnValue = callDetailssync();
											Message msg = new Message();
											Bundle b = new Bundle();
											b.putString(
													"syncReturnValue",
													syncRtnValue);
											b.putString("finishcall", "0");
											msg.setData(b);
											handler.sendMessage(msg);

										} catch (Exception e) {
											e.printStackTrace();
										}
										progressdialog.setProgress(100);
										progressdialog.dismiss();

									}

								}).start();

							} else {
								alertnonetwork();
							}

						} else {
							// start UI update
							for (int j = 0; j < callstatus_type.length; j++) {
								if (status_title.equals(callstatus_type[j])) {
									spnr_callstatus.setSelection(j);
								}
							}
						}
						c_getstatuscount.close();
					} else if ((curcls_calldetails.equals("Resolution")
							|| curcls_calldetails.equals("CallDetails")
							|| curcls_calldetails.equals("CustomerSignature")
							|| curcls_calldetails.equals("EngineerSignature") || curcls_calldetails
								.equals("OtherDetails"))) {

						// display the current status title
						for (int j = 0; j < callstatus_type.length; j++) {
							// Opened from one of the sibling screens, only the stored status is
							// displayed; an unmatched title leaves the spinner at its first
							// position.
							if (status_title.equals(callstatus_type[j])) {
								spnr_callstatus.setSelection(j);
							}
						}
					}
				}
			}

			// callid
			if (!c_idnumber.equalsIgnoreCase("")) {
				c_idnumber.startsWith("X" != null ? "XXX" + c_idnumber : c_idnumber);
				call_id.setText(c_idnumber);
			}

			// get actual pda created ID for docket
			// ------------------------------------
			if (DocketHistory.GV_DocUID.equalsIgnoreCase("ID")) {
				DocketHistory.GV_DocUID = DocketHistory.GetDocketPdaCreatedID(UniqueIDClass.UniqueID_);
				if (DocketHistory.GV_DocUID == null) {
					DocketHistory.GV_DocUID = "ID";
				}
			}
			if (DocketHistory.GV_DocUID == null) {
				DocketHistory.GV_DocUID = "ID";
			} else {
				if (DocketHistory.GV_DocUID.trim().equals("")) {
					DocketHistory.GV_DocUID = "ID";
				}
			}
			// -----------------------------------
			txt_asmactions_docuid.setText(DocketHistory.GV_DocUID);
			// Resetting to "ID" after display makes the next screen that shows a docket id look it
			// up again instead of reusing this action's value.
			DocketHistory.GV_DocUID = "ID"; // RESET

			// Each field is set only when its value is non-empty, so an empty database value
			// leaves the layout's own text in place.
			if (!c_customercode.equalsIgnoreCase("")) {
				account.setText(c_customercode);
			}

			if (!c_customertitle.equalsIgnoreCase("")) {
				username.setText(c_customertitle);
			}

			if (!fulladdress.equalsIgnoreCase("")) {
				address.setText(fulladdress);
			}
			if (!c_postcode.equalsIgnoreCase("")) {
				postcode.setText(c_postcode);
			}
			if (!c_contactphonumber.equalsIgnoreCase("")) {
				phone_txt.setText(c_contactphonumber);
			}
			if (!c_contactname.equalsIgnoreCase("")) {
				contact_name.setText(c_contactname);
			}
			if (!c_ponumber.equalsIgnoreCase("")) {
				postal_number.setText(c_ponumber);
			}
			if (!c_reference.equalsIgnoreCase("")) {
				customer_ref.setText(c_reference);
			}
			if (!c_contactemail.equalsIgnoreCase("")) {
				email_txt.setText(c_contactemail);
			}
			if (!c_details1.equalsIgnoreCase("")) {
				comments.setText(c_details1);
			}
			if (!c_details2.equalsIgnoreCase("")) {
				details.setText(c_details2);
			}

			// customer signature name
			DBAdapter_DPSystems.open();
			// The Memo column of the customer signature attachment holds the signer's name, shown
			// in brackets, so memo "abc" gives "(abc)"; with no attachment row the label is
			// cleared.
			Cursor c_setcustomername = DBAdapter_DPSystems
					.getactionid_asmattachments(UniqueIDClass.UniqueID_,
							f_customer);
			c_setcustomername.moveToFirst();
			if (c_setcustomername.getCount() != 0
					&& c_setcustomername != null) {
				cs_customername = c_setcustomername
						.getString(c_setcustomername
								.getColumnIndexOrThrow("Memo"));
				if (!cs_customername.equalsIgnoreCase("")) {
					lnrcs_customername.setText("(" + cs_customername + ")");
				}
			} else {
				lnrcs_customername.setText("");
			}
			c_setcustomername.close();

			// engineer signature name
			DBAdapter_DPSystems.open();
			// Same lookup for the engineer signature row, using the engineer type key.
			Cursor c_setengineername = DBAdapter_DPSystems
					.getactionid_asmattachments(UniqueIDClass.UniqueID_,
							f_engineer);
			c_setengineername.moveToFirst();
			if (c_setengineername.getCount() != 0 && c_setengineername != null) {
				es_engineername = c_setengineername
						.getString(c_setengineername
								.getColumnIndexOrThrow("Memo"));
				if (!es_engineername.equalsIgnoreCase("")) {
					lnres_engineername.setText("(" + es_engineername + ")");
				}
			} else {
				lnres_engineername.setText("");
			}

			c_setengineername.close();

			// spinner values
			spnr_callstatus
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						// Every selection records a GPS stamp tagged with the chosen label. From
						// the second callback on, a fresh timestamp is taken, the status change is
						// logged and applied, On Site or Left Site also stores the start or end
						// time, and a sync starts when a network is connected.
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {

							selection = callstatus_type[pos];
							selection_id = callstatus_id[pos];

							_global.gpsStamp(CallDetails.this, c_uniqueid,
									String.valueOf(c_uniqueid), "call status",
									selection);

							if (flag == true) {
								Calendar now = Calendar.getInstance();
								// Rebuilt at the moment of the tap in the same shape as the
								// opening timestamp: three leading spaces, a padded date and an
								// unpadded time, so a tap at 14:07 gives a time part of "14:7".
								currentdatetime = "   " + now.get(Calendar.YEAR) + "-"
										+ pad(now.get(Calendar.MONTH) + 1) + "-"
										+ pad(now.get(Calendar.DAY_OF_MONTH)) + " "
										+ now.get(Calendar.HOUR_OF_DAY) + ":"
										+ now.get(Calendar.MINUTE);
								// The status is written before the sync starts, so the new log row
								// and status are already in the database when callDetailssync
								// runs.
								calldetailsspinnervalue(selection, selection_id,
										UniqueIDClass.UniqueID_,
										currentdatetime, issynced, lastsyncedon);

								updateDateTime(UniqueIDClass.UniqueID_,
										selection, currentdatetime);
								// check for n/w
								if (connection.getActiveNetworkInfo() != null
										&& connection.getActiveNetworkInfo()
												.isAvailable()
										&& connection.getActiveNetworkInfo()
												.isConnected()) {

									// Shown before the thread starts and dismissed by the thread
									// after callDetailssync returns.
									progressdialog.show();
									Thread t1 = new Thread(new Runnable() {

										public void run() {
											try {
												DBAdapter_DPSystems.open();

												syncRtnValue = callDetailssync();
												Message msg = new Message();
												Bundle b = new Bundle();
												b.putString("syncReturnValue",
														syncRtnValue);
												b.putString("finishcall", "0");
												msg.setData(b);
												handler.sendMessage(msg);

											} catch (Exception e) {
												e.printStackTrace();
											}
											progressdialog.setProgress(100);
											progressdialog.dismiss();
										}
									});
									t1.start();

								} else {
									alertnonetwork();
								}
							}
							// Set after the first callback, so only later selections are written.
							flag = true;
						}

						public void onNothingSelected(AdapterView<?> arg0) {
						}

					});

			address_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// The address goes into a geo URI query with coordinates 0,0, which asks a
					// maps app to search for the address text.
					String url = "geo:0,0?q=" + fulladdress;
					Intent zoomintent = new Intent(Intent.ACTION_VIEW);
					zoomintent.setData(Uri.parse(url));
					startActivity(zoomintent);
				}
			});

			callDetails_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Tab highlight: every other tab background is cleared and this one gets the
					// tabtop drawable before the next screen opens; onResume clears them all again
					// on return.
					signengineer_lnr.setBackgroundResource(0);
					signcustomer_lnr.setBackgroundResource(0);
					finishcall_lnr.setBackgroundResource(0);
					otherdetails_lnr.setBackgroundResource(0);
					resolution_lnr.setBackgroundResource(0);

					addEditProducts_lnr.setBackgroundResource(0);
					callDetails_lnr.setBackgroundResource(R.drawable.tabtop);

					// The full call details screen opens on top, and this screen stays underneath.
					Intent intent_indvlCalls = new Intent(CallDetails.this,
							NewCallDetails.class);
					startActivity(intent_indvlCalls);
				}
			});

			lnr_tags.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					int actionId = UniqueIDClass.UniqueID_;
					// Actions whose tags are grouped open the groups screen; otherwise the flat
					// tag list opens directly.
					if (TagGroupModel.TagsHasGroups(actionId)) {
						TagsGroupsActivity.OpenTagsGroupsActivity(
								CallDetails.this, actionId);
					} else {
						TagsListActivity.OpenTagsListActivityByActionId(
								CallDetails.this, actionId);
					}
				}
			});

			lnr_customerLocation.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					int actionId = UniqueIDClass.UniqueID_;
					CustomerLocationActivity
							.DisplayCustomerLocationByActionServerId(
									CallDetails.this, actionId);
				}
			});

			addEditProducts_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Users without the load-products right get a toast and a message box and do
					// not reach the product screen.
					if (!Image.UserCan_LoadProducts()) {
						Toast.makeText(_global.GetContext(),
								"Not authorized to view!", Toast.LENGTH_SHORT)
								.show();
						String s = "Not authorized to view!";
						InputBox.MsgBox(CallDetails.this, s, s);
					} else {
						signengineer_lnr.setBackgroundResource(0);
						signcustomer_lnr.setBackgroundResource(0);
						finishcall_lnr.setBackgroundResource(0);
						otherdetails_lnr.setBackgroundResource(0);
						resolution_lnr.setBackgroundResource(0);
						addEditProducts_lnr.setBackgroundResource(R.drawable.tabtop);

						// isProductQty is set to false each time before the product screen can
						// open.
						ClassVariables.isProductQty = false;

						// A non-empty validation text from the controller blocks the product
						// screen and is shown in a dialog instead; null or empty lets the screen
						// open.
						String validationStr = AddEditProductsController
								.GetCustomerProductExistenceValidation(UniqueIDClass.UniqueID_);
						if (validationStr != null
								&& !TextUtils.isEmpty(validationStr)) {
							alertproductcount(validationStr);
						} else {
							AddEditProductsV2.ShowAddEditProductScreen(
									CallDetails.this, UniqueIDClass.UniqueID_);
						}
					}
				}
			});

			btn_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					Intent cd_back_intent = new Intent(CallDetails.this,
							IndividualCallsList.class);
					cd_back_intent.putExtra("listvalues", listvalue_calldetails);
					cd_back_intent.putExtra("listtypeID", listtype_calldetails);
					// finish runs before startActivity, so this screen leaves the back stack and
					// the list opens with the list value and type this screen was given.
					finish();
					startActivity(cd_back_intent);
				}
			});

			// -------------cd_btn_print.ontouch-------------
			btn_print.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Returning false lets the click listener still receive the tap; the icon
					// switches to an hourglass now, and the click handler sets it back to the
					// print icon when printing ends.
					String s = "SHOW HOURGLASS";
					Log.d("btn_print.onTouch", s);

					ImageView qImageView = (ImageView) arg0
							.findViewById(R.id.cd_btn_print);
					qImageView.setImageResource(R.drawable.hourglass);
					return false;
				}
			});

			// -------------cd_btn_hist.ontouch-------------
			btn_hist.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// As with print, returning false passes the tap on to the click listener,
					// which restores the info icon for authorized users.
					Log.d("btn_hist.onTouch", "start SHOW HOURGLASS");
					ImageView qImageView = (ImageView) arg0
							.findViewById(R.id.cd_btn_hist);
					qImageView.setImageResource(R.drawable.hourglass);
					Log.d("btn_hist.onClick", "SHOW HOURGLASS");
					return false;
				}
			});

			// -------------cd_btn_hist.OnClick-------------
			btn_hist.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Plays the default notification sound as feedback, then, for users allowed to
					// load customers, gathers customer history: from the web service when WiFi or
					// mobile data is on, else from off-line data, and opens AlbumsActivity when
					// either source gave something.
					Log.d("btn_hist.onClick", "start");
					try {
						Uri notification = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(
								getApplicationContext(), notification);
						r.play();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!Image.UserCan_LoadCustomers()) {
						Toast.makeText(_global.GetContext(),
								"Not authorized to view!", Toast.LENGTH_SHORT)
								.show();
						String s = "Not authorized to view!";
						InputBox.MsgBox(CallDetails.this, s, s);
					} else {
						boolean dataConnectionOn = false;
						if (DocketHistory
								.WiFi_or_3GOn(_global.GetContext())) {
							dataConnectionOn = true;
						}
						// The static history holders are cleared first, so data from a previous
						// action is not shown when every source fails.
						DocketHistory.GV_docketJSON = null;
						DocketHistory.GV_docketSummaryJSON = null;
						int actionId = UniqueIDClass.UniqueID_;
						if (dataConnectionOn) {
							try {
								String sLog = "call service";
								Log.d("btn_hist.onClick", sLog);
								String groupName = "";
								String webServiceNameToUse = DocketHistory
										.GetWebServerName();
								try {
									// The setting selects the summary fetch or the full group
									// fetch, with an empty group name passed to either; a failure
									// clears both holders so the off-line path below runs.
									if (DocketHistory
											.get_web_data_1_group_at_a_time()) {
										DocketHistory
												.GetACustomFieldGroupSummaryByCustomerId(
														webServiceNameToUse,
														getApplicationContext(),
														actionId, groupName);
									} else {
										DocketHistory
												.GetACustomFieldGroupByCustomerId(
														webServiceNameToUse,
														getApplicationContext(),
														actionId, groupName);
									}
								} catch (Exception e) {
									DocketHistory.GV_docketJSON = null;
									DocketHistory.GV_docketSummaryJSON = null;
								}
							} catch (Exception e) {
								Toast.makeText(_global.GetContext(),
										"Check phone's WIFI/3G! problem connecting!",
										Toast.LENGTH_SHORT).show();
								String sLog = "call service err";
								Log.d("btn_hist.onClick", sLog);
								e.printStackTrace();
							}
						}
						// IF data connection not on, or no data from service
						// then use OFF-LINE data
						DocketHistory.GV_DisplayingOffLineHistory = false;
						// Only the summary holder is tested, so a full-group reply without a
						// summary is replaced by off-line data in both holders.
						if (DocketHistory.GV_docketSummaryJSON == null) {
							String CustomerId = DocketHistory
									.GetCustomerIdByActionId(actionId);
							try {
								// Off-line data is looked up in the "Customers" set by the
								// customer id of this action, then copied into the two holders.
								OffLineData.OffLineDataResult o = OffLineData
										.GetOffLineDataFromSql("Customers",
												CustomerId);
								DocketHistory dochist = new DocketHistory();
								// The holders are non-static inner classes of DocketHistory, which
								// need an enclosing instance, so a DocketHistory object is created
								// just to build them.
								DocketHistory.GV_docketJSON = dochist.new JsonGroupReply();
								DocketHistory.GV_docketSummaryJSON = dochist.new GroupsSummaryList();

								DocketHistory.GV_docketJSON.Groups = o.Group;
								DocketHistory.GV_docketSummaryJSON.Groups = o.GroupSummary;
								if (DocketHistory.GV_docketJSON != null
										|| DocketHistory.GV_docketSummaryJSON != null) {

									DocketHistory.GV_DisplayingOffLineHistory = true;

									Toast.makeText(_global.GetContext(),
											"Displaying this devices off-line data!",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								DocketHistory.GV_docketJSON = null;
								DocketHistory.GV_docketSummaryJSON = null;
							}
						}
						// With neither holder filled, the user only gets a toast and no screen
						// opens.
						if (DocketHistory.GV_docketJSON == null
								&& DocketHistory.GV_docketSummaryJSON == null) {
							String s = "Check WIFI/3G, problem connecting!";
							Toast.makeText(_global.GetContext(), s,
									Toast.LENGTH_SHORT).show();
						} else {
							try {
								Intent intent = new Intent(CallDetails.this,
										AlbumsActivity.class);
								startActivity(intent);
							} catch (Exception e) {
								Toast.makeText(_global.GetContext(),
										"Check phone's WIFI/3G!!! problem connecting!",
										Toast.LENGTH_SHORT).show();
								String sLog = "call to display data_list activity ERROR";
								Log.d("btn_hist.onClick", sLog);
								e.printStackTrace();
							}
						}

						// After the attempt, whatever its outcome, the history icon goes back to
						// the info drawable.
						String s = "start HIDE HOURGLASS";
						Log.d("btn_hist.onClick", s);

						ImageView qImageView = (ImageView) v
								.findViewById(R.id.cd_btn_hist);
						qImageView.setImageResource(R.drawable.r_red_info2);
						s = "HIDE HOURGLASS";
						Log.d("btn_hist.onClick", s);
					}
				}
			});

			// -------------cd_btn_print.OnClick-------------
			btn_print.setOnClickListener(new View.OnClickListener() {
				// Builds the docket as numbered rows in Pages.Paper, writes a copy to files, and
				// sends it to the Bluetooth printer chosen by BtPrinter.PrinterSelect; with no
				// printer id the page is only saved to page.txt. Every exit path puts the print
				// icon back and dismisses the local progress dialog.
				public void onClick(View v) {
					Log.d("btn_print.onClick", "start");
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click));
					try {
						Uri notification = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(
								getApplicationContext(), notification);
						r.play();
					} catch (Exception e) {
						e.printStackTrace();
					}

					Context mContext = getApplicationContext();
					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(mContext);
					int actionId = UniqueIDClass.UniqueID_;
					Docket d1 = new Docket();
					// The docket for the current action supplies the receipt lines, header fields,
					// products and custom fields printed below.
					d1 = Docket.GetDocket(actionId);
					int BtReply = 0;
					String btid = "";
					// SET: isDebuggable
					boolean isDebuggable = false;
					if (!isDebuggable) {
						btid = BtPrinter.PrinterSelect();
					}
					String pg = "";
					try {
						// x is the left column for most rows, while spacer rows use column 1; y is
						// incremented before every Print, so the first row is 1 and y ends as the
						// number of rows written.
						final int x = 5;
						// -------------------
						int y = 0;
						// Pages.Paper is static, so it is cleared before the first row to drop the
						// previous docket.
						Pages.Paper.clear();

						// print logo
						String prn_logo = Character.toString((char) 27)
								+ Character.toString('K')
								+ Character.toString((char) 7) + "x";
						y++;
						Pages.Print(y, x, prn_logo);

						// --------------------------------------------

						if (!(d1.Mast.ReceiptLine1.trim().equals(""))) {
							// The five receipt lines are printed centered only when the first one
							// is not blank; the other four are then printed even if empty.
							y++;
							Pages.Print(y, x, Pages.Center(d1.Mast.ReceiptLine1));
							y++;
							Pages.Print(y, x, Pages.Center(d1.Mast.ReceiptLine2));
							y++;
							Pages.Print(y, x, Pages.Center(d1.Mast.ReceiptLine3));
							y++;
							Pages.Print(y, x, Pages.Center(d1.Mast.ReceiptLine4));
							y++;
							Pages.Print(y, x, Pages.Center(d1.Mast.ReceiptLine5));
						}

						Date today_d = new Date();
						y++;
						// The print time is the default text of the device clock's Date, centered.
						Pages.Print(y, x, Pages.Center(today_d.toString()));
						y++;
						Pages.Print(y, x, "");
						// The device-created reference row is skipped when the docket has no
						// DocID.
						if (!(d1.Header.DocID == null)) {
							y++;
							Pages.Print(y, x, Pages.AsString("PDA Created Ref : ",
									d1.Header.DocID));
						}

						y++;
						Pages.Print(y, x, Pages.AsString("Document Type   : ",
								d1.Header.TypeTitle));

						// Each preference flag is reset to its default before reading, so a read
						// that throws keeps the default; these flags are static fields of Pages
						// and outlive this screen.
						Pages.GV_dont_print_CallIdNumber = false;
						try {
							Pages.GV_dont_print_CallIdNumber = settings
									.getBoolean("dont_print_CallIdNumber", false);
						} catch (Exception e) {
							System.out.println("Could not parse " + e);
						}
						if (!Pages.GV_dont_print_CallIdNumber) {
							y++;
							Pages.Print(y, x, Pages.AsString("ID Number       : ",
									d1.Header.IDNumber));
						}

						y++;
						Pages.Print(y, 1, " ");

						try {
							Pages.GV_use_Product_Batch_Numbers = settings
									.getBoolean("use_Product_Batch_Numbers", false);
						} catch (Exception e) {
							System.out.println("Could not parse " + e);
						}

						// Comments are wrapped to Pages.W minus 25 characters; the first wrapped
						// line carries the label and the rest a blank label of the same width. Any
						// failure, such as a null Details1, skips the whole block without a
						// message.
						try {
							String d11 = d1.Header.Details1;
							d11 = Pages.WrapText(d11, Pages.W - 25);
							String[] deta1 = d11.split("\n");
							y++;
							Pages.Print(y, x,
									Pages.AsString("Comments        : ", deta1[0]));
							for (int deta1c = 1; deta1c < deta1.length; deta1c++) {
								y++;
								Pages.Print(y, x,
										Pages.AsString("                : ",
												deta1[deta1c]));
							}
						} catch (Exception e) {
							// do nothing
						}
						// Same wrapping and labelling for Details2.
						try {
							String d2 = d1.Header.Details2;
							d2 = Pages.WrapText(d2, Pages.W - 25);
							String[] deta2 = d2.split("\n");
							y++;
							Pages.Print(y, x,
									Pages.AsString("Details         : ", deta2[0]));
							for (int deta2c = 1; deta2c < deta2.length; deta2c++) {
								y++;
								Pages.Print(y, x,
										Pages.AsString("                : ",
												deta2[deta2c]));
							}
						} catch (Exception e) {
							// do nothing
						}
						y++;
						Pages.Print(y, x,
								Pages.AsString("Reference       : ", d1.Header.Reference));
						y++;
						Pages.Print(y, x,
								Pages.AsString("P.O.Number      : ", d1.Header.PONumber));
						y++;
						Pages.Print(y, x,
								Pages.AsString("Contact         : ",
										d1.Header.ContactName));
						y++;
						Pages.Print(y, 1, " ");
						y++;
						Pages.Print(y, x,
								Pages.AsString("Customer Code   : ",
										d1.Header.CustomerCode));
						y++;
						Pages.Print(y, x,
								Pages.AsString("Customer        : ",
										d1.Header.CustomerTitle));
						try {
							// Address lines come from newline splits without wrapping; a null
							// address skips the block.
							String[] adr = d1.Header.MailingAddress.split("\n");
							y++;
							Pages.Print(y, x,
									Pages.AsString("Mailing Address : ", adr[0]));
							for (int adrc = 1; adrc < adr.length; adrc++) {
								y++;
								Pages.Print(y, x,
										Pages.AsString("                : ",
												adr[adrc]));
							}
						} catch (Exception e) {
							// do nothing
						}
						Pages.GV_print_stock_code = false;
						try {
							Pages.GV_print_stock_code = settings.getBoolean(
									"print_stock_code", false);
						} catch (Exception e) {
							System.out.println("Could not parse " + e);
						}
						y++;
						Pages.Print(y, 1, " ");

						// Totals are accumulated from each product's gross and net price text and
						// printed in the last two columns of the Total row, gross first.
						double t_gross = 0;
						double t_net = 0;

						y++;
						Pages.Print(y, x,
								Pages.Cols2Line("Product", "Qty", "Price", "Excl.",
										"Inc."));
						// The second heading row names the product column "Code, Name" when stock
						// codes are printed, otherwise "Name".
						if (Pages.GV_print_stock_code) {
							y++;
							Pages.Print(y, x,
									Pages.Cols2Line("Code, Name", " ", " ", "Tax",
											"Tax"));
						} else {
							y++;
							Pages.Print(y, x,
									Pages.Cols2Line("Name", " ", " ", "Tax", "Tax"));
						}
						y++;
						Pages.Print(y, x, Pages.Cols2Line());

						for (int pc = 0; pc < d1.Products.size(); pc++) {
							// Cols2Line formats one product into the same five columns as the
							// heading.
							String pLine = Pages.Cols2Line(d1.Products.get(pc));
							y++;
							Pages.Print(y, x, pLine);
							// With batch numbers enabled, each product gets an extra indented row
							// holding its batch number.
							if (Pages.GV_use_Product_Batch_Numbers) {
								ProductEntryLine ppp = d1.Products.get(pc);
								y++;
								Pages.Print(y, x, "     " + ppp.get_BatchNo());
							}
							// getPriceVal turns the displayed price text back into a number for
							// the running totals.
							t_gross += Pages.getPriceVal(d1.Products.get(pc)
									.getGrossPriceText());
							t_net += Pages.getPriceVal(d1.Products.get(pc)
									.getNETPriceText());
						}

						y++;
						Pages.Print(y, x, Pages.Cols2Line());
						y++;
						Pages.Print(y, x, Pages.Cols2Line("Total", "", "",
								Pages.getPriceText(t_gross), Pages.getPriceText(t_net)));

						y++;
						Pages.Print(y, 1, " ");
						boolean dont_print_CustomFields = false;
						try {
							dont_print_CustomFields = settings.getBoolean(
									"dont_print_CustomFields", false);
						} catch (Exception e) {
							System.out.println("Could not parse " + e);
						}
						if (!dont_print_CustomFields) {
							/**
							 * ...CUSTOM FIELDS...
							 */
							String LastCustomField = "";
							// Each custom field label is cut or padded to 16 characters, a leading
							// z or Z is dropped, CamelCase words are split and underscores
							// removed: "zJobType" becomes "Job Type", and "EquipmentLocation", cut
							// to "EquipmentLocatio" before splitting, becomes "Equipment Locatio".
							for (int xc = 0; xc < d1.ActionCustomFields.size(); xc++) {
								try {
									String xType = d1.ActionCustomFields.get(xc).TypeOfField
											.trim();
									String xLeft16Name = (d1.ActionCustomFields
											.get(xc).NameOfField
											+ Pages.Spaces(16)).substring(0, 16);
									// remove a leading z/Z from the name
									xLeft16Name = (xLeft16Name + " ").substring(0,
											1).equals("z")
											|| (xLeft16Name + " ").substring(0, 1)
													.equals("Z") ? (xLeft16Name + " ")
											.substring(1) : xLeft16Name;
									// split CamelCase words
									xLeft16Name = xLeft16Name
											.replaceAll("([A-Z][a-z]+)", "$1 ")
											.trim();
									xLeft16Name = xLeft16Name.replace("_", "");

									String xValue = d1.ActionCustomFields.get(xc).ValueOfField;
									boolean LineDone = false;
									// only print fields that have a value
									if (LineDone) {
										// leave blank
									} else {
										// Fields with a blank value are not printed. Decimal,
										// Number, DateAndTime and Tick Box values print on one
										// labelled row, and the first matching type sets LineDone
										// so the later checks are skipped.
										if (!(xValue.trim().length() == 0)) {
											// Decimal
											if (LineDone) {
												// leave blank
											} else {
												if (xType.equals("Decimal")) {
													y++;
													Pages.Print(
															y,
															x,
															Pages.AsString(xLeft16Name
																	+ ": ", xValue));
													LineDone = true;
												}
											}
											// Number
											if (LineDone) {
												// leave blank
											} else {
												if (xType.equals("Number")) {
													y++;
													Pages.Print(
															y,
															x,
															Pages.AsString(xLeft16Name
																	+ ": ", xValue));
													LineDone = true;
												}
											}
											// DateAndTime
											if (LineDone) {
												// leave blank
											} else {
												if (xType.equals("DateAndTime")) {
													y++;
													Pages.Print(
															y,
															x,
															Pages.AsString(xLeft16Name
																	+ ": ", xValue));
													LineDone = true;
												}
											}
											// Tick Box
											if (LineDone) {
												// leave blank
											} else {
												if (xType.equals("Tick Box")) {
													y++;
													Pages.Print(
															y,
															x,
															Pages.AsString(xLeft16Name
																	+ ": ", xValue));
													LineDone = true;
												}
											}
											// Memo, Text and Combo
											if (LineDone) {
												// leave blank
											} else if ((xType.equals("Text")
													|| xType.equals("Combo") || xType
														.equals("Memo"))) {
												// Text, Combo and Memo values may span several
												// lines. A field whose label equals that of the last
												// such field is suppressed, so consecutive fields
												// sharing a 16-character label print once;
												// LastCustomField is updated even when suppressed.
												// Types outside these seven are not printed.
												if (((xLeft16Name + ": ").equals(LastCustomField))) {
													// supress
												} else {
													String[] xValues = xValue
															.split("\n");
													y++;
													Pages.Print(
															y,
															x,
															Pages.AsString(xLeft16Name
																	+ ": ",
																	xValues[0]));
													for (int xvc = 1; xvc < xValues.length; xvc++) {
														y++;
														Pages.Print(
																y,
																x,
																Pages.AsString(
																		"                : ",
																		xValues[xvc]));
													}
												}
												LastCustomField = ((xLeft16Name + ": "));
												LineDone = true;
											}
										}
									}
								} catch (Exception e) {
									// A failure in one field writes err.txt, restores the icon,
									// warns the user and moves on to the next field.
									print2file("err.txt", "Pages err: " + e.toString(),false);
									String s = "HIDE HOURGLASS & SPINNER";
									Log.d("btn_print.onClick", s);

									ImageView qImageView = (ImageView) v
											.findViewById(R.id.cd_btn_print);
									qImageView.setImageResource(R.drawable.print);
									pd.dismiss();
									warnuser("Pages err: " + e.toString());
								}
							} // loop
						}

						// rows_per_page defaults to "0", and a non-numeric value also leaves 0,
						// which selects the fixed five-row footer below.
						String rows_per_page = settings.getString("rows_per_page",
								"0");
						int line_count_per_page = 0;
						try {
							line_count_per_page = Integer.parseInt(rows_per_page);
						} catch (NumberFormatException nfe) {
							System.out.println("Could not parse " + nfe);
						}

						// How much does customer owe?
						boolean print_TotalDue = false;
						try {
							print_TotalDue = settings.getBoolean("print_balance",
									false);
						} catch (Exception e) {
							System.out.println("Could not parse " + e);
						}
						// With print_balance on, the customer's existing balance is fetched from
						// the web service: null gives a toast, zero prints nothing, and any other
						// value prints a boxed row with two decimals, so 12.5 prints as "12.50".
						if (print_TotalDue) {
							Double CustomerTotalDue = null;
							try {
								int actionId2 = UniqueIDClass.UniqueID_;
								String webServiceNameToUse2 = DocketHistory
										.GetWebServerName();
								CustomerTotalDue = DocketHistory
										.CustomerTotalDue(webServiceNameToUse2,
												getApplicationContext(),

												actionId2);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (CustomerTotalDue == null) {
								Toast.makeText(
										_global.GetContext(),
										"WiFi/3G Connection, unable to get customer's BALANCE TOTAL DUE!",
										Toast.LENGTH_SHORT).show();
							} else {
								if (CustomerTotalDue == 0) {
									// suppress
								} else {

									y++;
									Pages.Print(y, x, Pages.Cols2Line2());

									y++;
									Pages.Print(
											y,
											x,
											Pages.Cols2Line2(
													"Existing Total Due",
													String.format("%.2f",
															CustomerTotalDue)));
									y++;
									Pages.Print(
											y,
											x,
											Pages.Cols2Line2(
													"(pre this transaction)",
													" "));
									y++;
									Pages.Print(y, x, Pages.Cols2Line2());

								}
							}
						}
						boolean LookforBlackMarksEOP = false;
						if (LookforBlackMarksEOP) {
							int fixheightpagesize = 50;
							int footersize = fixheightpagesize
									- Pages.NumberOfLinesPrinted();
							for (int footer = 0; footer < footersize; footer++) {
								y++;
								Pages.Print(y, 1, " ");
							}
							y++;
							// ESC Q: end of page (EOP) mark code
							Pages.Print(
									y,
									1,
									(Character.toString((char) 27))
											+ (Character.toString((char) 81) +
											(Character.toString((char) 70)) +
											(Character.toString((char) 200))));

						} else if (line_count_per_page == 0) {

							// With no page size the docket ends with five blank rows.
							for (int footer = 0; footer < 5; footer++) {
								y++;
								Pages.Print(y, 1, " ");
							}

						} else {
							// A page size pads with blank rows up to that many lines as counted by
							// Pages: with 40 rows per page and 32 already printed, 8 blank rows
							// follow, and when more have been printed than the page size none are
							// added.
							int fixheightpagesize = line_count_per_page;
							int footersize = fixheightpagesize
									- Pages.NumberOfLinesPrinted();
							for (int footer = 0; footer < footersize; footer++) {
								y++;
								Pages.Print(y, 1, " ");
							}
						}

					} catch (Exception e) {
						// A failure outside the custom field loop ends the layout early; the rows
						// built so far are still saved and sent below.
						print2file("err.txt", "Pages err: " + e.toString(),false);
						String s = "HIDE HOURGLASS & SPINNER";
						Log.d("btn_print.onClick", s);

						// hide this:
						ImageView qImageView = (ImageView) v
								.findViewById(R.id.cd_btn_print);
						qImageView.setImageResource(R.drawable.print);
						pd.dismiss();

						warnuser("Pages err: " + e.toString());

					}

					// The log and a text copy of the page are written before sending, so a copy
					// exists even when no printer is found.
					Pages.PrintLogToFile();
					DocketMast.fileput("page.txt", Pages.Print2String());
					// An empty printer id means no paired device was chosen: the page is only
					// written to page.txt in app storage, without a location warning.
					if (btid.length() == 0) {

						pg = Pages.Print2String();
						print2file("page.txt", pg,false);

						String s = "HIDE HOURGLASS & SPINNER";
						Log.d("btn_print.onClick", s);

						// hide this:
						ImageView qImageView = (ImageView) v
								.findViewById(R.id.cd_btn_print);
						qImageView.setImageResource(R.drawable.print);
						pd.dismiss();

						warnuser("no paired bluetooth devices!");
					} else {
						try {
							// The printer's reply text is shown trimmed in the confirmation; a
							// send that throws writes page.txt and shows a no-device message
							// instead.
							String BtTxtReply = BtPrinter.Print(btid, Pages.Paper);
							String s = "HIDE HOURGLASS & SPINNER";
							Log.d("btn_print.onClick", s);

							// hide this:
							ImageView qImageView = (ImageView) v
									.findViewById(R.id.cd_btn_print);
							qImageView.setImageResource(R.drawable.print);
							pd.dismiss();
							warnuser("sent to BT printer! (" + BtTxtReply.trim()
									+ ")");
						} catch (Exception e) {
							print2file("page.txt", pg,false);
							String s = "HIDE HOURGLASS & SPINNER";
							Log.d("btn_print.onClick", s);

							// hide this:
							ImageView qImageView = (ImageView) v
									.findViewById(R.id.cd_btn_print);
							qImageView.setImageResource(R.drawable.print);
							pd.dismiss();
							warnuser("no paired bluetooth print devices! ("
									+ Integer.toString(BtReply) + ")");
						}

					}
					// Final cleanup runs after every branch above, so the icon and dialog are
					// reset even when a branch already did it.
					String s = "HIDE HOURGLASS & SPINNER";
					Log.d("btn_print.onClick", s);

					// hide this:
					ImageView qImageView = (ImageView) v
							.findViewById(R.id.cd_btn_print);
					qImageView.setImageResource(R.drawable.print);
					pd.dismiss();
					Log.d("btn_print.onClick", "fin");
				}
			});

			phone_txt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// ACTION_CALL dials the number in the phone field directly; a missing
						// dialer activity is only logged.
						Intent make_phonecall = new Intent(
								Intent.ACTION_CALL);
						make_phonecall.setData(Uri.parse("tel:"
								+ phone_txt.getText().toString().trim()));
						startActivity(make_phonecall);
					} catch (ActivityNotFoundException e) {
						Log.e(TAG, "Call Failed", e);
					}
				}
			});

			email_txt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String sendTo = email_txt.getText().toString();
					// Opens an email chooser addressed to the shown contact email, with fixed
					// subject and body text.
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					String[] sendTo_string = { sendTo };
					emailIntent.setType("text/html");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							sendTo_string);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Subject");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							"Content");

					startActivity(Intent.createChooser(emailIntent,
							"Send mail to..." + sendTo));
				}
			});

			resolution_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					signengineer_lnr.setBackgroundResource(0);
					signcustomer_lnr.setBackgroundResource(0);
					finishcall_lnr.setBackgroundResource(0);
					addEditProducts_lnr.setBackgroundResource(0);
					otherdetails_lnr.setBackgroundResource(0);
					callDetails_lnr.setBackgroundResource(0);
					resolution_lnr.setBackgroundResource(R.drawable.tabtop);

					// The resolution screen gets the action id as the "uniqueid" extra in addition
					// to the list value and type.
					Intent intent_resolution = new Intent(CallDetails.this,
							Resolution.class);
					intent_resolution.putExtra("listvalues", listvalue_calldetails);
					intent_resolution.putExtra("listtypeID", listtype_calldetails);
					intent_resolution.putExtra("uniqueid",
							UniqueIDClass.UniqueID_);
					startActivity(intent_resolution);

				}
			});

			otherdetails_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					signengineer_lnr.setBackgroundResource(0);
					signcustomer_lnr.setBackgroundResource(0);
					finishcall_lnr.setBackgroundResource(0);
					resolution_lnr.setBackgroundResource(0);
					addEditProducts_lnr.setBackgroundResource(0);
					callDetails_lnr.setBackgroundResource(0);
					otherdetails_lnr.setBackgroundResource(R.color.drk_green);
					// The calling class name is stored in preferences as "mClassName" as well as
					// sent as the "ClassName" extra.
					SharedPreferences loginPrefrences = getSharedPreferences(
							"loginPrefences", MODE_PRIVATE);
					SharedPreferences.Editor editor = loginPrefrences.edit();
					editor.putString("mClassName",
							current_cls.getSimpleName());
					editor.commit();

					Intent intent_otherdetailgroups = new Intent(
							CallDetails.this, OtherDetailGroups.class);

					intent_otherdetailgroups.putExtra("listvalues",
							listvalue_calldetails);
					intent_otherdetailgroups.putExtra("listtypeID",
							listtype_calldetails);
					intent_otherdetailgroups.putExtra("uniqueid",
							UniqueIDClass.UniqueID_);
					intent_otherdetailgroups.putExtra("ClassName",
							current_cls.getSimpleName());

					startActivity(intent_otherdetailgroups);

				}
			});

			signcustomer_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					resolution_lnr.setBackgroundResource(0);
					signengineer_lnr.setBackgroundResource(0);
					finishcall_lnr.setBackgroundResource(0);
					addEditProducts_lnr.setBackgroundResource(0);
					otherdetails_lnr.setBackgroundResource(0);
					callDetails_lnr.setBackgroundResource(0);
					signcustomer_lnr.setBackgroundResource(R.color.drk_green);

					// The signature screens are given only the list value and type extras, with no
					// action id.
					Intent intent_signcustomer = new Intent(
							CallDetails.this, CustomerSignature.class);
					intent_signcustomer.putExtra("listvalues",
							listvalue_calldetails);
					intent_signcustomer.putExtra("listtypeID",
							listtype_calldetails);
					startActivity(intent_signcustomer);

				}
			});

			signengineer_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					resolution_lnr.setBackgroundResource(0);
					signcustomer_lnr.setBackgroundResource(0);
					finishcall_lnr.setBackgroundResource(0);
					addEditProducts_lnr.setBackgroundResource(0);
					otherdetails_lnr.setBackgroundResource(0);
					callDetails_lnr.setBackgroundResource(0);
					signengineer_lnr.setBackgroundResource(R.color.drk_green);

					Intent intent_signengr = new Intent(CallDetails.this,
							EngineerSignature.class);
					intent_signengr.putExtra("listvalues", listvalue_calldetails);
					intent_signengr.putExtra("listtypeID", listtype_calldetails);
					startActivity(intent_signengr);

				}
			});

			additionalemails_lnr.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Runs when the user confirms the text box: the entered addresses replace the
					// label and are saved to the action with AdditionalEmailAddressesChanged set
					// to 1 and IsSynced set to 0, which marks the action for the next sync. A
					// failed update is only logged.
					Runnable DoMeOnOkClicked = new Runnable() {
						public void run() {
							Context c = CallDetails.this;
							Toast.makeText(c,
									InputBox.GV_Text, Toast.LENGTH_SHORT)
									.show();
							String s = InputBox.GV_Text;
							addemail_txt = (TextView) findViewById(R.id.calldetails_addEmails);
							addemail_txt.setText(InputBox.GV_Text);
							try {
								// quotes are doubled so the value stays inside the SQL string literal
								String sql_update_aeac = "UPDATE asmactions SET AdditionalEmailAddressesChanged=1, IsSynced=0, AdditionalEmailAddresses='"
										+ String.valueOf(InputBox.GV_Text).replace("'", "''")
										+ "'"
										+ " WHERE UniqueID=" + c_uniqueid;
								InputBox.SqlSelect(sql_update_aeac);
							} catch (Throwable e) {
								Log.d("WTF", e.toString());
							}
						}
					};
					addemail_txt = (TextView) findViewById(R.id.calldetails_addEmails);
					String additionalEmails = addemail_txt.getText()
							.toString();
					// The box opens with the current addresses and calls the runnable with
					// InputBox.GV_Text holding the entered text.
					InputBox.TextBox(CallDetails.this, "eMail docket to:",
							additionalEmails, DoMeOnOkClicked);
				}
			});

			finishcall_lnr.setOnClickListener(new View.OnClickListener() {
				// Finishing first highlights the finish tab, then checks the stored start, end and
				// travel times, and only with all three present moves on to the network check and
				// a confirm dialog.
				public void onClick(View v) {

					resolution_lnr.setBackgroundResource(0);
					signcustomer_lnr.setBackgroundResource(0);
					signengineer_lnr.setBackgroundResource(0);
					addEditProducts_lnr.setBackgroundResource(0);
					otherdetails_lnr.setBackgroundResource(0);
					callDetails_lnr.setBackgroundResource(0);
					finishcall_lnr.setBackgroundResource(R.drawable.tabbottom);

					DBAdapter_DPSystems.open();
					Cursor c_checkSignature = DBAdapter_DPSystems
							.getactionid_asmattachments(
									UniqueIDClass.UniqueID_, f_customer);
					Cursor e_checkSignature = DBAdapter_DPSystems
							.getactionid_asmattachments(
									UniqueIDClass.UniqueID_, f_engineer);
					c_checkSignature.getCount();
					e_checkSignature.getCount();

					c_checkSignature.close();
					e_checkSignature.close();

					// A call can be finished only after start, end and travel times are all set;
					// the first missing one is reported. They are read again, since On Site and
					// Left Site on this screen, or the resolution screen, may have set them.
					Cursor c_times = DBAdapter_DPSystems.getcalldetails(UniqueIDClass.UniqueID_);
					c_startdatetime = c_times.getString(c_times.getColumnIndexOrThrow("StartDateTime"));
					c_enddatetime = c_times.getString(c_times.getColumnIndexOrThrow("EndDateTime"));
					c_traveldatetime = c_times.getString(c_times.getColumnIndexOrThrow("TravelDateTime"));
					c_times.close();
					if (c_startdatetime.equals("")) {
						alertstartdatetime();
					} else if (c_enddatetime.equals("")) {
						alertenddatetime();
					} else if (c_traveldatetime.equals("")) {
						alerttraveldatetime();
					} else {
						// check for n/w
						urlresponsevalue = "noexception";

						connection = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						info = connection.getActiveNetworkInfo();

						wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						wifiInfo = wifi.getConnectionInfo();
						speed = wifiInfo.getLinkSpeed();

						telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

						if (connection.getActiveNetworkInfo() != null
								&& connection.getActiveNetworkInfo().isAvailable()
								&& connection.getActiveNetworkInfo().isConnected())
						{

							// check network type
							if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
								urlresponsevalue = "noexception";
							} else {

								if (connection.getNetworkInfo(
										ConnectivityManager.TYPE_WIFI)
										.getState() == NetworkInfo.State.CONNECTED) {
									if (speed < 20) {
										urlresponsevalue = "noexception";

									}

								} else if (connection
										.getNetworkInfo(
												ConnectivityManager.TYPE_MOBILE)
										.getState() == NetworkInfo.State.CONNECTED) {
									urlresponsevalue = "noexception";
								}
							}

						} else {
							urlresponsevalue = "noexception";
						}

						// A connected active network leads to the confirm dialog that finishes and
						// syncs; otherwise the offline dialog offers to finish locally.
						if (urlresponsevalue == "noexception") {
							if (connection.getActiveNetworkInfo() != null
									&& connection.getActiveNetworkInfo()
											.isAvailable()
									&& connection.getActiveNetworkInfo()
											.isConnected()) {
								// Cleared before showing the dialog, so its dismiss listener acts
								// only when Yes is pressed this time.
								bFinishCallOkClicked = false;
								alertmsg();
							} else {
								finishcallAlertNoNetwork();
							}

						} else {
							finishcallAlertNoNetwork();
						}
					}
				}
			});

			return;
		} catch (Exception e) {

			// finish runs before the groups screen opens, so the failed screen does not stay on
			// the back stack; the exception is printed and sent to ACRA.
			finish();
			Intent intent_back = new Intent(CallDetails.this,
					OpenCallsGroupsActivity.class);
			startActivity(intent_back);

			e.printStackTrace();
			ACRA.getErrorReporter().handleException(e);

		}
		
	}// oncreate

	/**
	 * Sends a fixed escape sequence to the printer chosen by BtPrinter.PrinterSelect, then sleeps
	 * the calling thread for one second.
	 */
	protected void PrintLogo() {

		byte[] byteEscVendorLogoRasImg = new byte[] { 27, 35, 40, 10,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 120, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 120, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 120, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 120, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 120, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 120, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 120, 3, -8, 0, -8, -16, 15, -32, 1,
				-128, 120, 15, -2, 1, -2, -16, 63, -8, 1,
				-128, 120, 31, -1, 3, -1, -16, 127, -4, 1,
				-128, 120, 62, 15, -121, -61, -16, -8, 62, 1,
				-128, 120, 60, 7, -121, -127, -16, -16, 30, 1,
				-128, 120, 124, 7, -49, 0, -15, -16, 31, 1,
				-128, 120, 120, 3, -49, 0, -15, -32, 15, 1,
				-128, 120, 120, 3, -49, 0, -15, -32, 15, 1,
				-128, 120, 120, 3, -49, 0, -15, -32, 15, 1,
				-128, 120, 120, 3, -49, 0, -15, -32, 15, 1,
				-128, 120, 120, 3, -49, 0, -15, -32, 15, 1,
				-128, 120, 124, 7, -49, 1, -15, -16, 31, 1,
				-128, 120, 60, 7, -121, -127, -16, -16, 30, 1,
				-128, 120, 62, 15, -121, -61, -16, -8, 62, 1,
				-128, 120, 31, -1, 3, -1, -16, 127, -4, 1,
				-128, 120, 15, -2, 1, -2, -16, 63, -8, 1,
				-128, 120, 3, -8, 0, -8, -16, 15, -32, 1,
				-128, 0, 0, 0, 0, 0, -16, 0, 0, 1,
				-128, 0, 0, 0, 6, 0, -16, 0, 0, 1,
				-128, 0, 0, 0, 7, -127, -32, 0, 0, 1,
				-128, 0, 0, 0, 3, -1, -32, 0, 0, 1,
				-128, 0, 0, 0, 3, -1, -64, 0, 0, 1,
				-128, 0, 0, 0, 0, -1, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-128, 0, 0, 0, 0, 0, 0, 0, 0, 1,
				-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		new String(byteEscVendorLogoRasImg);
		// --------------------------------------------/
		// Print Logo
		// --------------------------------------------/
		String pg = new String(new byte[] { 0x1b, 0x1b, 0x01, 0x1b, 0x4b,
				0x0c, 0x1b, 0x4c, 0x67, 0x30 });
		String btid = BtPrinter.PrinterSelect();
		BtPrinter.Print(btid, pg);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Writes the file and shows its location to the user.
	 */
	protected void print2file(String filename2print, String page2print) {
		print2file(filename2print, page2print, true);
	}
	
	/**
	 * Writes page2print to filename2print inside getFilesDir, replacing any existing file, so
	 * "page.txt" lands in the app's private files directory. With the warn flag set, the path is
	 * shown before writing and write errors are reported; otherwise errors are only printed.
	 */
	protected void print2file(String filename2print, String page2print, boolean WarnUserCreatedFileLocation) {
		// write to the app's internal storage
		try
		{
		      File getInternalStorageDirectory4ThisApp = getFilesDir();
		      if(WarnUserCreatedFileLocation){
		    	  warnuser(getInternalStorageDirectory4ThisApp.getPath()+"/"+filename2print);
		      }
		      FileWriter fileWriter = new FileWriter(getInternalStorageDirectory4ThisApp.getPath()+"/"+filename2print);
		      
		      BufferedWriter out = new BufferedWriter(fileWriter);
		      out.write(page2print);
		      out.close();
		} catch (FileNotFoundException e) {
			if(WarnUserCreatedFileLocation){
				warnuser("file write error!");
			}
			e.printStackTrace();
		} catch (IOException e) {
			if(WarnUserCreatedFileLocation){
				warnuser("file write error!");
			}
			e.printStackTrace();
		}
	}

	/**
	 * Shows a one-line text dialog. show does not wait for a button, so the method returns the
	 * text argument it was given; pressing OK later stores the typed text in GV_TextLine.
	 */
	protected String asktext(String caption, String text) {
		GV_TextCaption = caption;
		GV_TextLine = text;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Title");

		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		builder.setView(input);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				GV_TextLine = input.getText().toString();

			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		builder.show();
		return GV_TextLine;
	}

	/**
	 * Neutral-button dialog with the given title and message, used for print results and errors.
	 */
	protected void warnuser(String msg, String title) {
		AlertDialog.Builder accountnumber_alert = new AlertDialog.Builder(
				CallDetails.this);
		accountnumber_alert.setTitle(title);
		accountnumber_alert.setMessage(msg);
		accountnumber_alert.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		accountnumber_alert.show();

	}

	/**
	 * Same dialog with the title "Information".
	 */
	protected void warnuser(String msg) {
		warnuser(msg, "Information");
	}


	/**
	 * Shows a product validation message from the controller with one OK button.
	 */
	protected void alertproductcount(String msg) {
		AlertDialog.Builder accountnumber_alert = new AlertDialog.Builder(
				CallDetails.this);
		accountnumber_alert.setTitle("Information");
		accountnumber_alert.setMessage(msg);
		accountnumber_alert.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		accountnumber_alert.show();

	}

    /**
     * Called after a resource change: without a network the screen goes straight back to the calls
     * list; with one it syncs in the background, and handler returns to the list because
     * finishcall is "1".
     */
    protected void SyncOnSelectedResourceChanged() 
    {
		if (!SyncDialog.IsConnectedToTheNetwork(this)) 
		{  
			Intent intent_cd = new Intent(CallDetails.this, IndividualCallsList.class);
			intent_cd.putExtra("listvalues", listvalue_calldetails);
			intent_cd.putExtra("listtypeID", listtype_calldetails);
			finish();
			startActivity(intent_cd);
		} 
		else 
		{								
			progressdialog.show();

			Thread t1 = new Thread(new Runnable() {

				public void run() {
					try {
						syncRtnValue = callDetailssync();
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("syncReturnValue", syncRtnValue);
						b.putString("finishcall", "1");
						msg.setData(b);
						handler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
					}
					progressdialog.setProgress(100);
					progressdialog.dismiss();

				}
			});
			t1.start();
		}
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Each return to this screen clears every tab highlight set by the tab listeners and
		// rewrites the product label from _global.productRowCount, replacing the label set in
		// onCreate or onRestart.
		super.onResume();
		Log.i(TAG, "onResume");
		signengineer_lnr.setBackgroundResource(0);
		signcustomer_lnr.setBackgroundResource(0);
		finishcall_lnr.setBackgroundResource(0);
		callDetails_lnr.setBackgroundResource(0);

		addEditProducts_lnr.setBackgroundResource(0);

		resolution_lnr.setBackgroundResource(0);
		otherdetails_lnr.setBackgroundResource(0);

		_global.productRowCount += 0;
		addEditproducts.setText("Add/Edit Products (" + _global.productRowCount
				+ ")");
	}

	@Override
	public void onRestart() {
		// onResume follows onRestart, so this label is replaced by onResume's text right after.
		super.onRestart();
		Log.i(TAG, "onRestrat");
		_global.productRowCount += 0;
		addEditproducts.setText("Add/Edit X Products ("
				+ ClassVariables.addEditProductsCount + ")");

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

	// updating list status & in asmstatuslog
	protected void calldetailsspinnervalue(String selectvalue,
			Integer selectid, Integer listuid_calldetails, String cur_datetime,
			Integer issynced, String lastsyncedon) {

		// Reads the action's current status first, then writes a log row from that status to
		// selectid and updates the action; reading after the update would log the new status as
		// the old one. Moving from Accepted to On Site, for example, logs 10 to 8.
		Cursor c = DBAdapter_DPSystems.getcalldetails(listuid_calldetails);

		status_id = Integer.parseInt(c.getString(c.getColumnIndexOrThrow("Status")));

		status_title = c.getString(c.getColumnIndexOrThrow("StatusTitle"));

		c.close();

		DBAdapter_DPSystems.insertstatuslog(listuid_calldetails, status_id,
				selectid, cur_datetime, issynced, lastsyncedon);

		DBAdapter_DPSystems.updatecalldetailsstatus(listuid_calldetails,
				selectid, selectvalue);

	}

	/**
	 * Stores the tap time as the action's start time for On Site or its end time for Left Site;
	 * other statuses write nothing. The input is trimmed, split on the space, "-" and ":", and
	 * rebuilt with padding, so a time part "9:5" is stored as "09:05" and month 3 as "03". An
	 * input without a time part throws.
	 */
	protected void updateDateTime(int uniqueID, String selection,
			String currentDateTime) {

		String[] datetime = currentDateTime.trim().split(" ");
		String s = datetime[0];
		// splitting date

		String[] splittedDate = datetime[0].split("-");
		int year = Integer.parseInt(splittedDate[0]);
		int month = Integer.parseInt(splittedDate[1]);
		int day = Integer.parseInt(splittedDate[2]);

		// splitting time
		String[] splittedTime = datetime[1].split(":");
		String hour = splittedTime[0];
		String minute = splittedTime[1];
		int hr = Integer.parseInt(hour);
		int min = Integer.parseInt(minute);

		String curdatetime = year + "-" + pad(month) + "-" + pad(day) + " "
				+ pad(hr) + ":" + pad(min);
		if (selection.equals("On Site")) {
			DBAdapter_DPSystems.updatestartdatetime(curdatetime, uniqueID);
		} else if (selection.equals("Left Site")) {
			DBAdapter_DPSystems.updateenddatetime(curdatetime, uniqueID);
		}
	}

	/**
	 * Two-digit form for values under 10: 7 gives "07", while 12 stays "12".
	 */
	private static String pad(int c) {
		return (c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c));
	}

	/**
	 * Runs on a background thread. SyncManager returns the id to use from now on, which may differ
	 * from the one passed in, so the static id and its preference are both updated and a restarted
	 * screen loads the same action. Any Throwable is sent to ACRA, and its message, or toString
	 * when there is none, is returned for handler to show.
	 */
	protected String callDetailssync() {
		try {
			int actionIdToUse = SyncManager.SyncIndivualAction(
					getApplicationContext(), UniqueIDClass.UniqueID_);
			UniqueIDClass.UniqueID_ = actionIdToUse;
			SharedPreferences uniqueidpreferences = getSharedPreferences(
					"loginPrefences", MODE_PRIVATE);
			SharedPreferences.Editor editor = uniqueidpreferences.edit();
			editor.putInt("UniqueIDClass.UniqueID_", actionIdToUse);
			editor.commit();

			return "Sychronization Successfully completed";

		} catch (Throwable e1) {
			ACRA.getErrorReporter().handleException(e1);
			return e1.getMessage() != null ? e1.getMessage() : e1.toString();
		}

	}

	/**
	 * Shown only in debug mode, naming the web service whose counter was nonzero.
	 */
	private void debugAlert(String msg) {
		AlertDialog.Builder debug_alert = new AlertDialog.Builder(
				CallDetails.this);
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
	 * Plain information dialogs; each returns 1 as soon as the dialog is shown, not when it is
	 * closed.
	 */
	protected int alertsignature() {
		AlertDialog.Builder alertFinish = new AlertDialog.Builder(CallDetails.this);
		alertFinish.setTitle("Information");
		alertFinish.setMessage("Signature has not been Updated");

		alertFinish.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertFinish.show();

		return 1;
	}

	/**
	 * On OK it also checks for an engineer signature and shows alertengineer when there is none,
	 * so both missing signatures are reported one after the other.
	 */
	protected int alertcustomer() {
		AlertDialog.Builder alertFinish = new AlertDialog.Builder(CallDetails.this);
		alertFinish.setTitle("Information");
		alertFinish.setMessage("Customer has not Signed");

		alertFinish.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DBAdapter_DPSystems.open();
						Cursor e_checkSignature1 = DBAdapter_DPSystems
								.getactionid_asmattachments(
										UniqueIDClass.UniqueID_, f_engineer);
						if (e_checkSignature1.getCount() == 0) {

							alertengineer();
						}
						dialog.dismiss();
					}
				});

		alertFinish.show();

		return 1;
	}

	/**
	 * One of three dialogs for the finish-call check, shown for the first missing time in the
	 * order start, end, travel.
	 */
	protected int alertstartdatetime() {
		AlertDialog.Builder alertFinish = new AlertDialog.Builder(CallDetails.this);
		alertFinish.setTitle("Information");
		alertFinish.setMessage("Fill Start Date & Time");

		alertFinish.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertFinish.show();

		return 1;
	}

	protected int alertenddatetime() {
		AlertDialog.Builder alertFinish = new AlertDialog.Builder(CallDetails.this);
		alertFinish.setTitle("Information");
		alertFinish.setMessage("Fill End Date & Time");

		alertFinish.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertFinish.show();

		return 1;
	}

	protected int alerttraveldatetime() {
		AlertDialog.Builder alertFinish = new AlertDialog.Builder(CallDetails.this);
		alertFinish.setTitle("Information");
		alertFinish.setMessage("Fill Travel Date & Time");

		alertFinish.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertFinish.show();

		return 1;
	}

	protected int alertengineer() {
		AlertDialog.Builder alertFinish = new AlertDialog.Builder(CallDetails.this);
		alertFinish.setTitle("Information");
		alertFinish.setMessage("Engineer has not Signed");

		alertFinish.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertFinish.show();

		return 1;
	}

	/**
	 * Asked when the company uses the four-digit code and it still needs setting. Yes records that
	 * the code has been set, filling a missing customer id from the customer code and using the
	 * current action id when the code details hold 0, uploads the code table, then syncs. No only
	 * syncs. Both syncs pass finishcall "1", so handler closes the screen.
	 */
	protected void alertmsg_engineerid() {
		AlertDialog.Builder alertEngineerID = new AlertDialog.Builder(CallDetails.this);
		alertEngineerID.setMessage("Have you set ENGINEER CODE ?");

		alertEngineerID.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface EIDdialog, int which) {
						Log.d("PIN", "-------------------------------------------------------------");
						Log.d("PIN", "Engineer code used by company: "+InputBox.JavaBool2SqLite(efdc.bool_Rnd4DigitCodeUsedByThisCompany.booleanValue()));
						Log.d("PIN", "FourDigitCode: "+efdc.FourDigitCode);
						Log.d("PIN", "ActionID: "+efdc.ActionID);
						Log.d("PIN", "CustomerCode: "+efdc.c_customercode);
						Log.d("PIN", "CustomerID: "+efdc.c_customerid);
						Log.d("PIN", "Needs Setting: "+InputBox.JavaBool2SqLite(efdc.bool_engineer_id_needs_setting_onsite.booleanValue()));
						Log.d("PIN", "-------------------------------------------------------------");
						if (efdc != null) {
							if (efdc.c_customerid == null || efdc.c_customerid.isEmpty()) {
								efdc.c_customerid = DocketHistory
										.GetCustomerIdByCustomerCode(efdc.c_customercode);
							}
						}// EndIf
						int actionID = efdc.ActionID;
						if (actionID == 0) {
							actionID = UniqueIDClass.UniqueID_;
						}
						// The code-set marker is written to the database before the upload and the
						// sync run.
						Image.SaveBoxPinHasBeenSet2Sql(efdc.c_customerid, actionID);
						AsmEngCodeAuto ObjectInstance = new AsmEngCodeAuto();
						ObjectInstance.DeviceSync_AsmEngCodeAuto_JustUp(getApplicationContext());
						Thread syncThread2 = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									syncRtnValue = callDetailssync();
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("syncReturnValue",
											syncRtnValue);
									b.putString("finishcall", "1");
									msg.setData(b);
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
								progressdialog.setProgress(100);
								progressdialog.dismiss();
							}
						});
						syncThread2.start();
						EIDdialog.dismiss();
					}

				});

		alertEngineerID.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface EIDdialog, int which) {
						Thread syncThread2 = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									syncRtnValue = callDetailssync();
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("syncReturnValue", syncRtnValue);
									b.putString("finishcall", "1");
									msg.setData(b);
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
								progressdialog.setProgress(100);
								progressdialog.dismiss();
							}
						});
						syncThread2.start();
						EIDdialog.dismiss();
					}

				});
		alertEngineerID.show();
	}
	
	/**
	 * Set by the Yes buttons of the finish dialogs and read by their dismiss listeners; it is
	 * reset to false before alertmsg is shown.
	 */
	boolean bFinishCallOkClicked = false;
	/**
	 * Marks the action Finished, status id 15, in the log and on the action, using currentdatetime
	 * from screen opening or the last spinner tap, then shows the sync dialog. The dismiss
	 * listener in alertmsg then starts the sync or asks about the engineer code, and the sync
	 * thread that runs dismisses the dialog.
	 */
	public void FinishCallOkClicked(DialogInterface dialog){

			bFinishCallOkClicked = true;
			
			DBAdapter_DPSystems.open();
			Cursor c1 = DBAdapter_DPSystems
			.getcalldetails(UniqueIDClass.UniqueID_);
			
			status_id = Integer.parseInt(c1
			.getString(c1.getColumnIndexOrThrow("Status")));
			
			status_title = c1.getString(c1.getColumnIndexOrThrow("StatusTitle"));
			
			selection_id = 15;
			selection = "Finished";
			c1.close();
			
			DBAdapter_DPSystems.insertstatuslog(UniqueIDClass.UniqueID_,
			status_id, selection_id, currentdatetime, issynced, lastsyncedon);
			
			DBAdapter_DPSystems.updatecalldetailsstatus(
			UniqueIDClass.UniqueID_, selection_id, selection);
			
			progressdialog.show();
			
	}

	/**
	 * Yes marks the call finished and sets the flag; the dialog then closes, and onDismiss, seeing
	 * the flag, either asks about the engineer code or starts the finishing sync. No restarts this
	 * screen with current_cls set to this class's name, so the new onCreate only displays the
	 * current status.
	 */
	protected void alertmsg() {
		AlertDialog.Builder alertFinish = new AlertDialog.Builder(CallDetails.this);
		alertFinish.setMessage("Do you wish to finish call");

		alertFinish.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						FinishCallOkClicked(dialog); 

					}
				});

		alertFinish.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// cur_cls becomes "CallDetails", one of the five names that onCreate
						// treats as display only.
						cur_cls = current_cls.getSimpleName();

						Intent intent_resolution = new Intent(CallDetails.this,
								CallDetails.class);

						intent_resolution.putExtra("listvalues", listvalue_calldetails);
						intent_resolution.putExtra("listtypeID", listtype_calldetails);
						intent_resolution.putExtra("uniqueid",
								UniqueIDClass.UniqueID_);
						intent_resolution.putExtra("current_cls", cur_cls);
						dialog.dismiss();
						startActivity(intent_resolution);

					}

				});

		AlertDialog alertFinish2 = alertFinish.create();
		alertFinish2.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(bFinishCallOkClicked){
					
					// & on the two Boolean flags evaluates both after unboxing; the code question
					// appears only when the company uses the code and it still needs setting on
					// site.
					if(efdc.bool_engineer_id_needs_setting_onsite & efdc.bool_Rnd4DigitCodeUsedByThisCompany){
						alertmsg_engineerid();
					} else {
						
						Thread syncThread2 = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									syncRtnValue = callDetailssync();
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("syncReturnValue",
											syncRtnValue);
									b.putString("finishcall", "1");
									msg.setData(b);
									handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
								progressdialog.setProgress(100);
								progressdialog.dismiss();
							}
						});
						syncThread2.start();
					}
					
				} else {
					
					dialog.dismiss(); 
					
				}
			}
		});
		
		alertFinish2.show();

	}

	/**
	 * Shown when a status change could not be synced for lack of a network; the change stays in
	 * the local database.
	 */
	protected void alertnonetwork() {

		AlertDialog.Builder network_alert = new AlertDialog.Builder(CallDetails.this);
		network_alert.setTitle("Network Information");
		network_alert.setMessage("No Network Connectivity");

		network_alert.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		network_alert.show();

	}

	/**
	 * Offline finish: Yes only sets the flag, and the work happens on dismiss. Without the code
	 * question, the action is marked Finished locally, the screen closes and the calls list opens
	 * with no sync; with it, alertmsg_engineerid_noconnection does the same after the question.
	 */
	protected void finishcallAlertNoNetwork() {
		AlertDialog.Builder network_alert = new AlertDialog.Builder(CallDetails.this);
		network_alert.setTitle("Network Information");
		network_alert.setMessage("No Network Connectivity.\nDo you wish to finish call?");

		network_alert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						bFinishCallOkClicked = true;

					}
				});

		network_alert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		AlertDialog alertFinish2 = network_alert.create();
		alertFinish2.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(bFinishCallOkClicked){
					
					if(efdc.bool_engineer_id_needs_setting_onsite & efdc.bool_Rnd4DigitCodeUsedByThisCompany){
						alertmsg_engineerid_noconnection(dialog);
					} else {
						DBAdapter_DPSystems.open();
						Cursor c1 = DBAdapter_DPSystems
								.getcalldetails(UniqueIDClass.UniqueID_);

						status_id = Integer.parseInt(c1.getString(c1
								.getColumnIndexOrThrow("Status")));

						status_title = c1
								.getString(c1.getColumnIndexOrThrow("StatusTitle"));
						selection_id = 15;
						selection = "Finished";
						c1.close();
						DBAdapter_DPSystems.insertstatuslog(UniqueIDClass.UniqueID_,
								status_id, selection_id, currentdatetime, issynced, lastsyncedon);
						DBAdapter_DPSystems.updatecalldetailsstatus(UniqueIDClass.UniqueID_,
								            selection_id, selection);
						Intent intent_cd = new Intent(CallDetails.this,
								IndividualCallsList.class);
						intent_cd.putExtra("listvalues", listvalue_calldetails);
						intent_cd.putExtra("listtypeID", listtype_calldetails);
						finish();
						dialog.dismiss();
						startActivity(intent_cd);
					}
					
				}else {
					dialog.dismiss();
				}
			}
			});
		alertFinish2.show();
	}

	/**
	 * Offline version of the engineer code question: Yes records the code-set marker and No does
	 * not; both then mark the action Finished on a background thread and open the calls list, with
	 * no upload or sync.
	 */
	protected void alertmsg_engineerid_noconnection(DialogInterface dialog) {
		AlertDialog.Builder alertEngineerID = new AlertDialog.Builder(CallDetails.this);
		alertEngineerID.setMessage("Have you set ENGINEER CODE ?");

		alertEngineerID.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface EIDdialog, int which) {
						Log.d("PIN", "-------------------------------------------------------------");
						Log.d("PIN", "Engineer code used by company: "+InputBox.JavaBool2SqLite(efdc.bool_Rnd4DigitCodeUsedByThisCompany.booleanValue()));
						Log.d("PIN", "FourDigitCode: "+efdc.FourDigitCode);
						Log.d("PIN", "ActionID: "+efdc.ActionID);
						Log.d("PIN", "CustomerCode: "+efdc.c_customercode);
						Log.d("PIN", "CustomerID: "+efdc.c_customerid);
						Log.d("PIN", "Needs Setting: "+InputBox.JavaBool2SqLite(efdc.bool_engineer_id_needs_setting_onsite.booleanValue()));
						Log.d("PIN", "-------------------------------------------------------------");
						if (efdc != null) {
							if (efdc.c_customerid == null || efdc.c_customerid.isEmpty()) {
								efdc.c_customerid = DocketHistory
										.GetCustomerIdByCustomerCode(efdc.c_customercode);
							}
						}// EndIf
						int actionID = efdc.ActionID;
						if (actionID == 0) {
							actionID = UniqueIDClass.UniqueID_;
						}
						Image.SaveBoxPinHasBeenSet2Sql(efdc.c_customerid, actionID);
						Thread syncThread2 = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									DBAdapter_DPSystems.open();

									Cursor c1 = DBAdapter_DPSystems
											.getcalldetails(UniqueIDClass.UniqueID_);

									status_id = Integer.parseInt(c1.getString(c1
											.getColumnIndexOrThrow("Status")));

									status_title = c1
											.getString(c1.getColumnIndexOrThrow("StatusTitle"));
									selection_id = 15;
									selection = "Finished";
									c1.close();
									DBAdapter_DPSystems.insertstatuslog(UniqueIDClass.UniqueID_,
											status_id, selection_id, currentdatetime, issynced, lastsyncedon);
									DBAdapter_DPSystems.updatecalldetailsstatus(UniqueIDClass.UniqueID_,
											            selection_id, selection);
									Intent intent_cd = new Intent(CallDetails.this,
											IndividualCallsList.class);
									intent_cd.putExtra("listvalues", listvalue_calldetails);
									intent_cd.putExtra("listtypeID", listtype_calldetails);
									finish();
									startActivity(intent_cd);
								} catch (Exception e) {
									e.printStackTrace();
								}	
							}
						});
						syncThread2.start();
						EIDdialog.dismiss();
					}

				});

		alertEngineerID.setNegativeButton("No",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface EIDdialog, int which) {
						Thread syncThread2 = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									DBAdapter_DPSystems.open();

									Cursor c1 = DBAdapter_DPSystems
											.getcalldetails(UniqueIDClass.UniqueID_);

									status_id = Integer.parseInt(c1.getString(c1
											.getColumnIndexOrThrow("Status")));

									status_title = c1
											.getString(c1.getColumnIndexOrThrow("StatusTitle"));
									selection_id = 15;
									selection = "Finished";
									c1.close();
									DBAdapter_DPSystems.insertstatuslog(UniqueIDClass.UniqueID_,
											status_id, selection_id, currentdatetime, issynced, lastsyncedon);
									DBAdapter_DPSystems.updatecalldetailsstatus(UniqueIDClass.UniqueID_,
											            selection_id, selection);
									Intent intent_cd = new Intent(CallDetails.this,
											IndividualCallsList.class);
									intent_cd.putExtra("listvalues", listvalue_calldetails);
									intent_cd.putExtra("listtypeID", listtype_calldetails);
									finish();
									startActivity(intent_cd);
								} catch (Exception e) {
									e.printStackTrace();
								}	
							}
						});
						syncThread2.start();
						EIDdialog.dismiss();
					}

				});
		alertEngineerID.show();
	}

	/**
	 * Shows a sync result that was not a success message.
	 */
	private void errorAlert(String getsqlerror) {
		AlertDialog.Builder error_alert = new AlertDialog.Builder(CallDetails.this);
		error_alert.setTitle("Information");
		error_alert.setMessage(getsqlerror);

		error_alert.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		error_alert.show();
	}

	/**
	 * Opens the calls list with only the list value extra, no list type.
	 */
	public void gotoindividualcalllist(String listvalue_calldetails) {
		Intent intent_resolution = new Intent(CallDetails.this,
				IndividualCallsList.class);
		intent_resolution.putExtra("listvalues", listvalue_calldetails);
		startActivity(intent_resolution);

	}

	/**
	 * Parses an insert-call-action reply: each child of NewDataSet becomes one DbInsertion holding
	 * the created call number, call unique id and action id, and blank values keep the object's
	 * defaults. Any other property name clears the result flag and stores the record's Error text.
	 * A record that throws is logged, left out of list_insertCallAction and also clears the flag,
	 * so true means every record parsed with only known properties.
	 */
	protected boolean parseinsertcallaction(SoapObject response, int uid) {
		boolean flag = true;
		list_insertCallAction.clear();
		// A missing or non-object NewDataSet throws out of the method, as these lines sit outside
		// the per-record try.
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
					if (pi.name.equals("CallNumberCreated")) {
						dbInsertion_obj.insertCallAction_callNumberCreated = String.valueOf(
								so2.getProperty("CallNumberCreated").toString()
										.trim()).equals("") ? dbInsertion_obj.insertCallAction_callNumberCreated
								: String.valueOf(so2
										.getProperty("CallNumberCreated")
										.toString().trim());
						Log.i(TAG,"CallNumberCreated : "+ dbInsertion_obj.insertCallAction_callNumberCreated);
					} else if (pi.name.equals("CallUniqueIdCreated")) {
						dbInsertion_obj.insertCallAction_callUniqueIdCreated = String.valueOf(
								so2.getProperty("CallUniqueIdCreated")
										.toString().trim()).equals("") ? dbInsertion_obj.insertCallAction_callUniqueIdCreated
								: String.valueOf(so2
										.getProperty("CallUniqueIdCreated")
										.toString().trim());
						Log.i(TAG,"CallUniqueIdCreated : "+ dbInsertion_obj.insertCallAction_callUniqueIdCreated);
					} else if (pi.name.equals("CallActionIdCreated")) {
						dbInsertion_obj.insertCallAction_callActionIdCreated = String.valueOf(
								so2.getProperty("CallActionIdCreated")
										.toString().trim()).equals("") ? dbInsertion_obj.insertCallAction_callActionIdCreated
								: String.valueOf(so2.getProperty(
										"CallActionIdCreated").toString()
										.trim());
						Log.i(TAG,"uid : "+ uid);
						Log.i(TAG,"UniqueIDClass.UniqueID_ : "+ UniqueIDClass.UniqueID_);						
						// replace the local action id with the one created on
						// the server and store it in the shared preferences
						if(uid==UniqueIDClass.UniqueID_){
							// A non-numeric created id throws here, so the record is dropped and
							// the result becomes false.
							UniqueIDClass.UniqueID_ = Integer.valueOf(dbInsertion_obj.insertCallAction_callActionIdCreated);
							Log.i(TAG,"CallActionIdCreated : "
									+ dbInsertion_obj.insertCallAction_callActionIdCreated);
							SharedPreferences uniqueidpreferences = getSharedPreferences(
									"loginPrefences", MODE_PRIVATE);
							SharedPreferences.Editor editor = uniqueidpreferences.edit();
							editor.putInt("UniqueIDClass.UniqueID_",
									UniqueIDClass.UniqueID_);
							editor.commit();							
						}
					} else {
						flag = false;
						// Whichever unknown name was found, the record's Error property is read
						// and stored.
						dbInsertion_obj.insertCallAction_error = String.valueOf(
								so2.getProperty("Error").toString().trim()).equals("") ? dbInsertion_obj.insertCallAction_callActionIdCreated
								: String.valueOf(so2.getProperty("Error")
										.toString().trim());
					}
				}
				list_insertCallAction.add(dbInsertion_obj);
			} catch (Exception er) {
				flag = false;
				er.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Parses other-detail rows for an action: property names match ignoring case, and a value of
	 * "EMPTY" or ksoap2's "anyType{}" text for an empty element keeps the DbInsertion default.
	 * Unknown properties are skipped without affecting the flag; only a record that throws makes
	 * the result false, and that record is left out of list_getAsmActionOtherDetails.
	 */
	protected boolean parseGetCallsActionOtherDetails(SoapObject response) {
		boolean flag = true;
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
					if (pi.name.equalsIgnoreCase("UniqueId")) {
						dbInsertion_obj.asmActionOtherDetails_UniqueID = (String.valueOf(
								so2.getProperty("UniqueId").toString().trim())
								.equals("EMPTY") || String.valueOf(
								so2.getProperty("UniqueId").toString().trim())
								.equals("anyType{}")) ?
							dbInsertion_obj.asmActionOtherDetails_UniqueID
								: String.valueOf(so2.getProperty("UniqueId").toString().trim());
					}
					else if (pi.name.equalsIgnoreCase("IdAction")) {
						dbInsertion_obj.asmActionOtherDetails_IdAction = (String.valueOf(
								so2.getProperty("IdAction").toString().trim())
								.equals("EMPTY") || String.valueOf(
								so2.getProperty("IdAction").toString().trim())
								.equals("anyType{}")) ?
							dbInsertion_obj.asmActionOtherDetails_IdAction
								: String.valueOf(so2.getProperty("IdAction").toString().trim());
					}
					else if (pi.name.equalsIgnoreCase("IdStaff")) {
						dbInsertion_obj.asmActionOtherDetails_IdStaff = (String.valueOf(
								so2.getProperty("IdStaff").toString().trim())
								.equals("EMPTY") || String.valueOf(
								so2.getProperty("IdStaff").toString().trim())
								.equals("anyType{}")) ?
							dbInsertion_obj.asmActionOtherDetails_IdStaff
								: String.valueOf(so2.getProperty("IdStaff").toString().trim());
					}
					else if (pi.name.equalsIgnoreCase("InternalUser")) {
						dbInsertion_obj.asmActionOtherDetails_InternalUser = (String.valueOf(
								so2.getProperty("InternalUser").toString().trim())
								.equals("EMPTY") || String.valueOf(
								so2.getProperty("InternalUser").toString().trim())
								.equals("anyType{}")) ?
							dbInsertion_obj.asmActionOtherDetails_InternalUser
								: String.valueOf(so2.getProperty("InternalUser").toString().trim());
					}
					else if (pi.name.equalsIgnoreCase("CustomFieldUID")) {
						dbInsertion_obj.asmActionOtherDetails_CustomFieldUID = (String.valueOf(
								so2.getProperty("CustomFieldUID").toString().trim())
								.equals("EMPTY") || String.valueOf(
								so2.getProperty("CustomFieldUID").toString().trim())
								.equals("anyType{}")) ?
							dbInsertion_obj.asmActionOtherDetails_CustomFieldUID
								: String.valueOf(so2.getProperty("CustomFieldUID").toString().trim());
					}
					else if (pi.name.equalsIgnoreCase("ValueOfField")) {
						dbInsertion_obj.asmActionOtherDetails_ValueOfField = (String.valueOf(
								so2.getProperty("ValueOfField").toString().trim())
								.equals("EMPTY") || String.valueOf(
								so2.getProperty("ValueOfField").toString().trim())
								.equals("anyType{}")) ?
							dbInsertion_obj.asmActionOtherDetails_ValueOfField
								: String.valueOf(so2.getProperty("ValueOfField").toString().trim());
					}
				}
				list_getAsmActionOtherDetails.add(dbInsertion_obj);
			} catch (Exception er) {
				flag = false;
				er.printStackTrace();
			}
		}
		return flag;
	}

}
