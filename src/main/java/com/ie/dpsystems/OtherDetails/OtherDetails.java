/*
 * Shows and saves the custom "other details" form for one call. Field definitions for the current
 * group are read from the local database, and one widget is built for each field according to its
 * type. Stored or retained values are put back into those widgets, and the Done or Back action
 * writes every value back as an insert or an update. Widgets of each type live in their own array,
 * which is filled and later read through a per-type counter in definition order, so the build
 * loop, retainFieldValues and insertValuesIntoDB must all walk the fields in the same order. Photo
 * and signature bytes sit in list_PhotoSample and list_SignatureSample, with one slot per Photo or
 * Signature field. Before ImagePreview or OtherDetailsSignature is opened, the form is copied into
 * static holders, and onCreate reads them back when the ClassName extra names one of those
 * screens; arriving from OtherDetailGroups resets them instead.
 */
package com.ie.dpsystems.OtherDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ie.dpsystems.abmservice.Base64;
import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.UniqueIDClass;
import com.ie.dpsystems.dockets.Image;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds its whole view tree in code rather than from a layout resource. Each run of onCreate
 * rebuilds the form from the database, the shared preferences and the static holders, so the
 * widgets and the lists below hold the only live copy of what the user has typed.
 */
public class OtherDetails extends Activity
{
	/**
	 * Used as the log tag, and also written to the preferences under "classname" whenever the
	 * activity starts with extras.
	 */
	private String TAG = "OtherDetails";
	/**
	 * Its simple name is passed as the caller class to insertASMActionsOtherDetails, and as the
	 * "current_cls" extra on every intent that returns to OtherDetailGroups.
	 */
	Class current_cls = getClass();
	/**
	 * This one preferences file holds the type name, type id and caller name saved by onCreate,
	 * plus the unique call id that onCreate reads into UniqueIDClass.UniqueID_.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";
	
	/**
	 * Snapshot of the moment onCreate ran. The current date and time strings and the first picker
	 * values are taken from it.
	 */
	private Calendar c;
	/**
	 * mHour and mMinute are the working values handed to the time picker; cur_hour and cur_minute
	 * keep the onCreate time.
	 */
	private int mHour,cur_hour;
	private int mMinute,cur_minute;
	private int mDay;private String cur_day;
	/**
	 * mMonth is kept 1-based, January being 1. The conversion to the picker's 0-based month
	 * happens only in onCreateDialog, onPrepareDialog and DateSetListener.
	 */
	private int mMonth;private String cur_month;
	/**
	 * cur_year is built with leading spaces and is trimmed everywhere it is used, so the spaces
	 * never reach parseInt or the displayed date.
	 */
	private int mYear;private String cur_year;
	private DatePickerDialog datepicker;
	
	/**
	 * One text view per field of the matching type. Each array is sized from a count query and
	 * stays null when that count is zero; every later loop and save branch tests for null before
	 * touching it.
	 */
	private TextView[] txtDate,txtTime,txtImageView,txtDateOnly,txtTimeOnly,
	                   SignatureDescriptionField,mSignatureTxt,DynamicGroupingTakePhoto ;
	/**
	 * One check box per Tick Box field. Each box's tag is its index into checkboxstate.
	 */
	private CheckBox[] chkTick;
	/**
	 * edtPhotoDescription holds the name typed for each Photo field. It is enabled only while the
	 * matching list_PhotoSample slot holds a photo.
	 */
	private EditText[] etText,etMemo,edtPhotoDescription,etNumber,etDecimal;
	private Spinner[] spnrCombo;
	/**
	 * Whole rows for Photo and Signature fields. Each row's tag is its per-type index, and the row
	 * click listeners read that tag to find the slot to open.
	 */
	private LinearLayout[] layoutDynamicGroupingPhoto,layoutDynamicGroupingSignature;
	/**
	 * splititem holds the options of the Combo being built and is replaced by each Combo field.
	 * checkboxstate holds "true" or "false" per Tick Box; the change listener keeps it in step
	 * with the boxes and the save code reads it instead of the widgets.
	 */
	private String[] splititem,checkboxstate=null;
	/**
	 * Loop counters used only while attaching listeners. The handlers themselves find their field
	 * through the view tag, not through these values.
	 */
	private int dateindex=0,timeindex=0,timeonlyindex=0,dateonlyindex=0;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
	 */
	static final int TIME_DIALOG_ID=0;
	static final int DATE_DIALOG_ID=1;
	/**
	 * Scratch value of the field being saved, reused for every field in insertValuesIntoDB.
	 */
	public String mValueOfField="";
	/**
	 * Names the family of field that last opened a picker: "DateAndTime", "Date" or "Time". The
	 * date and time set listeners use it to choose which array receives the picked value, since
	 * the same two dialogs serve all three families.
	 */
	public String datetimedialogflag="";
	/**
	 * Scratch blob of the field being saved. It is set to null for every field type except Photo
	 * and Signature.
	 */
	public byte[] mValueOfPhoto = null;
	/**
	 * mPhotoFieldValidateFlag becomes 1 once any Photo row is built, which turns on the photo-name
	 * check in insertValuesIntoDB.
	 */
	public int m =0,mPhotoFieldValidateFlag=0;
	private Bundle bundle_otherdetails;
	private String listvalue_otherdetails,mClassName;
	private int listtype_otherdetails;
	/**
	 * Per-type counters for the date and time arrays while the form is built. They advance once
	 * per field of their type.
	 */
	private int datetimecount=0,timeonlycount=0,dateonlycount=0;
	/**
	 * currentdate is the default text of new date fields, in day-month-year order with zero-padded
	 * day and month, such as "05-03-" followed by the four-digit year.
	 */
	private String currentdatetime="",currentdate="",hour_minute="";
	/**
	 * The two labels double as state: a photo row whose label reads the second value opens a
	 * preview when tapped, and the first value starts the camera.
	 */
	public String mTakePhoto = "Take Photo",mViewPhoto= "View Photo";
	
	/**
	 * Details of the current call. c_uniqueid keys every custom-field read and write; c_idstaff
	 * and c_internaluser are passed through to each insert and update.
	 */
	private int c_uniqueid,c_calltypeid,c_internaluser;
	private String c_typetitle,c_duedate,c_statustitle,c_idnumber,c_idstaff;
	
	/**
	 * Output file for a full-size camera capture. The fallback in onActivityResult reads the
	 * picture back from it and then deletes the file.
	 */
	private Uri UserTakenPhotoFileUri;
	/**
	 * photoTag is the index of the photo row last tapped, and it doubles as the camera request
	 * code. mDynamicFormFlag becomes 1 once the build loop runs for at least one field; with it
	 * still 0, saving only shows the "No Other Details to Enter" alert.
	 */
	public int photoTag,mDynamicFormFlag=0;
	public int signatureTag;
	/**
	 * Indices of the date, time, date-only and time-only views that last opened a picker, taken
	 * from the tapped view's tag.
	 */
	public int dateTagValue,timeTagValue,dateOnlyTagValue,timeOnlyTagValue;
	/**
	 * Field definitions, one OtherDetailsClassVariables per definition row, in the order the
	 * definitions cursor returns them.
	 */
	public List<Object> list_ASMCustomFieldsValues=new ArrayList<Object>();
	/**
	 * Stored value per definition, kept at the same position as its definition. A blank
	 * placeholder stands wherever the call has no stored row for that field.
	 */
	public List<Object> list_ASMActionOtherDetails=new ArrayList<Object>();
	/**
	 * Working copy used while matching stored rows to definitions. At the end of that step
	 * list_ASMActionOtherDetails is made to refer to this same list.
	 */
	public List<Object> list_Temp_ASMActionOtherDetails=new ArrayList<Object>();
	/**
	 * One slot per Photo field in definition order. A null slot means no photo; otherwise the slot
	 * holds the image bytes to save.
	 */
	public ArrayList<byte[]> list_PhotoSample = new ArrayList<byte[]>();
	/**
	 * While returning from ImagePreview or OtherDetailsSignature, this refers to the shared
	 * PhotoListClass list; otherwise it is null.
	 */
	public ArrayList<byte[]> getPhotoArrayList = new ArrayList<byte[]>();
	/**
	 * Ids of the custom fields that have a stored photo for this call, read from the PhotoFieldID
	 * column.
	 */
	public ArrayList<Integer> list_customfieldid = new ArrayList<Integer>();
	
	/**
	 * One slot per Signature field in definition order. A null slot means no signature captured.
	 */
	public ArrayList<byte[]> list_SignatureSample = new ArrayList<byte[]>();
	public ArrayList<byte[]> getSignatureArrayList = new ArrayList<byte[]>();
	/**
	 * Ids of the custom fields that have a stored signature for this call, read from the
	 * SignatureFieldID column.
	 */
	public ArrayList<Integer> list_signature_customfieldid = new ArrayList<Integer>();
	
	/**
	 * Last picked date as year, zero-padded month and zero-padded day, joined by hyphens.
	 */
	public String mSetDate;
	
