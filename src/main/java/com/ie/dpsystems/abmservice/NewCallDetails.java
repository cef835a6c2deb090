/*
 * Shows one service call read from the local database and lets the engineer change its due date
 * and time, follow-up date, comments, details, charge type and status. It also opens the sibling
 * screens for resolution, other details, signatures, products, map, phone, email and history. Each
 * edit is written straight into the asmactions table and the row is then flagged through
 * updateissync_asmactions. A status change writes a status-log row and, when a network is up, runs
 * SyncManager.SyncIndivualAction on a background thread whose result string is posted to the
 * handler. The current call id lives in the static UniqueIDClass.UniqueID_ and is mirrored under
 * the preference key "UniqueIDClass.UniqueID_". onCreate reads that id, and callDetailssync
 * rewrites it after a sync hands back the id to use. Finishing a call needs both signatures and
 * start, end and travel times before it asks the engineer to confirm.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.OtherDetails.OtherDetailGroups;
import com.ie.dpsystems.calls.ChargeTypeDialog;
import com.ie.dpsystems.calls.ChargeTypeModel;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.dockets.OffLineData;
import com.ie.dpsystems.group_list.AlbumsActivity;
import com.ie.dpsystems.location.CustomerLocationInfo;
import com.ie.dpsystems.products.addedit.AddEditProductsV2;
import com.ie.dpsystems.syncfromserver.SyncManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.acra.ACRA;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Fields are shared between the UI thread and the sync threads. callDetailssync runs off the UI
 * thread and writes syncRtnValue and UniqueIDClass.UniqueID_, while the click handlers read
 * UniqueIDClass.UniqueID_ again each time they run.
 */
public class NewCallDetails extends Activity {

    /**
     * Parallel arrays: spinner position i shows callstatus_type[i] and stores callstatus_id[i].
     * For example, picking "On Site" (index 2) stores id 8. Both arrays must keep the same length
     * and order, or a pick maps to the wrong id or runs past the end.
     */
    public static String[] callstatus_type = { "Accepted","Travelling","On Site","Left Site", "No Access", "Delayed", "Complete" ,"Declined","Held"};
    public static int[] callstatus_id = { 10,7, 8, 9, 11, 12 ,16,17,18};

    /**
     * Tab-like rows along the screen; a tapped row gets a highlight background and the others are
     * cleared by passing 0 to setBackgroundResource.
     */
    private LinearLayout resolution_lnr, otherdetails_lnr, signcustomer_lnr, signengineer_lnr, finishcall_lnr, address_lnr,addEditProducts_lnr;
    private TextView call_id, account, username, address, call_type, due_date_date, due_date_time, postcode, phone_txt, contact_name,
            postal_number, customer_ref, email_txt, comments, details, lnrcs_customername, lnres_engineername, addEditproducts,due_date_old,followup_date_only,followup_date_date,followup_date_time;
    private TextView _textChargeType;
    private LinearLayout layoutChargeType;
    private Spinner spnr_callstatus;
    private ImageView btn_back, btn_RedInfo;

    /**
     * Extras of the launching intent; null when the screen is started without extras, in which
     * case onCreate restores the list context from preferences instead.
     */
    private Bundle bundle_calldetails;
    /**
     * Scratch fields the two SOAP parsers overwrite on every row, so they only hold meaning during
     * a parse.
     */
    private SoapObject newDataSet,responseInsertCallAction,responseGetASMCallsProducts;
    private Object dataSetObject;
    private SoapObject dataRow;

    private PropertyInfo propertyInfo;
    /**
     * Values copied from the call's database row in onCreate. c_duedate must be "date time"
     * separated by one space, with the date split by "-", because the due-date handlers and the
     * display code index both parts.
     */
    private String cur_cls, curcls_calldetails, fulladdress, c_startdatetime, c_enddatetime, c_traveldatetime, c_followupdate
            , c_duedate, c_customercode, c_idnumber, c_contactname, c_ponumber, c_reference, c_contactemail, c_details1, c_details2,
            c_status, c_statustitle, c_typetitle, c_customertitle, c_customermailaddress, c_mailingstate, c_mailingcountry, c_postcode,
            c_contactphonumber, typetitle, selection, currentdate, currentdatetime, hour_minute, year, month, day, cs_customername,
            es_engineername,scrRtnValue,scsRtnValue,uaRtnValue,ucaRtnValue,uaaodRtnValue,icaRtnValue,syncRtnValue;

    private String f_customer = "customer";
    private String f_engineer = "engineer";

    /**
     * issynced stays 0 and is not reassigned in this class, so every updateissync_asmactions and
     * insertstatuslog call here passes 0.
     */
    private int c_uniqueid, selection_id, listtype_calldetails, status_id, hour, minute, issynced = 0;
    /**
     * The handler raises one debug alert for each of these that is non-zero, and only when the
     * unit id read from settings is "debug".
     */
    public int rc_ica,rc_scr,rc_scs,rc_ua,rc_uca,rc_uaaod;
    private String listvalue_calldetails;
    private String status_title, ss_url;
    private boolean parseInsertCallAction;
    private String TAG = "CallDetails";

    private String insertAsmCallsProducts;
    public long updateAsmActions,updateAsmAttachments,updateAsmCallsProducts,updateAsmStatusLog,updateAsmActionOtherDetailsIDAction,getupdate,insert_asmcallsproducts;
    public List<Object> list_insertCallAction = new ArrayList<Object>();
    public List<Object> list_getAsmActionOtherDetails = new ArrayList<Object>();
    private int addproductRowCount;

    /**
     * lastsyncedon stays null and is handed to each insertstatuslog call; ss_unitId comes from the
     * settings row.
     */
    private String lastsyncedon = null, ss_unitId;
    /**
     * Preferences file holding the current call id under "UniqueIDClass.UniqueID_" together with
     * the list type name, type id and caller class used to rebuild this screen.
     */
    private static final String PREFENCES_FILE = "loginPrefences";
    /**
     * Shown on the UI thread before a sync thread starts; that thread dismisses it once its result
     * message is posted.
     */
    private ProgressDialog progressdialog = null;
    public int rowcount = 0, countarray2 = 0, sync = 0;
    final sync sync_obj = new sync();
    public ConnectivityManager connection = null;
    public NewWebServiceCall NewserviceCall = null;
    public String getwebserviceresult = null;
    /**
     * False until the spinner's first onItemSelected call. Android fires that callback once when
     * the spinner is first laid out, and the flag keeps that call from being logged as a status
     * change.
     */
    private boolean flag;
    private View thisView;
    /**
     * Static so the InputBox dialogs opened from the click handlers can use this activity as their
     * context; it is set at the start of onCreate.
     */
    private static Context CallingFormsContext;
    /**
     * Runtime class of this activity; its simple name is passed on as the "current_cls" or
     * "ClassName" extra when other screens are opened.
     */
    Class current_cls = getClass();
    
