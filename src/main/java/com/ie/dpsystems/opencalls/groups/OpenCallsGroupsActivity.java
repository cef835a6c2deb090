/*
 * Lists the open-call groups and links this screen to syncing, settings, adding calls, customers,
 * products and docket history. The list flow runs onResume, then the controller's
 * GetAllCallsGroups, then BindList, then CallsGroupsAdapter, so the list is rebuilt on each resume
 * and after each completed full sync. The sync button starts a background device sync and, without
 * waiting for it, a full sync through SyncDialog; a failed sync with unsynced actions offers a
 * forced rerun. The two history buttons fill the static DocketHistory JSON fields from the server
 * or from offline SQL data, then open AlbumsActivity, which reads those statics. State is shared
 * through the "loginPrefences" preferences and those DocketHistory statics.
 */
package com.ie.dpsystems.opencalls.groups;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.abmservice.AddNewCall;
import com.ie.dpsystems.abmservice.ClassVariables;
import com.ie.dpsystems.abmservice.IndividualCallsList;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.ServerSettings;
import com.ie.dpsystems.abmservice.UniqueIDClass;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.customfields.dtos.AsmEngCodeAuto;
import com.ie.dpsystems.dockets.ABMCompanyInfo;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.dockets.List_Customers;
import com.ie.dpsystems.dockets.List_Products;
import com.ie.dpsystems.dockets.OffLineData;
import com.ie.dpsystems.group_list.AlbumsActivity;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.syncfromserver.FullSyncError;
import com.ie.dpsystems.syncfromserver.IntentServiceResultReceiver;
import com.ie.dpsystems.syncfromserver.SyncDialog;
import com.ie.dpsystems.syncfromserver.SyncService;
import com.ie.dpsystems.webservice.Json.JsonWrapper;

import java.util.List;

/**
 * Implements IOpenCallsGroupsView so that OpenCallsGroupsController can push loaded groups back
 * through BindList.
 */
public class OpenCallsGroupsActivity extends GenericActivity<OpenCallsGroupsController> implements IOpenCallsGroupsView {
    private ListView opencalls_listview;
    /**
     * Created once in onCreate, passed to every DoFullSync run, and cancelled in onDestroy.
     */
    private ProgressDialog _progressDialog;
    /**
     * Company history button; its touch listener shows an hourglass image and its click handler
     * puts back the company icon when it finishes.
     */
    private ImageView btn_hist2;
    /**
     * Staff history button, with the same hourglass swap as btn_hist2 but putting back the staff
     * icon.
     */
    private ImageView btn_hist_user;

    /**
     * The staff history handler reads the same preferences file through the literal
     * "loginPrefences" rather than this constant.
     */
    private static final String PREFENCES_FILE =  "loginPrefences";  // name of preferences file

    /**
     * The bundles are not used; the controller only needs this activity as its view.
     */
    @Override
    public OpenCallsGroupsController GetNewController(Bundle savedInstanceState, Bundle extras) {
        return new OpenCallsGroupsController(this);
    }