	/**
	 * Steps run in a fixed order: caller data is read from the extras or the preferences, the call
	 * row is loaded, definitions and stored values are fetched and aligned by position, the widget
	 * arrays are sized from per-type counts, and one row is built per field with values restored.
	 * Only then are listeners attached, because they index into the arrays filled by the build
	 * loop.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With no extras, the else branch rebuilds the type, type id and caller name from the
		// values written to preferences on the last launch that did carry extras.
		bundle_otherdetails = getIntent().getExtras();
		if(bundle_otherdetails != null)
		{
			listvalue_otherdetails = bundle_otherdetails.getString("listvalues");
			listtype_otherdetails = bundle_otherdetails.getInt("listtypeID");
			mClassName = bundle_otherdetails.getString("ClassName");
			// Coming back from ImagePreview or OtherDetailsSignature means the photo list shared
			// through PhotoListClass holds the latest captures, so it replaces the local list later
			// in onCreate.
			if(mClassName.equalsIgnoreCase("ImagePreview") || mClassName.equalsIgnoreCase("OtherDetailsSignature"))
			{
				getPhotoArrayList.clear();
				getPhotoArrayList = PhotoListClass.mPhotoList;
			}
			else
			{
				getPhotoArrayList = null;
			}
			
			// Coming back from OtherDetailsSignature or ImagePreview means SignatureListClass holds
			// the current signature bytes; any other caller leaves this null so the values read
			// from the database are kept.
			if(mClassName.equalsIgnoreCase("OtherDetailsSignature") || mClassName.equalsIgnoreCase("ImagePreview"))
			{
				getSignatureArrayList.clear();
				getSignatureArrayList = SignatureListClass.mSignaturePhoto;
			}
			else
			{
				getSignatureArrayList = null;
			}
			
			// Persisting these values lets a later launch without extras, which takes the else
			// branch, rebuild the same form.
			SharedPreferences loginPrefrences=getSharedPreferences(PREFENCES_FILE,MODE_PRIVATE);
			SharedPreferences.Editor editor=loginPrefrences.edit();
			
			editor.putString("classname",TAG);
			editor.putString("typename",listvalue_otherdetails);
			editor.putInt("typeid",listtype_otherdetails);
			editor.putString("mClassName",mClassName);
			editor.commit();
			// The unique call id is read from the same preferences file, so getcalldetails below
			// fetches the right call.
			UniqueIDClass.UniqueID_ = loginPrefrences.getInt("UniqueIDClass.UniqueID_",0);
		}
		else
		{
			// Both shared lists are left null here, so the database values loaded later are kept
			// instead of being replaced by the static holders.
			SharedPreferences getpreferences=getSharedPreferences(PREFENCES_FILE,MODE_PRIVATE);
			getpreferences.getString("classname","");
			listvalue_otherdetails=getpreferences.getString("typename","");
			listtype_otherdetails=getpreferences.getInt("typeid",0);
			mClassName=getpreferences.getString("mClassName","");
			UniqueIDClass.UniqueID_ = getpreferences.getInt("UniqueIDClass.UniqueID_",0);
			getPhotoArrayList = null;
			getSignatureArrayList = null;
		}
		DBAdapter_DPSystems objhelper = new DBAdapter_DPSystems(OtherDetails.this);
		objhelper.open();
		
		// Opening the form fresh from OtherDetailGroups discards everything kept for a round trip
		// to ImagePreview or OtherDetailsSignature. That covers the retained field values, the
		// photo and signature bytes and the selected signature row, whose marker goes back to
		// 100000; the signature branch below skips its override while the marker holds that value.
		if(mClassName != null && mClassName.trim().equalsIgnoreCase("OtherDetailGroups"))
		{
			list_PhotoSample.clear();
			list_SignatureSample.clear();
			if(getPhotoArrayList != null)
				getPhotoArrayList.clear();
			if(getSignatureArrayList != null)
				getSignatureArrayList.clear();
			CustomFieldValuesRetain.list_RetainCustomFieldValues.clear();
			OtherDetailsClassVariables.mPhotoListTag = 0;
			SignatureNameClass.signatureNameTag = 100000;
			SignatureNameClass.signatureName = "";
		}
		
		// Keeps the soft keyboard closed when the form first appears, even though the first field
		// may be an EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
		/*Get Static values from Action*/
		Cursor c_getcalldetails = objhelper.getcalldetails(UniqueIDClass.UniqueID_);
		c_uniqueid = c_getcalldetails.getInt(c_getcalldetails.getColumnIndexOrThrow("UniqueID"));
		Log.i(TAG,"c_uniqueid : " + c_uniqueid);
		c_typetitle = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("TypeTitle"));	
		c_duedate = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("DueDate"));
		c_statustitle = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("StatusTitle"));
		c_idnumber = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("IDNumber"));
		c_calltypeid = c_getcalldetails.getInt(c_getcalldetails.getColumnIndexOrThrow("Type"));
		c_idstaff = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("IdStaff"));
		c_internaluser = c_getcalldetails.getInt(c_getcalldetails.getColumnIndexOrThrow("InternalUser"));
		c_getcalldetails.close();
		/*Get Static values from Action*/
		
		c = Calendar.getInstance();
		
		// Builds the default date and time from the snapshot. The month comes from Calendar as
		// 0-based and gets 1 added, and pad zero-fills day and month, so day 5 of the third month
		// gives "05-03-" plus the year.
		cur_hour=c.get(Calendar.HOUR_OF_DAY);
		cur_minute=c.get(Calendar.MINUTE);
		hour_minute=cur_hour+":"+cur_minute;
		cur_year="   "+c.get(Calendar.YEAR);
		cur_month=String.valueOf((c.get(Calendar.MONTH))+1);
		cur_day=String.valueOf((c.get(Calendar.DAY_OF_MONTH)));
		currentdate=pad(Integer.parseInt(cur_day))+"-"+pad(Integer.parseInt(cur_month))+"-"+cur_year.trim();
		
		 
		currentdatetime=currentdate+" "+hour_minute;
		
		// Seeds the picker values with today, so a picker opened before any date or time is parsed
		// shows the current moment.
		mYear=Integer.parseInt(cur_year.trim());
		mMonth=Integer.parseInt(cur_month.trim());
		mDay=Integer.parseInt(cur_day.trim());
		mHour=cur_hour;
		mMinute=cur_minute;
		
		/*Objects Initialization in Dynamic values */
		
		LinearLayout wholeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams wholeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        wholeLayout.setLayoutParams(wholeLayoutParams);
        wholeLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable backgroundDrawable = this.getResources().getDrawable(R.drawable.bg);
		wholeLayout.setBackgroundDrawable(backgroundDrawable);
        
        // Header bar with the back arrow on the left, the centred title taking the remaining width
        // through weight 1, and the done icon on the right. Their click listeners are attached at
        // the end of onCreate.
        LinearLayout layoutHeader = new LinearLayout(this);
        LinearLayout.LayoutParams layoutHeaderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Drawable headerDrawable = this.getResources().getDrawable(R.drawable.blacktab);
        layoutHeader.setOrientation(LinearLayout.HORIZONTAL);
        layoutHeader.setLayoutParams(layoutHeaderParams);
        wholeLayout.addView(layoutHeader);
        layoutHeader.setBackgroundDrawable(headerDrawable);
        ImageView imgBack = new ImageView(this);
        Drawable backDrawable =  this.getResources().getDrawable(R.drawable.back);
        imgBack.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT));
        imgBack.setImageDrawable(backDrawable);
        imgBack.setPadding(5, 0, 0, 0);
        layoutHeader.addView(imgBack);
        
        
        TextView tvheader = new TextView(this);
        tvheader.setTypeface(null, Typeface.BOLD);
        tvheader.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT, 1f));
        tvheader.setGravity(Gravity.CENTER);
        tvheader.setText(R.string.versionheadernew);
        tvheader.setTextColor(Color.WHITE);
        tvheader.setTextSize(20);
        layoutHeader.addView(tvheader);
        
        ImageView imgDone = new ImageView(this);
        Drawable doneDrawable =  this.getResources().getDrawable(R.drawable.done);
        imgDone.setLayoutParams(new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT));
        imgDone.setImageDrawable(doneDrawable);
        imgDone.setPadding(0, 0, 5, 0);
        layoutHeader.addView(imgDone);
        
        LinearLayout layoutBody = new LinearLayout(this);
        LinearLayout.LayoutParams layoutBodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
    	layoutBody.setOrientation(LinearLayout.VERTICAL);
    	layoutBody.setLayoutParams(layoutBodyParams);
        wholeLayout.addView(layoutBody);
        
        // Everything below the header scrolls as one block, so long forms stay reachable.
        ScrollView sv = new ScrollView(this);
        sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        layoutBody.addView(sv);
      
        LinearLayout layoutWholeGrouping = new LinearLayout(this);
        layoutWholeGrouping.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
        layoutWholeGrouping.setOrientation(LinearLayout.VERTICAL);
        sv.addView(layoutWholeGrouping);
        
        //Other Details for set Constant values
        LinearLayout layoutConstantGrouping = new LinearLayout(this);
        layoutConstantGrouping.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutConstantGrouping.setOrientation(LinearLayout.VERTICAL);
        layoutConstantGrouping.setBackgroundResource(R.drawable.customtable);
        layoutConstantGrouping.setVisibility(View.GONE);
        layoutWholeGrouping.addView(layoutConstantGrouping);
        
        
        LinearLayout layoutConstantGroupingRow1 = new LinearLayout(this);
        layoutConstantGroupingRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutConstantGroupingRow1.setOrientation(LinearLayout.HORIZONTAL);
        layoutConstantGrouping.addView(layoutConstantGroupingRow1);
        
        TextView ConstantGroupingRow1Item1 = new TextView(this);
        ConstantGroupingRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow1Item1.setText("Call Type ");
        ConstantGroupingRow1Item1.setTextColor(Color.BLACK);
        ConstantGroupingRow1Item1.setPadding(10,10, 10, 10);
        ConstantGroupingRow1Item1.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow1Item1.setTextSize(15);
        layoutConstantGroupingRow1.addView(ConstantGroupingRow1Item1);
        
        TextView ConstantGroupingRow1Item2 = new TextView(this);
        ConstantGroupingRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow1Item2.setText(c_typetitle);
        ConstantGroupingRow1Item2.setTextColor(Color.BLACK);
        ConstantGroupingRow1Item2.setPadding(10,10, 10, 10);
        ConstantGroupingRow1Item2.setGravity(Gravity.RIGHT);
        ConstantGroupingRow1Item2.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow1Item2.setTextSize(15);
        layoutConstantGroupingRow1.addView(ConstantGroupingRow1Item2);
        
        TextView tvConstantGroupingSplitter1 = new TextView(this);
        tvConstantGroupingSplitter1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
        tvConstantGroupingSplitter1.setText("");
        tvConstantGroupingSplitter1.setBackgroundResource(R.color.line_grn);
        layoutConstantGrouping.addView(tvConstantGroupingSplitter1);
        
        LinearLayout layoutConstantGroupingRow2 = new LinearLayout(this);
        layoutConstantGroupingRow2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutConstantGroupingRow2.setOrientation(LinearLayout.HORIZONTAL);
        layoutConstantGrouping.addView(layoutConstantGroupingRow2);
        
        TextView ConstantGroupingRow2Item1 = new TextView(this);
        ConstantGroupingRow2Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow2Item1.setText("Due");
        ConstantGroupingRow2Item1.setTextColor(Color.BLACK);
        ConstantGroupingRow2Item1.setPadding(10,10, 10, 10);
        ConstantGroupingRow2Item1.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow2Item1.setTextSize(15);
        layoutConstantGroupingRow2.addView(ConstantGroupingRow2Item1);
        
        TextView ConstantGroupingRow2Item2 = new TextView(this);
        ConstantGroupingRow2Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow2Item2.setText(c_duedate);
        ConstantGroupingRow2Item2.setTextColor(Color.BLACK);
        ConstantGroupingRow2Item2.setPadding(10,10, 10, 10);
        ConstantGroupingRow2Item2.setGravity(Gravity.RIGHT);
        ConstantGroupingRow2Item2.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow2Item2.setTextSize(15);
        layoutConstantGroupingRow2.addView(ConstantGroupingRow2Item2);
       
        TextView tvConstantGroupingSplitter2 = new TextView(this);
        tvConstantGroupingSplitter2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
        tvConstantGroupingSplitter2.setText("");
        tvConstantGroupingSplitter2.setBackgroundResource(R.color.line_grn);
        layoutConstantGrouping.addView(tvConstantGroupingSplitter2);
        
        LinearLayout layoutConstantGroupingRow3 = new LinearLayout(this);
        layoutConstantGroupingRow3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutConstantGroupingRow3.setOrientation(LinearLayout.HORIZONTAL);
        layoutConstantGrouping.addView(layoutConstantGroupingRow3);
        
        TextView ConstantGroupingRow3Item1 = new TextView(this);
        ConstantGroupingRow3Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow3Item1.setText("Status");
        ConstantGroupingRow3Item1.setTextColor(Color.BLACK);
        ConstantGroupingRow3Item1.setPadding(10,10, 10, 10);
        ConstantGroupingRow3Item1.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow3Item1.setTextSize(15);
        layoutConstantGroupingRow3.addView(ConstantGroupingRow3Item1);
        
        TextView ConstantGroupingRow3Item2 = new TextView(this);
        ConstantGroupingRow3Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow3Item2.setText(c_statustitle);
        ConstantGroupingRow3Item2.setTextColor(Color.BLACK);
        ConstantGroupingRow3Item2.setPadding(10,10, 10, 10);
        ConstantGroupingRow3Item2.setGravity(Gravity.RIGHT);
        ConstantGroupingRow3Item2.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow3Item2.setTextSize(15);
        layoutConstantGroupingRow3.addView(ConstantGroupingRow3Item2);
       
        TextView tvConstantGroupingSplitter3 = new TextView(this);
        tvConstantGroupingSplitter3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
        tvConstantGroupingSplitter3.setText("");
        tvConstantGroupingSplitter3.setBackgroundResource(R.color.line_grn);
        layoutConstantGrouping.addView(tvConstantGroupingSplitter3);
        
        LinearLayout layoutConstantGroupingRow4 = new LinearLayout(this);
        layoutConstantGroupingRow4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutConstantGroupingRow4.setOrientation(LinearLayout.HORIZONTAL);
        layoutConstantGrouping.addView(layoutConstantGroupingRow4);
        
        TextView ConstantGroupingRow4Item1 = new TextView(this);
        ConstantGroupingRow4Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow4Item1.setText("Call ID");
        ConstantGroupingRow4Item1.setTextColor(Color.BLACK);
        ConstantGroupingRow4Item1.setPadding(10,10, 10, 10);
        ConstantGroupingRow4Item1.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow4Item1.setTextSize(15);
        layoutConstantGroupingRow4.addView(ConstantGroupingRow4Item1);
        
        TextView ConstantGroupingRow4Item2 = new TextView(this);
        ConstantGroupingRow4Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        ConstantGroupingRow4Item2.setText(c_idnumber);
        ConstantGroupingRow4Item2.setTextColor(Color.BLACK);
        ConstantGroupingRow4Item2.setPadding(10,10, 10, 10);
        ConstantGroupingRow4Item2.setGravity(Gravity.RIGHT);
        ConstantGroupingRow4Item2.setTypeface(null,Typeface.BOLD);
        ConstantGroupingRow4Item2.setTextSize(15);
        layoutConstantGroupingRow4.addView(ConstantGroupingRow4Item2);
       
        
        
        
        // Container for the dynamic field rows. Each field adds its row here, followed by a
        // one-pixel green splitter line.
        LinearLayout layoutDynamicGrouping = new LinearLayout(this);
        layoutDynamicGrouping.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutDynamicGrouping.setOrientation(LinearLayout.VERTICAL);
        layoutDynamicGrouping.setBackgroundResource(R.drawable.customtable);
        layoutWholeGrouping.addView(layoutDynamicGrouping);
        
        
        // Field definitions for the group stored in GroupIDClass.GroupID_. The per-type counts
        // further down use the same group id, so the widget arrays match these definitions.
        Cursor c_getASMCustomFields = objhelper.getASMCustomFieldsValuesV5(GroupIDClass.GroupID_);
        if(c_getASMCustomFields.getCount()>0)
        {		
        	// All per-form lists are cleared before refilling, so a repeated onCreate does not
        	// append a second copy of the fields.
        	list_ASMCustomFieldsValues.clear();
    		list_ASMActionOtherDetails.clear();
    		list_Temp_ASMActionOtherDetails.clear();
    		list_PhotoSample.clear();
    		list_SignatureSample.clear();
        	if (c_getASMCustomFields.moveToFirst())
    		{
    			do 
    			{
    				OtherDetailsClassVariables cv = new OtherDetailsClassVariables();
    				try 
    				{ 
    					cv.mCustomFieldUID = String.valueOf(c_getASMCustomFields.getInt(c_getASMCustomFields.getColumnIndexOrThrow("CustomFieldUID")));
    					cv.mCallTypeID = String.valueOf(c_getASMCustomFields.getInt(c_getASMCustomFields.getColumnIndexOrThrow("CallTypeID")));
    					cv.mTypeOfField = c_getASMCustomFields.getString(c_getASMCustomFields.getColumnIndexOrThrow("TypeOfField"));
    					cv.mSizeOfField = String.valueOf(c_getASMCustomFields.getInt(c_getASMCustomFields.getColumnIndexOrThrow("SizeOfField")));
    					cv.mNameOfField = c_getASMCustomFields.getString(c_getASMCustomFields.getColumnIndexOrThrow("NameOfField"));
    					cv.mDescriptionOfField = c_getASMCustomFields.getString(c_getASMCustomFields.getColumnIndexOrThrow("DescriptionOfField"));
    					cv.mDetailsOfField = c_getASMCustomFields.getString(c_getASMCustomFields.getColumnIndexOrThrow("DetailsOfField"));
    					cv.mOrderBy = String.valueOf(c_getASMCustomFields.getInt(c_getASMCustomFields.getColumnIndexOrThrow("OrderBy")));
    					cv.mCustomFieldGroupID = String.valueOf(c_getASMCustomFields.getInt(c_getASMCustomFields.getColumnIndexOrThrow("CustomFieldGroupUID")));
    					Log.i(TAG,"Custom-mCustomfielduidGroupID: " + cv.mCustomFieldGroupID);
    					Log.i(TAG,"Custom-mCustomfielduid: " + cv.mCustomFieldUID);
    					
    					// A null slot is reserved for each Photo or Signature field, in definition
    					// order, so list position k belongs to the k-th field of that type even
    					// before any bytes are loaded.
    					if(cv.mTypeOfField.equalsIgnoreCase("Photo"))
    					{
    						list_PhotoSample.add(null);
    					}
    					if(cv.mTypeOfField.equalsIgnoreCase("Signature"))
    					{
    						list_SignatureSample.add(null);
    					}
    					
    					
    					list_ASMCustomFieldsValues.add(cv);
    				}
    				catch (Exception e)
    				{
    					e.printStackTrace();	
    				}
				}while(c_getASMCustomFields.moveToNext());
    		}
        	Log.i(TAG,"list_ASMCustomFieldsValues Size : " + list_ASMCustomFieldsValues.size());
        }
        else
        {
        	Log.i(TAG,"No data's in ASMCustomFields");
    		// With no definitions the user is told there is nothing to enter; pressing Ok in that
    		// alert returns to OtherDetailGroups.
    		alertBox("No Other Details to Enter");		
        }
        
        //Placeholder entries, one per custom field
        list_ASMActionOtherDetails.clear();
        for(int k=0;k<c_getASMCustomFields.getCount();k++)
        {
        	OtherDetailsClassVariables cv = new OtherDetailsClassVariables();
        	Log.i(TAG,"Before Adding the values :" + cv.mValueOfField_);
        	list_ASMActionOtherDetails.add(cv);
        	list_Temp_ASMActionOtherDetails.add(cv);
        }
        
        // Collects the ids of fields saved as photos for this call. The loop below uses them to
        // decide which stored blobs belong in list_PhotoSample.
        Cursor c_getCustomFieldUID = objhelper.getCustomFielduid(c_uniqueid);
        if(c_getCustomFieldUID != null && c_getCustomFieldUID.getCount() > 0)
        {
        	list_customfieldid.clear();
        	for (boolean hasItem = c_getCustomFieldUID.moveToFirst(); hasItem; hasItem = c_getCustomFieldUID.moveToNext()) 
        	{
    			try 
    			{
    				int customid = c_getCustomFieldUID.getInt(c_getCustomFieldUID.getColumnIndexOrThrow("PhotoFieldID"));
    				list_customfieldid.add(customid);
    			}
    			catch (Exception e) 
    			{
    				e.printStackTrace();
    			}
    		}
        }
   		// The cursor is closed only after the null check above, so the adapter is relied on to
   		// always return a cursor here.
   		c_getCustomFieldUID.close();
        
   		// The same collection as above, for fields saved as signatures.
   		Cursor c_getSignatureCustomFieldUID = objhelper.getSignatureCustomFielduid(c_uniqueid);
        if(c_getSignatureCustomFieldUID != null && c_getSignatureCustomFieldUID.getCount() > 0)
        {
        	list_signature_customfieldid.clear();
        	for (boolean hasItem = c_getSignatureCustomFieldUID.moveToFirst(); hasItem; hasItem = c_getSignatureCustomFieldUID.moveToNext()) 
        	{
    			try 
    			{
    				int customid = c_getSignatureCustomFieldUID.getInt(c_getSignatureCustomFieldUID.getColumnIndexOrThrow("SignatureFieldID"));
    				list_signature_customfieldid.add(customid);
    			}
    			catch (Exception e) 
    			{
    				e.printStackTrace();
    			}
    		}
        }
   		c_getSignatureCustomFieldUID.close();
   		
   		Log.i(TAG,"ASMActionOtherDetails idAction : " +  c_uniqueid);
   		// These counters run across the stored rows of every field, not per field. The k-th stored
   		// row whose id is a photo id fills photo slot k, and signatures work the same way, so the
   		// slot order depends on the stored rows being visited in the same order as the fields.
   		int photoindex = 0;
   		int sigindex = 0;
   		for(int f=0;f<list_ASMCustomFieldsValues.size();f++)
   		{
	   		OtherDetailsClassVariables obj = (OtherDetailsClassVariables)list_ASMCustomFieldsValues.get(f);
	   		Log.i(TAG,"obj.mCustomFieldUID : " +  obj.mCustomFieldUID);
	   		
	   		// Stored rows for this call and this one custom field.
	   		Cursor c_getASMActionOtherDetails = objhelper.getASMActionOtherDetails(c_uniqueid,Integer.parseInt(obj.mCustomFieldUID));
	   		if(c_getASMActionOtherDetails != null)
	   		{
		   		if(c_getASMActionOtherDetails.getCount() > 0)
		        {
		        	if (c_getASMActionOtherDetails.moveToFirst())
		    		{
		    			do 
		    			{
		    				OtherDetailsClassVariables cv = new OtherDetailsClassVariables();
		    				try 
		    				{ 
		    					cv.mUniqueID_ = String.valueOf(c_getASMActionOtherDetails.getInt(c_getASMActionOtherDetails.getColumnIndexOrThrow("UniqueID")));
		    					cv.mIdAction_ = String.valueOf(c_getASMActionOtherDetails.getInt(c_getASMActionOtherDetails.getColumnIndexOrThrow("IdAction")));
		    					cv.mIdStaff_ = c_getASMActionOtherDetails.getString(c_getASMActionOtherDetails.getColumnIndexOrThrow("IdStaff"));
		    					cv.mInternalUser_ = String.valueOf(c_getASMActionOtherDetails.getInt(c_getASMActionOtherDetails.getColumnIndexOrThrow("InternalUser")));
		    					cv.mCustomFieldUID_ = String.valueOf(c_getASMActionOtherDetails.getInt(c_getASMActionOtherDetails.getColumnIndexOrThrow("CustomFieldUID")));
		    					cv.mValueOfField_ = c_getASMActionOtherDetails.getString(c_getASMActionOtherDetails.getColumnIndexOrThrow("ValueOfField")); 
		    					cv.mValueOfPhoto_ = c_getASMActionOtherDetails.getBlob(c_getASMActionOtherDetails.getColumnIndexOrThrow("ValueofPhoto"));
		    					// A null blob is replaced by the result of Base64.decode on an
		    					// empty string. The checks below still test for null and for a
		    					// length above zero before a blob is copied into a slot.
		    					cv.mValueOfPhoto_ = (cv.mValueOfPhoto_ == null) ? Base64.decode("") : cv.mValueOfPhoto_;
		    					Log.i(TAG,"Action-mIdAction: " + cv.mIdAction_);
		    					Log.i(TAG,"Action-mCustomfielduid: " + cv.mCustomFieldUID_);
		    					Log.i(TAG,"ValueOfField" + cv.mValueOfField_);
		    					Log.i(TAG,"ValueOfPhoto" + cv.mValueOfPhoto_);
		    					
		    					// A matching id always advances the photo slot counter, even when
		    					// the blob is empty, so later photos do not shift into the wrong
		    					// slot; the slot itself keeps its null.
		    					for(int i = 0;i<list_customfieldid.size();i++)
		    					{
		    						 if(list_customfieldid.get(i) == Integer.parseInt(cv.mCustomFieldUID_))
		    						 {
		    							 if(cv.mValueOfPhoto_ != null && cv.mValueOfPhoto_.length > 0)
		    							 {
		    								 list_PhotoSample.set(photoindex,cv.mValueOfPhoto_);
		    								 Log.i(TAG,"Photo List - " + String.valueOf(list_PhotoSample.get(photoindex)));
		    							 }
		    							 photoindex++;
		    						 }
		    						 else
		    						 {
		    							 Log.i(TAG,"Photo - Other TAG");
		    						 }
		    					}
		    					
		    					// Same slot filling as for photos, driven by the signature id list
		    					// and list_SignatureSample.
		    					for(int j = 0;j<list_signature_customfieldid.size();j++)
		    					{
		    						 Log.i(TAG,"list_signature_customfieldid : " + String.valueOf(list_signature_customfieldid.get(j)));
		    						 if(list_signature_customfieldid.get(j) == Integer.parseInt(cv.mCustomFieldUID_))
		    						 {
		    							 if(cv.mValueOfPhoto_ != null && cv.mValueOfPhoto_.length > 0)
		    							 {
		    								 list_SignatureSample.set(sigindex,cv.mValueOfPhoto_);
		    								 Log.i(TAG,"Signature List(" + j + ") " + "- " +  "K(" + sigindex + ")" + list_SignatureSample.get(sigindex));
		    							 }
		    							 sigindex++;
		    						 }
		    						 else
		    						 {
		    							 Log.i(TAG,"Signature - Other TAG");
		    						 }
		    					}
		    					
		    					// Puts the stored row at the position of its definition, replacing
		    					// that position's placeholder. The build loop can then fetch the
		    					// stored value for field i with get(i).
		    					for(int k = 0;k<list_ASMCustomFieldsValues.size();k++)
		    					{
		    						OtherDetailsClassVariables cv1 = (OtherDetailsClassVariables)list_ASMCustomFieldsValues.get(k);
		    						if(Integer.parseInt(cv.mCustomFieldUID_) == Integer.parseInt(cv1.mCustomFieldUID))
		    						{
		    							list_ASMActionOtherDetails.set(k,cv);
		    							Log.i(TAG,"After adding the values (1) :" + cv.mValueOfField_);
		    							Log.i(TAG,"After adding the values (2) :" + cv1.mValueOfField_);
		    						}
		    					}
		    				}
		    				catch (Exception e)
		    				{
		    					e.printStackTrace();	
		    				}
		    			}while(c_getASMActionOtherDetails.moveToNext());
		    		}
		        	
		        	// Copies every entry whose custom field id matches a definition into the temp
		        	// list at the same position, after which both list names refer to the temp
		        	// list.
		        	for(int n = 0 ;n<list_ASMCustomFieldsValues.size();n++)
		        	{
		        		OtherDetailsClassVariables obj1 = (OtherDetailsClassVariables)list_ASMCustomFieldsValues.get(n);
		        		for(int p = 0 ;p<list_ASMActionOtherDetails.size();p++)
			        	{
		        			OtherDetailsClassVariables obj2 = (OtherDetailsClassVariables)list_ASMActionOtherDetails.get(p);
		        			if(Integer.parseInt(obj1.mCustomFieldUID) == Integer.parseInt(obj2.mCustomFieldUID_))
		        			{
		        				list_Temp_ASMActionOtherDetails.set(p, obj2);
		        			}
		        		}
		        	}
		        	list_ASMActionOtherDetails = list_Temp_ASMActionOtherDetails;
		        	for(int m = 0;m<list_ASMActionOtherDetails.size();m++)
		        	{
						OtherDetailsClassVariables cv = (OtherDetailsClassVariables)list_ASMActionOtherDetails.get(m);
		        	}
		        }
	   		}
	   		c_getASMActionOtherDetails.close();
   		}
        c_getASMCustomFields.close();
        
        
        
        Log.i(TAG,"Photo List Size - " + list_PhotoSample.size());
        Log.i(TAG,"Signature List Size - " + list_SignatureSample.size());
        
        // After a round trip to ImagePreview or OtherDetailsSignature, the shared lists, which
        // hold captures not yet saved, replace the lists just read from the database.
        if(mClassName.equalsIgnoreCase("ImagePreview") || mClassName.equalsIgnoreCase("OtherDetailsSignature"))
        {
        	if(getPhotoArrayList != null)
        	{
        		list_PhotoSample.clear();
        		list_PhotoSample = getPhotoArrayList;
        	}
        }
        if(mClassName.equalsIgnoreCase("OtherDetailsSignature") || mClassName.equalsIgnoreCase("ImagePreview"))
        {
        	if(getSignatureArrayList != null)
        	{
        		list_SignatureSample.clear();
        		list_SignatureSample = getSignatureArrayList;
        	}
        }
        
        /*Count of distinct Objects*/
		Cursor c_countTypeOfFieldText = objhelper.countTypeOfFieldText(GroupIDClass.GroupID_);									/*Count of TypeOfField=Text*/
		if(c_countTypeOfFieldText.getInt(0)>0)
		{
			etText = new EditText[c_countTypeOfFieldText.getInt(0)];  
		}
		c_countTypeOfFieldText.close();
		
		Cursor c_countTypeOfFieldMemo = objhelper.countTypeOfFieldMemo(GroupIDClass.GroupID_);									/*Count of TypeOfField=Memo*/
		if(c_countTypeOfFieldMemo.getInt(0)>0)
		{
			etMemo = new EditText[c_countTypeOfFieldMemo.getInt(0)];  
		}
		c_countTypeOfFieldMemo.close();
		
		Cursor c_countTypeOfFieldCombo = objhelper.countTypeOfFieldCombo(GroupIDClass.GroupID_);								/*Count of TypeOfField=Combo*/
		if(c_countTypeOfFieldCombo.getInt(0)>0)
		{
			spnrCombo = new Spinner[c_countTypeOfFieldCombo.getInt(0)];  
			
		}
		c_countTypeOfFieldCombo.close();
		
		Cursor c_countTypeOfFieldTick = objhelper.countTypeOfFieldTick(GroupIDClass.GroupID_);									/*Count of TypeOfField=Tick*/
		Log.i(TAG, "Cusror value:" + c_countTypeOfFieldTick.getCount());
		Log.i(TAG, "Cusror value:" + c_countTypeOfFieldTick.getInt(0));
		if(c_countTypeOfFieldTick.getInt(0)>0)
		{
			// Only the first state is preset. Other slots stay null until restored or toggled, and
			// insertValuesIntoDB turns a null state into "false".
			chkTick = new CheckBox[c_countTypeOfFieldTick.getInt(0)];
			checkboxstate = new String[c_countTypeOfFieldTick.getInt(0)];
			checkboxstate[0]="false";
		}
		c_countTypeOfFieldTick.close();
		
		Cursor c_countTypeOfFieldDate = objhelper.countTypeOfFieldDateAndTime(GroupIDClass.GroupID_);							/*Count of TypeOfField=DateAndTime*/
		if(c_countTypeOfFieldDate.getInt(0)>0)
		{
			txtDate = new TextView[c_countTypeOfFieldDate.getInt(0)];
			txtTime = new TextView[c_countTypeOfFieldDate.getInt(0)];
		}
		c_countTypeOfFieldDate.close();
		
		Cursor c_countTypeOfFieldTime = objhelper.countTypeOfFieldTime(GroupIDClass.GroupID_);									/*Count of TypeOfField=Time*/
		if(c_countTypeOfFieldTime.getInt(0)>0)
		{
			txtTimeOnly = new TextView[c_countTypeOfFieldTime.getInt(0)];
		}
		c_countTypeOfFieldTime.close();
		
		Cursor c_countTypeOfFieldDateTime = objhelper.countTypeOfFieldDate(GroupIDClass.GroupID_);								/*Count of TypeOfField=Date*/
		if(c_countTypeOfFieldDateTime.getInt(0)>0)
		{
			txtDateOnly = new TextView[c_countTypeOfFieldDateTime.getInt(0)];
		}
		c_countTypeOfFieldDateTime.close();
		
		Cursor c_countTypeOfFieldNumber = objhelper.countTypeOfFieldNumber(GroupIDClass.GroupID_);								/*Count of TypeOfField=Number*/
		if(c_countTypeOfFieldNumber.getInt(0)>0)
		{
			etNumber = new EditText[c_countTypeOfFieldNumber.getInt(0)];
		}
		c_countTypeOfFieldNumber.close();
		
		Cursor c_countTypeOfFieldDecimal = objhelper.countTypeOfFieldDecimal(GroupIDClass.GroupID_);							/*Count of TypeOfField=Decimal*/
		if(c_countTypeOfFieldDecimal.getInt(0)>0)
		{
			etDecimal = new EditText[c_countTypeOfFieldDecimal.getInt(0)];
		}
		c_countTypeOfFieldDecimal.close();
		
		Cursor c_countTypeOfFieldPhoto = objhelper.countTypeOfFieldPhoto(GroupIDClass.GroupID_);								/*Count of TypeOfField=Photo*/
		if(c_countTypeOfFieldPhoto.getInt(0)>0)
		{
			txtImageView = new TextView[c_countTypeOfFieldPhoto.getInt(0)];	
			
			edtPhotoDescription = new EditText[c_countTypeOfFieldPhoto.getInt(0)];
			
			DynamicGroupingTakePhoto = new TextView[c_countTypeOfFieldPhoto.getInt(0)];
			layoutDynamicGroupingPhoto = new LinearLayout[c_countTypeOfFieldPhoto.getInt(0)];
		}
		c_countTypeOfFieldPhoto.close();
		
		
		Cursor c_countTypeOfFieldSignature = objhelper.countTypeOfFieldSignature(GroupIDClass.GroupID_);						/*Count of TypeOfField=Signature*/
		if(c_countTypeOfFieldSignature.getInt(0)>0)
		{
			mSignatureTxt = new TextView[c_countTypeOfFieldSignature.getInt(0)];	
			layoutDynamicGroupingSignature = new LinearLayout[c_countTypeOfFieldSignature.getInt(0)];
			SignatureDescriptionField = new TextView[c_countTypeOfFieldSignature.getInt(0)];	
		}
		c_countTypeOfFieldSignature.close();
		
		/*Count of distinct Objects*/
		
		int mTextIndex = 0,mMemoIndex = 0,mComboIndex=0,mTickIndex=0,mNumberIndex=0,
		    mDecimalIndex=0,mPhotoIndex=0,mSignatureIndex=0;
		
		// Builds one row per definition in list order. Any exception inside a field's branch is
		// caught at the bottom, so one bad field stops its own row and the loop moves on to the
		// next.
		for(int i=0;i < list_ASMCustomFieldsValues.size() ;i++)
		{
			mDynamicFormFlag = 1;
			try 
			{
					OtherDetailsClassVariables cv = (OtherDetailsClassVariables)list_ASMCustomFieldsValues.get(i);
					OtherDetailsClassVariables cv1 = null;
					CustomFieldValuesRetain cv2 = null;
					// The stored value for field i sits at the same index. A missing index is
					// caught and leaves cv1 null, so the field keeps its default.
					if(list_ASMActionOtherDetails.size() > 0)
					{
						try 
						{
							cv1 = (OtherDetailsClassVariables)list_ASMActionOtherDetails.get(i);
						}
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
					
					// Retained values are filled only by retainFieldValues, one per field in the
					// same order, just before ImagePreview or OtherDetailsSignature is opened.
					// Each branch applies cv2 after cv1, so text typed before leaving wins over
					// the database value.
					if(CustomFieldValuesRetain.list_RetainCustomFieldValues.size() > 0)
					{
						try 
						{
							cv2 = (CustomFieldValuesRetain)CustomFieldValuesRetain.list_RetainCustomFieldValues.get(i);
						}
						catch (IndexOutOfBoundsException e) 
						{
							e.printStackTrace();
						}
					}
					
					// Text field: a bold label over a single-line EditText that fills the row.
					if(cv.mTypeOfField.trim().equalsIgnoreCase("Text"))
				   	{
				   		Log.i(TAG,"Text");
					   	LinearLayout layoutRow1 = new LinearLayout(this);
				        layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				        layoutRow1.setOrientation(LinearLayout.VERTICAL);
				        layoutDynamicGrouping.addView(layoutRow1);
					       
					    LinearLayout layoutRow1Item1 = new LinearLayout(this);
				        layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,0.5f));
				        layoutRow1.addView(layoutRow1Item1);
				        
				        TextView tvItem1 = new TextView(this);
				        tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
				        tvItem1.setText(cv.mDescriptionOfField);
				        tvItem1.setTextColor(Color.BLACK);
				        tvItem1.setPadding(10, 0, 0, 0);
				        tvItem1.setTypeface(null,Typeface.BOLD);
				        tvItem1.setTextSize(15);
				        tvItem1.setGravity(Gravity.CENTER_VERTICAL);
				        layoutRow1Item1.addView(tvItem1);
					        
				        LinearLayout layoutRow1Item2 = new LinearLayout(this);
				        layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
				        layoutRow1Item2.setPadding(0, 5, 5, 0);
				        layoutRow1.addView(layoutRow1Item2);
	
				        etText[mTextIndex]  = new EditText(this);
				        etText[mTextIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
				        etText[mTextIndex].setPadding(5,0,5,0);
				        etText[mTextIndex].setSingleLine(true);
				        layoutRow1Item2.addView(etText[mTextIndex]);   
				        
				        if(cv1 != null)
				       {
				    	   etText[mTextIndex].setText(cv1.mValueOfField_);
				       }
				       
			    	   if(cv2 != null)
				       {
			    		   etText[mTextIndex].setText(cv2.mRetainValueOfField_);
				       }
			    	   
				   	   mTextIndex++;
				   	   TextView tvSplitter = new TextView(this);
				   	   tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
				   	   tvSplitter.setText("");
				   	   tvSplitter.setBackgroundResource(R.color.line_grn);
				   	   layoutDynamicGrouping.addView(tvSplitter);
				   	   
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Memo"))
				{
					Log.i(TAG,"Memo");
				    LinearLayout layoutRow1 = new LinearLayout(this);
				    layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				    layoutRow1.setOrientation(LinearLayout.VERTICAL);
			        layoutDynamicGrouping.addView(layoutRow1);
				       
				    LinearLayout layoutRow1Item1 = new LinearLayout(this);
			        layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			        layoutRow1.addView(layoutRow1Item1);
			        
			        TextView tvItem1 = new TextView(this);
			        tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			        tvItem1.setText(cv.mDescriptionOfField);
			        tvItem1.setTextColor(Color.BLACK);
			        tvItem1.setPadding(10, 0, 0, 0);
			        tvItem1.setTypeface(null,Typeface.BOLD);
			        tvItem1.setTextSize(15);
			        tvItem1.setGravity(Gravity.CENTER_VERTICAL);
			        layoutRow1Item1.addView(tvItem1);
			        
			        LinearLayout layoutRow1Item2 = new LinearLayout(this);
			        layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			        layoutRow1Item2.setPadding(0, 5, 5, 0);
			        layoutRow1.addView(layoutRow1Item2);

			        // Memo field: shows three lines, allows wrapping and starts text at the top.
			        etMemo[mMemoIndex]  = new EditText(this);
			        etMemo[mMemoIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
			        etMemo[mMemoIndex].setLines(3);
			        etMemo[mMemoIndex].setSingleLine(false);
			        etMemo[mMemoIndex].setGravity(Gravity.TOP);
			        etMemo[mMemoIndex].setPadding(5, 5, 5, 5);
			        layoutRow1Item2.addView(etMemo[mMemoIndex]);    
			        
				  //Retain the values in this Field
			        if(cv1 != null)
				       {
				    	   etMemo[mMemoIndex].setText(cv1.mValueOfField_);
				       }
				       
			    	   if(cv2 != null)
				       {
			    		   etMemo[mMemoIndex].setText(cv2.mRetainValueOfField_);
				       }
			    	   mMemoIndex++;
				   TextView tvSplitter = new TextView(this);
				   tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
				   tvSplitter.setText("");
				   tvSplitter.setBackgroundResource(R.color.line_grn);
				   layoutDynamicGrouping.addView(tvSplitter);

				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Combo"))
				{
					Log.i(TAG,"Combo");
					// The Combo options are the pipe-separated details with "Select" put in front
					// as the first, unselected choice. Details "Red|Blue" become the items Select,
					// Red and Blue at positions 0, 1 and 2.
					if(!cv.mDetailsOfField.equalsIgnoreCase("") || !cv.mDetailsOfField.equalsIgnoreCase(null) )
					{	
						cv.mDetailsOfField =  "Select|"+cv.mDetailsOfField;
						splititem = cv.mDetailsOfField.trim().split("\\|"); 
					    LinearLayout layoutRow1 = new LinearLayout(this);
					    layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					    layoutRow1.setOrientation(LinearLayout.VERTICAL);
				        layoutDynamicGrouping.addView(layoutRow1);
					       
					    LinearLayout layoutRow1Item1 = new LinearLayout(this);
				        layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,0.5f));
				        layoutRow1.addView(layoutRow1Item1);
				        
				        TextView tvItem1 = new TextView(this);
				        tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
				        tvItem1.setText(cv.mDescriptionOfField);
				        tvItem1.setTextColor(Color.BLACK);
				        tvItem1.setPadding(10, 0, 0, 0);
				        tvItem1.setTypeface(null,Typeface.BOLD);
				        tvItem1.setTextSize(15);
				        tvItem1.setGravity(Gravity.CENTER_VERTICAL);
				        layoutRow1Item1.addView(tvItem1);
					        
				        LinearLayout layoutRow1Item2 = new LinearLayout(this);
				        layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,1));
				        layoutRow1Item2.setPadding(0, 5, 5, 0);
				        layoutRow1Item2.setOrientation(LinearLayout.HORIZONTAL);
				        layoutRow1.addView(layoutRow1Item2);

				        spnrCombo[mComboIndex] =  new Spinner(this);
				        spnrCombo[mComboIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
				        spnrCombo[mComboIndex].setPadding(5, 0, 5, 0);
				        
				        ArrayAdapter<String> adapter_OtherDetails = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item , splititem);
					    adapter_OtherDetails.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					    spnrCombo[mComboIndex].setAdapter(adapter_OtherDetails);
				        layoutRow1Item2.addView(spnrCombo[mComboIndex]);
				        
				        //Retain the values in this Field
				        if(cv1 != null)
				       {
				        	// Selects the option whose text equals the stored value, ignoring
				        	// case. With no match the spinner stays at position 0, "Select", which
				        	// the save code writes as an empty string.
				        	for(int s = 0;s < splititem.length;s++)
				        	{
				        		if(cv1.mValueOfField_.trim().equalsIgnoreCase(splititem[s]))
				        		{
				        			spnrCombo[mComboIndex].setSelection(s);
				        		}
				        	}
				       }
				       
			    	   	if(cv2 != null)
				       {
			    	   		for(int s = 0;s < splititem.length;s++)
				        	{
				        		if(cv2.mRetainValueOfField_.trim().equalsIgnoreCase(splititem[s]))
				        		{
				        			spnrCombo[mComboIndex].setSelection(s);
				        		}
				        	}
				       }
			    	   	
			    	   	mComboIndex++;
					    TextView tvSplitter = new TextView(this);
					    tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
					    tvSplitter.setText("");
					    tvSplitter.setBackgroundResource(R.color.line_grn);
					    layoutDynamicGrouping.addView(tvSplitter);
					}
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Tick Box"))
				{
					Log.i(TAG,"Tick Box");
					LinearLayout layoutRow1 = new LinearLayout(this);
					layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
					layoutRow1.setOrientation(LinearLayout.HORIZONTAL);
				    layoutDynamicGrouping.addView(layoutRow1);
					   
					LinearLayout layoutRow1Item1 = new LinearLayout(this);
					layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					layoutRow1Item1.setPadding(10, 10, 10, 10);
					layoutRow1.addView(layoutRow1Item1);
						        
					TextView tvItem1 = new TextView(this);
					tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,1));
					tvItem1.setText(cv.mDescriptionOfField);
					tvItem1.setTextColor(Color.BLACK);
					tvItem1.setTypeface(null,Typeface.BOLD);
					tvItem1.setTextSize(15);
				    tvItem1.setGravity(Gravity.CENTER_VERTICAL);
				    layoutRow1Item1.addView(tvItem1);	
					        
				    chkTick[mTickIndex]  = new CheckBox(this);
				    chkTick[mTickIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT));
				    chkTick[mTickIndex].setGravity(Gravity.RIGHT);
				    // The tag is the index into checkboxstate that the change listener updates.
				    chkTick[mTickIndex].setTag(mTickIndex);
				    layoutRow1Item1.addView(chkTick[mTickIndex]);
				    
				    //Retain the values in this Field
				    if(cv1 != null)
				    {
				    	// A stored "true" ticks the box. "false" or an empty value leaves it
				    	// unticked, and both set the state slot so the save path reads a value.
				    	if(cv1.mValueOfField_.equalsIgnoreCase("true"))
				    	{
				    		checkboxstate[mTickIndex]="true";
				    		chkTick[mTickIndex].setChecked(true);
				    	}
				    	else if(cv1.mValueOfField_.equalsIgnoreCase("false") || cv1.mValueOfField_.equalsIgnoreCase(""))
				    	{
				    		checkboxstate[mTickIndex]="false";
					    	chkTick[mTickIndex].setChecked(false);
					    }
				    	Log.i(TAG,"Values : " + cv1.mValueOfField_);
				    }
				    
				    if(cv2 != null)
				    {
				    	if(cv2.mRetainValueOfField_.equalsIgnoreCase("true"))
				    	{
				    		checkboxstate[mTickIndex]="true";
				    		chkTick[mTickIndex].setChecked(true);
				    	}
				    	else if(cv2.mRetainValueOfField_.equalsIgnoreCase("false"))
				    	{
			    			checkboxstate[mTickIndex]="false";
			    			chkTick[mTickIndex].setChecked(false);
			    		}
			    		Log.i(TAG," Retain Values : " + cv2.mRetainValueOfField_);
				    }
				    mTickIndex++;
				    TextView tvSplitter = new TextView(this);
				    tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
					tvSplitter.setText("");
					tvSplitter.setBackgroundResource(R.color.line_grn);
					layoutDynamicGrouping.addView(tvSplitter);
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("DateAndTime"))
				{
					Log.i(TAG,"DateAndTime");
			   		LinearLayout layoutRow1 = new LinearLayout(this);
			   		layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			   		layoutRow1.setOrientation(LinearLayout.VERTICAL);
			   		layoutRow1.setPadding(10, 10, 10, 10);
				    layoutRow1.setGravity(Gravity.CENTER_VERTICAL);
		            layoutDynamicGrouping.addView(layoutRow1);
				       
		            TextView tvItem1 = new TextView(this);
		            tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
		            tvItem1.setText(cv.mDescriptionOfField);
		            tvItem1.setTextColor(Color.BLACK);
		            tvItem1.setTypeface(null,Typeface.BOLD);
		            tvItem1.setTextSize(15);
		            tvItem1.setGravity(Gravity.CENTER_VERTICAL);
		            layoutRow1.addView(tvItem1);
				        
		            LinearLayout layoutRow1Item2 = new LinearLayout(this);
		            layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));
		            layoutRow1Item2.setPadding(0, 5, 5, 0);
		            layoutRow1.addView(layoutRow1Item2);
		            
		            // Records the type of the field being built; each click handler sets this flag
		            // again before a picker opens.
		            datetimedialogflag = "DateAndTime";
				       
		            // Each DateAndTime field is a date view and a time view that share one index
		            // and one tag, so the save code joins txtDate[k] with txtTime[k].
		            txtDate[datetimecount] = new TextView(this);
		            txtDate[datetimecount].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		            txtDate[datetimecount].setText(currentdate);
		            txtDate[datetimecount].setTextColor(Color.BLACK);
		            txtDate[datetimecount].setTypeface(null,Typeface.BOLD);
		            txtDate[datetimecount].setTextSize(25);	
				    txtDate[datetimecount].setTag(datetimecount);
				    txtDate[datetimecount].setGravity(Gravity.CENTER_VERTICAL);
		            layoutRow1Item2.addView(txtDate[datetimecount ]);
		        
		            txtTime[datetimecount] = new TextView(this);
		            txtTime[datetimecount].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		            txtTime[datetimecount].setText(pad(mHour)+":"+pad(mMinute));
		            txtTime[datetimecount].setTextColor(Color.BLACK);
		            txtTime[datetimecount].setTypeface(null,Typeface.BOLD);
		            txtTime[datetimecount].setTextSize(25);	
				    txtTime[datetimecount].setTag(datetimecount);
				    txtTime[datetimecount].setGravity(Gravity.CENTER_VERTICAL);
		            layoutRow1Item2.addView(txtTime[datetimecount ]);
				        
		            ImageView imgIcon = new ImageView(this);
		            imgIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		            imgIcon.setBackgroundResource(R.drawable.arrow_blue_right);
		            imgIcon.setPadding(0, 15, 0, 0);
		            layoutRow1Item2.addView(imgIcon);
				        
		            //Retain the values in this Field
		            if(cv1 != null)
		            {
		            	// A stored DateAndTime value is year-month-day, a space and hour:minute.
		            	// It is split at the space, and the date part is reordered to
		            	// day-month-year for display; the time part is shown as stored.
		            	if(!cv1.mValueOfField_.equals(""))
		            	{
		            		String[] splitdatetime = cv1.mValueOfField_.split(" ");
		            		String date =splitdatetime [0].trim();
		            		String time =splitdatetime [1].trim();
		            		String[] reciprocaldate =date.split("-");
		            		date=reciprocaldate[2]+"-"+reciprocaldate[1]+"-"+reciprocaldate[0];
		           		 	txtDate[datetimecount].setText(date);
		           		 	txtTime[datetimecount].setText(time);
		            	}
		            }
		           
		            //Retain the values in this Field
		            if(cv2 != null)
		            {	
		            	if(!cv2.mRetainValueOfField_.equals(""))
		            	{
		            		String[] splitdatetime = cv2.mRetainValueOfField_.split(" ");
		            		String date =splitdatetime [0].trim();
		            		String time =splitdatetime [1].trim();
		            		String[] reciprocaldate =date.split("-");
		            		date=reciprocaldate[2]+"-"+reciprocaldate[1]+"-"+reciprocaldate[0];
		           		 	txtDate[datetimecount].setText(date);
		           		 	txtTime[datetimecount].setText(time);
		            	}
		            }
				        
				    datetimecount++;
				    TextView tvSplitter = new TextView(this);
				    tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
					tvSplitter.setText("");
					tvSplitter.setBackgroundResource(R.color.line_grn);
					layoutDynamicGrouping.addView(tvSplitter);
				}
			
				else if(cv.mTypeOfField.equalsIgnoreCase("Time"))
				{
					Log.i(TAG,"Time");
			   		LinearLayout layoutRow1 = new LinearLayout(this);
			   		layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			   		layoutRow1.setOrientation(LinearLayout.HORIZONTAL);
			   		layoutRow1.setPadding(10, 10, 10, 10);
		            layoutDynamicGrouping.addView(layoutRow1);
				       
		            TextView tvItem1 = new TextView(this);
		            tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
		            tvItem1.setText(cv.mDescriptionOfField);
		            tvItem1.setTextColor(Color.BLACK);
		            tvItem1.setTypeface(null,Typeface.BOLD);
		            tvItem1.setTextSize(15);
		            tvItem1.setGravity(Gravity.CENTER_VERTICAL);
		            layoutRow1.addView(tvItem1);
		            
		            datetimedialogflag = "Time";
		            txtTimeOnly[timeonlycount] = new TextView(this);
		            txtTimeOnly[timeonlycount].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		            txtTimeOnly[timeonlycount].setText(pad(mHour)+":"+pad(mMinute));
		            txtTimeOnly[timeonlycount].setTextColor(Color.BLACK);
		            txtTimeOnly[timeonlycount].setTypeface(null,Typeface.BOLD);
		            txtTimeOnly[timeonlycount].setTextSize(15);	
		            txtTimeOnly[timeonlycount].setTag(timeonlycount);
		            txtTimeOnly[timeonlycount].setGravity(Gravity.CENTER_VERTICAL);
				    layoutRow1.addView(txtTimeOnly[timeonlycount]);
				        
				    ImageView imgIcon1 = new ImageView(this);
				    imgIcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				    imgIcon1.setBackgroundResource(R.drawable.arrow_blue_right);
				    imgIcon1.setPadding(0, 15, 0, 0);
				    layoutRow1.addView(imgIcon1);
				    
				    //Retain the values in this Field
				    if(cv1 != null)
				    {
				    	if(!cv1.mValueOfField_.equals(""))
				    	{
				    		// A stored Time value is hour:minute. Both parts are trimmed and
				    		// joined again with a colon.
				    		String[] splittime = cv1.mValueOfField_.split(":");
				    		String hr =splittime[0].trim();
				    		String min =splittime[1].trim();
				    		txtTimeOnly[timeonlycount].setText(hr + ":" + min);
				    	}
				    }
				    
				    //Retain the values in this Field
				    if(cv2 != null)
				    {
				    	if(!cv2.mRetainValueOfField_.equals(""))
				    	{
				    		String[] splittime = cv2.mRetainValueOfField_.split(":");
				    		String hr =splittime[0].trim();
				    		String min =splittime[1].trim();
				    		txtTimeOnly[timeonlycount].setText(hr + ":" + min);
				    	}
				    }
				    timeonlycount++;
				    TextView tvSplitter = new TextView(this);
				    tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
				    tvSplitter.setText("");
				    tvSplitter.setBackgroundResource(R.color.line_grn);
				    layoutDynamicGrouping.addView(tvSplitter);
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Date"))
				{
					Log.i(TAG,"Date");
			   		LinearLayout layoutRow1 = new LinearLayout(this);
			   		layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			   		layoutRow1.setOrientation(LinearLayout.HORIZONTAL);
			   		layoutRow1.setPadding(10, 10, 10, 10);
		            layoutDynamicGrouping.addView(layoutRow1);
				       
		            TextView tvItem1 = new TextView(this);
		            tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
		            tvItem1.setText(cv.mDescriptionOfField);
		            tvItem1.setTextColor(Color.BLACK);
		            tvItem1.setTypeface(null,Typeface.BOLD);
		            tvItem1.setTextSize(15);
		            tvItem1.setGravity(Gravity.CENTER_VERTICAL);
		            layoutRow1.addView(tvItem1);
		            
		            datetimedialogflag = "Date";
		            txtDateOnly[dateonlycount] = new TextView(this);
		            txtDateOnly[dateonlycount].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		            txtDateOnly[dateonlycount].setText(currentdate);
		            txtDateOnly[dateonlycount].setTextColor(Color.BLACK);
		            txtDateOnly[dateonlycount].setTypeface(null,Typeface.BOLD);
		            txtDateOnly[dateonlycount].setTextSize(15);	
		            txtDateOnly[dateonlycount].setTag(dateonlycount);
		            txtDateOnly[dateonlycount].setGravity(Gravity.CENTER_VERTICAL);
				    layoutRow1.addView(txtDateOnly[dateonlycount]);
				        
				    ImageView imgIcon1 = new ImageView(this);
				    imgIcon1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
				    imgIcon1.setBackgroundResource(R.drawable.arrow_blue_right);
				    imgIcon1.setPadding(0, 15, 0, 0);
				    layoutRow1.addView(imgIcon1);
				    
				    //Retain the values in this Field
				    if(cv1 != null)
				    {
				    	if(!cv1.mValueOfField_.equals(""))
				    	{
				    		Log.i(TAG,"DateValue : " + cv1.mValueOfField_);
				    		// A stored Date value is year-month-day and is shown as
				    		// day-month-year, in the same order the date picker writes.
				    		String[] splitdate = cv1.mValueOfField_.split("-");
				    		String year =splitdate[0].trim();
				    		String month =splitdate[1].trim();
				    		String day =splitdate[2].trim();
				    		txtDateOnly[dateonlycount].setText(day + "-" + month + "-" + year);
				    	}
				    }
				    
				    //Retain the values in this Field
				    if(cv2 != null)
				    { 
				    	if(!cv2.mRetainValueOfField_.equals(""))
				    	{
				    		String[] splitdate = cv2.mRetainValueOfField_.split("-");
				    		String year =splitdate[0].trim();
				    		String month =splitdate[1].trim();
				    		String day =splitdate[2].trim();
				    		txtDateOnly[dateonlycount].setText(day + "-" + month + "-" + year);
				    	}
				    }
				    dateonlycount++;
				    TextView tvSplitter = new TextView(this);
				    tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
				    tvSplitter.setText("");
				    tvSplitter.setBackgroundResource(R.color.line_grn);
				    layoutDynamicGrouping.addView(tvSplitter);
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Number"))
				{
					Log.i(TAG,"Number");
			    	LinearLayout layoutRow1 = new LinearLayout(this);
			        layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			        layoutRow1.setOrientation(LinearLayout.VERTICAL);
			        layoutDynamicGrouping.addView(layoutRow1);
				       
			        LinearLayout layoutRow1Item1 = new LinearLayout(this);
			        layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,0.5f));
			        layoutRow1.addView(layoutRow1Item1);
			        
			        TextView tvItem1 = new TextView(this);
			        tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			        tvItem1.setText(cv.mDescriptionOfField);
			        tvItem1.setTextColor(Color.BLACK);
			        tvItem1.setPadding(10, 0, 0, 0);
			        tvItem1.setTypeface(null,Typeface.BOLD);
			        tvItem1.setTextSize(15);
			        tvItem1.setGravity(Gravity.CENTER_VERTICAL);
			        layoutRow1Item1.addView(tvItem1);
				        
			        LinearLayout layoutRow1Item2 = new LinearLayout(this);
			        layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,1));
			        layoutRow1Item2.setPadding(0, 5, 5, 0);
			        layoutRow1Item2.setOrientation(LinearLayout.HORIZONTAL);
			        layoutRow1.addView(layoutRow1Item2);
	
			        // Only the ten digits are accepted as key input, so signs and decimal points
			        // cannot be typed into a Number field.
			        String displaynumber  = "0123456789";
			        etNumber[mNumberIndex]  = new EditText(this);
			        etNumber[mNumberIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
			        etNumber[mNumberIndex].setRawInputType(Configuration.KEYBOARD_12KEY);
			        etNumber[mNumberIndex].setKeyListener(DigitsKeyListener.getInstance(displaynumber));
	
			        etNumber[mNumberIndex].setPadding(5,0,5,0);
			        etNumber[mNumberIndex].setSingleLine(true);
			        etNumber[mNumberIndex].setEms(8);
			        layoutRow1Item2.addView(etNumber[mNumberIndex]);    
			        
			      //Retain the values in this Field
			        if(cv1 != null)
				    {
			        	etNumber[mNumberIndex].setText(cv1.mValueOfField_);
				    }
				       
			    	if(cv2 != null)
				    {
			    		etNumber[mNumberIndex].setText(cv2.mRetainValueOfField_);
				    }
			    	   
			    	mNumberIndex++;
		            TextView tvSplitter = new TextView(this);
		            tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
		            tvSplitter.setText("");
		            tvSplitter.setBackgroundResource(R.color.line_grn);
		            layoutDynamicGrouping.addView(tvSplitter);
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Decimal"))
				{
					Log.i(TAG,"Decimal");
			    	LinearLayout layoutRow1 = new LinearLayout(this);
			        layoutRow1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			        layoutRow1.setOrientation(LinearLayout.VERTICAL);
			        layoutDynamicGrouping.addView(layoutRow1);
				       
			        LinearLayout layoutRow1Item1 = new LinearLayout(this);
			        layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,0.5f));
			        layoutRow1.addView(layoutRow1Item1);
			        
			        TextView tvItem1 = new TextView(this);
			        tvItem1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
			        tvItem1.setText(cv.mDescriptionOfField);
			        tvItem1.setTextColor(Color.BLACK);
			        tvItem1.setPadding(10, 0, 0, 0);
			        tvItem1.setTypeface(null,Typeface.BOLD);
			        tvItem1.setTextSize(15);
			        tvItem1.setSingleLine(false);
			        tvItem1.setGravity(Gravity.CENTER_VERTICAL);
			        layoutRow1Item1.addView(tvItem1);
				        
			        LinearLayout layoutRow1Item2 = new LinearLayout(this);
			        layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,1));
			        layoutRow1Item2.setPadding(0, 5, 5, 0);
			        layoutRow1Item2.setOrientation(LinearLayout.HORIZONTAL);
			        layoutRow1.addView(layoutRow1Item2);
	
			        etDecimal[mDecimalIndex]  = new EditText(this);
			        etDecimal[mDecimalIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
			        etDecimal[mDecimalIndex].setRawInputType(Configuration.KEYBOARD_12KEY);
			        // Accepts digits and a decimal point but no sign.
			        etDecimal[mDecimalIndex].setKeyListener(DigitsKeyListener.getInstance(false, true));
			        etDecimal[mDecimalIndex].setSingleLine(true);
			        etDecimal[mDecimalIndex].setEms(10);
			        layoutRow1Item2.addView(etDecimal[mDecimalIndex]);    
			        
			      //Retain the values in this Field
			        if(cv1 != null)
				    {
			        	etDecimal[mDecimalIndex].setText(cv1.mValueOfField_);
				    }
				       
			    	if(cv2 != null)
				    {
			    		etDecimal[mDecimalIndex].setText(cv2.mRetainValueOfField_);
				    }
			    	   
			    	mDecimalIndex++;
		            TextView tvSplitter = new TextView(this);
		            tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
		            tvSplitter.setText("");
		            tvSplitter.setBackgroundResource(R.color.line_grn);
		            layoutDynamicGrouping.addView(tvSplitter);
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Photo"))
				{
					Log.i(TAG,"Photo");
					
					// The whole photo row is the tap target. Its tag is the photo index, which the
					// click listener uses for the label, the description and the list_PhotoSample
					// slot.
					layoutDynamicGroupingPhoto[mPhotoIndex] = new LinearLayout(this);
					layoutDynamicGroupingPhoto[mPhotoIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					layoutDynamicGroupingPhoto[mPhotoIndex].setOrientation(LinearLayout.HORIZONTAL);
				    layoutDynamicGroupingPhoto[mPhotoIndex].setTag(mPhotoIndex);
		            layoutDynamicGrouping.addView(layoutDynamicGroupingPhoto[mPhotoIndex]);
				       
		            LinearLayout layoutRow1Item1 = new LinearLayout(this);
		            layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,0.5f));
		            layoutDynamicGroupingPhoto[mPhotoIndex].addView(layoutRow1Item1);
				        
		            DynamicGroupingTakePhoto[mPhotoIndex] = new TextView(this);
		            DynamicGroupingTakePhoto[mPhotoIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
		            DynamicGroupingTakePhoto[mPhotoIndex].setText(cv.mDescriptionOfField);
		            DynamicGroupingTakePhoto[mPhotoIndex].setTextColor(Color.BLACK);
		            DynamicGroupingTakePhoto[mPhotoIndex].setPadding(10,10, 10, 10);
		            DynamicGroupingTakePhoto[mPhotoIndex].setTypeface(null,Typeface.BOLD);
		            DynamicGroupingTakePhoto[mPhotoIndex].setTextSize(15);
		            layoutRow1Item1.addView(DynamicGroupingTakePhoto[mPhotoIndex]);
	
		            LinearLayout layoutRow1Item2 = new LinearLayout(this);
		            layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,1));
		            layoutRow1Item2.setPadding(0, 5, 5, 0);
		            layoutRow1Item2.setOrientation(LinearLayout.VERTICAL);
		            layoutRow1Item2.setGravity(Gravity.RIGHT);
		            layoutDynamicGroupingPhoto[mPhotoIndex].addView(layoutRow1Item2);
				        
		            edtPhotoDescription[mPhotoIndex] = new EditText(this);
		            edtPhotoDescription[mPhotoIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
		            // The name box stays disabled until the row's slot holds a photo.
		            edtPhotoDescription[mPhotoIndex].setEnabled(false);
		            edtPhotoDescription[mPhotoIndex].setClickable(false);
		            edtPhotoDescription[mPhotoIndex].setTextColor(Color.BLACK);
		            edtPhotoDescription[mPhotoIndex].setGravity(Gravity.RIGHT);
		            edtPhotoDescription[mPhotoIndex].setSingleLine(true);
		            layoutRow1Item2.addView(edtPhotoDescription[mPhotoIndex]);
				       
				    txtImageView[mPhotoIndex] = new TextView(this);
				    txtImageView[mPhotoIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,1));
				    txtImageView[mPhotoIndex].setText(mTakePhoto.trim());
				    txtImageView[mPhotoIndex].setTextColor(Color.BLACK);
				    txtImageView[mPhotoIndex].setPadding(10,10, 10, 10);
				    txtImageView[mPhotoIndex].setGravity(Gravity.RIGHT);
				    txtImageView[mPhotoIndex].setTypeface(null,Typeface.BOLD);
				    txtImageView[mPhotoIndex].setTextSize(15);
				    layoutRow1Item2.addView(txtImageView[mPhotoIndex]);
				    
				    // Tells insertValuesIntoDB that the form has at least one Photo field to check
				    // for a missing name.
				    mPhotoFieldValidateFlag = 1;
				    if(cv1 != null)
				    {
				    	edtPhotoDescription[mPhotoIndex].setText(cv1.mValueOfField_);
				    }
					   
				    if(cv2 != null)
				    {
				    	edtPhotoDescription[mPhotoIndex].setText(cv2.mRetainValueOfField_);
				    }
				    
				    //Other way fetched the value from database
				    if(list_PhotoSample.size() > 0)
					{
				    	if(list_PhotoSample.get(mPhotoIndex) == null)
				    	{
				    		edtPhotoDescription[mPhotoIndex].setEnabled(false);
				            edtPhotoDescription[mPhotoIndex].setClickable(false);
				            edtPhotoDescription[mPhotoIndex].setText("");
				            txtImageView[mPhotoIndex].setText(mTakePhoto.trim());
				    	}
				    	else
				    	{
				    		edtPhotoDescription[mPhotoIndex].setEnabled(true);
				            edtPhotoDescription[mPhotoIndex].setClickable(true);
				            txtImageView[mPhotoIndex].setText(mViewPhoto.trim());
				    	}
					}
					mPhotoIndex++;
					TextView tvSplitter = new TextView(this);
					tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
					tvSplitter.setText("");
					tvSplitter.setBackgroundResource(R.color.line_grn);
					layoutDynamicGrouping.addView(tvSplitter);	
				}
				else if(cv.mTypeOfField.equalsIgnoreCase("Signature"))
				{
					Log.i(TAG,"Signature");

					// The whole signature row is the tap target, tagged with its signature index.
					layoutDynamicGroupingSignature[mSignatureIndex] = new LinearLayout(this);
					layoutDynamicGroupingSignature[mSignatureIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					layoutDynamicGroupingSignature[mSignatureIndex].setOrientation(LinearLayout.VERTICAL);
				    layoutDynamicGroupingSignature[mSignatureIndex].setTag(mSignatureIndex);
		            layoutDynamicGrouping.addView(layoutDynamicGroupingSignature[mSignatureIndex]);
				       
		            LinearLayout layoutRow1Item1 = new LinearLayout(this);
		            layoutRow1Item1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,0.5f));
		            layoutDynamicGroupingSignature[mSignatureIndex].addView(layoutRow1Item1);
				        
		            SignatureDescriptionField[mSignatureIndex] = new TextView(this);
		            SignatureDescriptionField[mSignatureIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
		            SignatureDescriptionField[mSignatureIndex].setText(cv.mDescriptionOfField);
		            SignatureDescriptionField[mSignatureIndex].setTextColor(Color.BLACK);
		            SignatureDescriptionField[mSignatureIndex].setPadding(10,10, 10, 10);
		            SignatureDescriptionField[mSignatureIndex].setTypeface(null,Typeface.BOLD);
		            SignatureDescriptionField[mSignatureIndex].setTextSize(15);
		            SignatureDescriptionField[mSignatureIndex].setSingleLine(false);
		            SignatureDescriptionField[mSignatureIndex].setGravity(Gravity.CENTER_VERTICAL);
		            layoutRow1Item1.addView(SignatureDescriptionField[mSignatureIndex]);
	
		            LinearLayout layoutRow1Item2 = new LinearLayout(this);
		            layoutRow1Item2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT,1));
		            layoutDynamicGroupingSignature[mSignatureIndex].addView(layoutRow1Item2);
				        
		            mSignatureTxt[mSignatureIndex] = new TextView(this);
		            mSignatureTxt[mSignatureIndex].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
		            mSignatureTxt[mSignatureIndex].setSingleLine(true);
		            mSignatureTxt[mSignatureIndex].setTextColor(Color.BLACK);
		            mSignatureTxt[mSignatureIndex].setPadding(10,0, 10, 10);
		            mSignatureTxt[mSignatureIndex].setGravity(3);
		            mSignatureTxt[mSignatureIndex].setTypeface(null,Typeface.BOLD);
		            mSignatureTxt[mSignatureIndex].setTextSize(15);
		            layoutRow1Item2.addView(mSignatureTxt[mSignatureIndex]);
		            
		            if(cv1 != null)
		            {
		            	mSignatureTxt[mSignatureIndex].setText(cv1.mValueOfField_);
		            }
		            
		            if(cv2 != null)
		            {
		            	mSignatureTxt[mSignatureIndex].setText(cv2.mRetainValueOfField_);
		            }
		            
		            // After coming back from OtherDetailsSignature, the row that was tapped shows
		            // the name kept in SignatureNameClass, replacing the stored or retained name.
		            // A marker of 100000, set by the reset branch, means no row was selected.
		            if( mClassName.equalsIgnoreCase("OtherDetailsSignature")&& SignatureNameClass.signatureNameTag != 100000)
		            {
		            	if(SignatureNameClass.signatureNameTag == mSignatureIndex)
						{
		            		mSignatureTxt[mSignatureIndex].setText(SignatureNameClass.signatureName);
			            }
		            }
		            
		            
				    mSignatureIndex++;
					TextView tvSplitter = new TextView(this);
					tvSplitter.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1));
					tvSplitter.setText("");
					tvSplitter.setBackgroundResource(R.color.line_grn);
					layoutDynamicGrouping.addView(tvSplitter);	
				}
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
			
		}
		
		/*Adding all the Fields to Linear Layout*/
		setContentView(wholeLayout);
	
		if(spnrCombo != null)
		{
			m = 0;
			for (m = 0; m < spnrCombo.length; m++)
			{
				spnrCombo[m].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{
				    public void onItemSelected(AdapterView<?> parent,
				        View view, int pos, long id) {
				    }
				    
				    public void onNothingSelected(AdapterView<?> parent) {
				      // Do nothing.
				    }
				});
			}
		}
		
		// Keeps checkboxstate in step with the boxes. The tag set during the build gives the slot,
		// and the save code reads these strings rather than the boxes.
		if(chkTick != null)
		{
			for(int chkindex = 0; chkindex < chkTick.length; chkindex++)
			{
				chkTick[chkindex].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener ()
				{
		     		  @Override
		     		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		     		  {
		     				Object position = buttonView.getTag();
		     				if(isChecked)
		     				{
		     					checkboxstate[Integer.parseInt(String.valueOf(position))]="true";
		     				}
		     				else
		     				{
		     					checkboxstate[Integer.parseInt(String.valueOf(position))]="false";
		     				}
		     		  }
		     	});
			}
		}
		
		// A tap parses the shown day-month-year text into the picker fields and records which view
		// was tapped. Trimming first removes the leading space that DateSetListener writes, so
		// parseInt gets clean digits.
		if(txtDate != null)
		{
			dateindex=0;
			for(dateindex=0;dateindex<txtDate.length;dateindex++)
			{
				txtDate[dateindex].setOnClickListener(new View.OnClickListener() 
				{      	  
			           public void onClick(View v)
			           {
			        	   datetimedialogflag = "DateAndTime";
			               dateTagValue = Integer.parseInt(v.getTag().toString());
			               String[] txtviewDateSplit = txtDate[dateTagValue].getText().toString().trim().split("-");
			               mYear = Integer.parseInt(txtviewDateSplit[2]);
			               mMonth = Integer.parseInt(txtviewDateSplit[1]);
			               mDay = Integer.parseInt(txtviewDateSplit[0]);
			               showDialog(DATE_DIALOG_ID);
			           }
			    });
			}
		}
		// Same as the DateAndTime date handler, but marks the "Date" family so the picked value
		// goes to txtDateOnly.
		if(txtDateOnly != null)
		{
			dateonlyindex=0;
			for(dateonlyindex=0;dateonlyindex<txtDateOnly.length;dateonlyindex++)
			{
				txtDateOnly[dateonlyindex].setOnClickListener(new View.OnClickListener() 
				{      	  
			           public void onClick(View v)
			           {
			        	   datetimedialogflag = "Date";
			               dateOnlyTagValue = Integer.parseInt(v.getTag().toString());
			               String[] txtviewDateSplit = txtDateOnly[dateOnlyTagValue].getText().toString().trim().split("-");
			               mYear = Integer.parseInt(txtviewDateSplit[2]);
			               mMonth = Integer.parseInt(txtviewDateSplit[1]);
			               mDay = Integer.parseInt(txtviewDateSplit[0]);
			               showDialog(DATE_DIALOG_ID);
			           }
			    });
			}
		}
		// Parses the shown hour:minute into mHour and mMinute, which onPrepareDialog then pushes
		// into the reused time dialog.
		if(txtTime != null)
		{
			timeindex=0;
			for(timeindex=0;timeindex<txtTime.length;timeindex++)
			{
				txtTime[timeindex].setOnClickListener(new View.OnClickListener() 
				{      	  
			           public void onClick(View v)
			           {
			        	   datetimedialogflag = "DateAndTime";
			               timeTagValue = Integer.parseInt(v.getTag().toString());
			               String[] txtviewTimeSplit = txtTime[timeTagValue].getText().toString().trim().split(":");
			               mHour = Integer.parseInt(txtviewTimeSplit[0]);
			               mMinute = Integer.parseInt(txtviewTimeSplit[1]);
			               showDialog(TIME_DIALOG_ID);
			           }
			    });
			}
		}
		if(txtTimeOnly != null)
		{
			timeonlyindex=0;
			for(timeonlyindex=0;timeonlyindex<txtTimeOnly.length;timeonlyindex++)
			{
				txtTimeOnly[timeonlyindex].setOnClickListener(new View.OnClickListener() 
				{      	  
			           public void onClick(View v)
			           {
			        	   datetimedialogflag = "Time";
			        	   timeOnlyTagValue = Integer.parseInt(v.getTag().toString());
			        	   String[] txtviewTimeSplit = txtTimeOnly[timeOnlyTagValue].getText().toString().trim().split(":");
			               mHour = Integer.parseInt(txtviewTimeSplit[0]);
			               mMinute = Integer.parseInt(txtviewTimeSplit[1]);
			               showDialog(TIME_DIALOG_ID);
			           }
			    });
			}
		}
		
		// A tap on a photo row either previews or captures, depending on the label text set during
		// the build and by onActivityResult.
		if(layoutDynamicGroupingPhoto != null)
		{
			mPhotoIndex = 0;
			for(mPhotoIndex = 0;mPhotoIndex<layoutDynamicGroupingPhoto.length;mPhotoIndex++)
			{
				layoutDynamicGroupingPhoto[mPhotoIndex].setOnClickListener(new View.OnClickListener() 
				{      	  
			           public void onClick(View v)
			           {
			               try 
			               {
			            	   photoTag = Integer.parseInt(v.getTag().toString());
			            	   Log.i(TAG,"PhotoTag : " + photoTag);
			            	   if(txtImageView[photoTag].getText().toString().trim().equalsIgnoreCase(mViewPhoto.trim()))
			            	   {
			            		   // Before ImagePreview opens, the form is copied field by field
			            		   // into the static retain list and both sample lists are
			            		   // published. On return, onCreate then rebuilds the form with
			            		   // the same values and captures.
			            		   byte[] imageview = list_PhotoSample.get(photoTag);
			            		   Log.i(TAG,"ImageValue : " + imageview);
								   CustomFieldValuesRetain.list_RetainCustomFieldValues.clear();
								   retainFieldValues(list_ASMCustomFieldsValues);
								   PhotoListClass.mPhotoList = list_PhotoSample;
								   SignatureListClass.mSignaturePhoto = list_SignatureSample;
								   Intent intent_imageView = new Intent(OtherDetails.this,ImagePreview.class);
								   intent_imageView.putExtra("listvalues",listvalue_otherdetails);
								   intent_imageView.putExtra("listtypeID",listtype_otherdetails);
								   intent_imageView.putExtra("photoTag",photoTag);
								   startActivity(intent_imageView);
			            	   }
			            	   else if(txtImageView[photoTag].getText().toString().trim().equalsIgnoreCase(mTakePhoto.trim()))
			            	   {
				            	   	Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				            	    // For full-size photos the camera is given an output file,
				            	    // which onActivityResult reads back. Otherwise, or if no file
				            	    // URI is available, the intent carries no output and the
				            	    // result is expected in the returned extras.
				            	    if(Image.TakeFullSizePhotos())
				            	    {
				            	    	UserTakenPhotoFileUri = Image.getOutputMediaFileUri();
				            	    	if (UserTakenPhotoFileUri != null)
				            	    	{
				            	    		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, UserTakenPhotoFileUri);
				            	    	}
				            	    }
			            	   	    // The photo index is the request code, which is how
			            	   	    // onActivityResult finds the row to update.
			            	   	    startActivityForResult(takePhotoIntent,photoTag);
			            	   }
			            	
							}
							catch (Exception e1)
							{
								e1.printStackTrace();
							}
			           }			
	
			    });
			}
		}	
		// Opening the signature screen saves the form and both sample lists the same way, and also
		// records the row index and the current name in SignatureNameClass, so the name can be put
		// back on that row when this screen is rebuilt.
		if(layoutDynamicGroupingSignature != null)
		{
			mSignatureIndex = 0;
			for(mSignatureIndex = 0;mSignatureIndex<layoutDynamicGroupingSignature.length;mSignatureIndex++)
			{
				layoutDynamicGroupingSignature[mSignatureIndex].setOnClickListener(new View.OnClickListener() 
				{      	  
			           public void onClick(View v)
			           {
			        	   signatureTag = Integer.parseInt(v.getTag().toString());
			        	   String mSignatureName = mSignatureTxt[signatureTag].getText().toString().trim();
			        	   byte[] signatureview = list_SignatureSample.get(signatureTag);
			        	   Log.i(TAG,"Signature TAG : " + signatureTag);
			        	   Log.i(TAG,"Signature Name : " + mSignatureName);
			        	   Log.i(TAG,"Signature : " + signatureview);
			        	   Log.i(TAG,"Signature List Size : " + list_SignatureSample.size());
		            		   
			        	   CustomFieldValuesRetain.list_RetainCustomFieldValues.clear();
			        	   retainFieldValues(list_ASMCustomFieldsValues);
			        	   SignatureNameClass.signatureNameTag = signatureTag;
			        	   SignatureNameClass.signatureName = mSignatureName;
			        	   SignatureListClass.mSignaturePhoto = list_SignatureSample;
			        	   PhotoListClass.mPhotoList = list_PhotoSample;

			        	   Log.i(TAG,"SignatureNameClass.signatureNameTag : " + SignatureNameClass.signatureNameTag);
			        	   Log.i(TAG,"SignatureNameClass.signatureName : " + SignatureNameClass.signatureName);
			        	   Log.i(TAG,"SignatureListClass.mSignaturePhoto Signature : " + SignatureListClass.mSignaturePhoto.get(signatureTag));
			        	   Log.i(TAG,"SignatureListClass.mSignaturePhoto List Size : " + SignatureListClass.mSignaturePhoto.size());
							   
			        	   Intent intent_signature = new Intent(OtherDetails.this,OtherDetailsSignature.class);
			        	   intent_signature.putExtra("listvalues",listvalue_otherdetails);
			        	   intent_signature.putExtra("listtypeID",listtype_otherdetails);
			        	   intent_signature.putExtra("signatureTag",signatureTag);
			        	   startActivity(intent_signature);
			           }			
	
			    });
			}
		}	
		
		// Back asks whether to save before leaving; see backAlert.
		imgBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
				backAlert();
			}
		});
		
		// Done validates and saves every field at once.
		imgDone.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Log.i(TAG,"Done button click");
				v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
				insertValuesIntoDB();
			}
		});
	}



	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
    @Override
    public void onRestart()
    {
    	super.onRestart();
    }
    
    @Override
    public void onPause()
    {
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
    
    /**
     * Handles the camera result for the row whose index was used as the request code. A cancelled
     * capture changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED)
        { //Make sure the request was successful
            // The row is switched to preview state and its name box enabled before the bitmap is
            // read.
            if (requestCode== photoTag)
            {
				edtPhotoDescription[requestCode].setEnabled(true);
				edtPhotoDescription[requestCode].setClickable(true);
				txtImageView[requestCode].setText(mViewPhoto.trim());
				//Convert Bitmap to Blob code
				Bitmap image=null;
				try {
			        // The first attempt takes the bitmap returned in the "data" extra. If the
			        // data, its extras or the cast fail, the Throwable handler loads the picture
			        // from the output file instead.
			        image = (Bitmap) data.getExtras().get("data");
			    }
			    catch(Throwable th)
			    {
			        try
			        {
			            // The fallback reads the full-size file, scales it to fit 800 by 480 while
			            // keeping the aspect ratio, and deletes the file. A failure is only
			            // logged, leaving the image null.
			            getContentResolver().notifyChange(UserTakenPhotoFileUri, null);
			            ContentResolver cr = getContentResolver();
			            image = MediaStore.Images.Media.getBitmap(cr, UserTakenPhotoFileUri);
	
			            image = Image.scaleBitmapKeepAspectRatio(image, 800, 480);
	
			            //delete file so it does not take up room on the device
			            Image.killFile(getApplicationContext(),UserTakenPhotoFileUri);
			        }
			        catch(Exception e)
			        {
			            Log.d("WTF", "Failed to load photo!");
			        }
			    }
	
			    if(image != null)
			    {
			    	//Convert bitmap to byte array
			        ByteArrayOutputStream stream = new ByteArrayOutputStream();
			        // PNG is lossless, so the quality argument of 0 is ignored and the whole
			        // scaled bitmap is stored in the slot for this row.
			        image.compress(Bitmap.CompressFormat.PNG, 0, stream);
			        byte[] mPhotoImage = stream.toByteArray(); 
			        list_PhotoSample.set(requestCode, mPhotoImage);
			    }
            }
        }
    }
    
	/**
	 * Copies the current value of every field into
	 * CustomFieldValuesRetain.list_RetainCustomFieldValues, one entry per definition in list
	 * order, so onCreate can put field i back with get(i). It reads each type's widget array
	 * through its own counter, in the same way as the build loop. An entry is added even when a
	 * type's array is null, keeping positions aligned. Callers clear the list first, because this
	 * method only appends.
	 */
	public void retainFieldValues(List<Object> CustomFieldObjects) //Function for Retain the values in this Field
	{
		//Set to Retain Modal
		try 
		{
			int dateindx = 0,edttxtindx=0,edtmemoindx=0,spnrindx = 0,ckbindx=0,datetmeindx=0,timeindex=0,edtnumberindex=0,edtdecimalindex=0,j=0,
			mIndexPhoto=0,mIndexSignature=0;
			for(int k=0;k<CustomFieldObjects.size();k++)
			{
				OtherDetailsClassVariables cv = (OtherDetailsClassVariables)CustomFieldObjects.get(k);
				CustomFieldValuesRetain rv= new CustomFieldValuesRetain();
					if(cv.mTypeOfField.equalsIgnoreCase("Text"))
					{
						if(etText !=null)
						{
							rv.mRetainValueOfField_ = etText[edttxtindx].getText().toString().trim();
							edttxtindx++;
						}
						j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Memo"))
					{
				    	if(etMemo != null)
				    	{
				    		rv.mRetainValueOfField_ = etMemo[edtmemoindx].getText().toString().trim();
				    		edtmemoindx++;
					    }
				    	j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Combo"))
					{
						if(spnrCombo != null)
				    	{
							// A spinner still on "Select" is kept as an empty value, just as on
							// save.
							rv.mRetainValueOfField_ = (String) spnrCombo[spnrindx].getItemAtPosition(spnrCombo[spnrindx].getSelectedItemPosition());
							rv.mRetainValueOfField_ = (rv.mRetainValueOfField_.equalsIgnoreCase("Select") ? "" :rv.mRetainValueOfField_ );
							spnrindx++;
				        }
						j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Tick Box"))
					{
						if(chkTick != null)
				        {
				        	
							rv.mRetainValueOfField_ = checkboxstate[ckbindx];
							ckbindx++;
				        }
						j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("DateAndTime"))
					{
						if(txtDate != null)
					    {
							// The shown day-month-year date is reversed to year-month-day and
							// joined to the time with a space. This is the stored form that the
							// restore code in onCreate splits on the space and reorders for
							// display.
							String[] splitdata = txtDate[datetmeindx].getText().toString().trim().split("-");
							// DateAndTime is kept in stored order "yyyy-MM-dd HH:mm", which the
							// restore code in onCreate reorders for display.
							rv.mRetainValueOfField_ = splitdata[2]+"-"+splitdata[1]+"-"+splitdata[0]+" "+txtTime[datetmeindx].getText().toString().trim();
							datetmeindx++;
					    }
						j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Date"))
					{
						if(txtDateOnly != null)
					    {
					    	String[] splitdata = txtDateOnly[dateindx].getText().toString().trim().split("-");
					    	// Date is kept in stored order, "yyyy-MM-dd".
					    	rv.mRetainValueOfField_ = splitdata[2]+"-"+splitdata[1]+"-"+splitdata[0];
					    	dateindx++;
					    }
						j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Time"))
					{
						if(txtTimeOnly != null)
					    {
					    	// Keeps only the hour and minute parts of the shown time.
					    	String[] spilttime = txtTimeOnly[timeindex].getText().toString().trim().split(":");
					    	rv.mRetainValueOfField_ = spilttime[0]+":"+spilttime[1];
					    	timeindex++;
					    }
						j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Number"))
					{
						if(etNumber != null)
				    	{
				    		rv.mRetainValueOfField_ = etNumber[edtnumberindex].getText().toString().trim();
				    		edtnumberindex++;
					    }
				    	j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Decimal"))
					{
						if(etDecimal != null)
				    	{
				    		rv.mRetainValueOfField_ = etDecimal[edtdecimalindex].getText().toString().trim();
				    		edtdecimalindex++;
					    }
				    	j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Photo"))
					{
						if(edtPhotoDescription != null)
					    {
				    		rv.mRetainValueOfField_ = edtPhotoDescription[mIndexPhoto].getText().toString().trim();
				    		mIndexPhoto++;
					    }
						j++;
					}
					else if(cv.mTypeOfField.equalsIgnoreCase("Signature"))
					{
						if(mSignatureTxt != null)
					    {
				    		rv.mRetainValueOfField_ = mSignatureTxt[mIndexSignature].getText().toString().trim();
				    		mIndexSignature++;
					    }
						j++;
					}
					CustomFieldValuesRetain.list_RetainCustomFieldValues.add(rv);
				}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/*Insert values in ASM Actions Table in Database*/
	private void insertValuesIntoDB()
	{
		int edtTextIndex = 0,memoindex=0,spnrindex=0,tickindex=0,datetimeindex=0,dateonlyindex=0,timeonlyindex=0,numberindex=0,decimalindex=0,
		    count=0,photoindex=0,signatureindex=0,validateindex=0;
		int updateflag = 0;
		int mValidateFlag = 0;
		
		String cur_cls = current_cls.getSimpleName();
		try 
		{
			// With no definitions the build loop never ran, so there is nothing to save.
			if(mDynamicFormFlag == 1)
		    {
				// Counts photo rows that show a captured photo but have an empty name. Any such
				// row blocks the whole save and shows "Enter Image Name".
				if(mPhotoFieldValidateFlag == 1)
				{
					//A taken photo needs a name
					for(int m=0;m<txtImageView.length;m++)
				  	{
						if(txtImageView[validateindex].getText().toString().trim().equals(mViewPhoto.toString().trim()))
				  		{
				  			String mEditFieldValue = edtPhotoDescription[validateindex].getText().toString().trim();
							if(mEditFieldValue.equals(""))
							{
								mValidateFlag++;
							}
				  		}
						validateindex++;
				  	}
				}
				if(mValidateFlag == 0)
				{
					Log.i(TAG,"Arry list Size:" + list_ASMCustomFieldsValues.size());

				    for(int j=0;j<list_ASMCustomFieldsValues.size();j++)
					{
						OtherDetailsClassVariables cv = (OtherDetailsClassVariables)list_ASMCustomFieldsValues.get(j);
						OtherDetailsClassVariables cv1 = null;
						// The stored entry at the same position as the definition decides between
						// insert and update.
						if(list_ASMActionOtherDetails.size() > 0)
						{
							cv1 = (OtherDetailsClassVariables)list_ASMActionOtherDetails.get(j);
						}
						if(cv.mTypeOfField.equalsIgnoreCase("Text"))
						{
					       	if(etText != null)
		                    {
					       		mValueOfField = etText[edtTextIndex].getText().toString().trim();
					       		mValueOfPhoto = null;
					       		
					       		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					       			if(cv1 != null)
						       			{
						       				// A stored row id of 0 marks a field that has no row
						       				// yet, so it is inserted with id 0. Any other id
						       				// updates that row, and updateflag switches the
						       				// closing alert to "Updated Successfully".
						       				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					             		 	{
						       					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
						             		 }
				             		 		else
				             		 		{
				             		 			updateflag = 1;
				             		 			DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				             		 		}
						       			}
				    		   }
				    		   else
				    		   {
				    			   // Reached only when the action list is empty, so every field is
				    			   // inserted.
				    			   DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				    		   }
				    		   edtTextIndex ++;
		                    }
					       	// count advances in each of the ten type branches, even when the
					       	// widget array is null. It matches the number of definitions only when
					       	// every definition's type is one of these ten.
					       	count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Memo"))
						{
					    	if(etMemo != null)
	                    	{
					    		mValueOfField = etMemo[memoindex].getText().toString().trim();
					    		mValueOfPhoto = null;
					    		
					    		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					    			if(cv1 != null)
					    			{
					    				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					         		 	{
					         				
					    					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		}
					         		 	else
					         		 	{
					         		 		updateflag = 1;
					         		 		DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					         		 	}
					    			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				    		   	}
					    		memoindex ++;
						    }
					    	count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Combo"))
						{
					    	if(spnrCombo != null)
	                    	{
					    		mValueOfField = (String) spnrCombo[spnrindex].getItemAtPosition(spnrCombo[spnrindex].getSelectedItemPosition());
					    		// "Select" means nothing was chosen and is saved as an empty
					    		// string.
					    		mValueOfField = (mValueOfField.equalsIgnoreCase("Select") ? "" :mValueOfField );
					    		mValueOfPhoto = null;
					    		
					    		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					    			if(cv1 != null)
					    			{
					    				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					         		 	{
					    					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		}
					         		 	else
					         		 	{
					         		 		updateflag = 1;
					         		 		DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					         		 	}
					    			}
					    		}
					    		else
					    		{	
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				    		   	}
					    		spnrindex ++;
						    }
							count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Tick Box"))
						{
					    	if(chkTick != null)
	                    	{
					    		mValueOfField = checkboxstate[tickindex];

					    		// Slots never preset or toggled are still null here and are saved
					    		// as "false".
					    		if(mValueOfField == null)
					    		{
					    			mValueOfField = "false";
					    		}
					    		mValueOfPhoto = null;
					    		
					    		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					    			if(cv1 != null)
					    			{
					    				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					         		 	{
					    					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		}
					         		 	else
					         		 	{
					         		 		updateflag = 1;
					         		 		DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					         		 	}
					    			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				    		   	}
					    		tickindex ++;
						    }
							count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("DateAndTime"))
						{
					    	if(txtDate != null)
	                    	{
					    		
					    		// The shown day-month-year date is reversed and joined to the
					    		// time, giving year-month-day, a space and hour:minute; the
					    		// restore code in onCreate expects exactly this form.
					    		String[] splitdata = txtDate[datetimeindex].getText().toString().trim().split("-");
					    		mValueOfField = splitdata[2]+"-"+splitdata[1]+"-"+splitdata[0]+" "+txtTime[datetimeindex].getText().toString().trim();
					    		mValueOfPhoto = null;
					    		
					    		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					    			if(cv1 != null)
					    			{
					    				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					         		 	{
					    					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		}
					         		 	else
					         		 	{
					         		 		updateflag = 1;
					         		 		DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					         		 	}
					    			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				    		   	}
					    		datetimeindex ++;
						    }
							count++;
						}
						
						else if(cv.mTypeOfField.equalsIgnoreCase("Date"))
						{
					    	if(txtDateOnly != null)
	                    	{
					    		String[] splitdata = txtDateOnly[dateonlyindex].getText().toString().trim().split("-");
					    		// Stored as year-month-day, the reverse of the shown order.
					    		mValueOfField = splitdata[2]+"-"+splitdata[1]+"-"+splitdata[0];
					    		mValueOfPhoto = null;
					    		
					    		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					    			if(cv1 != null)
					    			{
					    				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					         		 	{
					    					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		}
					         		 	else
					         		 	{
					         		 		updateflag = 1;
					         		 		DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					         		 	}
					    			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				    		   	}
					    		dateonlyindex ++;
						    }
							count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Time"))
						{
					    	if(txtTimeOnly != null)
	                    	{
					    		String[] splitdata = txtTimeOnly[timeonlyindex].getText().toString().trim().split(":");
					    		mValueOfField = splitdata[0]+":"+splitdata[1];
					    		mValueOfPhoto = null;
					    		
					    		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					    			if(cv1 != null)
					    			{
					    				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					         		 	{
					    					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		}
					         		 	else
					         		 	{
					         		 		updateflag = 1;
					         		 		DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					         		 	}
					    			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				    		   	}
					    		timeonlyindex ++;
						    }
							count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Number"))
						{
					       	if(etNumber != null)
		                    {
					       		mValueOfField = etNumber[numberindex].getText().toString().trim();
					       		mValueOfPhoto = null;
					       		
					       		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					       			if(cv1 != null)
					       			{
					       				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					             		 	{
					       					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		 }
				             		 		else
				             		 		{
				             		 			updateflag = 1;
				             		 			DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				             		 		}
					       			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
			    		   		}
					    		numberindex ++;
		                    }
							count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Decimal"))
						{
					       	if(etDecimal != null)
		                    {
					       		mValueOfField = etDecimal[decimalindex].getText().toString().trim();
					       		mValueOfPhoto = null;
					       		
					       		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					       			if(cv1 != null)
					       			{
					       				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					             		 	{
					       					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		 }
				             		 		else
				             		 		{
				             		 			updateflag = 1;
				             		 			DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				             		 		}
					       			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
			    		   		}
					    		decimalindex ++;
		                    }
							count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Photo"))
						{
							if(layoutDynamicGroupingPhoto != null)
	                    	{
								mValueOfField = edtPhotoDescription[photoindex].getText().toString().trim();
					       		// An empty slot is saved with the result of Base64.decode on an
					       		// empty string rather than null, together with the typed photo
					       		// name.
					       		if(list_PhotoSample.get(photoindex) != null)
					       		{
					       			mValueOfPhoto = list_PhotoSample.get(photoindex);
					       		}
					       		else
					       		{
					       			mValueOfPhoto = Base64.decode("");
					       		}
					       		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					       			if(cv1 != null)
					       			{
					       				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					             		 	{
					       					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		 }
				             		 		else
				             		 		{
				             		 			updateflag = 1;
				             		 			DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				             		 		}
					       			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					    		}
					       		photoindex++;
							}
							count++;
						}
						else if(cv.mTypeOfField.equalsIgnoreCase("Signature"))
						{
							if(layoutDynamicGroupingSignature != null)
	                    	{
								mValueOfField = mSignatureTxt[signatureindex].getText().toString().trim();
					       		// Signatures are saved the same way as photos: the name from the
					       		// row's text and the bytes from the matching slot, or the result
					       		// of Base64.decode on an empty string when the slot is null.
					       		if(list_SignatureSample.get(signatureindex) != null)
					       		{
					       			mValueOfPhoto = list_SignatureSample.get(signatureindex);
					       		}
					       		else
					       		{
					       			mValueOfPhoto = Base64.decode("");
					       		}
					       		if(list_ASMActionOtherDetails.size() > 0)
					    		{
					       			if(cv1 != null)
					       			{
					       				if(Integer.parseInt(cv1.mUniqueID_) == 0)
					             		 	{
					       					DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					             		 	}
				             		 		else
				             		 		{
				             		 			updateflag = 1;
				             		 			DBAdapter_DPSystems.updateasmactionotherdetails(Integer.parseInt(cv1.mUniqueID_),c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
				             		 		}
					       			}
					    		}
					    		else
					    		{
					    			DBAdapter_DPSystems.insertASMActionsOtherDetails(cur_cls,0,c_uniqueid,c_idstaff,c_internaluser,Integer.parseInt(cv.mCustomFieldUID),mValueOfField.trim(),mValueOfPhoto);
					    		}
					       		signatureindex++;
							}
							count++;
						}
					}
		       	}
				else
				{
					alertBox("Enter Image Name");
				}
				// Runs after the field writes. The success alert needs all fields counted and a
				// positive return from updateasmactions; otherwise no alert is shown and the
				// screen stays open.
				if(mValidateFlag == 0)
				{
					Log.i(TAG,"Check Update");
					long returnUpdateasmactions = DBAdapter_DPSystems.updateasmactions(c_uniqueid, 1);
					
					Log.i(TAG,"count : " + count);
					Log.i(TAG,"list_ASMustomFieldsValues : " + list_ASMCustomFieldsValues.size());
					Log.i(TAG,"returnUpdateasmactions : " + returnUpdateasmactions);
					
					if(count == list_ASMCustomFieldsValues.size() && returnUpdateasmactions > 0)
					{
						if(updateflag == 0)
						{
							alertBox("Inserted Successfully");
						}
						else if(updateflag == 1)
						{
							alertBox("Updated Successfully");
						}
					}
				}
		    }
			else
			{
				alertBox("No Other Details to Enter");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows msg with one Ok button. For the success and nothing-to-enter messages, Ok finishes
	 * this activity and opens OtherDetailGroups with FLAG_ACTIVITY_CLEAR_TOP, carrying the type,
	 * type id and this class's name. Any other message, such as "Enter Image Name", only closes
	 * the dialog.
	 */
	private void alertBox(final String msg)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Information");
		alert.setMessage(msg);
		alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() 
		{   
			public void onClick(DialogInterface dialog, int which) 
			{
				String cur_cls = current_cls.getSimpleName();
				if(msg.equalsIgnoreCase("Inserted Successfully"))
				{
					Intent intent_insertcalls = new Intent(OtherDetails.this,OtherDetailGroups.class);
			    	intent_insertcalls.putExtra("listvalues", listvalue_otherdetails);
			    	intent_insertcalls.putExtra("listtypeID", listtype_otherdetails);
			    	intent_insertcalls.putExtra("current_cls", cur_cls);
			    	intent_insertcalls.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    	finish();
			    	startActivity(intent_insertcalls);   
				}
				else if(msg.equalsIgnoreCase("Updated Successfully"))
				{
					Intent intent_updatecalls = new Intent(OtherDetails.this,OtherDetailGroups.class);
					intent_updatecalls.putExtra("listvalues", listvalue_otherdetails);
					intent_updatecalls.putExtra("listtypeID", listtype_otherdetails);
					intent_updatecalls.putExtra("current_cls", cur_cls);
					intent_updatecalls.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(intent_updatecalls);	
				}
				else if(msg.equalsIgnoreCase("No Other Details to Enter"))
				{
					Intent intent_nocalls = new Intent(OtherDetails.this,OtherDetailGroups.class);
					intent_nocalls.putExtra("listvalues", listvalue_otherdetails);
					intent_nocalls.putExtra("listtypeID", listtype_otherdetails);
					intent_nocalls.putExtra("current_cls", cur_cls);
					intent_nocalls.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					finish();
					startActivity(intent_nocalls);	
				}
				dialog.dismiss();
			}
		});
		alert.show();
	}
	
	/**
	 * Offers to save before leaving. Yes runs the same save as Done, and its success alert then
	 * navigates away. No returns to OtherDetailGroups at once, and nothing typed since the last
	 * save is written.
	 */
	private void backAlert()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Information");
		alert.setMessage("Do you want to save custom fields?");
		final String cur_cls = current_cls.getSimpleName();
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				insertValuesIntoDB();
				dialog.dismiss();
			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				Intent intent_back = new Intent(OtherDetails.this,OtherDetailGroups.class);
				intent_back.putExtra("listvalues", listvalue_otherdetails);
				intent_back.putExtra("listtypeID", listtype_otherdetails);
				intent_back.putExtra("current_cls", cur_cls);	
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent_back);
				dialog.dismiss();
			}
		});
		alert.show();
	}
	/**
	 * Zero-fills a value below 10 to two characters: 7 gives "07", while 12 stays "12". Used for
	 * months, days, hours and minutes.
	 */
	private static String pad(int c) 
	{
	  if (c >= 10)
		   return String.valueOf(c);
	  else
		  return "0" + String.valueOf(c);
	}
	
	/**
	 * Receives the picked date, with the month 0-based from the picker, and writes it into the
	 * view recorded by the last tap. For example, month 2 and day 5 give mMonth 3 and mSetDate
	 * ending in "-03-05"; the text written is then " 05-03-" plus the year, with a leading space
	 * that the click handlers and save code remove with trim.
	 */
	private DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() 
    { 		
		public void onDateSet(DatePicker view, int selectedYear, 
		      int selectedMonth, int selectedDay) {
		   mYear = selectedYear;
		   mMonth = selectedMonth + 1;
		   mDay = selectedDay;
		   mSetDate = mYear + "-" 
		   + pad(mMonth) + "-" 
		   + pad(mDay) ;
		   String[] splitenddate = mSetDate.trim().split("-");
		   
		   // The family flag picks the array, and the loop writes only the index that the click
		   // handler recorded.
		   if(datetimedialogflag.equalsIgnoreCase("DateAndTime"))
		   {
			   for(int i = 0;i<txtDate.length;i++)
			   {
				   if(dateTagValue == i)
				   {
					   txtDate[i].setText(" "+splitenddate[2] + "-" 
			    	   + splitenddate[1] + "-" 
			    	   + splitenddate[0]);
				   }
			   }
		   }
		   else if(datetimedialogflag.equalsIgnoreCase("Date"))
		   {
			   for(int i = 0;i<txtDateOnly.length;i++)
			   {
				   if(dateOnlyTagValue == i)
				   {
					   txtDateOnly[i].setText(" "+splitenddate[2] + "-" 
			    	   + splitenddate[1] + "-" 
			    	   + splitenddate[0]);
				   }
			   }
		   }
		 
	      }
	};
	
	/**
	 * Receives the picked hour and minute and writes them zero-padded into the view recorded by
	 * the last tap, choosing the array by the family flag. For example, 9 and 5 are shown as
	 * "09:05".
	 */
	private TimePickerDialog.OnTimeSetListener TimeSetListener = new TimePickerDialog.OnTimeSetListener()
    {
        public void onTimeSet(TimePicker view, int selectedhour, int selectedminute) 
        {
           mHour = selectedhour;
           mMinute = selectedminute;
           
           if(datetimedialogflag.equalsIgnoreCase("DateAndTime"))
           {
        	   for(int i = 0;i<txtTime.length;i++)
			   {
				   if(timeTagValue == i)
				   {
					   txtTime[i].setText(pad(mHour)+":"+pad(mMinute));
				   }
			   }
           }
           else if(datetimedialogflag.equalsIgnoreCase("Time"))
           {
        	   for(int i = 0;i<txtTimeOnly.length;i++)
			   {
				   if(timeOnlyTagValue == i)
				   {
					   txtTimeOnly[i].setText(pad(mHour)+":"+pad(mMinute));
				   }
			   }
           }
        }
    };
	
	
	/**
	 * Managed dialogs are created once per id and reused, and the time dialog uses a 12-hour
	 * picker. The stored month is 1-based, so 1 is subtracted for the picker.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	  switch (id) 
	  {
	    case TIME_DIALOG_ID:
	    TimePickerDialog timepick = new TimePickerDialog(this, TimeSetListener, mHour, mMinute,false);
	    timepick.setTitle("Time");
	    return timepick;
	    
	    case DATE_DIALOG_ID:
	    DatePickerDialog start_datepick = new DatePickerDialog(this,DateSetListener, mYear, mMonth-1, mDay);
	    start_datepick.setTitle("Date");
	    return start_datepick; 
	  }
	  return null;
	}
	
	/**
	 * Called before every display of a managed dialog, including reuse. It pushes the values that
	 * the click handler has just parsed from the tapped view, so the reused dialog opens on that
	 * field's value rather than the last one picked.
	 */
	@Override
	  protected void onPrepareDialog(int id, Dialog dialog) 
	  {
	      super.onPrepareDialog(id, dialog);
	      switch (id) 
	      {
	        case TIME_DIALOG_ID:
	            ((TimePickerDialog) dialog).updateTime(mHour, mMinute);
	            break;
	        case DATE_DIALOG_ID:
	            ((DatePickerDialog) dialog).updateDate(mYear, mMonth-1, mDay);
	            break;
	      }
	      
	  }
}
