/*
 * Shows the custom-field groups for the call whose unique ID is restored from shared preferences,
 * and opens the details screen for the group the user taps. onCreate first takes the list values,
 * type ID and caller class name from the launching intent and saves them to preferences, or reads
 * them back from preferences when no extras arrive. It then reads the call row from
 * DBAdapter_DPSystems, uses its Type column to query the groups, and fills the parallel GroupID
 * and GroupName lists. The adapter shows the names, and the click listener maps the tapped
 * position back to GroupID.
 */
package com.ie.dpsystems.OtherDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.CallDetails;
import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice.UniqueIDClass;

import java.util.ArrayList;

/*
 * This class is used to display all groups under 
 * a particular calltype.
 * 
 **/
public class OtherDetailGroups extends Activity {

	// variable declarations
	private static final  String PREFENCES_FILE 			= "loginPrefences";
	private static final  String TAG 						= "OtherDetailGroups";
	private ListView otherdetailgroups_listview;
	private Bundle bundle_otherdetailGroups;
	private String listvalue_otherdetailGroups=null;
	private int listtype_otherdetailGroups=0, c_uniqueid=0, c_calltypeid=0, c_internaluser=0;
	private String c_idstaff,c_typetitle,c_duedate,c_statustitle,c_idnumber;
	private TextView mCallStatus,mCallType, mDue, mCallId;
	private ImageView mBack;
	public ArrayList<Integer> GroupID = new ArrayList<Integer>();
	public ArrayList<String> GroupName = new ArrayList<String>();
	public ArrayList<Integer> CallTypeID =new ArrayList<Integer>();
	public ArrayList<Integer>GroupOrderIndex = new ArrayList<Integer>();
	private String mClassName;
	/**
	 * Runtime class of this activity, so getSimpleName() yields "OtherDetailGroups"; sent as the
	 * caller class name to the next screens and saved under "mClassName".
	 */
	Class current_cls = getClass();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherdetailslist );
		bundle_otherdetailGroups = getIntent().getExtras();
		// Extras are present on a normal launch, and are saved so a later launch without extras
		// can still rebuild the same screen from preferences.
		if(bundle_otherdetailGroups!=null){
			listvalue_otherdetailGroups = bundle_otherdetailGroups.getString("listvalues");
			listtype_otherdetailGroups = bundle_otherdetailGroups.getInt("listtypeID");
			mClassName = bundle_otherdetailGroups.getString("ClassName");
			SharedPreferences loginPrefrences   =   getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			SharedPreferences.Editor editor     =   loginPrefrences.edit();
			editor.putString("classname", TAG	);
			editor.putString("typename", listvalue_otherdetailGroups);
			editor.putInt("typeid", listtype_otherdetailGroups);
			editor.putString("mClassName", mClassName);
			editor.commit();
			// The call's unique ID comes only from preferences in both branches, never from the
			// intent, with 0 when the key has never been stored.
			UniqueIDClass.UniqueID_ = loginPrefrences.getInt	("UniqueIDClass.UniqueID_", 	0);
		}
		else{
			SharedPreferences getpreferences    =        getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			getpreferences.getString					("classname", 		"");
			listvalue_otherdetailGroups = getpreferences.getString				("typename", 		"");
			listtype_otherdetailGroups = getpreferences.getInt					("typeid", 			0);
			mClassName = getpreferences.getString				("mClassName", 			"");
			UniqueIDClass.UniqueID_ = getpreferences.getInt	("UniqueIDClass.UniqueID_", 	0);
		}
		// getting all IDs
		otherdetailgroups_listview = (ListView)findViewById(R.id.otherdetailslist_listview);
		mBack = (ImageView)findViewById(R.id.btn_back);
		mCallType=(TextView)findViewById(R.id.txt_typeroutine);
		mDue=(TextView)findViewById(R.id.txt_date_time);
		mCallStatus=(TextView)findViewById(R.id.txt_callstatus);
		mCallId=(TextView)findViewById(R.id.txt_callid);
		
		// getting the call details to display the data
		Cursor c_getcalldetails;
		// The adapter is constructed once before the static open() and query calls that follow.
		new DBAdapter_DPSystems(this);
		DBAdapter_DPSystems.open();
		c_getcalldetails =DBAdapter_DPSystems.getcalldetails(UniqueIDClass.UniqueID_ );
		c_uniqueid = c_getcalldetails.getInt(c_getcalldetails.getColumnIndexOrThrow("UniqueID"));
		c_typetitle =c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("TypeTitle"));
		c_duedate 	= c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("DueDate"));
		c_statustitle = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("StatusTitle"));
		c_idnumber =c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("IDNumber"));
		// The call's Type column is the call type ID that selects which custom-field groups are
		// loaded below.
		c_calltypeid = c_getcalldetails.getInt(c_getcalldetails.getColumnIndexOrThrow("Type"));
		c_idstaff 	   = c_getcalldetails.getString(c_getcalldetails.getColumnIndexOrThrow("IdStaff"));
		c_internaluser  = c_getcalldetails.getInt(c_getcalldetails.getColumnIndexOrThrow("InternalUser"));
		c_getcalldetails.close();
		Log.i(TAG, "UniqueidClas.Unique_id : "+UniqueIDClass.UniqueID_);
		Log.i(TAG, "CallTypeID : "+c_calltypeid);

		// getting the group details based on the CallTypeID and displaying in the listview
		Cursor GetCustomFieldsGroups;
		// Groups are fetched for this call's type; each row gives one ID and one name.
		GetCustomFieldsGroups =DBAdapter_DPSystems.getCustomFieldsgroups(c_calltypeid);
		Log.i(TAG, "GetCustomFieldsGroups.getCount: "+GetCustomFieldsGroups.getCount());
		// With no rows both lists stay empty and the list view shows nothing.
		if (GetCustomFieldsGroups.getCount() != 0){
			if (GetCustomFieldsGroups.moveToFirst()){
				do {
					GroupID.add(GetCustomFieldsGroups.getInt
							(GetCustomFieldsGroups.getColumnIndexOrThrow("ID")));
					// The ID and the name are appended in the same pass, so GroupID and GroupName
					// stay the same length and index i in each belongs to the same group.
					GroupName.add(GetCustomFieldsGroups.getString
							(GetCustomFieldsGroups.getColumnIndexOrThrow("GroupName")));	
				} while (GetCustomFieldsGroups.moveToNext());
			}
		}
		GetCustomFieldsGroups.close();
		try {
			mCallType.setText(c_typetitle);
			mDue.setText(c_duedate);
			mCallStatus.setText(c_statustitle);
			mCallId.setText(c_idnumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Only the application context and the two lists are passed to the adapter.
			otherdetailgroups_listview.setAdapter(new OtherDetailGroupAdapter(getApplicationContext(),GroupID,GroupName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		otherdetailgroups_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				SharedPreferences loginPrefrences   =   getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				SharedPreferences.Editor editor     =   loginPrefrences.edit();
				// The caller name is saved again before leaving, so the next screen's stored
				// "mClassName" points back here.
				editor.putString("mClassName", 	current_cls.getSimpleName()	);
				editor.commit();
				// Position p maps to GroupID.get(p) because the adapter draws row p from
				// GroupName.get(p), and both lists were filled in step. The chosen ID is left in a
				// shared static field for the next screen.
				GroupIDClass.GroupID_ = GroupID.get(position);
				Log.i(TAG, "GroupID : "+GroupIDClass.GroupID_);
				Intent intent_otherDetails= new Intent(OtherDetailGroups.this, OtherDetails.class);
				intent_otherDetails.putExtra("listvalues",listvalue_otherdetailGroups);
				intent_otherDetails.putExtra("listtypeID", listtype_otherdetailGroups);
				intent_otherDetails.putExtra("uniqueid" ,UniqueIDClass.UniqueID_);
				intent_otherDetails.putExtra("ClassName", current_cls.getSimpleName());	
				startActivity(intent_otherDetails);
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(OtherDetailGroups.this.getApplicationContext(), R.anim.image_click));		
				String cur_cls = current_cls.getSimpleName();
				// Back always returns to CallDetails, carrying the same list values and type ID
				// this screen received.
				Intent intent_back = new Intent(OtherDetailGroups.this,CallDetails.class);
				intent_back.putExtra("listvalues",listvalue_otherdetailGroups);
				intent_back.putExtra("listtypeID", listtype_otherdetailGroups);
				intent_back.putExtra("current_cls", cur_cls);
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing CallDetails in
				// the task instead of stacking a new copy on top.
				intent_back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				finish();
				startActivity(intent_back);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();

	}
	
	
	/*
	 * Adapter for the OtherDetail group list
	 */
	class OtherDetailGroupAdapter extends BaseAdapter{

		/**
		 * Holds the group IDs and names passed in by the activity, and an inflater built from the
		 * given context.
		 */
		private Context mContext;
		private ArrayList<Integer> mGroupId = new ArrayList<Integer>();
		private ArrayList<String> mGroupName = new ArrayList<String>();
		private LayoutInflater OtherDetailGroupAdapterInflater;
		
		// Constructor
		public OtherDetailGroupAdapter(Context context, ArrayList<Integer> groupid, ArrayList<String> groupname){
			OtherDetailGroupAdapterInflater = LayoutInflater.from(context);	
			mGroupId = groupid;
			mGroupName = groupname;
		}

		@Override
		public int getCount() {
			// The row count comes from the names list; the IDs list has the same size because both
			// are filled together.
			return mGroupName.size();
		}


		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a group, so getItem and getItemId both give
			// the row index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so findViewById runs only
			// when a new row is inflated.
			if (convertView == null) {
				// Inflated with a null parent, so the row is not attached here; the ListView
				// attaches it after getView returns.
				convertView = OtherDetailGroupAdapterInflater.inflate(R.layout.listview_otherdetailgroups, null);
				holder = new ViewHolder();
				holder.list_text = (TextView) convertView.findViewById(R.id.otherdetailgroups_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				// A position outside the names list is caught and logged, and the row keeps
				// whatever text it last showed.
				holder.list_text.setText(mGroupName.get(position));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return convertView;
		}	
	}
	
	// ViewHolder class
	static class ViewHolder {
		private TextView list_text;
	}

}