    /**
     * A new adapter is built on every call, so the rows always match the list the controller just
     * loaded.
     */
    @Override
    public void BindList(List<CallsGroupModel> callsGroupsList) {
        opencalls_listview.setAdapter(new CallsGroupsAdapter(callsGroupsList));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The groups reload on every resume, so coming back from AddNewCall, IndividualCallsList
        // or ServerSettings shows fresh counts; the first resume after onCreate does the first
        // load.
        GetController().GetAllCallsGroups();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must exist before any sync runs, and onDestroy cancels it unconditionally.
        _progressDialog = SyncDialog.GetSyncProgressDialog(this);
        setContentView(R.layout.opencalllist);

        opencalls_listview = (ListView) findViewById(R.id.opencalls_listview);
        final Button addNewCall = (Button) this.findViewById(R.id.opencalls_addcall);
        final Button goCustomers = (Button) this.findViewById(R.id.opencalls_go_customers);
        final Button goProducts = (Button) this.findViewById(R.id.opencalls_go_products);
        Button set_btn = (Button) this.findViewById(R.id.btn_set2);
        Button sync_btn = (Button) this.findViewById(R.id.btn_sync2);
        btn_hist2 = (ImageView) this.findViewById(R.id.cd_btn_hist2);

        btn_hist_user = (ImageView) this.findViewById(R.id.cd_btn_hist_user);

        // Set before any handler calls _global.GetContext(), including the background sync thread.
        _global.SetContext(getApplicationContext());      
        SharedPreferences loginpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
        // Records "OpenCalls" as the current class name; commit writes synchronously before the
        // screen continues.
        SharedPreferences.Editor editor6 = loginpreferences.edit();
        editor6.putString("classname", "OpenCalls");
        editor6.commit();

        // Settings button: sets ClassVariables.mBackFlag to 1, saves it under the key
        // "ClassVariables.mBackFlag", and opens ServerSettings with current_cls set to
        // "OpenCalls".
        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
                v.startAnimation(animation);
                ClassVariables.mBackFlag = 1;
                SharedPreferences loginpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
                SharedPreferences.Editor editor8 = loginpreferences.edit();
                editor8.putInt("ClassVariables.mBackFlag", ClassVariables.mBackFlag);
                editor8.commit();
                Intent set_intent = new Intent(OpenCallsGroupsActivity.this, ServerSettings.class);
                set_intent.putExtra("current_cls", "OpenCalls");
                startActivity(set_intent);
            }
        });

        // Sync button: the device sync thread and the full sync started at the end of this handler
        // run at the same time; DoFullSync does not wait for the thread.
        sync_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean do_AsmEngCodeAuto = false;
                do_AsmEngCodeAuto = true;
                if (do_AsmEngCodeAuto == true) {
                    try {
                        // DeviceSync_AsmEngCodeAuto runs off the UI thread, and the notification
                        // is cancelled back on the UI thread once it returns.
                        Thread th = new Thread() {
                            public void run() {
                                Context context = _global.GetContext();
                                AsmEngCodeAuto ObjectInstance = new AsmEngCodeAuto();
                                ObjectInstance.DeviceSync_AsmEngCodeAuto( context );

                                // back on the UI thread once the device sync is done
                                OpenCallsGroupsActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Context context = _global.GetContext();
                                        SyncNotificationManager.CancelNotification(context);

                                    }
                                });


                            }
                        };
                        th.start();
                    } catch (Exception e) {
                        Log.d("WTF", "problem GetABMCompanyInfo_OtherDetailsTitle");
                    }
                }

                try {
                    // Any failure of the company info refresh is swallowed so the full sync below
                    // still runs.
                    ABMCompanyInfo.GetABMCompanyInfo_OtherDetailsTitle(true);
                } catch (Exception e) {
                }
                // false keeps local changes; the only forced run comes from the YES button in
                // HandleFullSyncError.
                OpenCallsGroupsActivity.this.DoFullSync(false );

            }


        });

        addNewCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent_addnewcall = new Intent(OpenCallsGroupsActivity.this, AddNewCall.class);
                startActivity(intent_addnewcall);
            }
        });

        // Customers open only if Image.UserCan_LoadCustomers allows it; a refusal shows both a
        // toast and a message box, and exceptions are only logged.
        goCustomers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    boolean can_do = Image.UserCan_LoadCustomers();
                    if (can_do == true) {
                        Intent intent_goCustomers = new Intent(OpenCallsGroupsActivity.this, List_Customers.class);
                        startActivity(intent_goCustomers);
                    } else {
                        Toast.makeText(_global.GetContext(), "Not authorized to view!", Toast.LENGTH_SHORT).show();
                        InputBox.MsgBox(OpenCallsGroupsActivity.this, "Not authorized to view!", "Not authorized to view!"); //Show a stop Msg
                    }
                } catch (Exception ei) {
                    Log.d("WTF", ei.toString());
                }
            }
        });

        // Same check as customers, but with no try block, so an exception from
        // UserCan_LoadProducts is not caught here.
        goProducts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean can_do = Image.UserCan_LoadProducts();
                if (can_do == true) {
                    Intent intent_goProducts = new Intent(OpenCallsGroupsActivity.this, List_Products.class);
                    startActivity(intent_goProducts);
                } else {
                    Toast.makeText(_global.GetContext(), "Not authorized to view!", Toast.LENGTH_SHORT).show();
                    InputBox.MsgBox(OpenCallsGroupsActivity.this, "Not authorized to view!", "Not authorized to view!"); //Show a stop Msg
                }
            }
        });

        // Fires on every touch event and returns false, so the click listener still gets the
        // click; the hourglass stays until the click handler swaps the icon back.
        btn_hist2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, MotionEvent event) {
                Log.d("btn_hist2.onTouch", "start SHOW HOURGLASS");
                ImageView qImageView = (ImageView) v.findViewById(R.id.cd_btn_hist2);
                qImageView.setImageResource(R.drawable.hourglass);
                Log.d("btn_hist2.onClick", "SHOW HOURGLASS");
                return false;
            }
        });


        // Company history: everything here runs on the UI thread. It plays the default
        // notification sound, fetches company data if a connection is up, falls back to offline
        // "Company" data, and opens AlbumsActivity when GV_docketJSON ends up non-null.
        btn_hist2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.d("btn_hist2.onClick", "start");
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    // A failure to play the sound is only printed and does not stop the history
                    // load.
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean dataConnectionOn = false;
                dataConnectionOn = DocketHistory.WiFi_or_3GOn(_global.GetContext());
                // Both statics are cleared first so a result from an earlier press is never shown;
                // a null afterwards means every source failed.
                DocketHistory.GV_docketJSON = null;
                DocketHistory.GV_docketSummaryJSON = null;
                if (dataConnectionOn == true) {
                    try {
                        Log.d("btn_hist2.onClick", "call service");

                        int MyID1 = UniqueIDClass.UniqueID_;

                        String webServiceNameToUse = DocketHistory.GetWebServerName();
                        try {
                            // The result is seen only through DocketHistory.GV_docketJSON below;
                            // no value is returned to this code.
                            DocketHistory.GetAllCustomFieldGroupsByCompany(webServiceNameToUse, OpenCallsGroupsActivity.this.getApplicationContext());
                        } catch (Exception e) {
                            DocketHistory.GV_docketJSON = null;
                        }
                    } catch (Exception e) {
                        Toast.makeText(_global.GetContext(), "Check 3G & WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
                        Log.d("btn_hist2.onClick", "call service err");
                        DocketHistory.GV_docketJSON = null;
                        e.printStackTrace();
                    }

                }

                // Reset here so that only the offline fallback marks the data as offline.
                DocketHistory.GV_DisplayingOffLineHistory = false;
                // no data from the server: fall back to the data stored on the device
                if (DocketHistory.GV_docketJSON == null) {
                    try {
                        // Reads offline company data with no user key, then wraps its Group and
                        // GroupSummary in inner-class holders created from a throwaway
                        // DocketHistory.
                        OffLineData.OffLineDataResult o = OffLineData.GetOffLineDataFromSql("Company", null);
                        DocketHistory dochist = new DocketHistory();
                        DocketHistory.GV_docketJSON = dochist.new JsonGroupReply();
                        DocketHistory.GV_docketSummaryJSON = dochist.new GroupsSummaryList();
                        DocketHistory.GV_docketJSON.Groups = o.Group;
                        DocketHistory.GV_docketSummaryJSON.Groups = o.GroupSummary;
                        if (DocketHistory.GV_docketJSON != null || DocketHistory.GV_docketSummaryJSON != null) {
                            DocketHistory.GV_DisplayingOffLineHistory = true;
                            Toast.makeText(_global.GetContext(), "Displaying this devices off-line data!", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // If the offline read fails, both statics are null again, so the check
                        // below shows the connection toast.
                        DocketHistory.GV_docketJSON = null;
                        DocketHistory.GV_docketSummaryJSON = null;
                    }
                }

                // Only GV_docketJSON decides navigation here; the staff handler checks
                // GV_docketSummaryJSON instead.
                if (DocketHistory.GV_docketJSON != null) {
                    try {
                        Intent intent = new Intent(OpenCallsGroupsActivity.this, AlbumsActivity.class);
                        OpenCallsGroupsActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(_global.GetContext(), "Check WIFI & 3G! problem connecting!", Toast.LENGTH_SHORT).show();
                        Log.d("btn_hist2.onClick", "call to display data_list activity ERROR");
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
                }

                Log.d("btn_hist2.onClick", "start HIDE HOURGLASS");
                ImageView qImageView = (ImageView) v.findViewById(R.id.cd_btn_hist2);
                // Puts back the company icon on every path, ending the hourglass shown by onTouch.
                qImageView.setImageResource(R.drawable.r_red_company);
                Log.d("btn_hist2.onClick", "HIDE HOURGLASS");
            }
        });

        btn_hist_user.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, MotionEvent event) {
                Log.d("btn_hist_user.onTouch", "start SHOW HOURGLASS");
                ImageView qImageView = (ImageView) v.findViewById(R.id.cd_btn_hist_user);
                qImageView.setImageResource(R.drawable.hourglass);
                Log.d("btn_hist_user.onClick", "SHOW HOURGLASS");
                return false;
            }
        });


        // Staff history: same flow as the company button, but it fetches a per-user groups summary
        // and falls back to that user's offline data.
        btn_hist_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.d("btn_hist_user.onClick", "start");
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                boolean dataConnectionOn = false;
                dataConnectionOn = DocketHistory.WiFi_or_3GOn(_global.GetContext());
                DocketHistory.GV_docketJSON = null;
                DocketHistory.GV_docketSummaryJSON = null;
                if (dataConnectionOn == true) {
                    try {
                        Log.d("btn_hist_user.onClick", "call service");
                        int MyID1 = UniqueIDClass.UniqueID_;

                        String webServiceNameToUse = DocketHistory.GetWebServerName();

                        try {
                            // restore the logged-in user from the preferences if not yet known
                            if (DocketHistory.GV_LoginUserID == null) {
                                SharedPreferences prefs = OpenCallsGroupsActivity.this.getSharedPreferences("loginPrefences", MODE_PRIVATE);
                                int anInt;
                                String aString;
                                aString = prefs.getString("GV_LoginUserID", null);
                                DocketHistory.GV_LoginUserID = aString;
                                anInt = prefs.getInt("GV_LoginUserType", 0);
                                if (anInt == 1) {
                                    DocketHistory.GV_LoginUserType = DocketHistory.LoginUserType.AbmInternalUser;
                                } else {
                                    DocketHistory.GV_LoginUserType = DocketHistory.LoginUserType.AsmExternalUser;
                                }

                            }
                            boolean IdidntThrowAnerror = false;
                            String OperationName;
                            // External users get the staff summary operation and every other type
                            // gets the internal-user one; both are called with GV_LoginUserID.
                            if (DocketHistory.GV_LoginUserType == DocketHistory.LoginUserType.AsmExternalUser) {
                                OperationName = "GetAllCustomFieldGroupsSummaryByStaffAndroid";
                            } else {
                                OperationName = "GetAllCustomFieldGroupsSummaryByInternalUserAndroid";
                            }
                            DocketHistory.GV_docketJSON = null;
                            DocketHistory.GV_docketSummaryJSON = null;
                            // Only the summary is fetched on this path, so GV_docketJSON stays
                            // null after a server success.
                            DocketHistory.GV_docketSummaryJSON = DocketHistory.GetJSONfromServiceByUniqueId2(webServiceNameToUse,
                                    OpenCallsGroupsActivity.this.getApplicationContext(),OperationName, DocketHistory.GV_LoginUserID);
                            IdidntThrowAnerror = true;
                        } catch (Exception e) {
                            DocketHistory.GV_docketJSON = null;
                        }
                    } catch (Exception e) {
                        Toast.makeText(_global.GetContext(), "Check 3G & WIFI! problem connecting!", Toast.LENGTH_SHORT).show();
                        Log.d("btn_hist_user.onClick", "call service err");
                        DocketHistory.GV_docketJSON = null;
                        e.printStackTrace();
                    }

                }

                // Reset so that only the offline fallback below sets it to true.
                DocketHistory.GV_DisplayingOffLineHistory = false;
                // no data from the server: fall back to the user's data stored on the device
                if (DocketHistory.GV_docketSummaryJSON == null) {
                    new DocketHistory();
                    // UserUniqueIdOnServer supplies the offline lookup key. A UserType of 2
                    // selects "JSTAFF" and any other value selects "COPYUSERLIST", so type 2 with
                    // user name N reads GetOffLineDataFromSql("JSTAFF", N).
                    DocketHistory.UserCredentials pDTO = DocketHistory.UserUniqueIdOnServer();

                    String UserId = pDTO.UserName;
                    // "".equals is false for a null name, so only an empty name skips the offline
                    // lookup and leaves both statics null.
                    if (!"".equals(UserId)) {
                        String UserType = "COPYUSERLIST";
                        if (pDTO.UserType == 2) {
                            UserType = "JSTAFF";
                        }
                        try {
                            OffLineData.OffLineDataResult o = OffLineData.GetOffLineDataFromSql(UserType, UserId);
                            DocketHistory dochist = new DocketHistory();
                            DocketHistory.GV_docketJSON = dochist.new JsonGroupReply();
                            DocketHistory.GV_docketSummaryJSON = dochist.new GroupsSummaryList();
                            DocketHistory.GV_docketJSON.Groups = o.Group;
                            DocketHistory.GV_docketSummaryJSON.Groups = o.GroupSummary;
                            if (DocketHistory.GV_docketJSON != null || DocketHistory.GV_docketSummaryJSON != null) {
                                DocketHistory.GV_DisplayingOffLineHistory = true;
                                Toast.makeText(_global.GetContext(), "Displaying this devices off-line data!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            DocketHistory.GV_docketJSON = null;
                            DocketHistory.GV_docketSummaryJSON = null;
                        }
                    } else {
                        DocketHistory.GV_docketJSON = null;
                        DocketHistory.GV_docketSummaryJSON = null;
                    }
                }

                // Navigation here depends on the summary, since a server success fills only
                // GV_docketSummaryJSON.
                if (DocketHistory.GV_docketSummaryJSON != null) {
                    try {
                        Intent intent = new Intent(OpenCallsGroupsActivity.this, AlbumsActivity.class);
                        OpenCallsGroupsActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(_global.GetContext(), "Check WIFI & 3G! problem connecting!", Toast.LENGTH_SHORT).show();
                        Log.d("btn_hist_user.onClick", "call to display data_list activity ERROR");
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
                }


                Log.d("btn_hist_user.onClick", "start HIDE HOURGLASS");
                ImageView qImageView = (ImageView) v.findViewById(R.id.cd_btn_hist_user);
                // Puts back the staff icon on every path, ending the hourglass shown by onTouch.
                qImageView.setImageResource(R.drawable.r_red_staff);
                Log.d("btn_hist_user.onClick", "HIDE HOURGLASS");
            }
        });
    }

    /**
     * Runs SyncService through SyncDialog with the shared progress dialog. A successful result
     * reloads the groups, and an error string is parsed into a FullSyncError that decides between
     * an overwrite prompt and a plain message.
     */
    private void DoFullSync(boolean forceOverWriteLocalChanges)
    {
        SyncDialog.ExecService(this, _progressDialog, SyncService.class, forceOverWriteLocalChanges, new IntentServiceResultReceiver.Listener() {
            @Override
            public void onReceiveResult() {
                // The result can arrive after the activity is torn down, so the reload is skipped
                // once it is disposed.
                if(!IsDisposed()) {
                    GetController().GetAllCallsGroups();
                }
            }
            @Override
            public void HandleFullSyncError(String result) {
                FullSyncError error = JsonWrapper.FromJson(result,  FullSyncError.class);
                // Example: ActionsNotSynced with 3 entries shows the YES/NO dialog, while null or
                // an empty array shows error.ErrorMessage instead.
                if(error.ActionsNotSynced != null && error.ActionsNotSynced.length > 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(OpenCallsGroupsActivity.this);
                    builder
                            .setTitle("Not All Actions Synced")
                            .setMessage("Select YES to perform a FULL SYNC (not Synced actions will be overwritten)." + System.getProperty("line.separator") + System.getProperty("line.separator") + "Select NO to Review not Synced Actions")
                            .setCancelable(false)
                            .setPositiveButton("YES",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // Reruns the sync with overwrite forced, using a new listener
                                    // of the same kind, so a second failure goes through this same
                                    // handling.
                                    DoFullSync(true);
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton("NO",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {

                                        // NO only closes the dialog; nothing here opens a review
                                        // of the unsynced actions.
                                        dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else {
                    IntentServiceResultReceiver.DisplayErrorMessage(OpenCallsGroupsActivity.this, error.ErrorMessage);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // The dialog is cancelled before super.onDestroy so it is not left showing over a
        // destroyed activity.
        _progressDialog.cancel();
        super.onDestroy();

    }

    /**
     * Binds each CallsGroupModel to a listview_opencalls row, reusing recycled rows through a
     * ViewHolder kept in the row's tag.
     */
    class CallsGroupsAdapter extends ArrayAdapter<CallsGroupModel> {

        /**
         * Kept so that getCount and getView read the same list that was handed to the
         * ArrayAdapter.
         */
        private final List<CallsGroupModel> values;

        public CallsGroupsAdapter(List<CallsGroupModel> values) {
            super(OpenCallsGroupsActivity.this, R.layout.listview_opencalls, values);
            this.values = values;

        }

        @Override
        public int getCount() {
            return this.values.size();
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, not the group's CallTypeId.
            return position;
        }

        /**
         * Inflates and builds a holder only when no recycled row is given. The text, count, icon
         * and holder model are rebound on every call, so a reused row shows and opens the group
         * now at its position.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
           View rowView = convertView;
           CallsGroupModel model = this.values.get(position);
            if (rowView == null ) {
                LayoutInflater inflater = (LayoutInflater) OpenCallsGroupsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.listview_opencalls, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.list_text = (TextView) rowView.findViewById(R.id.calls_name);
                viewHolder.list_textCount = (TextView) rowView.findViewById(R.id.calls_count);
                viewHolder.list_image = (ImageView) rowView.findViewById(R.id.listimgbtn_left);
                viewHolder.model = model;
                rowView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.list_text.setText(model.CallTypeName);
            holder.list_textCount.setText(model.GetCallsCount());
            holder.list_image.setImageBitmap(model.IconBMP);
            holder.model = model;
            // Set on every bind because recycled rows keep their old background; positions 0, 2
            // and 4 get the shaded background, and 1, 3 and 5 stay transparent.
            if (position % 2 == 0) {
                rowView.setBackgroundResource(R.drawable.white_rounded_shade);
            } else {
                rowView.setBackgroundResource(android.R.color.transparent);
            }


            // The model is read from the row's tag at click time, and its CallTypeName and
            // CallTypeId are passed to IndividualCallsList as "listvalues" and "listtypeID".
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    CallsGroupModel model = ((ViewHolder)arg0.getTag()).model;
                    Intent intent_calls = new Intent(OpenCallsGroupsActivity.this,
                            IndividualCallsList.class);
                    intent_calls.putExtra("listvalues", model.CallTypeName);
                    intent_calls.putExtra("listtypeID", model.CallTypeId);
                    startActivity(intent_calls);
                }
            });
            return rowView;
        }

        /**
         * Caches the row's child views and the model the row currently shows.
         */
        class ViewHolder {
            public TextView list_text;
            public TextView list_textCount;
            public ImageView list_image;
            public CallsGroupModel model;
        }
    }

}