    /**
     * Builds the whole screen in one try block. An exception at any step is only printed, so the
     * screen stays up with whatever was set before the failure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.new_calldetails);
            thisView = getWindow().getDecorView().findViewById(R.layout.new_calldetails);
            // Assigned before any listener is registered, because every InputBox dialog below is
            // given this context.
            CallingFormsContext  = this;
            NewserviceCall = new NewWebServiceCall();
                      
            // Reset for each new instance so the spinner's first automatic callback in this
            // instance is skipped.
            flag = false;
            addproductRowCount = 0;

            resolution_lnr = (LinearLayout) findViewById(R.id.lnr_resolution);
            otherdetails_lnr = (LinearLayout) findViewById(R.id.lnr_otherdetails);
            signcustomer_lnr = (LinearLayout) findViewById(R.id.lnr_signCustomer);
            signengineer_lnr = (LinearLayout) findViewById(R.id.lnr_signEngineer);
            finishcall_lnr = (LinearLayout) findViewById(R.id.lnr_finishcall);
            address_lnr = (LinearLayout) findViewById(R.id.lnr_address);
            addEditProducts_lnr = (LinearLayout) findViewById(R.id.lnr_addEditProducts);
            layoutChargeType = (LinearLayout) findViewById(R.id.lyt_chargeType);

            /*
             * set click listener on change charge type
             */
            layoutChargeType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChargeTypeDialog dialog = new ChargeTypeDialog(NewCallDetails.this);
                    // On a pick, the charge type is saved for the current call and then read back
                    // from the database. The label therefore shows the stored name, not just the
                    // id that was picked.
                    dialog.Init(new ChargeTypeDialog.OnChargeTypeSelected() {
                        @Override
                        public void OnChargeTypeSelectedEvent(int chargeTypeId) {
                            // update charge type in local database
                            ChargeTypeModel.UpdateCallChargeTypeByActionId(UniqueIDClass.UniqueID_, chargeTypeId);

                            // get local saved charge type info
                            ChargeTypeModel chargeTypeInfo = ChargeTypeModel.GetChargeTypeModelByActionId(UniqueIDClass.UniqueID_);

                            // show current charge type
                            _textChargeType.setText(chargeTypeInfo.ChargeTypeName);
                        }
                    });
                }
            });

            // Tapping the follow-up date opens a date picker. On OK the picked text is read from
            // the static InputBox.GV_Text and saved against c_uniqueid, the id loaded in onCreate.
            TextView txt_date_time_followup = (TextView) findViewById(R.id.txt_followup_date_only);
            txt_date_time_followup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Runnable DoMeOnOkClicked = new Runnable() {
                        public void run() {
                            c_followupdate = InputBox.GV_Text;
                            String[] splitduedate = c_followupdate.split(" ");

                            String[] dmy_duedate = splitduedate[0].split("-");
                            // The label is updated before the parse check, so an unparseable pick
                            // still shows on screen even though nothing is saved.
                            followup_date_only.setText(c_followupdate);
                            // DateTime2Epoc returns null for text it cannot parse, and in that
                            // case no UPDATE runs.
                            Long epoc = InputBox.DateTime2Epoc(c_followupdate);
                            if (epoc != null) {
                                // The statement sets FollowUpDate twice, first to the quoted text
                                // and then to the epoch number, and also raises
                                // FollowUpDateChanged.
                                String sql = "";
                                sql += " UPDATE asmactions SET";
                                sql += " FollowUpDate = '" + escapeSql(c_followupdate) + "'";
                                sql += ",FollowUpDateChanged = 1";
                                sql += ",FollowUpDate = "+epoc;
                                sql += " WHERE UniqueID = " + c_uniqueid;

                                InputBox.SqlRun(sql);
                                // The edit is sent with the call's next sync; a full sync would otherwise overwrite it.
                                DBAdapter_DPSystems.updateissync_asmactions(c_uniqueid, issynced);
                            }
                        }
                    };
                    // A call without a follow-up date starts the picker at today.
                    InputBox.DateBox(CallingFormsContext, "followup Date", c_followupdate != null ? c_followupdate : currentdate.trim(), DoMeOnOkClicked);
                }
            });

            // Tapping the date part opens a date picker. On OK only the date is replaced and the
            // existing time is kept. For example, "<old date> 14:30" with a new pick X becomes "X
            // 14:30".
            TextView layout_date_time = (TextView) findViewById(R.id.txt_date_only);
            layout_date_time.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Runnable DoMeOnOkClicked = new Runnable() {
                        public void run() {
                            // The existing c_duedate must contain a space; splitduedate[1] is its
                            // time part and is carried into the new value.
                            String[] splitduedate = c_duedate.split(" ");
                            c_duedate = InputBox.GV_Text + " " + splitduedate[1];
                            splitduedate = c_duedate.split(" ");

                            String[] dmy_duedate = splitduedate[0].split("-");
                            // The date is shown as its three dash-separated parts, so a picked
                            // value without two dashes throws here and the database write below is
                            // skipped.
                            due_date_date.setText(dmy_duedate[0]+"-"+dmy_duedate[1]+"-"+dmy_duedate[2]);
                            due_date_time.setText(splitduedate[1]);

                            // When the combined text parses to an epoch, DueDateChanged is raised
                            // and the epoch is stored in UpdatedDueDateValue. Otherwise only the
                            // DueDate text column changes.
                            Long epoc = InputBox.DateTime2Epoc(c_duedate);
                            String sql = "";
                            sql += " UPDATE asmactions SET";
                            sql += " DueDate = '" + escapeSql(c_duedate) + "'";
                            if (epoc != null) {
                                sql += ",DueDateChanged = 1";
                                sql += ",UpdatedDueDateValue = "+epoc;
                            }
                            sql += " WHERE UniqueID = " + c_uniqueid;

                            InputBox.SqlRun(sql);
                            // Flags the row after the update so the next sync sends the new due
                            // date.
                            DBAdapter_DPSystems.updateissync_asmactions(c_uniqueid, issynced);
                        }
                    };
                    InputBox.DateBox(CallingFormsContext, "Due Date", c_duedate, DoMeOnOkClicked);
                }
            });

            // Same flow as the date handler, but the date part is kept and only the time is
            // replaced by the value from the time picker.
            TextView layout_date_time_only = (TextView) findViewById(R.id.txt_time_only);
            layout_date_time_only.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Runnable DoMeOnOkClicked = new Runnable() {
                        public void run() {
                            String[] splitduedate = c_duedate.split(" ");
                            // For example, "<date> 09:00" and a picked "14:30" become "<date>
                            // 14:30".
                            c_duedate = splitduedate[0] + " " + InputBox.GV_Text;
                            splitduedate = c_duedate.split(" ");

                            String[] dmy_duedate = splitduedate[0].split("-");
                            due_date_date.setText(dmy_duedate[0]+"-"+dmy_duedate[1]+"-"+dmy_duedate[2]);
                            due_date_time.setText(splitduedate[1]);
                            Long epoc = InputBox.DateTime2Epoc(c_duedate);
                            String sql = "";
                            sql += " UPDATE asmactions SET";
                            sql += " DueDate = '" + escapeSql(c_duedate) + "'";
                            if (epoc != null) {
                                sql += ",DueDateChanged = 1";
                                sql += ",UpdatedDueDateValue = "+epoc;
                            }
                            sql += " WHERE UniqueID = " + c_uniqueid;

                            InputBox.SqlRun(sql);
                            DBAdapter_DPSystems.updateissync_asmactions(c_uniqueid, issynced);
                        }
                    };
                    InputBox.TimeBox(CallingFormsContext, "Due Time", c_duedate, DoMeOnOkClicked);
                }
            });

            // Tapping Comments opens a text box seeded with the current Details1. On OK the text
            // is shown in a toast and on screen, then saved.
            LinearLayout layout_comments = (LinearLayout) findViewById(R.id.lyt_comments);
            layout_comments.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Runnable DoMeOnOkClicked = new Runnable() {
                        public void run() {
                            Toast.makeText(CallingFormsContext, InputBox.GV_Text, Toast.LENGTH_SHORT).show();
                            c_details1 = InputBox.GV_Text;
                            // The view is looked up again at click time instead of relying on the
                            // field assigned later in onCreate.
                            comments = (TextView)(findViewById(R.id.txt_comments));
                            comments.setText(InputBox.GV_Text);
                            String sql = "";
                            // Details1 and UpdatedDetails1 both receive the escaped text, and
                            // Details1Changed marks the field as edited on the device.
                            sql += " UPDATE asmactions SET";
                            sql += " Details1        ='"+ escapeSql(InputBox.GV_Text) + "'";
                            sql += ",Details1Changed = 1";
                            sql += ",UpdatedDetails1 ='"+ escapeSql(InputBox.GV_Text) + "'";
                            sql += " WHERE UniqueID  = " + c_uniqueid;

                            InputBox.SqlRun(sql);
                            DBAdapter_DPSystems.updateissync_asmactions(c_uniqueid, issynced);
                        }
                    };
                    InputBox.TextBox(CallingFormsContext, "Comments", c_details1, DoMeOnOkClicked);
                }
            });
            // Same flow as Comments, applied to Details2 and its Changed and Updated columns.
            LinearLayout layout_Details = (LinearLayout) findViewById(R.id.lyt_Details);
            layout_Details.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Runnable DoMeOnOkClicked = new Runnable() {
                        public void run() {
                            Toast.makeText(CallingFormsContext, InputBox.GV_Text, Toast.LENGTH_SHORT).show();
                            c_details2 = InputBox.GV_Text;
                            details = (TextView)(findViewById(R.id.txt_Details));
                            details.setText(InputBox.GV_Text);
                            String sql = "";
                            sql += " UPDATE asmactions SET";
                            sql += " Details2        ='"+ escapeSql(InputBox.GV_Text) + "'";
                            sql += ",Details2Changed = 1";
                            sql += ",UpdatedDetails2 ='"+ escapeSql(InputBox.GV_Text) + "'";
                            sql += " WHERE UniqueID  = " + c_uniqueid;

                            InputBox.SqlRun(sql);
                            DBAdapter_DPSystems.updateissync_asmactions(c_uniqueid, issynced);
                        }
                    };
                    InputBox.TextBox(CallingFormsContext, "Details", c_details2, DoMeOnOkClicked);
                }
            });

            // These lookups come after the listeners above are registered. That is fine because
            // the listeners dereference the views only when tapped, which is after onCreate has
            // finished.
            _textChargeType = (TextView) findViewById(R.id.txt_chargeType);
            call_type = (TextView) findViewById(R.id.txt_typeroutine);
            due_date_date = (TextView) findViewById(R.id.txt_date_only);
            due_date_time = (TextView) findViewById(R.id.txt_time_only);

            followup_date_only= (TextView) findViewById(R.id.txt_followup_date_only);

            spnr_callstatus = (Spinner) findViewById(R.id.spnr_callstatus);
            // The adapter lists callstatus_type in array order, so a spinner position is also the
            // index into callstatus_id.
            ArrayAdapter<String> adapter_callstatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, callstatus_type);
            adapter_callstatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnr_callstatus.setAdapter(adapter_callstatus);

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
            addEditproducts = (TextView)findViewById(R.id.addEditproducts);

            btn_back = (ImageView) findViewById(R.id.cd_btn_back1);
            bundle_calldetails = getIntent().getExtras();
            btn_RedInfo = (ImageView) findViewById(R.id.cd_btn_action_info);


            // Not cancellable, by Back or by a touch outside, so the engineer cannot leave the
            // dialog while a sync thread is still running.
            progressdialog = new ProgressDialog(this);
            progressdialog.setCancelable(false);
            progressdialog.setCanceledOnTouchOutside(false);
            progressdialog.setMessage("Synching....");
            progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressdialog.setProgress(0);
            progressdialog.setMax(100);
            connection = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // /////////////////////////time and date.....
            final Calendar c = Calendar.getInstance();
            // The time is taken once here, so every status change made while this screen stays
            // open is stamped with the time the screen was created.
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);

            // Hour and minute are not padded here; for example, 9:05 gives "9:5". updateDateTime
            // pads them before writing start or end times.
            hour_minute = hour + ":" + minute;
            // year carries three leading spaces, so currentdate and currentdatetime start with
            // them; this is why the follow-up picker seed and updateDateTime call trim().
            year = "   " + c.get(Calendar.YEAR);
            month = String.valueOf(c.get(Calendar.MONTH) + 1);
            day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            // Month and day are zero-padded. For example, month 3 and day 7 give "-03-07".
            currentdate = year + "-" + pad(Integer.parseInt(month)) + "-" + pad(Integer.parseInt(day));
            currentdatetime = currentdate + " " + hour_minute;

            // When opened with extras, the list context and caller class are saved to preferences
            // so a later launch without extras can rebuild them. The call id is read from
            // preferences in both branches, not from the extras.
            if (bundle_calldetails != null) {
                listvalue_calldetails = bundle_calldetails.getString("listvalues");
                listtype_calldetails = bundle_calldetails.getInt("listtypeID");
                curcls_calldetails = bundle_calldetails.getString("current_cls");

                SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor = loginPrefrences.edit();
                // Records this screen's tag as the last class shown.
                editor.putString("classname", TAG);
                editor.putString("typename", listvalue_calldetails);
                editor.putInt("typeid", listtype_calldetails);
                editor.putString("curcls_calldetails", curcls_calldetails);
                editor.commit();
                UniqueIDClass.UniqueID_ = loginPrefrences.getInt("UniqueIDClass.UniqueID_", 0);
            } else {
                SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
                String classname = getpreferences.getString("classname", "");
                listvalue_calldetails = getpreferences.getString("typename", "");// Type Title
                listtype_calldetails = getpreferences.getInt("typeid", 0);// Type id
                curcls_calldetails = getpreferences.getString("curcls_calldetails", "");
                UniqueIDClass.UniqueID_ = getpreferences.getInt("UniqueIDClass.UniqueID_", 0);
            }

            /*
             * get charge type of call
             */
            ChargeTypeModel chargeTypeInfo = ChargeTypeModel.GetChargeTypeModelByActionId((UniqueIDClass.UniqueID_));

            // show current charge type
            _textChargeType.setText(chargeTypeInfo.ChargeTypeName);

            // Logs the restored context for tracing.
            Log.i(TAG, "Type Name:" + listvalue_calldetails);
            Log.i(TAG, "typeid:" + listtype_calldetails);
            Log.i(TAG, "curcls_calldetails:" + curcls_calldetails);
            Log.i(TAG, "UniqueID_:" + UniqueIDClass.UniqueID_);

            // ////////////////addproducts/EditProducts count//////////////
            DBAdapter_DPSystems dba4 = new DBAdapter_DPSystems(NewCallDetails.this);
            // A separate adapter instance reads the product count for the current call and the
            // settings row; the static adapter is opened below for the call row.
            dba4.open();
            addproductRowCount = dba4.getASMProductsCount(UniqueIDClass.UniqueID_);
            addEditproducts.setText("Add/Edit Z Products" + " " + "(" + addproductRowCount + ")");

            // ///////////Read the settings//////////////
            Cursor c_geturl4 = dba4.getsettingsurl();
            // The first settings row supplies the web server name and the unit id. ss_unitId later
            // switches the handler's debug alerts on when it equals "debug".
            c_geturl4.moveToFirst();
            ss_url = c_geturl4.getString(c_geturl4.getColumnIndexOrThrow("WebServerName"));
            ss_unitId = c_geturl4.getString(c_geturl4.getColumnIndexOrThrow("UnitID"));
            c_geturl4.close();

            DBAdapter_DPSystems.open();

            // //////////call details from db ////////////
            Cursor c_getcalldetails = DBAdapter_DPSystems.getcalldetails(UniqueIDClass.UniqueID_);
            // The cursor is read without moving it, so getcalldetails must return it already
            // positioned on the call's row.
            c_uniqueid = c_getcalldetails.getInt(c_getcalldetails.getColumnIndexOrThrow("UniqueID"));
            
            // The follow-up date is stored as an epoch number in text form and converted to
            // display text. If parsing fails the raw value is kept, and a null value stays null.
            c_followupdate  = Image.GetASMActionFollowUpDate(c_uniqueid);
            if (c_followupdate != null) {
				try {
					c_followupdate = InputBox.Epoc2String(Long.parseLong(c_followupdate));
				} catch (Throwable e) {
				}
			}

            // The remaining columns of the call row are copied into fields before the cursor is
            // closed.
            c_typetitle = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("TypeTitle"));
            c_duedate = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("DueDate"));
            c_status = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("Status"));
            c_statustitle = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("StatusTitle"));
            c_idnumber = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("IDNumber"));
            c_customercode = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("CustomerCode"));
            c_customertitle = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("CustomerTitle"));
            c_customermailaddress = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("CustomerMailingAddress"));
            c_mailingstate = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("MailingState"));
            c_mailingcountry = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("MailingCountry"));

            c_customermailaddress = c_customermailaddress.equals("") ? "" : c_customermailaddress;
            c_mailingstate = c_mailingstate.equals("") ? "" : c_mailingstate;
            c_mailingcountry = c_mailingcountry.equals("") ? "" : c_mailingcountry;
            // Only the mailing address line is shown as the address.
            fulladdress = c_customermailaddress;
            c_postcode = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("Postcode"));
            c_contactphonumber = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("ContactPhoNumber"));
            c_contactname = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("ContactName"));
            c_ponumber = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("PONumber"));
            c_reference = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("Reference"));
            c_contactemail = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("ContactEmail"));
            c_details1 = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("Details1"));
            c_details2 = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("Details2"));
            
            // These times feed the finish-call checks, which read them again at tap time.
            c_startdatetime = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("StartDateTime"));
            c_enddatetime = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("EndDateTime"));
            c_traveldatetime = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("TravelDateTime"));
            c_getcalldetails.close();

            // ////////////////////////////////////////call details................
            if (!c_typetitle.equalsIgnoreCase("")) {
                call_type.setText(c_typetitle);
                String[] splitduedate = c_duedate.split(" ");
                String[] dmy_duedate = splitduedate[0].split("-");
                due_date_date.setText(dmy_duedate[0]+"-"+dmy_duedate[1]+"-"+dmy_duedate[2]);
                due_date_time.setText(splitduedate[1]);
            }
            
            followup_date_only.setText(c_followupdate);


            // Status holds a numeric id. Non-numeric text throws here and is caught by the outer
            // catch, which leaves the rest of onCreate undone.
            status_id = Integer.parseInt(c_status);
            status_title = c_statustitle;

            // The loop only acts at the index of "Accepted" (index 0), so its body runs once.
            for (int i = 0; i < callstatus_type.length; i++) {
                if (callstatus_type[i].equals("Accepted")) {
                    // curcls_calldetails is the caller's class name. A return from one of the five
                    // listed screens only shows the stored status; any other caller, such as the
                    // call list, may auto-accept the call.
                    if (!curcls_calldetails.equals("Resolution") && !curcls_calldetails.equals("CallDetails")
                            && !curcls_calldetails.equals("CustomerSignature") && !curcls_calldetails.equals("EngineerSignature") && !curcls_calldetails.equals("OtherDetails"))
                    {
                        // The selection is set before the listener is attached, and flag also
                        // guards the first callback, so this does not count as a user pick.
                        spnr_callstatus.setSelection(i);
                        selection = callstatus_type[i];
                        selection_id = callstatus_id[i];

                        DBAdapter_DPSystems.open();
                        Cursor c_getstatuscount = DBAdapter_DPSystems.countasmstatuslog(UniqueIDClass.UniqueID_);
                        // Auto-accept only happens on a first open: no status-log rows yet and a
                        // status title of "Open". In that case it logs "Accepted" (id 10), flags
                        // the row for sync and syncs when a network is up.
                        if (c_getstatuscount.getCount() == 0 && status_title.equals("Open")) {

                            calldetailsspinnervalue(selection, selection_id, UniqueIDClass.UniqueID_, currentdatetime, issynced, lastsyncedon);
                            //Start android sync here as well
                            DBAdapter_DPSystems.updateissync_asmactions(UniqueIDClass.UniqueID_, issynced);
                            // A network counts only when an active network exists, is available
                            // and is connected.
                            if ((connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection.getActiveNetworkInfo()
                                    .isConnected())) {


                                // The sync runs off the UI thread because it is a network call.
                                // Its result reaches the UI through handler, with finishcall "0"
                                // so the screen stays open.
                                progressdialog.show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {

                                            syncRtnValue = callDetailssync();

                                            Message msg = new Message();
                                            Bundle b = new Bundle();
                                            b.putString("syncReturnValue", syncRtnValue);
                                            b.putString("finishcall", "0");
                                            msg.setData(b);
                                            handler.sendMessage(msg);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The dialog is closed after the message is posted,
                                        // whether or not the sync threw.
                                        progressdialog.setProgress(100);
                                        progressdialog.dismiss();

                                    }
                                }).start();

                            } else {

                                alertnonetwork();
                            }

                        } else {
                            // When the call is already past its first open, the spinner shows the
                            // stored title if it matches a label. A title not in the list, such as
                            // "Open", leaves the "Accepted" position chosen above.
                            for (int j = 0; j < callstatus_type.length; j++) {
                                if (status_title.equals(callstatus_type[j])) {
                                    spnr_callstatus.setSelection(j);
                                }
                            }
                        }
                        c_getstatuscount.close();
                    } else if (curcls_calldetails.equals("Resolution") || curcls_calldetails.equals("CallDetails")
                            || curcls_calldetails.equals("CustomerSignature") || curcls_calldetails.equals("EngineerSignature") || curcls_calldetails.equals("OtherDetails")
                            ) {
                        // Returning from a sibling screen shows the stored status; with no
                        // matching label the spinner keeps its default position 0.
                        for (int j = 0; j < callstatus_type.length; j++) {

                            if (status_title.equals(callstatus_type[j])) {
                                spnr_callstatus.setSelection(j);

                            }
                        }
                    }
                }
            }


            // Each field replaces the layout's default text only when the stored value is
            // non-empty.
            if (!c_idnumber.equalsIgnoreCase(""))
                call_id.setText(c_idnumber);
            if (!c_customercode.equalsIgnoreCase(""))
                account.setText(c_customercode);
            if (!c_customertitle.equalsIgnoreCase(""))
                username.setText(c_customertitle);
            if (!fulladdress.equalsIgnoreCase(""))
                address.setText(fulladdress);
            if (!c_postcode.equalsIgnoreCase(""))
                postcode.setText(c_postcode);
            if (!c_contactphonumber.equalsIgnoreCase(""))
                phone_txt.setText(c_contactphonumber);
            if (!c_contactname.equalsIgnoreCase(""))
                contact_name.setText(c_contactname);
            if (!c_ponumber.equalsIgnoreCase(""))
                postal_number.setText(c_ponumber);
            if (!c_reference.equalsIgnoreCase(""))
                customer_ref.setText(c_reference);
            if (!c_contactemail.equalsIgnoreCase(""))
                email_txt.setText(c_contactemail);
            if (!c_details1.equalsIgnoreCase(""))
                comments.setText(c_details1);
            if (!c_details2.equalsIgnoreCase(""))
                details.setText(c_details2);

            // ///////////////////Customername from asmattachment/////////
            dba4.open();
            // The customer signature attachment's Memo holds the signer's name, which is shown in
            // parentheses next to the tab; with no attachment the label is cleared.
            Cursor c_setcustomername = dba4.getactionid_asmattachments(UniqueIDClass.UniqueID_, f_customer);
            c_setcustomername.moveToFirst();
            if (c_setcustomername.getCount() != 0 && c_setcustomername != null) {
                cs_customername = c_setcustomername.getString(c_setcustomername.getColumnIndexOrThrow("Memo"));

                if (!cs_customername.equalsIgnoreCase(""))
                    lnrcs_customername.setText("(" + cs_customername + ")");
            } else {
                lnrcs_customername.setText("");
            }
            c_setcustomername.close();

            // ///////////////Engineername from asmattachment
            dba4.open();
            // Same lookup for the engineer signature attachment.
            Cursor c_setengineername = dba4.getactionid_asmattachments(UniqueIDClass.UniqueID_, f_engineer);
            c_setengineername.moveToFirst();
            if (c_setengineername.getCount() != 0 && c_setengineername != null) {
                es_engineername = c_setengineername.getString(c_setengineername.getColumnIndexOrThrow("Memo"));

                if (!es_engineername.equalsIgnoreCase(""))
                    lnres_engineername.setText("(" + es_engineername + ")");
            } else {
                lnres_engineername.setText("");
            }
            c_setengineername.close();

            // After the first automatic callback, each pick logs the old-to-new status, stores the
            // new status, updates the on-site or left-site time and then syncs when a network is
            // up.
            spnr_callstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                    // selection and selection_id are set even on the skipped first callback, so
                    // they always match the spinner.
                    selection = callstatus_type[pos];
                    selection_id = callstatus_id[pos];
                    if (flag) {
                        calldetailsspinnervalue(selection, selection_id, UniqueIDClass.UniqueID_, currentdatetime, issynced, lastsyncedon);
                        // Only "On Site" and "Left Site" write a time; any other pick leaves start
                        // and end times as they are.
                        updateDateTime(UniqueIDClass.UniqueID_, selection, currentdatetime);
                        //Start android sync here as well
                        if ((connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable()
                                && connection.getActiveNetworkInfo().isConnected())) {
                            progressdialog.show();
                            final Thread syncThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The static adapter is opened inside the thread before
                                        // the sync reads from it.
                                        DBAdapter_DPSystems.open();
                                        syncRtnValue = callDetailssync();
                                        Message msg = new Message();
                                        Bundle b = new Bundle();
                                        b.putString("syncReturnValue", syncRtnValue);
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
                            syncThread.start();
                        } else {
                            alertnonetwork();
                        }
                    }
                    // Set after the check, so only the first callback of each instance is skipped.
                    flag = true;
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });


            // ////////address click listener --> google map
            address_lnr.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// Builds a map query from the call's stored location and hands it to whichever
                	// app handles ACTION_VIEW for that URL.
                	CustomerLocationInfo locationInfo = CustomerLocationInfo.GetLocationInfoByActionId(UniqueIDClass.UniqueID_);
                	
                	String url = locationInfo.CalculateGoogleLocationQuery();
                    Intent map_intent = new Intent(Intent.ACTION_VIEW);
                    map_intent.setData(Uri.parse(url));
                    startActivity(map_intent);
                }
            });
            
            // ////////////////////////addproducts/editproducts
            addEditProducts_lnr.setOnClickListener(new View.OnClickListener() {

                // Opens the product editor only when the product table has rows. With none, the
                // engineer is told to sync products from the Settings page first.
                public void onClick(View view) {
                    signengineer_lnr.setBackgroundResource(0);
                    signcustomer_lnr.setBackgroundResource(0);
                    finishcall_lnr.setBackgroundResource(0);
                    otherdetails_lnr.setBackgroundResource(0);
                    resolution_lnr.setBackgroundResource(0);
                    addEditProducts_lnr.setBackgroundResource(R.drawable.tabtop);

                	// The product quantity flag is reset before the product screen opens.
                	ClassVariables.isProductQty = false;
                    // The first column of the count cursor holds the number of product rows.
                    Cursor c_productscount = DBAdapter_DPSystems.productsrowcount();
                    c_productscount.moveToFirst();
                    int productcount=0;
                    if(c_productscount.getInt(0)!=0){
                        productcount = 	c_productscount.getInt(0);
                    }else{
                        productcount =0;
                    }


                    c_productscount.close();

                    if(productcount!=0){
                        AddEditProductsV2.ShowAddEditProductScreen(NewCallDetails.this, UniqueIDClass.UniqueID_);
                    }else{
                        alertproductcount("Sync Products in Settings Page");
                    }



                }

            });

            // Returns to CallDetails, clearing any activities above it. The list context goes back
            // with it, and current_cls is set to this class's simple name.
            btn_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                    cur_cls = current_cls.getSimpleName();
                    Intent cd_back_intent = new Intent(NewCallDetails.this, CallDetails.class);
                    cd_back_intent.putExtra("listvalues", listvalue_calldetails);
                    cd_back_intent.putExtra("listtypeID", listtype_calldetails);
                    cd_back_intent.putExtra("current_cls", cur_cls);
                    cd_back_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(cd_back_intent);
                }
            });

            // The info button passes the current call id as text to DoInfo.
            btn_RedInfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {  
                	int actionId = UniqueIDClass.UniqueID_;
                	String ActionId = ""+actionId; 
                	DoInfo(ActionId);
                }
            });
            
            // ACTION_CALL dials at once, which Android allows only with the CALL_PHONE permission.
            // Only ActivityNotFoundException is caught here, and it is logged.
            phone_txt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent make_phonecall = new Intent(Intent.ACTION_CALL);
                        make_phonecall.setData(Uri.parse("tel:" + phone_txt.getText().toString().trim()));
                        startActivity(make_phonecall);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Call Failed", e);
                    }
                }
            });

            // Opens a chooser for an email to the shown address, with the fixed subject "Subject"
            // and body "Content".
            email_txt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String[] sendTo = { email_txt.getText().toString() };
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, sendTo);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Content");
                    startActivity(Intent.createChooser(emailIntent, "Send mail to..." + sendTo[0]));
                }
            });

            // /////////////////////////////resolution click listener
            resolution_lnr.setOnClickListener(new View.OnClickListener() {

                // Highlights the Resolution tab and opens the resolution screen with the list
                // context and the current call id.
                public void onClick(View v) {
                    signengineer_lnr.setBackgroundResource(0);
                    signcustomer_lnr.setBackgroundResource(0);
                    finishcall_lnr.setBackgroundResource(0);
                    addEditProducts_lnr.setBackgroundResource(0);
                    otherdetails_lnr.setBackgroundResource(0);
                    resolution_lnr.setBackgroundResource(R.drawable.tabtop);

                    Intent intent_resolution = new Intent(NewCallDetails.this, Resolution.class);
                    intent_resolution.putExtra("listvalues", listvalue_calldetails);
                    intent_resolution.putExtra("listtypeID", listtype_calldetails);
                    intent_resolution.putExtra("uniqueid", UniqueIDClass.UniqueID_);
                    startActivity(intent_resolution);
                }
            });

            // ////////////////////otherdetails click listener
            otherdetails_lnr.setOnClickListener(new View.OnClickListener() {

                // Highlights the Other Details tab. It stores this class's simple name under
                // "mClassName" in preferences and also passes it as the ClassName extra.
                public void onClick(View v) {

                    signengineer_lnr.setBackgroundResource(0);
                    signcustomer_lnr.setBackgroundResource(0);
                    finishcall_lnr.setBackgroundResource(0);
                    resolution_lnr.setBackgroundResource(0);
                    addEditProducts_lnr.setBackgroundResource(0);
                    otherdetails_lnr.setBackgroundResource(R.color.drk_green);

                    SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
                    SharedPreferences.Editor editor = loginPrefrences.edit();
                    editor.putString("mClassName", current_cls.getSimpleName());
                    editor.commit();

                    Intent intent_otherdetailgroups = new Intent(NewCallDetails.this, OtherDetailGroups.class);
                    intent_otherdetailgroups.putExtra("listvalues", listvalue_calldetails);
                    intent_otherdetailgroups.putExtra("listtypeID", listtype_calldetails);
                    intent_otherdetailgroups.putExtra("uniqueid", UniqueIDClass.UniqueID_);
                    intent_otherdetailgroups.putExtra("ClassName", current_cls.getSimpleName());
                    startActivity(intent_otherdetailgroups);

                }
            });

            // ///////////////signcustomer click listener
            signcustomer_lnr.setOnClickListener(new View.OnClickListener() {
                // Highlights the customer signature tab and opens the signature screen with only
                // the list context; that screen receives no call id extra.
                public void onClick(View v) {
                    resolution_lnr.setBackgroundResource(0);
                    signengineer_lnr.setBackgroundResource(0);
                    finishcall_lnr.setBackgroundResource(0);
                    addEditProducts_lnr.setBackgroundResource(0);
                    otherdetails_lnr.setBackgroundResource(0);
                    signcustomer_lnr.setBackgroundResource(R.color.drk_green);
                    Intent intent_signcustomer = new Intent(NewCallDetails.this, CustomerSignature.class);
                    intent_signcustomer.putExtra("listvalues", listvalue_calldetails);
                    intent_signcustomer.putExtra("listtypeID", listtype_calldetails);
                    startActivity(intent_signcustomer);
                }
            });

            // ///////////signengineer
            signengineer_lnr.setOnClickListener(new View.OnClickListener() {

                // Highlights the engineer signature tab and opens the engineer signature screen
                // with the list context.
                public void onClick(View v) {
                    resolution_lnr.setBackgroundResource(0);
                    signcustomer_lnr.setBackgroundResource(0);
                    finishcall_lnr.setBackgroundResource(0);
                    addEditProducts_lnr.setBackgroundResource(0);
                    otherdetails_lnr.setBackgroundResource(0);
                    signengineer_lnr.setBackgroundResource(R.color.drk_green);
                    Intent intent_signengr = new Intent(NewCallDetails.this, EngineerSignature.class);
                    intent_signengr.putExtra("listvalues", listvalue_calldetails);
                    intent_signengr.putExtra("listtypeID", listtype_calldetails);
                    startActivity(intent_signengr);

                }
            });

            // //////////////finishcall_lnr click listener
            finishcall_lnr.setOnClickListener(new View.OnClickListener() {
                // Checks run in a fixed order and only the first one that fails shows an alert.
                // The order is: both signatures missing, customer missing, engineer missing, start
                // time, end time, travel time, then network.
                public void onClick(View v) {
                	
                	//check signatures
                    resolution_lnr.setBackgroundResource(0);
                    signcustomer_lnr.setBackgroundResource(0);
                    signengineer_lnr.setBackgroundResource(0);
                    addEditProducts_lnr.setBackgroundResource(0);
                    otherdetails_lnr.setBackgroundResource(0);
                    finishcall_lnr.setBackgroundResource(R.drawable.tabbottom);

                    DBAdapter_DPSystems.open();
                    int Cchecksignature = 0,Echecksignature = 0;
                    Cursor c_checkSignature = DBAdapter_DPSystems.getactionid_asmattachments(UniqueIDClass.UniqueID_, f_customer);
                    Cursor e_checkSignature = DBAdapter_DPSystems.getactionid_asmattachments(UniqueIDClass.UniqueID_, f_engineer);
                    Cchecksignature = c_checkSignature.getCount();
                    Echecksignature = e_checkSignature.getCount();
                    c_checkSignature.close();
                    e_checkSignature.close();
                    // The times are read again, since On Site and Left Site on this screen, or the
                    // resolution screen, may have set them after it opened.
                    Cursor c_times = DBAdapter_DPSystems.getcalldetails(UniqueIDClass.UniqueID_);
                    c_startdatetime = c_times.getString(c_times.getColumnIndexOrThrow("StartDateTime"));
                    c_enddatetime = c_times.getString(c_times.getColumnIndexOrThrow("EndDateTime"));
                    c_traveldatetime = c_times.getString(c_times.getColumnIndexOrThrow("TravelDateTime"));
                    c_times.close();
                    
                    // For example, a customer signature with no engineer signature skips the first
                    // two branches and shows "Engineer has not Signed".
                    if(Cchecksignature ==0 && Echecksignature ==0){
                    	alertsignature();
                    } else if (Cchecksignature == 0) {
                        alertcustomer();
                    } else if (Echecksignature == 0) {
                        alertengineer();
                    } else if (c_startdatetime.equals("")) {
                    	alertstartdatetime();
                    } else if (c_enddatetime.equals("")) {
                    	alertenddatetime();
                    } else if (c_traveldatetime.equals("")) {
                    	alerttraveldatetime();
                    } else if ((connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection.getActiveNetworkInfo()
                            .isConnected())) {
                        alertmsg();
                    } else {
                    	finishcallAlertNoNetwork();
                    }
                }
            });
        } catch (Exception e) {
        	
            e.printStackTrace();
        }
    }

    /**
     * Plays the notification sound and loads the call's custom field group data into
     * DocketHistory's static fields, from the web service when a connection exists or else from
     * offline data. It opens AlbumsActivity when any data was loaded.
     */
    public void DoInfo(String ActionId){
    	Log.d("WTF", "start pull JSON info");
    	// BEEP ?
		try {	
			// Sound failures are caught and printed so they never stop the data fetch.
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        	Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        	r.play(); //beep
		}catch (Exception e) {
			e.printStackTrace();
		}  
		
		// ok, now get the info ...
		boolean dataConnectionOn = false;
		if (DocketHistory.WiFi_or_3GOn(_global.GetContext())){ 
			dataConnectionOn = true;
		}
		   		        				
		 // Both results are cleared first so data from an earlier call cannot be shown for this
		 // one.
		 DocketHistory.GV_docketJSON = null;			
		 DocketHistory.GV_docketSummaryJSON = null;								
		// get docket header info
		if (dataConnectionOn){			
			try{		
				String webServiceNameToUse = DocketHistory.GetWebServerName();				
				if(!ActionId.equals("")){					
					try{
						// DocketHistory's setting picks between fetching only the group summary
						// and fetching the full group data for this action.
						if (DocketHistory.get_web_data_1_group_at_a_time()){							
			       			DocketHistory.GetACustomFieldGroupSummaryByActionId(webServiceNameToUse, getApplicationContext(), ActionId);							
						}else{
                        	DocketHistory.GetACustomFieldGroupByActionId(webServiceNameToUse, getApplicationContext(), ActionId);								
						}
					} catch (Exception e) {
			        	DocketHistory.GV_docketJSON = null;			
			        	DocketHistory.GV_docketSummaryJSON = null;				              		         					
			         }					
				}else{
			       	DocketHistory.GV_docketJSON = null;			
		        	DocketHistory.GV_docketSummaryJSON = null;				               				
				}				
			} catch (Exception e) {
				Log.d("btn_hist3.onClick","call service err");
				e.printStackTrace();
			}			
		}
		    		        				

		// Reset here; it is set only when the offline path supplies the data.
		DocketHistory.GV_DisplayingOffLineHistory = false;
		// The fallback runs whenever the summary is missing, even if full group data was fetched.
		if (DocketHistory.GV_docketSummaryJSON == null){ //get offlinedata			    					
			if(!ActionId.equals("")){
				 try {
					 	// Offline groups and summaries stored for this id under "Actions" are
					 	// wrapped in new instances of DocketHistory's inner reply classes, which
					 	// need an outer DocketHistory object.
					 	OffLineData.OffLineDataResult o = OffLineData.GetOffLineDataFromSql("Actions",ActionId);
						DocketHistory dochist = new DocketHistory();
						DocketHistory.GV_docketJSON  = dochist.new  JsonGroupReply();
						DocketHistory.GV_docketSummaryJSON  = dochist.new  GroupsSummaryList();
						DocketHistory.GV_docketJSON.Groups = o.Group;
						DocketHistory.GV_docketSummaryJSON.Groups = o.GroupSummary;							
						// Marks the data as offline and tells the user the device's own copy is
						// being shown.
						if ((DocketHistory.GV_docketJSON != null) || (DocketHistory.GV_docketSummaryJSON != null)) {
							DocketHistory.GV_DisplayingOffLineHistory = true;
							Toast.makeText(_global.GetContext(),"Displaying this devices off-line data!", Toast.LENGTH_LONG).show();
						}						
				    } catch (Exception e) {	
						 DocketHistory.GV_docketJSON = null;			
				        	DocketHistory.GV_docketSummaryJSON = null;						 
					 }	
			}else{
					 DocketHistory.GV_docketJSON = null;			
			        	DocketHistory.GV_docketSummaryJSON = null;					
			}						    				
		}
		 
		// With neither result loaded, the user is asked to check the connection and no screen
		// opens.
		if (((DocketHistory.GV_docketJSON == null)&&(DocketHistory.GV_docketSummaryJSON == null))){								
        	Toast.makeText(_global.GetContext(),"Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
		}else{
			try{
				Intent intent =new Intent(NewCallDetails.this,AlbumsActivity.class);
				startActivity(intent);				
			}  catch (Exception e) {
            	Toast.makeText(_global.GetContext(),"Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
            	Log.d("btn_hist3.onClick","call to display data_list activity ERROR");
            	e.printStackTrace();
    	    }									
		}				    					    				
    }

    /**
     * A one-button information dialog showing the given text.
     */
    protected void alertproductcount(String msg) {
        AlertDialog.Builder accountnumber_alert = new AlertDialog.Builder(this);
        accountnumber_alert.setTitle("Information");
        accountnumber_alert.setMessage(msg);
        accountnumber_alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        accountnumber_alert.show();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Clears the highlight on all six tabs, so returning from a sibling screen shows none of them
     * selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        signengineer_lnr.setBackgroundResource(0);
        signcustomer_lnr.setBackgroundResource(0);
        finishcall_lnr.setBackgroundResource(0);
        addEditProducts_lnr.setBackgroundResource(0);
        resolution_lnr.setBackgroundResource(0);
        otherdetails_lnr.setBackgroundResource(0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestrat");
    }

    @Override
    public void onPause() {
        // Another activity is taking focus (this activity is about to be "paused").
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
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Reads the call's status as it is now, logs the move from that status id to selectid with the
     * given time and sync values, then stores the new status. The read must come first, or the log
     * would record the new status as the old one. The old id and title are also left in status_id
     * and status_title.
     */
    protected void calldetailsspinnervalue(String selectvalue, Integer selectid, Integer listuid_calldetails, String cur_datetime, Integer issynced,
                                           String lastsyncedon) {

        // As in onCreate, the cursor must arrive already positioned on the row.
        Cursor c = DBAdapter_DPSystems.getcalldetails(listuid_calldetails);

        status_id = Integer.parseInt(c.getString(c.getColumnIndexOrThrow("Status")));
        status_title = c.getString(c.getColumnIndexOrThrow("StatusTitle"));
        c.close();
        DBAdapter_DPSystems.insertstatuslog(listuid_calldetails, status_id, selectid, cur_datetime, issynced, lastsyncedon);

        DBAdapter_DPSystems.updatecalldetailsstatus(listuid_calldetails, selectid, selectvalue);
    }

    /**
     * Rebuilds the trimmed time stamp with zero padding and writes it as the start time for "On
     * Site" or the end time for "Left Site". For example, month 3, day 7 and time "9:5" become
     * "-03-07 09:05".
     */
    protected void updateDateTime(int uniqueID, String selection, String currentDateTime) {
        // trim() removes the three leading spaces from the year. Without it, split(" ") would give
        // empty leading parts, datetime[0] would be "" and the date parse would fail.
        String[] datetime = currentDateTime.trim().split(" ");
        String s = datetime[0];
        String[] splittedDate = datetime[0].split("-");

        int year = Integer.parseInt(splittedDate[0]);
        int month = Integer.parseInt(splittedDate[1]);
        int day = Integer.parseInt(splittedDate[2]);

        String[] splittedTime = datetime[1].split(":");
        String hour = splittedTime[0];
        String minute = splittedTime[1];
        int hr = Integer.parseInt(hour);
        int min = Integer.parseInt(minute);

        String curdatetime = year + "-" + pad(month) + "-" + pad(day) + " " + pad(hr) + ":" + pad(min);

        if (selection.equals("On Site"))
        {
        	DBAdapter_DPSystems.updatestartdatetime(curdatetime, uniqueID);
        } else if (selection.equals("Left Site"))
        {
        	DBAdapter_DPSystems.updateenddatetime(curdatetime, uniqueID);
        }
    }

    /**
     * Two-digit form for values 0 to 9: 7 becomes "07", while 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    // doubles single quotes so free text can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Null passes through unchanged. For example, "it's" becomes "it''s", which SQL reads back
        // as one quote inside a quoted literal.
        if (value == null)
            return null;
        return value.replace("'", "''");
    }


    /**
     * Created on the UI thread, so messages from the sync threads are handled there, where dialogs
     * and activity changes are allowed. The bundle carries the sync result text and a finishcall
     * flag.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String key = b.getString("syncReturnValue");
            String fCall = b.getString("finishcall");
            if(ss_unitId.equalsIgnoreCase("debug")) {
                if (rc_ica !=0){
                    debugAlert("InsertCallAction");
                }
                if (rc_scr !=0){
                    debugAlert("SetCallResolution");
                }
                if (rc_scs !=0){
                    debugAlert("SetCallStatus");
                }
                if (rc_ua !=0){
                    debugAlert("UpdateAttachments");
                }
                if (rc_uca !=0){
                    debugAlert("UpdateCallsProducts");
                }
                if (rc_uaaod !=0){
                    debugAlert("UpdateASMActionOtherDetails");
                }

            }
            
            // Any result other than the success text or "no data to sync" is shown as an error.
            // callDetailssync returns the exception message text when the sync fails.
            if (!key.trim().equals("Sychronization Successfully completed") && !key.equals("no data to sync")) {
            	NewCallDetails.this.errorAlert(key);
            }
            // "1" comes only from the finish-call path. It returns to the call list with the list
            // context, clearing the activities above it.
            if (fCall.equals("1")) {
                Intent intent_cd = new Intent(NewCallDetails.this, IndividualCallsList.class);
                intent_cd.putExtra("listvalues", listvalue_calldetails);
                intent_cd.putExtra("listtypeID", listtype_calldetails);
                intent_cd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // This screen is finished before the list is started, so Back from the list does
                // not return here.
                finish();
                startActivity(intent_cd);
            }
        }
    };


    /**
     * Runs on a background thread. SyncManager.SyncIndivualAction returns the action id to use
     * from then on; it replaces UniqueIDClass.UniqueID_ and is saved to preferences so a later
     * onCreate without extras opens the same call.
     */
    protected String callDetailssync() {
        String s;
        try {
            final int actionIdToUse = SyncManager.SyncIndivualAction(getApplicationContext(), UniqueIDClass.UniqueID_);
            UniqueIDClass.UniqueID_ = actionIdToUse;

            SharedPreferences uniqueidpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
            SharedPreferences.Editor editor = uniqueidpreferences.edit();
            editor.putInt("UniqueIDClass.UniqueID_", actionIdToUse);
            editor.commit();
            s = "Sychronization Successfully completed";
        } catch (Throwable e) {
        	ACRA.getErrorReporter().handleException(e);
            s = e.getMessage() != null ? e.getMessage() : e.toString();
        }

        return s;
    }

    /**
     * Tells the tester which web service was called; shown only in debug mode by the handler.
     */
    private void debugAlert(String msg){
        AlertDialog.Builder debug_alert = new AlertDialog.Builder(this);
        debug_alert.setMessage(msg + " Web Service is Invoked");
        debug_alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        debug_alert.show();
    }

    /**
     * Shown when neither signature exists. It returns 1, and the finish handler does not use the
     * value.
     */
    protected int alertsignature(){
        AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);

        alertFinish.setTitle("Information");
        alertFinish.setMessage("Signature has not been Updated");
        alertFinish.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            }

        });
        alertFinish.show();

        return 1;

    }

    /**
     * Shown when the customer has not signed. OK re-queries the engineer signature and follows
     * with the engineer alert if none exists.
     */
    protected int alertcustomer() {
        AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);

        alertFinish.setTitle("Information");
        alertFinish.setMessage("Customer has not Signed");
        alertFinish.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DBAdapter_DPSystems.open();
                Cursor e_checkSignature1 = DBAdapter_DPSystems.getactionid_asmattachments(UniqueIDClass.UniqueID_, f_engineer);
                if (e_checkSignature1.getCount() == 0) {
                    alertengineer();
                }
                
                dialog.dismiss();

                return;
            }
        });
        alertFinish.show();

        return 1;
    }

    /**
     * Blocks finishing while StartDateTime is empty; choosing "On Site" fills it through
     * updateDateTime.
     */
    protected int alertstartdatetime() {
        AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);

        alertFinish.setTitle("Information");
        alertFinish.setMessage("Fill Start Date & Time");
        alertFinish.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                return;
            }
        });
        alertFinish.show();

        return 1;
    }

    /**
     * Blocks finishing while EndDateTime is empty; choosing "Left Site" fills it through
     * updateDateTime.
     */
    protected int alertenddatetime() {
        AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);
        alertFinish.setTitle("Information");
        alertFinish.setMessage("Fill End Date & Time");
        alertFinish.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        alertFinish.show();

        return 1;
    }

    /**
     * Blocks finishing while TravelDateTime is empty; nothing in this screen sets that time.
     */
    protected int alerttraveldatetime() {
        AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);
        alertFinish.setTitle("Information");
        alertFinish.setMessage("Fill Travel Date & Time");
        alertFinish.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        alertFinish.show();

        return 1;
    }

    /**
     * Shown when only the engineer signature is missing, or chained from the customer alert.
     */
    protected int alertengineer() {
        AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);

        alertFinish.setTitle("Information");
        alertFinish.setMessage("Engineer has not Signed");
        alertFinish.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        alertFinish.show();

        return 1;
    }

    /**
     * Yes logs the move from the stored status to id 15 with the title "Finished", stores it, then
     * syncs with finishcall "1" so the handler returns to the call list. No restarts this screen
     * for the same call.
     */
    protected void alertmsg() {
        AlertDialog.Builder alertFinish = new AlertDialog.Builder(this);
        alertFinish.setMessage("Do you wish to finish call");
        alertFinish.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    DBAdapter_DPSystems.open();
                    Cursor c1 = DBAdapter_DPSystems.getcalldetails(UniqueIDClass.UniqueID_);
                    status_id = Integer.parseInt(c1.getString(c1.getColumnIndexOrThrow("Status")));
                    status_title = c1.getString(c1.getColumnIndexOrThrow("StatusTitle"));
                    selection_id = 15;
                    selection = "Finished";
                    c1.close();

                    // The log uses currentdatetime, the time this screen was created, not the time
                    // Yes was tapped.
                    DBAdapter_DPSystems.insertstatuslog(UniqueIDClass.UniqueID_, status_id, selection_id, currentdatetime, issynced, lastsyncedon);
                    DBAdapter_DPSystems.updatecalldetailsstatus(UniqueIDClass.UniqueID_, selection_id, selection);
                    progressdialog.show();
                    final Thread syncThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                syncRtnValue = callDetailssync();

                                Message msg = new Message();
                                Bundle b = new Bundle();
                                b.putString("syncReturnValue", syncRtnValue);
                                b.putString("finishcall", "1");
                                msg.setData(b);// put string into bundle
                                handler.sendMessage(msg);


                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            progressdialog.setProgress(100);
                            progressdialog.dismiss();
                        }
                    });
                    syncThread.start();
                    dialog.dismiss();
            }
        });

        alertFinish.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cur_cls = current_cls.getSimpleName();
                Intent intent_resolution = new Intent(NewCallDetails.this, NewCallDetails.class);
                intent_resolution.putExtra("listvalues", listvalue_calldetails);
                intent_resolution.putExtra("listtypeID", listtype_calldetails);
                intent_resolution.putExtra("uniqueid", UniqueIDClass.UniqueID_);
                // The new instance gets this class's own simple name, which is not among the names
                // onCreate treats as a return from a sibling screen.
                intent_resolution.putExtra("current_cls", cur_cls);
                dialog.dismiss();
                startActivity(intent_resolution);
            }

        });
        alertFinish.show();

    }

    /**
     * Shown when a status change cannot sync; the status change is already saved on the device by
     * then.
     */
    protected void alertnonetwork() {
        AlertDialog.Builder network_alert = new AlertDialog.Builder(this);
        network_alert.setTitle("Network Information");
        network_alert.setMessage("No Network Connectivity");
        network_alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        network_alert.show();
    }
    
    /**
     * Yes writes the same "Finished" status log and status as alertmsg but starts no sync, then
     * closes this screen and opens the call list. No leaves the call open.
     */
    protected void finishcallAlertNoNetwork() {
        AlertDialog.Builder network_alert = new AlertDialog.Builder(this);
        network_alert.setTitle("Network Information");
        network_alert.setMessage("No Network Connectivity.\nDo you wish to finish call?");
        network_alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                    DBAdapter_DPSystems.open();
                    Cursor c1 = DBAdapter_DPSystems.getcalldetails(UniqueIDClass.UniqueID_);
                    status_id = Integer.parseInt(c1.getString(c1.getColumnIndexOrThrow("Status")));
                    status_title = c1.getString(c1.getColumnIndexOrThrow("StatusTitle"));
                    selection_id = 15;
                    selection = "Finished";
                    c1.close();

                    DBAdapter_DPSystems.insertstatuslog(UniqueIDClass.UniqueID_, status_id, selection_id, currentdatetime, issynced, lastsyncedon);
                    DBAdapter_DPSystems.updatecalldetailsstatus(UniqueIDClass.UniqueID_, selection_id, selection);
                    
                    Intent intent_cd = new Intent(NewCallDetails.this, IndividualCallsList.class);
                    intent_cd.putExtra("listvalues", listvalue_calldetails);
                    intent_cd.putExtra("listtypeID", listtype_calldetails);
                    // Finished before the list is started, so Back does not return to the finished
                    // call.
                    finish();
                    dialog.dismiss();
                    startActivity(intent_cd);
            }
        });
        
        network_alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        network_alert.show();
    }

    /**
     * Shows the sync failure text as it came back from callDetailssync.
     */
    private void errorAlert(String getsqlerror) {
        AlertDialog.Builder error_alert = new AlertDialog.Builder(this);
        error_alert.setTitle("Information");
        error_alert.setMessage(getsqlerror);
        error_alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        error_alert.show();
    }

    /**
     * Opens the call list with only the given list value; unlike the other paths it passes no type
     * id.
     */
    public void gotoindividualcalllist(String listvalue_calldetails) {
        Intent intent_resolution = new Intent(this, IndividualCallsList.class);
        intent_resolution.putExtra("listvalues", listvalue_calldetails);
        startActivity(intent_resolution);
    }

    /**
     * Reads each row of the NewDataSet in an insert-call-action response into a DbInsertion and
     * collects them in list_insertCallAction. It returns true only when every row holds only the
     * three known properties and no row throws.
     */
    protected boolean parseinsertcallaction(SoapObject response,int uid) {
        boolean flag = true;

        // Cleared so each call holds only the rows of this response.
        list_insertCallAction.clear();

        dataSetObject= response.getProperty("NewDataSet");
        newDataSet = (SoapObject) dataSetObject;
        int noofrecords = newDataSet.getPropertyCount();

        for (int i = 0; i < noofrecords; i++) {
            DbInsertion dbInsertion_obj = new DbInsertion();
            try{
                dataRow = (SoapObject) newDataSet.getProperty(i);
                propertyInfo = new PropertyInfo();
                for (int j = 0; j < dataRow.getPropertyCount(); j++) {
                    dataRow.getPropertyInfo(j, propertyInfo);

                    if (propertyInfo.name.equals("CallNumberCreated")) {
                        // An empty value leaves the field as the new DbInsertion had it.
                        if (String.valueOf(dataRow.getProperty("CallNumberCreated").toString().trim()).equals("")) {
                            dbInsertion_obj.insertCallAction_callNumberCreated = dbInsertion_obj.insertCallAction_callNumberCreated;
                        } else {
                            dbInsertion_obj.insertCallAction_callNumberCreated = String.valueOf(dataRow.getProperty("CallNumberCreated").toString().trim());
                        }
                        Log.i(TAG, "CallNumberCreated : " + dbInsertion_obj.insertCallAction_callNumberCreated);
                    } else if (propertyInfo.name.equals("CallUniqueIdCreated")) {
                        if (String.valueOf(dataRow.getProperty("CallUniqueIdCreated").toString().trim()).equals("")) {
                            dbInsertion_obj.insertCallAction_callUniqueIdCreated = dbInsertion_obj.insertCallAction_callUniqueIdCreated;
                        } else {
                            dbInsertion_obj.insertCallAction_callUniqueIdCreated = String.valueOf(dataRow.getProperty("CallUniqueIdCreated").toString().trim());
                        }
                        Log.i(TAG, "CallUniqueIdCreated : " + dbInsertion_obj.insertCallAction_callUniqueIdCreated);
                    } else if (propertyInfo.name.equals("CallActionIdCreated")) {
                        if (String.valueOf(dataRow.getProperty("CallActionIdCreated").toString().trim()).equals("")) {
                            dbInsertion_obj.insertCallAction_callActionIdCreated = dbInsertion_obj.insertCallAction_callActionIdCreated;
                        } else {
                            dbInsertion_obj.insertCallAction_callActionIdCreated = String.valueOf(dataRow.getProperty("CallActionIdCreated").toString().trim());
                        }
                        Log.i(TAG, "uid : " + uid);
                        Log.i(TAG, "UniqueIDClass.UniqueID_ : " + UniqueIDClass.UniqueID_);
                        // The current call id is replaced only when the response is for that call.
                        // The created action id then becomes current and is saved to preferences,
                        // as callDetailssync does.
                        if (uid == UniqueIDClass.UniqueID_){
                            // Non-numeric text throws NumberFormatException. The row's catch then
                            // sets flag false, and that row is not added to the list.
                            UniqueIDClass.UniqueID_ = Integer.valueOf(dbInsertion_obj.insertCallAction_callActionIdCreated);
                            Log.i(TAG, "CallActionIdCreated : " + dbInsertion_obj.insertCallAction_callActionIdCreated);

                            SharedPreferences uniqueidpreferences = getSharedPreferences(
                                    PREFENCES_FILE, 0);
                            SharedPreferences.Editor editor = uniqueidpreferences.edit();
                            editor.putInt("UniqueIDClass.UniqueID_",
                                    UniqueIDClass.UniqueID_);
                            editor.commit();
                        }
                    } else {
                        // Any other property name marks the response as failed, and the row's
                        // error text is taken from its "Error" property.
                        flag = false;
                        if (String.valueOf(dataRow.getProperty("Error").toString().trim()).equals("")) {
                            dbInsertion_obj.insertCallAction_error = dbInsertion_obj.insertCallAction_callActionIdCreated;
                        } else {
                            dbInsertion_obj.insertCallAction_error = String.valueOf(dataRow.getProperty("Error").toString().trim());
                        }
                    }
                }
                // A row is added only when all its properties were read without an exception.
                list_insertCallAction.add(dbInsertion_obj);
            } catch (Exception er) {
                flag = false;
                er.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Reads each row of the NewDataSet into a DbInsertion of other-detail values and collects them
     * in list_getAsmActionOtherDetails. Property names match ignoring case, and unknown names are
     * skipped without affecting the result; it returns false only when a row throws.
     */
    protected boolean parseGetCallsActionOtherDetails(SoapObject response) {
        boolean flag = true;

        list_getAsmActionOtherDetails.clear();

        dataSetObject = response.getProperty("NewDataSet");
        newDataSet = (SoapObject) dataSetObject;
        int noofrecords = newDataSet.getPropertyCount();

        for (int i = 0; i < noofrecords; i++) {
            DbInsertion dbInsertion_obj = new DbInsertion();
            try{
                dataRow = (SoapObject) newDataSet.getProperty(i);
                propertyInfo = new PropertyInfo();
                for (int j = 0; j < dataRow.getPropertyCount(); j++) {
                    dataRow.getPropertyInfo(j, propertyInfo);
                    if (propertyInfo.name.equalsIgnoreCase("UniqueId")) {
                        // The texts "EMPTY" and "anyType{}" both count as no value and leave the
                        // field as the new DbInsertion had it.
                        if (String.valueOf(dataRow.getProperty("UniqueId").toString().trim()).equals("EMPTY") || String.valueOf(dataRow.getProperty("UniqueId").toString().trim()).equals("anyType{}")) {
                            dbInsertion_obj.asmActionOtherDetails_UniqueID = dbInsertion_obj.asmActionOtherDetails_UniqueID;
                        } else {
                            dbInsertion_obj.asmActionOtherDetails_UniqueID = String.valueOf(dataRow.getProperty("UniqueId").toString().trim());
                        }
                    } else if (propertyInfo.name.equalsIgnoreCase("IdAction")) {
                        if (String.valueOf(dataRow.getProperty("IdAction").toString().trim()).equals("EMPTY") || String.valueOf(dataRow.getProperty("IdAction").toString().trim()).equals("anyType{}")){
                            dbInsertion_obj.asmActionOtherDetails_IdAction = dbInsertion_obj.asmActionOtherDetails_IdAction;
                        } else {
                            dbInsertion_obj.asmActionOtherDetails_IdAction = String.valueOf(dataRow.getProperty("IdAction").toString().trim());
                        }
                    } else if (propertyInfo.name.equalsIgnoreCase("IdStaff")) {
                        if (String.valueOf(dataRow.getProperty("IdStaff").toString().trim()).equals("EMPTY") || String.valueOf(dataRow.getProperty("IdStaff").toString().trim()).equals("anyType{}")){
                            dbInsertion_obj.asmActionOtherDetails_IdStaff = dbInsertion_obj.asmActionOtherDetails_IdStaff;
                        } else {
                            dbInsertion_obj.asmActionOtherDetails_IdStaff = String.valueOf(dataRow.getProperty("IdStaff").toString().trim());
                        }
                    } else if (propertyInfo.name.equalsIgnoreCase("InternalUser")) {
                        if (String.valueOf(dataRow.getProperty("InternalUser").toString().trim()).equals("EMPTY") || String.valueOf(dataRow.getProperty("InternalUser").toString().trim()).equals("anyType{}")){
                            dbInsertion_obj.asmActionOtherDetails_InternalUser = dbInsertion_obj.asmActionOtherDetails_InternalUser;
                        } else {
                            dbInsertion_obj.asmActionOtherDetails_InternalUser = String.valueOf(dataRow.getProperty("InternalUser").toString().trim());
                        }
                    } else if (propertyInfo.name.equalsIgnoreCase("CustomFieldUID")) {
                        if (String.valueOf(dataRow.getProperty("CustomFieldUID").toString().trim()).equals("EMPTY") || String.valueOf(dataRow.getProperty("CustomFieldUID").toString().trim()).equals("anyType{}")){
                            dbInsertion_obj.asmActionOtherDetails_CustomFieldUID = dbInsertion_obj.asmActionOtherDetails_CustomFieldUID;
                        } else {
                            dbInsertion_obj.asmActionOtherDetails_CustomFieldUID = String.valueOf(dataRow.getProperty("CustomFieldUID").toString().trim());
                        }
                    } else if (propertyInfo.name.equalsIgnoreCase("ValueOfField")) {
                        if (String.valueOf(dataRow.getProperty("ValueOfField").toString().trim()).equals("EMPTY") || String.valueOf(dataRow.getProperty("ValueOfField").toString().trim()).equals("anyType{}")){
                            dbInsertion_obj.asmActionOtherDetails_ValueOfField = dbInsertion_obj.asmActionOtherDetails_ValueOfField;
                        } else {
                            dbInsertion_obj.asmActionOtherDetails_ValueOfField = String.valueOf(dataRow.getProperty("ValueOfField").toString().trim());
                        }
                    }
                }
                // Rows that threw are not added, so the list can be shorter than the response.
                list_getAsmActionOtherDetails.add(dbInsertion_obj);
            } catch (Exception er) {
                flag = false;
                er.printStackTrace();
            }
        }
        return flag;
    }

}
