/*
 * Runs the screen that builds a new call locally: call type, status, customer account, contact
 * fields and a due date and time, saved as one row through DBAdapter_DPSystems.insertasmactions.
 * Form values live in static ClassVariables fields, so they persist while the user visits the
 * account, comments and details screens and are read back when onCreate runs again. Before each
 * such trip the shown due date and time are saved to ClassVariables.addnewcall_dueDateTime, which
 * updateDisplay restores. The done button validates, inserts, then doneAlert clears the shared
 * values and opens CallDetails. A history button loads docket history, online or from off-line
 * tables, and opens AlbumsActivity.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ie.dpsystems.customfields.dtos.AsmEngCodeAuto;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.dockets.OffLineData;
import com.ie.dpsystems.group_list.AlbumsActivity;
import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class AddNewCall extends Activity
{
	private String TAG = "AddNewCall";
	
	/**
	 * Shared preferences file name. This class writes the "classname" key and the
	 * "UniqueIDClass.UniqueID_" key to it.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";
	private SoapObject getResponse;
	private NewWebServiceCall NewserviceCall;
	private ImageView addNewCall_back,addNewCall_done,btn_hist3;
	
	private LinearLayout addnewcall_account,addnewcall_addComments,
	addnewcall_addDetails,layout_engineer_id;
	
	private TextView addnewcall_callId,addnewcall_dueDate,addnewcall_dueTime,
	addnewcall_viewComment,addnewcall_viewDetail,
	addnewcall_accountnumber,addnewcall_name,addnewcall_address,
	addnewcall_PostCode,addnewcall_phone,txt_engineer_id;
	
	private Spinner addnewcall_callType,addnewcall_callStatus;
	
	private EditText addnewcall_contact, addnewcall_poNumber, 
	addnewcall_cusRef,addnewcall_emailId ;
	
	/**
	 * The due* values are the date and time the pickers show, with dueMonth counted from 1
	 * (January = 1). onCreateDialog and onPrepareDialog subtract one because DatePickerDialog
	 * counts months from 0. The cur* values are captured once in onCreate and are not refreshed.
	 */
	private int db_addnewcall_InternalUser,curDay,curMinute,
	curHour,curMonth,curYear,dueDay,dueMinute,dueHour,dueMonth,dueYear;
	
	private String db_addnewcall_ExternalUser;
	
	private Calendar c;
	
	/**
	 * Captured when the instance is built; doneAlert passes its simple name to CallDetails as the
	 * "current_cls" extra.
	 */
	Class current_cls = getClass();
	
	
	private int listtype,actiontypeId;
	
	/**
	 * curDate is "yyyy-MM-dd" and curDateTime is curDate plus " HH:mm". Both are stored as
	 * creation times on insert, and curDate is also the earliest due date onDateSet accepts.
	 */
	private String listvalue,addnewcallViewComment = "Comments",
	addnewcallViewDetail,curDateTime,dueDateAndTime,dueHourMinute,
	curHourMinute,dueDate,curDate,cur_cls;
	
	private String retainSpinnerValue,retainSpinnerValue1,ssUrl,alertMsg;
	
	/**
	 * Tells validationAlert which field to act on when OK is pressed: 1 contact, 2 PO number, 3
	 * customer reference, 4 email. The done handler sets only 1 and 4. The field is static, so a
	 * value set once carries into later validation alerts.
	 */
	private static int validateFlag = 0;
	
	/**
	 * Local id of the call being built, chosen in onCreate. It is the row id, the "X"+id_
	 * reference and the id passed on to doneAlert.
	 */
	private int id_ = 0;

	/**
	 * Result of validation in the done handler: 'Y' to insert, 'N' to show alertMsg.
	 */
	private char result;
	
	private ProgressDialog progressdialog = null;
	
	private Bundle bundle_getSpinnerValue = null;
	
	/**
	 * Row result of the last insert attempt. It stays null until one of the two insert branches
	 * runs.
	 */
	private Long insertNewCall;
	
	/**
	 * Pieces of curDateTime split on " ", "-" and ":", used only to seed the due* ints in
	 * onCreate.
	 */
	private String[] dueDateTime,splittedDueDate, splittedDueTime;
	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog and onPrepareDialog.
	 */
	static final int DUEDATE_DIALOG_ID = 0;
	static final int DUETIME_DIALOG_ID = 1;
	
	private boolean bool_engineer_id_needs_setting_onsite;
	
	/**
	 * Labels for the status spinner. The listener maps spinner position pos to callstatus_id[pos];
	 * for example, position 2, "On Site", gives 8. Both arrays must therefore keep the same length
	 * and order.
	 */
	public static final String[] callstatus_type = new String[] {
		"Accepted", "Travelling", "On Site", "Left Site", "No Access",
		"Delayed", "Complete", "Declined", "Held"
	};
	
	// status ids, by position in callstatus_type
	public static final int[] callstatus_id = new int[]
	{
		10, // "Accepted"
		7,  // "Travelling"
		8,  // "On Site"
		9,  // "Left Site"
		11, // "No Access"
		12, // "Delayed"
		16, // "Complete"
		17, // "Declined"
		18  // "Held"
	};
		
	/**
	 * Parallel action-type lists. Index 0 is the placeholder pair (0, "Select Action Type") and
	 * the rest follow the table order, so a call-type spinner position indexes both lists.
	 */
	public ArrayList<Integer> ID = new ArrayList<Integer>();
	public ArrayList<String> Name = new ArrayList<String>();
	
    /**
     * Builds the form. It looks up views, shows the engineer code for a chosen account, derives a
     * new call id, fills both spinners, restores shared values into the widgets and wires every
     * listener. The order matters: the spinner selections are restored before their listeners are
     * attached, and the text fields are filled after their watchers exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
    	NewserviceCall = new NewWebServiceCall();
		
		setContentView(R.layout.addnewcall);
		
		// setup the progress dialog page
		progressdialog = new ProgressDialog(this);
		// Set up so neither the back key nor a touch outside can dismiss it.
		progressdialog.setCancelable(false);
		progressdialog.setCanceledOnTouchOutside(false);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setProgress(0);
		progressdialog.setMax(100);
		
		addNewCall_back = (ImageView) findViewById(R.id.addnewcall_back);
		addNewCall_done = (ImageView) findViewById(R.id.addnewcall_done);
		
		addnewcall_account = (LinearLayout) findViewById(R.id.addnewcall_lnr_account);
		addnewcall_addComments = (LinearLayout) findViewById(R.id.addnewcall_lnr_addcomment);
		addnewcall_addDetails = (LinearLayout) findViewById(R.id.addnewcall_lnr_adddetails);
		
		addnewcall_callId = (TextView) findViewById(R.id.addnewcall_callid);
		addnewcall_dueDate = (TextView) findViewById(R.id.addnewcall_due_date);
		addnewcall_dueTime = (TextView) findViewById(R.id.addnewcall_due_time);
		addnewcall_viewComment = (TextView) findViewById(R.id.addnewcall_comments);
		addnewcall_viewDetail = (TextView) findViewById(R.id.addnewcall_details);
		
		addnewcall_accountnumber = (TextView) findViewById(R.id.addnewcall_account);
		addnewcall_name = (TextView) findViewById(R.id.addnewcall_usrname);
		addnewcall_address = (TextView) findViewById(R.id.addnewcall_address);
		addnewcall_PostCode = (TextView) findViewById(R.id.addnewcall_postCode);
		addnewcall_phone = (TextView) findViewById(R.id.addnewcall_phone);

		// show the customer's 4 digit engineer code if required
		String c_customercode=ClassVariables.addnewcallAccountNumber;
		// "<Account #>" is the placeholder that means no account has been chosen. The
		// engineer-code lookup runs only for a real account.
		if (!c_customercode.equals("<Account #>")) 
		{			
			try
			{
				// The default instance is kept if the lookup below throws, because the inner catch
				// swallows the error. The visibility test then reads that default object's flags.
				Image.Engineer4digitCode efdc = new Image.Engineer4digitCode();
				try
				{
					// The current UniqueIDClass.UniqueID_ value is passed as the activity id for
					// the lookup.
					final int ActivityID= UniqueIDClass.UniqueID_;
					
					//---------------------------------------------------------
					efdc = Image.Rnd4DigitCodeUsedByThisCompany(c_customercode,ActivityID);
					//---------------------------------------------------------
					
				}
				catch (Throwable e)
				{}
				
				// These views are looked up only in this branch. With the placeholder account,
				// layout_engineer_id stays null and keeps its layout visibility.
				layout_engineer_id = (LinearLayout) findViewById(R.id.layout_engineer_id);
				txt_engineer_id = (TextView) findViewById(R.id.txt_engineer_id);
				
				// The code is shown on orange while it still needs setting on site, and on dark
				// green otherwise.
				if (efdc.bool_Rnd4DigitCodeUsedByThisCompany == true )
				{
					layout_engineer_id.setVisibility(View.VISIBLE);
					txt_engineer_id.setText(efdc.FourDigitCode);
					if (efdc.bool_engineer_id_needs_setting_onsite == true)
						txt_engineer_id.setBackgroundResource(R.color.orange);
					else
						txt_engineer_id.setBackgroundResource(R.color.drk_green);
					
				}
				else
					layout_engineer_id.setVisibility(View.GONE);
				
			}
			catch (Throwable e)
			{
				// Any failure in the engineer-code block is logged under "BOXPIN", and onCreate
				// carries on.
				Log.d("BOXPIN", e.toString());
			}
		}

		
		addnewcall_callType = (Spinner) findViewById(R.id.addnewcall_calltype);
		addnewcall_callStatus = (Spinner) findViewById(R.id.addnewcall_callstatus);
		
		addnewcall_contact = (EditText) findViewById(R.id.addnewcall_contact);
		addnewcall_poNumber = (EditText) findViewById(R.id.addnewcall_postalnumber);
		addnewcall_cusRef = (EditText) findViewById(R.id.addnewcall_customerrefrence);
		addnewcall_emailId = (EditText) findViewById(R.id.addnewcall_emailid);
		
		btn_hist3 = (ImageView) findViewById(R.id.cd_btn_hist3);

		// Keeps the soft keyboard closed when the screen opens, even though it contains EditTexts.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		ID.clear();
		Name.clear();
		
		ArrayAdapter<String> adapter_callStatus = new ArrayAdapter<String>(this,
		 android.R.layout.simple_spinner_item, callstatus_type);
		 adapter_callStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 addnewcall_callStatus.setAdapter(adapter_callStatus);
		 // The application context stored here is what the history button's connection check and
		 // toasts use later.
		 _global.SetContext(this.getApplicationContext());
     
	      Log.i(TAG,"ListValue :"+listvalue+","+"List Type :"+listtype);
	      // Calendar months start at 0, hence the +1. For example, hour 9 and minute 5 give
	      // curHourMinute "09:05", and month index 2 becomes "03" in curDate.
	      c = Calendar.getInstance();
	      curHour = c.get(Calendar.HOUR_OF_DAY);
	      curMinute = c.get(Calendar.MINUTE);
	      curHourMinute = pad(curHour) + ":" + pad(curMinute);
	      curYear = c.get(Calendar.YEAR);
	      curMonth = c.get(Calendar.MONTH) + 1;
	      curDay = c.get(Calendar.DAY_OF_MONTH);
	      curDate = curYear + "-" + pad(curMonth) + "-" + pad(curDay);
	      curDateTime = curDate + " " + curHourMinute;
	      
	      // The due date and time start as now and are parsed back from the string into ints. For
	      // example, "...-03-07 09:05" gives dueMonth 3, dueDay 7, dueHour 9 and dueMinute 5.
	      dueDateAndTime = curDateTime;
	      dueDateTime = curDateTime.split(" ");
	      dueDate = dueDateTime[0];
	      splittedDueDate = dueDateTime[0].split("-");
	      dueYear = Integer.parseInt(splittedDueDate[0]);
	      dueMonth = Integer.parseInt(splittedDueDate[1]);
	      dueDay = Integer.parseInt(splittedDueDate[2]);
	      dueHourMinute = dueDateTime[1];
	      splittedDueTime = dueDateTime[1].split(":");
	      dueHour = Integer.parseInt(splittedDueTime[0]);
	      dueMinute = Integer.parseInt(splittedDueTime[1]);
	      
	   	  // The adapter is built with this context and then opened statically. Every later
	   	  // DBAdapter_DPSystems query in this class runs after this open.
	   	  final DBAdapter_DPSystems dpSystemsAdptr = new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();
			// The placeholder goes at position 0, so an untouched call-type spinner selects it.
			// The done and back handlers test for its name.
			ID.add(0, 0);
			Name.add(0, "Select Action Type");
			// The loop keeps the first column of the last row read, so a one-row max query leaves
			// id_ at that maximum.
			Cursor c_getMaxUniqueIDFromASMActions = DBAdapter_DPSystems.getMaxIDNumber();
			id_ = 0;
			if (c_getMaxUniqueIDFromASMActions != null && c_getMaxUniqueIDFromASMActions.getCount() > 0 && c_getMaxUniqueIDFromASMActions.moveToFirst()) 
			{
				do
				{
					id_ = c_getMaxUniqueIDFromASMActions.getInt(0);
				}
				while(c_getMaxUniqueIDFromASMActions.moveToNext());
			}
			Log.i(TAG,"ID ----------------> "+id_);
			// New local ids are kept above 900000000. A stored maximum of 5 gives 900000001, while
			// 900000010 gives 900000011. The screen shows it as "XXXX" plus the id.
			if(id_<900000000)
			{
				id_ = 900000000;
			}
			id_ = id_+1;
			
			addnewcall_callId.setText("XXXX"+id_);
		    // Each row appends to ID and Name together, which keeps both lists aligned with the
		    // spinner positions.
		    Cursor c_getActionType = DBAdapter_DPSystems.getActionType();
			if(c_getActionType.getCount() != 0)
			{
				if (c_getActionType.moveToFirst()) 
			    {
					do 
					{
						ID.add( c_getActionType.getInt(c_getActionType.getColumnIndexOrThrow("ID")));
						Name.add( c_getActionType.getString(c_getActionType.getColumnIndexOrThrow("Name")));
							
			         } 				
				   while (c_getActionType.moveToNext());	  			  
			    }
			}
			c_getActionType.close();
				
			ArrayAdapter<String> adapter_callType = new ArrayAdapter<String>(this,
				 android.R.layout.simple_spinner_item, Name);
			adapter_callType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			addnewcall_callType.setAdapter(adapter_callType);
			
			// When the screen is reopened with "spinnervalue" and "spinnervalue1" extras, both
			// spinners are reselected by name. The loops do not break, so the last matching
			// position wins.
			bundle_getSpinnerValue = getIntent().getExtras();
			if (bundle_getSpinnerValue != null) {
				
				 retainSpinnerValue = bundle_getSpinnerValue.getString("spinnervalue");
				 retainSpinnerValue1 = bundle_getSpinnerValue.getString("spinnervalue1");
				 
				 for(int i=0; i<Name.size(); i++)
				 {
					 if(retainSpinnerValue.equals(Name.get(i)))
					 addnewcall_callType.setSelection(i);
				 }
				 
				 for(int j=0; j<callstatus_type.length; j++)
				 {
					 if(retainSpinnerValue1.equals(callstatus_type[j]))
					 addnewcall_callStatus.setSelection(j);
				 }
			}		
			else 
				{
					// With no extras, the login preferences record "AddNewCall" under "classname".
					SharedPreferences retainLoginPreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
					SharedPreferences.Editor editor = retainLoginPreferences.edit();
					editor.putString("classname",TAG);
					editor.commit();
				}
				
			// Each status selection writes the status id, as a string, and its label into
			// ClassVariables, which is where the insert reads them from.
			addnewcall_callStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
					public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
					{
						ClassVariables.addnewcallCallStatusId = String.valueOf(callstatus_id[pos]).trim();
						ClassVariables.addnewcallCallStatus = callstatus_type[pos];
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						
					}});
			// The position indexes ID and Name. Position 0 writes "0" and "Select Action Type",
			// which the done and back handlers treat as no type chosen.
			addnewcall_callType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) 
					{
						ClassVariables.addnewcallCallTypeId = String.valueOf(ID.get(pos)).toString().trim();
						ClassVariables.addnewcallCallType = Name.get(pos);
						Log.i(TAG,"Selected :"+ClassVariables.addnewcallCallTypeId+","+ClassVariables.addnewcallCallType);
					
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						
					}});
			
			//-------------------------
			// CLICK HOURGLASS DISPLAYS
			//-------------------------			
			btn_hist3.setOnTouchListener(new View.OnTouchListener()
			{
				// Swaps in the hourglass on touch and returns false, so the touch is not consumed
				// and the click listener below still runs.
				public boolean onTouch(View v, MotionEvent event)
				{
					Log.d("btn_hist3.onTouch", "start SHOW HOURGLASS");
					ImageView btn_hist3 = (ImageView) v.findViewById(R.id.cd_btn_hist3);		
					btn_hist3.setImageResource(R.drawable.hourglass);
					
					Log.d("btn_hist3.onClick", "SHOW HOURGLASS");
					
					// Returning true here would stop the click from reaching the click listener.
					return false;
				}
			});
			
			
			// Loads docket history for the chosen account, online first and then from the off-line
			// tables, and opens AlbumsActivity when either source gives data. The icon is switched
			// back at the end.
			btn_hist3.setOnClickListener (new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Log.d("btn_hist3.onClick", "start");
					try
					{
						// A failure to play the notification sound is caught, so it never stops
						// the history lookup.
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
						r.play();
					}
					catch (Exception e) {
						e.printStackTrace();
					}					
				
						boolean dataConnectionOn = false;
						
						// The online fetch is attempted only when a Wi-Fi or mobile data
						// connection is reported.
						if (DocketHistory.WiFi_or_3GOn(_global.GetContext())) dataConnectionOn = true;
						
						// Clear working buffer ready to receive data
						DocketHistory.GV_docketJSON = null;
						// Both buffers are cleared so an earlier customer's history is never
						// shown. A null summary afterwards means the online fetch produced
						// nothing.
						DocketHistory.GV_docketSummaryJSON = null;
						
						// Obtain CustomerId from CustomerCode, used later for accessing off-line data table
						// working off online data, then if needed off-line buffers will be overwritten
						String CustomerCode = ClassVariables.addnewcallAccountNumber;
						// The customer id is resolved once from the code and used by the online
						// call.
						String CustomerId = DocketHistory.GetCustomerIdByCustomerCode(CustomerCode);
		
						// get data from online source
						if (dataConnectionOn) 
						{
							try
							{
								Log.d("btn_hist3.onClick", "call service");
								
								String webServiceNameToUse = DocketHistory.GetWebServerName();
								
								// With the placeholder or an empty account, no web call is made
								// and both buffers stay null.
								if (CustomerCode.equals("<Account #>") || CustomerCode == null || CustomerCode.equals(""))
								{
									DocketHistory.GV_docketJSON = null;
									DocketHistory.GV_docketSummaryJSON = null;
								}
								else
								{
									try
									{
									
										// A setting chooses between fetching group summaries only
										// and fetching whole groups. Any exception from either
										// call leaves both buffers null.
										if (DocketHistory.get_web_data_1_group_at_a_time())
											DocketHistory.GetACustomFieldGroupSummaryByCustomerId(webServiceNameToUse, getApplicationContext(), CustomerId);			
										else
											DocketHistory.GetACustomFieldGroupByCustomerId(webServiceNameToUse, getApplicationContext(), CustomerId);			
									}
									catch (Exception e)
									{		
										DocketHistory.GV_docketJSON = null;
										DocketHistory.GV_docketSummaryJSON = null;
									}
								}
								
							}
							catch (Exception e)
							{
								Log.d("btn_hist3.onClick", "call service err");
								e.printStackTrace();
		
							}
						}//end dataConnectionOn
						
						
						// Get from 'off-line' source
						DocketHistory.GV_DisplayingOffLineHistory = false;
						
						// The off-line fallback runs only when no summary came back online. The
						// customer id is resolved again for the off-line table lookup.
						if (DocketHistory.GV_docketSummaryJSON == null) 
						{
							CustomerId = DocketHistory.GetCustomerIdByCustomerCode(CustomerCode);

							try
							{
								// The holder objects are inner classes of DocketHistory, so an
								// outer instance is created just to construct them.
								OffLineData.OffLineDataResult o = OffLineData.GetOffLineDataFromSql("Customers", CustomerId);

								DocketHistory dochist = new DocketHistory();

								DocketHistory.GV_docketJSON = dochist.new JsonGroupReply();
								DocketHistory.GV_docketSummaryJSON = dochist.new  GroupsSummaryList();

								DocketHistory.GV_docketJSON.Groups = o.Group;
								DocketHistory.GV_docketSummaryJSON.Groups = o.GroupSummary;

								// Both holders were created just above, so this test passes
								// whenever the off-line read did not throw, and the off-line flag
								// and toast follow.
								if (DocketHistory.GV_docketJSON != null || DocketHistory.GV_docketSummaryJSON != null) 
								{
									DocketHistory.GV_DisplayingOffLineHistory = true;
									Toast.makeText(_global.GetContext(), "Displaying this devices off-line data!", Toast.LENGTH_LONG).show();
								}
							}
							catch (Exception e)
							{
								DocketHistory.GV_docketJSON = null;
								DocketHistory.GV_docketSummaryJSON = null;
							}
						}

						// No data from ON or OFF line?
						if (DocketHistory.GV_docketJSON == null && DocketHistory.GV_docketSummaryJSON == null) 
						{
							// Reached only when both buffers are null: no online data came back
							// and the off-line read failed or was skipped.
							Toast.makeText(_global.GetContext(),
									"Check WIFI/3G, problem connecting!",
									Toast.LENGTH_SHORT).show();
							
						}
						else 
						{
							// No extras are passed; the loaded history remains in the static
							// DocketHistory fields set above.
							try
							{
							
								 // set activity to go to
								 Intent intent = new Intent(AddNewCall.this,AlbumsActivity.class);
								 
								 // start next activity
								 AddNewCall.this.startActivity(intent);
							}
							catch (Exception e) 
							{
								Toast.makeText(_global.GetContext(),"Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
							
								Log.d("btn_hist3.onClick", "call to display data_list activity ERROR");
								e.printStackTrace();
							}

						}

					// The information icon is restored after every outcome of the click.
					Log.d("btn_hist3.onClick","start HIDE HOURGLASS");
					ImageView btn_hist3 = (ImageView) v.findViewById(R.id.cd_btn_hist3);		
					btn_hist3.setImageResource(R.drawable.r_red_info2);
					Log.d("btn_hist3.onClick", "HIDE HOURGLASS");
								
				}//v

			});
			
			//---------------------
			
			addNewCall_back.setOnClickListener(new View.OnClickListener()
			{	
				// In Java, && binds tighter than ||. The screen is therefore left without asking
				// when the call type is "" on its own, or when every listed field is still at its
				// default. Any other state opens the cancel confirmation.
				public void onClick(View v) 
				{
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					
					if(	ClassVariables.addnewcallCallType.equals("") ||
						ClassVariables.addnewcallCallType.equals("Select Action Type") &&	
						ClassVariables.addnewcallAccountNumber.equals("<Account #>") &&
						ClassVariables.addnewcallContact.equals("") &&
						ClassVariables.addnewcallPonumber.equals("") &&
						ClassVariables.addnewcallCusRef.equals("") &&
						ClassVariables.addnewcallEmailId.equals("") &&
						ClassVariables.addnewcallComment.equals("") &&
						ClassVariables.addnewcallDetail.equals(""))
					{
						// The due date and time are cleared so the next new call starts from the
						// current time.
						ClassVariables.addnewcall_dueDateTime = "";
						Intent intent_back = new Intent(AddNewCall.this,OpenCallsGroupsActivity.class);
						startActivity(intent_back);
					}
					else 
					{
						backAlert();
					}
				}
			});
			
			// Runs after the due* values are seeded, so either those values or the saved due
			// string from ClassVariables fill the two views.
			updateDisplay();
			addnewcall_dueDate.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View arg0) 
				{
					Log.i(TAG,"Day-1 : "+dueDay);
					Log.i(TAG,"Month-1 : "+dueMonth);
					Log.i(TAG,"Year-1 : "+dueYear);
					// A managed dialog is created by onCreateDialog the first time. On every
					// showing, onPrepareDialog pushes the current due* values into it.
					showDialog(DUEDATE_DIALOG_ID);
				}

			});

			addnewcall_dueTime.setOnClickListener(new View.OnClickListener() 
			{
			
			@Override
			public void onClick(View arg0) 
			{
				showDialog(DUETIME_DIALOG_ID);
			}

			});
		
			addnewcall_account.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					
					addnewcall_account.setBackgroundResource(R.drawable.tabbottom);
					// Saves the shown due date and time before leaving, so updateDisplay restores
					// them when this screen is built again.
					ClassVariables.addnewcall_dueDateTime = addnewcall_dueDate.getText().toString().trim()+" "+addnewcall_dueTime.getText().toString().trim();
					Intent intent_addaccount = new Intent(AddNewCall.this,AddAccountNumber.class);
					startActivity(intent_addaccount);
				}
			});
		
			// The account number comes from shared state that the account screen fills in. The
			// placeholder means none has been chosen.
			addnewcall_accountnumber.setText(ClassVariables.addnewcallAccountNumber);
			if(!addnewcall_accountnumber.getText().toString().trim().equals("<Account #>")) 
			{
			
				// Only the first matching customer row is used. Its fields are copied into
				// ClassVariables, where the insert reads them, and are shown on screen.
				Cursor c_getCustomerDetails = DBAdapter_DPSystems.getCustomerDetails(ClassVariables.addnewcallAccountNumber);
				
				if(c_getCustomerDetails.getCount() !=0)
				{
					
					if (c_getCustomerDetails.moveToFirst()) 
				    {
						ClassVariables.addnewcall_customerTitle = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("CustomerTitle"));
						ClassVariables.addnewcall_mailingAddress = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("MailingAddress"));
						ClassVariables.addnewcall_postCode = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("Postcode"));
						ClassVariables.addnewcall_companyPhone = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("CompanyPhone"));
						ClassVariables.addnewcall_customerCode = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("CustomerCode"));
						ClassVariables.addnewcall_customerID = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("CustomerUniqueId"));
						ClassVariables.addnewcall_mailingState = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("MailingState"));
						ClassVariables.addnewcall_mailingCountry = c_getCustomerDetails.getString(c_getCustomerDetails.getColumnIndexOrThrow("MailingCountry"));
						addnewcall_name.setText(ClassVariables.addnewcall_customerTitle.toString().trim());
						addnewcall_address.setText(ClassVariables.addnewcall_mailingAddress.toString().trim());
						addnewcall_PostCode.setText(ClassVariables.addnewcall_postCode.toString().trim());
						addnewcall_phone.setText(ClassVariables.addnewcall_companyPhone.toString().trim());
				    }
				}
				c_getCustomerDetails.close();
			}
			
			
			addnewcall_contact.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Each edit copies the trimmed text into ClassVariables, so the value persists
					// while other screens are opened. The three watchers below follow the same
					// pattern.
					ClassVariables.addnewcallContact = addnewcall_contact.getText().toString().trim();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)  
				{
					if(addnewcall_contact.getText().equals(""))
					{ 
						Intent pageReload = new Intent(AddNewCall.this,AddNewCall.class);
						startActivity(pageReload);
					} 
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					
				}
			});
			
			addnewcall_poNumber.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					ClassVariables.addnewcallPonumber =  addnewcall_poNumber.getText().toString().trim();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after)  
				{
					if(addnewcall_poNumber.getText().equals(""))
					{ 
						Intent pageReload = new Intent(AddNewCall.this,AddNewCall.class);
						startActivity(pageReload);
					} 
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					
				}
			});
			
			addnewcall_cusRef.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					ClassVariables.addnewcallCusRef =  addnewcall_cusRef.getText().toString().trim();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)  
				{
					if(addnewcall_cusRef.getText().equals(""))
					{ 
						Intent pageReload = new Intent(AddNewCall.this,AddNewCall.class);
						startActivity(pageReload);
					} 
				}
				
				
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					
				}
			});
			
			addnewcall_emailId.addTextChangedListener(new TextWatcher() 
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					ClassVariables.addnewcallEmailId = addnewcall_emailId.getText().toString().trim();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after)  
				{
					if(addnewcall_emailId.getText().equals(""))
					{ 
						Intent pageReload = new Intent(AddNewCall.this,AddNewCall.class);
						startActivity(pageReload);
					} 
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					
				}
			});
			
			// The comment held in ClassVariables is reset on each build. The text actually saved
			// comes from _global.CallComment, in onResume and in the done handler.
			ClassVariables.addnewcallComment = "";
			
			// Filling these fields fires the watchers above, which write the same text back,
			// trimmed.
			addnewcall_contact.setText(ClassVariables.addnewcallContact);
			addnewcall_poNumber.setText(ClassVariables.addnewcallPonumber);
			addnewcall_cusRef.setText(ClassVariables.addnewcallCusRef);
			addnewcall_emailId.setText(ClassVariables.addnewcallEmailId);
			addnewcall_viewComment.setText(ClassVariables.addnewcallComment);
			addnewcall_viewDetail.setText(ClassVariables.addnewcallDetail);
			
			// Highlights the tapped tab, clears the other tab, saves the due date and time, and
			// opens the matching editor. The details tab below works the same way.
			addnewcall_addComments.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					addnewcall_addComments.setBackgroundResource(R.drawable.tabbottom);
					addnewcall_addDetails.setBackgroundResource(0);
					ClassVariables.addnewcall_dueDateTime = addnewcall_dueDate.getText().toString().trim()+" "+addnewcall_dueTime.getText().toString().trim();
					Intent intent_addaccount = new Intent(AddNewCall.this,AddNewCallComments.class);
					startActivity(intent_addaccount);
				}
			});
			
			addnewcall_addDetails.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					addnewcall_addDetails.setBackgroundResource(R.drawable.tabbottom);
					addnewcall_addComments.setBackgroundResource(0);
					ClassVariables.addnewcall_dueDateTime = addnewcall_dueDate.getText().toString().trim()+" "+addnewcall_dueTime.getText().toString().trim();
					Intent intent_addaccount = new Intent(AddNewCall.this,AddNewCallDetails.class);
					startActivity(intent_addaccount);
				}
			});
			
			addNewCall_done.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override 
				public void onClick(View v) 
				{
					// This flag blocks a second tap from inserting the call twice; it is set back
					// to false when validation fails or the call is not added.
					if(addNewCall_done_clicked == false)
					{
					addNewCall_done_clicked = true;
					Log.d("AddNewCall_onClick", "done_clicked" );
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					// Raw, untrimmed widget text replaces the trimmed values the watchers stored.
					ClassVariables.addnewcallContact = addnewcall_contact.getText().toString();
					ClassVariables.addnewcallPonumber = addnewcall_poNumber.getText().toString();
					ClassVariables.addnewcallCusRef = addnewcall_cusRef.getText().toString();
					ClassVariables.addnewcallEmailId = addnewcall_emailId.getText().toString();
					ClassVariables.addnewcallAccountNumber = addnewcall_accountnumber.getText().toString();
					addnewcallViewComment = addnewcall_viewComment.getText().toString();
					addnewcallViewDetail = addnewcall_viewDetail.getText().toString();
					// The comment is taken from _global.CallComment and then cleared below, so it
					// is not carried over into the next new call.
					ClassVariables.addnewcallComment =	_global.CallComment;
					addnewcallViewComment = _global.CallComment;
					addnewcall_viewComment.setText( _global.CallComment);
					ClassVariables.addnewcallComment =  _global.CallComment;
		
					// An empty comment is saved as the default text "Comment".
					if(addnewcallViewComment.equals("") || addnewcallViewComment == null)
					{
						addnewcallViewComment = "Comment";
						addnewcall_viewComment.setText( "Comment");
						ClassVariables.addnewcallComment="Comment";
					}
					_global.CallComment = "";
					// An empty contact is stored as "None".
					if(ClassVariables.addnewcallContact.equals("")) 
					{ 
						ClassVariables.addnewcallContact = "None";
					}
					// The checks run in order and the first failure sets alertMsg. For example,
					// with a valid type but the placeholder account, the message is "Account
					// Number field cannot be empty".
					if(ClassVariables.addnewcallContact.equals(""))
					{
						alertMsg = "Contact field cannot be empty";
						validateFlag = 1;
						result = 'N';
					}
					else if(ClassVariables.addnewcallCallType.equals("") || ClassVariables.addnewcallCallType.equals("Select Action Type"))
					{
						alertMsg = "CallType field cannot be empty";
						result = 'N';
					}
					else if(ClassVariables.addnewcallAccountNumber.equals("<Account #>"))
					{
						alertMsg = "Account Number field cannot be empty";
						result = 'N';
					}
					else if(addnewcallViewComment.equals("")) 
					{
						alertMsg = "Comments field cannot be empty";
						result = 'N';
					}
					else if(!ClassVariables.addnewcallEmailId.equals("")) 
					{ 
						// The email is checked only when one was entered. An invalid address sets
						// flag 4, which clears the email field when OK is pressed.
						if (isValidEmail(ClassVariables.addnewcallEmailId.trim()))
						{
							result = 'Y';
						}
						else
						{
							alertMsg = "Enter Valid MailId";
							validateFlag = 4;
							result = 'N';
						}
					}
					else
					{
							result = 'Y';
					}
				
					if(result == 'N')
					{
					// let the user correct the fields and press done again
					addNewCall_done_clicked = false;
					validationAlert(alertMsg, validateFlag);
					}
					else if(result == 'Y')
					{
						try
						{
							// The first login row supplies both user kinds: InternalUser as an int
							// and IDStaff as a string.
							Cursor c_getloginvalues = DBAdapter_DPSystems.getloginvalues();
							    
							    c_getloginvalues.moveToFirst();
							    db_addnewcall_InternalUser = c_getloginvalues.getInt(c_getloginvalues.getColumnIndexOrThrow("InternalUser"));
							    db_addnewcall_ExternalUser = c_getloginvalues.getString(c_getloginvalues.getColumnIndexOrThrow("IDStaff"));
							c_getloginvalues.close();
							
							// The due value saved is the text of the two views, "yyyy-MM-dd
							// HH:mm", not the dueDateAndTime field built by the pickers.
							dueDateAndTime = addnewcall_dueDate.getText().toString().trim()+" "+addnewcall_dueTime.getText().toString().trim();
							
							// take the stored docket id, save the next one and prefix it with the device's unique user id
							String DocUID = "";
							SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_global.GetContext());
							DocUID = settings.getString("pda_created_docket_id", DocUID);
							if (!DocUID.equals(""))
							{					
								// This call uses the stored value before the bump, and the bumped
								// value is saved for the next call. With nothing stored, the
								// docket id stays "".
								String NextDocUID = DocketHistory.bumpStringInt(DocUID);
								SharedPreferences.Editor e = settings.edit();
								e.putString("pda_created_docket_id", NextDocUID);
								e.commit();
								
								DocketHistory.GV_DocUID = DocketHistory.UniqueUserID() + "-" + DocUID;
								DocUID = DocketHistory.GV_DocUID;
							} 
							else 
							{
								DocketHistory.GV_DocUID = "";
								DocUID = ""; 
							}
							
							
							// The row is tagged by user kind. An internal user (no IDStaff,
							// non-zero InternalUser) is inserted with 2 and external user "0". An
							// external user (IDStaff set, InternalUser 0) is inserted with 1. Any
							// other combination inserts nothing, and insertNewCall keeps its
							// earlier value.
							if(db_addnewcall_ExternalUser.equals("") && db_addnewcall_InternalUser != 0) 
							{
								db_addnewcall_ExternalUser = "0";
							insertNewCall = DBAdapter_DPSystems.insertasmactions(id_,2,0, "X"+id_,
									Integer.parseInt(ClassVariables.addnewcallCallStatusId),
									ClassVariables.addnewcallCallStatus,
									Integer.parseInt(ClassVariables.addnewcallCallTypeId),
									ClassVariables.addnewcallCallType,
									ClassVariables.addnewcallComment,
									ClassVariables.addnewcallDetail,
									ClassVariables.addnewcallCusRef,
									ClassVariables.addnewcall_customerID,
									ClassVariables.addnewcall_customerCode,
									ClassVariables.addnewcallContact,
									ClassVariables.addnewcall_customerTitle,
									ClassVariables.addnewcallEmailId,
									ClassVariables.addnewcall_companyPhone,
									ClassVariables.addnewcallPonumber,
									ClassVariables.addnewcall_mailingAddress,
									ClassVariables.addnewcall_mailingState ,
									ClassVariables.addnewcall_postCode ,
									ClassVariables.addnewcall_mailingCountry ,
									db_addnewcall_ExternalUser,
									db_addnewcall_InternalUser,
									"",
									dueDateAndTime,
									curDateTime,
									curDateTime, 
									"00:00", 
									"", 
									0,
									curDate,
									DocUID);
							}
							else if(!db_addnewcall_ExternalUser.equals("") && db_addnewcall_InternalUser == 0) 
							{
								// Same fields as the internal-user insert; only the user-kind
								// value and the stored IDStaff differ.
								insertNewCall = DBAdapter_DPSystems.insertasmactions(id_,1,0, "X"+id_,
										Integer.parseInt(ClassVariables.addnewcallCallStatusId),
										ClassVariables.addnewcallCallStatus,
										Integer.parseInt(ClassVariables.addnewcallCallTypeId),
										ClassVariables.addnewcallCallType,
										ClassVariables.addnewcallComment,
										ClassVariables.addnewcallDetail,
										ClassVariables.addnewcallCusRef,
										ClassVariables.addnewcall_customerID,
										ClassVariables.addnewcall_customerCode,
										ClassVariables.addnewcallContact,
										ClassVariables.addnewcall_customerTitle,
										ClassVariables.addnewcallEmailId,
										ClassVariables.addnewcall_companyPhone,
										ClassVariables.addnewcallPonumber,
										ClassVariables.addnewcall_mailingAddress,
										ClassVariables.addnewcall_mailingState ,
										ClassVariables.addnewcall_postCode ,
										ClassVariables.addnewcall_mailingCountry ,
										db_addnewcall_ExternalUser,
										db_addnewcall_InternalUser,
										"",
										dueDateAndTime,
										curDateTime,
										curDateTime, 
										"00:00",
										"", 
										0,
										curDate,
										DocUID);
							}
							Log.i(TAG," i -------------->"+id_);
							// insertNewCall is a Long, so it is null when neither branch inserted
							// anything, which is treated as not added.
							if (insertNewCall != null && insertNewCall > 0)
							{
								// On success the new id becomes the current unique id before
								// doneAlert opens CallDetails.
								ClassVariables.setmIsNewCallAdded(true);
								UniqueIDClass.UniqueID_ = id_;
								doneAlert("New Call Added", id_);
							}
							else
							{
								// On failure the tap guard is released so the user can press done
								// again.
								ClassVariables.setmIsNewCallAdded(false);
								addNewCall_done_clicked = false;
								doneAlert("Call Not Added", 0);
							}
				
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					}
					
					}
			});
   }
    private boolean addNewCall_done_clicked = false;

    /**
     * When no account is set, the account screen is opened automatically.
     * CallDetails.GV_findAccount_BackClicked alternates on each start without an account: false
     * opens the screen and sets it to true, and true only resets it to false. This way, coming
     * back without choosing an account does not reopen the account screen straight away.
     */
    public void onStart()
    {
    	super.onStart();
    	if(ClassVariables.addnewcallAccountNumber == null || ClassVariables.addnewcallAccountNumber.equals("") || 
    		ClassVariables.addnewcallAccountNumber.equals("<Account #>"))
    	{
    		if(CallDetails.GV_findAccount_BackClicked == false)
    		{
    			CallDetails.GV_findAccount_BackClicked = true;
    			
    			try
    			{
    				ClassVariables.addnewcall_dueDateTime = addnewcall_dueDate.getText().toString().trim()+" "+addnewcall_dueTime.getText().toString().trim();
    				Intent intent_addaccount = new Intent(AddNewCall.this,AddAccountNumber.class);
    				startActivity(intent_addaccount);
    			}
    			catch (Exception e) {
					Log.d("onStart()", "err");
				}
    		}
    		else
    			CallDetails.GV_findAccount_BackClicked = false;
    	}
    }
    
    /**
     * Each time the screen returns to the foreground, the comment view shows the pending text in
     * _global.CallComment.
     */
    public void onResume() 
	{
		super.onResume();
		
		addnewcall_viewComment.setText(_global.CallComment);
	}
	
	public void onRestart()
	{
		super.onRestart();
	}
	
	public void onPause()
	{
		super.onPause();
	}
	
	public void onStop()
	{
		super.onStop();
	}
	
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Returns true only when the whole string matches the pattern. Any exception, including a null
	 * argument, yields false.
	 */
	protected final static boolean isValidEmail(String mailid) {
		    boolean result = false;
		    try {
		        final String emailRegex = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
		        final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(emailRegex);

		        result = EMAIL_ADDRESS_PATTERN.matcher(mailid).matches();
		    } catch(Exception e) {
		    }
		    return result;
	}
	
	/**
	 * Asks before discarding a partly filled call. The button roles are swapped: the positive
	 * button is "No" and only dismisses, while the negative button is "Yes" and discards.
	 */
	protected void backAlert()
	{
		AlertDialog.Builder back_alert = new AlertDialog.Builder(this);
		back_alert.setTitle("Information");
		back_alert.setMessage("Do you wish to Cancel New Action?");
		back_alert.setPositiveButton("No" , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
			}
		});

		back_alert.setNegativeButton("Yes" , new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Resets every shared form value to its default, including the placeholder account, so
			// the next new call starts blank, then opens the open-calls screen.
			ClassVariables.addnewcallCallType = "";
			ClassVariables.addnewcallAccountNumber = "<Account #>";
			ClassVariables.addnewcallContact = "";
			ClassVariables.addnewcallPonumber = "";
			ClassVariables.addnewcallCusRef = "";
			ClassVariables.addnewcallEmailId = "";
			ClassVariables.addnewcallComment = "";
			ClassVariables.addnewcallDetail = "";
			ClassVariables.addnewcall_dueDateTime ="";
			Intent intent_back = new Intent(AddNewCall.this,OpenCallsGroupsActivity.class);
			dialog.dismiss();
			startActivity(intent_back);
		}
		});
		
		back_alert.show();
		
	}
	
	protected void validationAlert(String msg, final int vFlag)
	{
		AlertDialog.Builder validation_alert = new AlertDialog.Builder(this);
		validation_alert.setTitle("Information");
		validation_alert.setMessage(msg);
		validation_alert.setNeutralButton("OK" , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// With 0, the alert simply closes; each other flag makes its field focusable, and
				// 4 also empties the email.
				if(vFlag != 0)
				{
					if(vFlag == 1)
					{
						addnewcall_contact.setFocusable(true);
					}
					else if(vFlag == 2)
					{
						addnewcall_poNumber.setFocusable(true);
					}
					else if(vFlag == 3)
					{
						addnewcall_cusRef.setFocusable(true);
					}
					else if(vFlag == 4)
					{
						addnewcall_emailId.setFocusable(true);
						addnewcall_emailId.setText("");
					}
				}
				dialog.dismiss();
			}
		});
		validation_alert.show();
	}

	/**
	 * Asks whether the engineer code has been set. The No answer only dismisses and then shows
	 * doneAlert for id_.
	 */
	protected void alertmsg_engineerid(  )
	{

		AlertDialog.Builder alertEngineerID = new AlertDialog.Builder(this);
		alertEngineerID.setMessage("Have you set ENGINEER CODE ?");

		alertEngineerID.setPositiveButton("Yes",
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				Image.Engineer4digitCode efdc = null;
				
				Log.d("PIN", "-------------------------------------------------------------");
				Log.d("PIN", "Engineer code used by company: " + InputBox.JavaBool2SqLite(efdc.bool_Rnd4DigitCodeUsedByThisCompany));
				Log.d("PIN", "FourDigitCode: " + efdc.FourDigitCode);
				Log.d("PIN", "ActionID: " + efdc.ActionID);
				Log.d("PIN", "CustomerCode: " + efdc.c_customercode);
				Log.d("PIN", "CustomerID: " + efdc.c_customerid);
				Log.d("PIN", "Needs Setting: " + InputBox.JavaBool2SqLite(efdc.bool_engineer_id_needs_setting_onsite));		
				Log.d("PIN", "-------------------------------------------------------------");
	
				Image.SaveBoxPinHasBeenSet2Sql(efdc.c_customerid, efdc.ActionID);
				
				AsmEngCodeAuto ObjectInstance = new AsmEngCodeAuto();
				ObjectInstance.DeviceSync_AsmEngCodeAuto_JustUp(getApplicationContext());
				
				dialog.dismiss();
				doneAlert("New Call Added", id_);
			}
		});
		alertEngineerID.setNegativeButton("No",
				new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doneAlert("New Call Added", id_);
			}
		});

		alertEngineerID.show();
	}

	/**
	 * Shows msg; OK clears the shared form values. Only when i is positive and a row was inserted
	 * does it store the id, open CallDetails with the call type and finish this screen. With i =
	 * 0, the shared values are cleared but the widgets keep their text and the screen stays.
	 */
	protected void doneAlert(String msg, final int i)
	{
		AlertDialog.Builder done_alert = new AlertDialog.Builder(this);
		done_alert.setTitle("Information");
		done_alert.setMessage(msg);
		done_alert.setNeutralButton("OK" , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				ClassVariables.addnewcallAccountNumber ="<Account #>";
				ClassVariables.addnewcallContact = "";
				ClassVariables.addnewcallPonumber = "";
				ClassVariables.addnewcallCusRef = "";
				ClassVariables.addnewcallEmailId = "";
				ClassVariables.addnewcallComment = "";
				ClassVariables.addnewcallDetail = "";
				ClassVariables.addnewcall_dueDateTime ="";
				
				cur_cls = current_cls.getSimpleName();
				
				// The && short-circuits, so insertNewCall is unboxed only when i > 0. The done
				// handler passes a positive i only after a non-null, positive insert.
				if(i > 0 && insertNewCall != 0) 
				{
					UniqueIDClass.UniqueID_ =i ;
					
					// Persists the current id so it outlives this process.
					SharedPreferences uniqueidpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
					SharedPreferences.Editor editor = uniqueidpreferences.edit();
					editor.putInt("UniqueIDClass.UniqueID_", UniqueIDClass.UniqueID_);
					editor.commit();
					
					Intent intent_indvlCalls = new Intent(AddNewCall.this,CallDetails.class);
					intent_indvlCalls.putExtra("listvalues", ClassVariables.addnewcallCallType);
					// The call-type id is held as a string, so it is parsed here; for example, "5"
					// becomes 5.
					intent_indvlCalls.putExtra("listtypeID", Integer.parseInt(ClassVariables.addnewcallCallTypeId));
					intent_indvlCalls.putExtra("current_cls",cur_cls);
					startActivity(intent_indvlCalls);
					finish();
					
				}
				dialog.dismiss();
			}
		});
		done_alert.show();
	}
	
	/**
	 * Shows msg with an OK button. Only for "Enter Valid DueDate" does OK reload the due* values
	 * from the date and time still shown, which undoes the rejected pick, and reopen the date
	 * picker.
	 */
	protected void alertAccountNumber(final String msg) 
	{
		AlertDialog.Builder accountnumber_alert = new AlertDialog.Builder(this);
		accountnumber_alert.setTitle("Information");
		accountnumber_alert.setMessage(msg);

		accountnumber_alert.setNeutralButton("OK",
				new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				if(msg.equalsIgnoreCase("Enter Valid DueDate")) 
				{
					try
					{
						// For example, "...-03-07" and "09:05" restore dueMonth 3, dueDay 7,
						// dueHour 9 and dueMinute 5. Text with too few parts is caught and logged.
						String[] splitduedate = addnewcall_dueDate.getText().toString().trim().split("-");
						
						dueYear = Integer.parseInt(splitduedate[0]);
						dueMonth = Integer.parseInt(splitduedate[1]);
						dueDay = Integer.parseInt(splitduedate[2]);
						
						String[] splitduetime = addnewcall_dueTime.getText().toString().trim().split(":");
						
						dueHour = Integer.parseInt(splitduetime[0]);
						dueMinute = Integer.parseInt(splitduetime[1]);
					}
					catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					showDialog(DUEDATE_DIALOG_ID); 
				}
			}
		});
		
		accountnumber_alert.show();
	}

	// updates the date and Time values in START CALL screen
	private void updateDisplay()
	{
		// An empty saved value means no other screen stored a due date, so the padded due* values
		// are shown, e.g. month 3 as "03" and hour 9 as "09". Otherwise the "date time" string is
		// split on its space.
		if(ClassVariables.addnewcall_dueDateTime.equals(""))
		{
			
			addnewcall_dueDate.setText(new StringBuilder()
			.append(pad(dueYear)).append("-")
			.append(pad(dueMonth)).append("-")
			.append(pad(dueDay)));

			addnewcall_dueTime.setText(new StringBuilder()
			.append(pad(dueHour)).append(":")
			.append(pad(dueMinute)));
		}
		else
		{
			try
			{
				String[] splitDueDateTime = ClassVariables.addnewcall_dueDateTime.split(" ");
				addnewcall_dueDate.setText(splitDueDateTime[0]);
				addnewcall_dueTime.setText(splitDueDateTime[1]);
			}
			catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}
	
	// pads a single digit value with a leading zero
	private static String pad(int c) 
	{
		// Adds a leading zero below 10: 7 gives "07", 0 gives "00", and 12 stays "12".
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener Due_DateSetListener =

	new DatePickerDialog.OnDateSetListener() 
	{

		// The picker month is 0-based, so 1 is added before formatting. The due* values change
		// before the check, so on rejection alertAccountNumber reloads them from the shown text.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
				dueDay = dayOfMonth;
				dueMonth = monthOfYear+1;
				dueYear = year;
				
				dueDate = dueYear + "-" + pad(dueMonth) + "-" + pad(dueDay);
				Date duedateconvertion = ConvertToDate(dueDate);
				// A day before curDate is rejected. Both sides are parsed at midnight, so a pick
				// on the same day passes, sets the date view and opens the time picker next.
				if(duedateconvertion.compareTo(ConvertToDate(curDate)) <0 && !duedateconvertion.equals(ConvertToDate(curDate)))
				{
					alertAccountNumber("Enter Valid DueDate");
				}
				else
				{	  
					// Splitting and rejoining yields the same "yyyy-MM-dd" text as dueDate.
					String[] splitduedate = dueDate.split("-");
					addnewcall_dueDate.setText(new StringBuilder()
							.append(splitduedate[0]).append("-")
							.append(splitduedate[1]).append("-")
							.append(splitduedate[2]));
					showDialog(DUETIME_DIALOG_ID); 
				}
		}
	};
	
	// the callback received when the user "sets" the TIME in the dialog
	private TimePickerDialog.OnTimeSetListener Due_TimeSetListener =
	
	new TimePickerDialog.OnTimeSetListener() 
	{

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
		{
			dueHour = hourOfDay;
			dueMinute = minute;
			// dueHourMinute is not padded: 9:05 becomes "9:5", while the view shows "09:05". The
			// insert reads the view text.
			dueHourMinute = dueHour+":"+dueMinute;
			dueDateAndTime = dueDate+" "+dueHourMinute;
			addnewcall_dueTime.setText(new StringBuilder().append(pad(dueHour)).append(":").append(pad(dueMinute)));
		}
	};
	
	/**
	 * Creates each managed dialog once from the current due* values. An unknown id returns null.
	 */
	protected Dialog onCreateDialog(int id) 
	{
		switch (id) 
		{
			case DUEDATE_DIALOG_ID:
			{
			    // dueMonth is 1-based, so 1 is subtracted for the 0-based picker month.
			    Dialog due_datepick = new DatePickerDialog(this,Due_DateSetListener, dueYear, dueMonth-1, dueDay);
			    DatePickerDialog dpd = (DatePickerDialog) due_datepick;
			    ((DatePickerDialog) due_datepick).setTitle("Due Date");
			    return (Dialog) dpd;
			}
			case DUETIME_DIALOG_ID:
			{
				// The final false asks for a 12-hour clock; the value handed back stays hourOfDay
				// in 0 to 23.
				TimePickerDialog time_picker = new TimePickerDialog(this, Due_TimeSetListener, dueHour, dueMinute, false);
			    ((TimePickerDialog) time_picker).setTitle("Due Time");
			    return (Dialog) time_picker;
			}
		}
		return null;
	}

	/**
	 * Managed dialogs are reused after they are first created, so the current due* values are
	 * pushed into them each time they are shown again.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		switch (id) 
		{
			case DUEDATE_DIALOG_ID:
				((DatePickerDialog) dialog).updateDate(dueYear, dueMonth-1, dueDay);
				break;
			case DUETIME_DIALOG_ID:
				((TimePickerDialog) dialog).updateTime(dueHour, dueMinute);
				break;
		}
	}
	
	/**
	 * Parses "yyyy-MM-dd" into a Date at midnight, so comparisons with it are by day. On a parse
	 * failure it logs the error and returns null.
	 */
	protected Date ConvertToDate(String duedate)
	{
		// SimpleDateFormat is lenient by default, so an out-of-range part such as month 13 rolls
		// over into the next year instead of failing.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try 
		{
			date = dateFormat.parse(duedate);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}
}
