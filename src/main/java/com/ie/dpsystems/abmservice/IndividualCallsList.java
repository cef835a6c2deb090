/*
 * Shows the calls of one call type, or all open calls when the type id is 0, as a searchable and
 * sortable list read from the local database. onCreate takes the type from the launching intent
 * or, failing that, from the saved login preferences, then shows a count header and wires up the
 * buttons. Every reload goes through populateListEntries, which clears the parallel row lists,
 * refills them from a cursor and hands them to a new MyAdapter through updateListUI. A tapped row
 * is checked for finished status, pending sync and reassignment before the call details screen
 * opens.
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
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;
import com.ie.dpsystems.plugins.reschedule.BaseResource;
import com.ie.dpsystems.syncfromserver.SyncManager;

import java.util.ArrayList;

public class IndividualCallsList extends Activity {
	private TextView indvl_listvalue_txt;
	/**
	 * Runtime class of this activity; its simple name is sent as "current_cls" to the screens
	 * opened from here.
	 */
	Class current_cls = this.getClass();
	private ImageView back_btn, sync_btn, set_btn, info_img, mSort, mCancel;
	private ListView ic_listview;

	private String listvalue, listvalue_individualdetails, cur_cls;
	private int listtype;
	/**
	 * Sort and search flags are read by populateListEntries to pick the query, and updateListUI
	 * resets both to false after each load.
	 */
	private int rc_scr = 0, rc_scs = 0, rc_ua = 0;
	private Bundle bundle_IndividualCallsList;
	private Integer countbytype, opencallscount, listcount;

	private ConnectivityManager connection = null;

	private static final String PREFENCES_FILE = "loginPrefences";
	private static final String SORT_BY_TITLE = "Sort by";

	private InputMethodManager mInputMethodMgr = null;
	private EditText mSearch;
	private int mCheckedSortByItem = 0;
	private boolean mSortStatus = true;
	private boolean mSearchStatus = false;
	private ProgressDialog mProgressDialog = null;

	/**
	 * Parallel row lists: index i of every non-temp list describes the same call, because
	 * populateListEntries appends one entry to each of them per cursor row. The temp lists are
	 * cleared only by temp_arraylistClear.
	 */
	ArrayList<Integer> uniqueid = new ArrayList<Integer>(), txtType = new ArrayList<Integer>(), txtStatusID = new ArrayList<Integer>(), txtisSynced = new ArrayList<Integer>(), temp_uniqueid = new ArrayList<Integer>(), temp_txtType = new ArrayList<Integer>(), temp_txtStatusID = new ArrayList<Integer>(), temp_txtisSynced = new ArrayList<Integer>();
	ArrayList<String> txtDate = new ArrayList<String>(), txtlca = new ArrayList<String>(), txtcustomerName = new ArrayList<String>(), txtTypeTitle = new ArrayList<String>(), txtStatusTitle = new ArrayList<String>(), txtComment = new ArrayList<String>(), temp_txtDate = new ArrayList<String>(), temp_txtlca = new ArrayList<String>(), temp_txtcustomerName = new ArrayList<String>(), temp_txtTypeTitle = new ArrayList<String>(), temp_txtStatusTitle = new ArrayList<String>(), temp_txtComment = new ArrayList<String>();

	/**
	 * Column expressions indexed by ClassVariables.selectedSortOption, which the sort dialog sets
	 * from the position in the sort_by_options array, so that array must list its options in this
	 * order and have no more than four of them.
	 */
	private final String[] TABLE_COLUMNS = { 
			"DueDate", 
			"Type", 
			"IDNumber",
			"LOWER(CustomerTitle)" };
	private int mTextLength = 0;
	private int mSortOption = 0;
	private String mSearchValue = "";
	private String TAG = "IndividualCallsList";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.individual_callslist);
			connection = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			mInputMethodMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			bundle_IndividualCallsList = getIntent().getExtras();
			back_btn = (ImageView) findViewById(R.id.btn_back);
			sync_btn = (ImageView) findViewById(R.id.btn_sync);
			set_btn = (ImageView) findViewById(R.id.btn_set);
			info_img = (ImageView) findViewById(R.id.img_info);
			mSort = (ImageView) findViewById(R.id.sortOption);
			mCancel = (ImageView) findViewById(R.id.cancel);
			mSearch = (EditText) findViewById(R.id.search);
			indvl_listvalue_txt = (TextView) findViewById(R.id.indvl_calls_name);
			ic_listview = (ListView) findViewById(R.id.individualcalls_listview);

			// With extras, the type is also saved to preferences. Without extras, for example when
			// this screen is restarted with no payload, the last saved type is used, with defaults
			// of "" and 0, which means all open calls.
			if (bundle_IndividualCallsList != null) {
				listvalue = bundle_IndividualCallsList.getString("listvalues");
				listtype = bundle_IndividualCallsList.getInt("listtypeID");
				SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				SharedPreferences.Editor editor = loginPrefrences.edit();
				editor.putString("typename", listvalue);
				editor.putInt("typeid", listtype);
				editor.putString("classname", TAG.toString());
				editor.commit();

			} else {
				SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);

				Log.i(TAG, "classname :" + getpreferences.getString("classname", ""));
				getpreferences.getString("classname", "");
				listvalue = getpreferences.getString("typename", "");
				listtype = getpreferences.getInt("typeid", 0);

			}

			// When OpenCalls - All Open Calls is shown.
			if (listtype == 0) {
				// Both branches open the database and read the "countstatus" column of the count
				// cursor to build a header such as "All Open Calls (5)" or "<type name> (3)".
				new DBAdapter_DPSystems(IndividualCallsList.this);
				DBAdapter_DPSystems.open();
				Cursor c_getcountofopencalls = DBAdapter_DPSystems.getcountofopencalls();
				opencallscount = c_getcountofopencalls.getInt(c_getcountofopencalls.getColumnIndexOrThrow("countstatus"));
				c_getcountofopencalls.close();
				listvalue_individualdetails = "All Open Calls (" + opencallscount + ")";
				indvl_listvalue_txt.setText(listvalue_individualdetails);
			}

			else if (listtype != 0) {

				// When the typeid of the call list type is passed
				Log.i(TAG, "LISTTYPE : " + listtype);
				new DBAdapter_DPSystems(IndividualCallsList.this);
				DBAdapter_DPSystems.open();
				Cursor c_getcountbytype = DBAdapter_DPSystems.getcountbytypeid(listtype);
				countbytype = c_getcountbytype.getInt(c_getcountbytype.getColumnIndexOrThrow("countstatus"));
				c_getcountbytype.close();
				listvalue_individualdetails = listvalue + " " + "(" + countbytype + ")";
				indvl_listvalue_txt.setText(listvalue_individualdetails);
			}

			// The first load runs with mSortStatus still true, so it goes through the sorted query
			// using the sort column saved in ClassVariables.
			populateListEntries(mSortStatus, mSearchStatus, listtype, TABLE_COLUMNS[ClassVariables.selectedSortOption], mSearchValue);

			mSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke reloads the whole list from the database, filtered by the
					// current text; an empty field reloads the list with an empty search value.
					mSearchStatus = true;
					mSearchValue = s.toString();
					populateListEntries(mSortStatus, mSearchStatus, listtype, TABLE_COLUMNS[ClassVariables.selectedSortOption], (mSearchValue.length() != 0 ? mSearchValue : ""));

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			sync_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					cur_cls = current_cls.getSimpleName();
					// Passes the current type to Synchronize so it can return to this same list.
					Intent sync_intent = new Intent(IndividualCallsList.this, Synchronize.class);
					sync_intent.putExtra("current_cls", cur_cls);
					sync_intent.putExtra("listvalues", listvalue);
					sync_intent.putExtra("listtypeID", listtype);
					startActivity(sync_intent);
				}
			});
			
			mSort.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					displayAlert("");
				}
			});
			
			// Clearing the field fires onTextChanged, which reloads the list with an empty search.
			mCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					view.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					if (mSearch.getText().toString().trim().length() > 0)
						mSearch.setText("");
				}
			});

			back_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					// Finishes this screen before opening the groups screen, so it is not left on
					// the back stack.
					Intent bck_intent = new Intent(IndividualCallsList.this, OpenCallsGroupsActivity.class);
					finish();
					startActivity(bck_intent);

				}
			});

			set_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					// Stores back flag 2 in memory and in preferences before opening
					// ServerSettings, which gets the list type and class name as extras.
					ClassVariables.mBackFlag = 2;
					SharedPreferences loginpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
					SharedPreferences.Editor editor = loginpreferences.edit();
					editor.putInt("ClassVariables.mBackFlag", ClassVariables.mBackFlag);
					editor.commit();
					cur_cls = current_cls.getSimpleName();
					Intent set_intent = new Intent(IndividualCallsList.this, ServerSettings.class);
					set_intent.putExtra("current_cls", cur_cls);
					set_intent.putExtra("listvalues", listvalue);
					set_intent.putExtra("listtypeID", listtype);
					finish();
					startActivity(set_intent);

				}
			});

			info_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					infoAlert();
				}
			});

			ic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// position indexes the parallel lists filled by populateListEntries, so it
					// matches the row the adapter built. Calls whose status title is "Finished",
					// compared without case, cannot be opened.
					if (!txtStatusTitle.get(position).equalsIgnoreCase("Finished")) {
						cur_cls = current_cls.getSimpleName();
						Log.i(TAG, "Unique ID : " + uniqueid.get(position));
						UniqueIDClass.UniqueID_ = uniqueid.get(position);

						
						// The checks run in order: with no actions for the call, the user goes
						// back to the groups screen; calls with unsynced actions are blocked;
						// reassigned calls are blocked; only then is the id saved to preferences
						// and CallDetails opened.
						if(!SyncManager.ActionsExists(UniqueIDClass.UniqueID_)){
							Intent bck_intent = new Intent(IndividualCallsList.this, OpenCallsGroupsActivity.class);
							finish();
							startActivity(bck_intent);
							
						}else{
							if(SyncManager.ActionsNeedsSyncing(UniqueIDClass.UniqueID_)){
								finishcallalert("Call needs to be synced before it can be edited to avoid data loss. Please syncronize your device");
							}else{
								if(BaseResource.CallHasBeenReassigned(UniqueIDClass.UniqueID_)){
									finishcallalert("Call has been reassigned");
								}else{	
									SharedPreferences uniqueidpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
									SharedPreferences.Editor editor = uniqueidpreferences.edit();
									editor.putInt("UniqueIDClass.UniqueID_", UniqueIDClass.UniqueID_);
									editor.commit();
					
									Intent intent_indvlCalls = new Intent(IndividualCallsList.this, CallDetails.class); 
									intent_indvlCalls.putExtra("listvalues", listvalue);
									intent_indvlCalls.putExtra("listtypeID", listtype);
									intent_indvlCalls.putExtra("current_cls", cur_cls);
									startActivity(intent_indvlCalls);
								
								}
							}
						}
						
					} else {
						finishcallalert("Call Finished and Cannot be altered");
					}
				}
			});

			mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

					// Done and unspecified actions only hide the keyboard, and returning false
					// keeps default handling.
					if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
						mInputMethodMgr.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
					}
					return false;
				}
			});
		} catch (Exception e) {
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows a "Sorry!" message with one OK button; pressing it redraws the list rows and closes
	 * the dialog.
	 */
	protected void finishcallalert(String alertmessage) {
		AlertDialog.Builder sync_alert = new AlertDialog.Builder(this);
		sync_alert.setTitle("Sorry!");
		sync_alert.setMessage(alertmessage);
		sync_alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ic_listview.invalidateViews();
				dialog.dismiss();
			}
		});
		sync_alert.show();
	}

	protected void infoAlert() {

		// Shows the static infoalertbox layout in a dialog with a single Ok button.
		View alertContentView = LayoutInflater.from(this).inflate(R.layout.infoalertbox, null);
		AlertDialog.Builder info_alert = new AlertDialog.Builder(this);
		info_alert.setTitle("INFORMATION");
		info_alert.setView(alertContentView);
		info_alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		info_alert.show();

	}
	
	private void displayAlert(String message) {
		
		Log.i(TAG,"displayAlert");
		
		String[] SORT_OPTIONS = getResources().getStringArray(R.array.sort_by_options);
		
		// Create alert builder
		AlertDialog.Builder builder = new AlertDialog.Builder(IndividualCallsList.this);
		builder.setTitle(R.string.sort_by);
		builder.setIcon(R.drawable.ic_call_sort);
		// The checked item opens on the saved sort option. Choosing one stores its index globally,
		// sets the sort flag, clears the search flag and reloads the list; the current search text
		// is still passed in.
		builder.setSingleChoiceItems(SORT_OPTIONS, ClassVariables.selectedSortOption,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCheckedSortByItem = which;
				ClassVariables.selectedSortOption = mCheckedSortByItem;
				
				mSortStatus = true;
				mSearchStatus = false;
				dialog.dismiss();
				// Update UI List according to the content
				populateListEntries(mSortStatus, mSearchStatus, listtype,TABLE_COLUMNS[ClassVariables.selectedSortOption], mSearchValue);
			}
		});
		// Create alert dialog from alert builder & display
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	// Reloads the call lists from the database and refreshes the list view
	private void populateListEntries(boolean sortStatus,boolean searchStatus,int typeId,String searchOption,String sortOption) {

		Log.i(TAG, "populateListEntries");
		Log.i(TAG, "Sort Option :" + searchOption + ",Title :" + TABLE_COLUMNS[ClassVariables.selectedSortOption]);
		
		try {
			// open database & get cursor
			new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();
			
			Cursor c_gettypetitle;

			if ((!sortStatus) && (!searchStatus)) {
				c_gettypetitle = DBAdapter_DPSystems.gettypetitle_records(listtype);
			} else {				
				c_gettypetitle = DBAdapter_DPSystems.getSortedCallsOnOption(typeId, sortOption,searchOption);
			}

			// The rows are cleared before the cursor is read, so a failed query leaves the lists
			// empty, and updateListUI still runs after the catch and shows that empty list.
			arraylistClear();
			if (c_gettypetitle.moveToFirst()) {
				do {
					uniqueid.add(c_gettypetitle.getInt(c_gettypetitle.getColumnIndexOrThrow("UniqueID")));
					txtDate.add(c_gettypetitle.getString(c_gettypetitle.getColumnIndexOrThrow("DueDate")));
					txtlca.add(c_gettypetitle.getString(c_gettypetitle.getColumnIndexOrThrow("IDNumber")));
					txtcustomerName.add(c_gettypetitle.getString(c_gettypetitle.getColumnIndexOrThrow("CustomerTitle")));
					txtTypeTitle.add(c_gettypetitle.getString(c_gettypetitle.getColumnIndexOrThrow("TypeTitle")));
					txtStatusID.add(c_gettypetitle.getInt(c_gettypetitle.getColumnIndexOrThrow("Status")));
					txtStatusTitle.add(c_gettypetitle.getString(c_gettypetitle.getColumnIndexOrThrow("StatusTitle")));
					txtType.add(c_gettypetitle.getInt(c_gettypetitle.getColumnIndexOrThrow("Type")));
					txtComment.add(c_gettypetitle.getString(c_gettypetitle.getColumnIndexOrThrow("Details1")));
					txtisSynced.add(c_gettypetitle.getInt(c_gettypetitle.getColumnIndexOrThrow("IsSynced")));

				} while (c_gettypetitle.moveToNext());
			}
			c_gettypetitle.close();
		} catch (Exception err) {
			err.printStackTrace();
		}
		updateListUI();
	}
	
	/**
	 * A new adapter is built on every reload. It holds the activity's own list objects, so it
	 * shows whatever populateListEntries last put in them.
	 */
	private void updateListUI(){
		
		Log.i(TAG, "updateListUI");
		
		MyAdapter listAdapter = new MyAdapter(this, txtDate, txtlca, txtcustomerName, txtTypeTitle, txtStatusTitle, txtComment,txtisSynced);
		ic_listview.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
		mSortStatus = false;
		mSearchStatus = false;
	}

	/**
	 * Binds one row per entry in the date list, reading the same position from each parallel list;
	 * getItem and getItemId both return the position.
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * List Items Variable Initializations
		 */
		private ArrayList<String> mListDate = new ArrayList<String>();
		private ArrayList<String> mListLCA = new ArrayList<String>();
		private ArrayList<String> mListCustomerName = new ArrayList<String>();		
		private ArrayList<String> mListCallType = new ArrayList<String>();
		private ArrayList<String> mListCallStatus = new ArrayList<String>();
		private ArrayList<String> mListComment = new ArrayList<String>();
		private ArrayList<Integer> mListIsSynced = new ArrayList<Integer>();

		private LayoutInflater ic_callsInflater;

		public MyAdapter(Context context, ArrayList<String> listdate, ArrayList<String> listlca, ArrayList<String> listcustomername, ArrayList<String> listcalltype, ArrayList<String> listcallstatus, ArrayList<String> listcomment,ArrayList<Integer>listissynced) {
			ic_callsInflater = LayoutInflater.from(context);
			mListDate = listdate;
			mListLCA = listlca;
			mListCustomerName = listcustomername;
			mListCallType = listcalltype;
			mListCallStatus = listcallstatus;
			mListComment = listcomment;
			mListIsSynced = listissynced;
		}

		@Override
		public int getCount() {
			return mListDate.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				convertView = ic_callsInflater.inflate(R.layout.listview_individualcalls, null);
				holder = new ViewHolder();

				holder.list_date = (TextView) convertView.findViewById(R.id.date_indvl);
				holder.list_lca = (TextView) convertView.findViewById(R.id.lca_indvl);
				holder.list_customername = (TextView) convertView.findViewById(R.id.customername_indvl);
				holder.list_calltype = (TextView) convertView.findViewById(R.id.calltype_indvl);
				holder.list_callstatus = (TextView) convertView.findViewById(R.id.callstatus_indvl);
				holder.list_comment = (TextView) convertView.findViewById(R.id.comment_indvl);
				holder.list_arrow = (ImageView) convertView.findViewById(R.id.listimgbtn_right);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The due date must contain a space and at least two hyphens before it, or indexing
			// throws. A value shaped "a-b-c t" is split and rebuilt as the same "a-b-c t"; any
			// text after a third hyphen or a second space is dropped.
			String[] calldate = mListDate.get(position).split(" ");
			String[] dmy_calldetails = calldate[0].split("-");
			holder.list_date.setText(dmy_calldetails[0] + "-" + dmy_calldetails[1] + "-" + dmy_calldetails[2] + " " + calldate[1]);
			holder.list_lca.setText(" (" + mListLCA.get(position) + ")");
			holder.list_customername.setText(mListCustomerName.get(position));
			holder.list_calltype.setText(mListCallType.get(position));
			holder.list_callstatus.setText(mListCallStatus.get(position));
			holder.list_comment.setText(mListComment.get(position));
			// An IsSynced value of 0 shows the orange marker; any other value shows the green one.
			if (mListIsSynced.get(position).equals(0)) {
				holder.list_arrow.setImageResource(R.drawable.orangebutton);
			} else {
				holder.list_arrow.setImageResource(R.drawable.greenbutton);
			}

			return convertView;
		}

	}

	/**
	 * Caches the row's views so that getView can bind recycled rows without searching the layout
	 * again.
	 */
	static class ViewHolder {
		private TextView list_date;
		private TextView list_lca;
		private TextView list_customername;
		private TextView list_calltype;
		private TextView list_callstatus;
		private TextView list_comment;
		private ImageView list_arrow;
	}

	/**
	 * Empties all ten main row lists together, so they keep equal lengths for the next fill.
	 */
	public void arraylistClear() {
		uniqueid.clear();
		txtComment.clear();
		txtcustomerName.clear();
		txtDate.clear();
		txtisSynced.clear();
		txtlca.clear();
		txtStatusID.clear();
		txtStatusTitle.clear();
		txtType.clear();
		txtTypeTitle.clear();
	}

	/**
	 * Empties the ten temp lists that mirror the main row lists.
	 */
	public void temp_arraylistClear() {
		temp_uniqueid.clear();
		temp_txtComment.clear();
		temp_txtcustomerName.clear();
		temp_txtDate.clear();
		temp_txtisSynced.clear();
		temp_txtlca.clear();
		temp_txtStatusID.clear();
		temp_txtStatusTitle.clear();
		temp_txtType.clear();
		temp_txtTypeTitle.clear();
	}

}
