/*
 * Lets the user choose a customer account for a new call, checking the choice against account rows
 * read from the local database. On create, every CustomerCode/CustomerTitle pair is copied into
 * two parallel lists, which both list adapters share by reference, and these feed a ListView.
 * Tapping a row copies its code into the account field and its title into the search box. Each
 * text change re-queries the database and refills those same lists. Done accepts the typed code
 * only if it equals a code currently in the list, stores it in
 * ClassVariables.addnewcallAccountNumber and opens AddNewCall.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class AddAccountNumber extends Activity{

	private static final String PREFENCES_FILE = "loginPrefences";
	private ImageView addAccountNumberBack, addAccountNumberDone;
	private EditText addAccountNumber;
	private AutoCompleteTextView addAccountNumberSearch;
	private ListView addAccountNumberListView;
	private String  TAG = "AddAccountNumber";
	private ImageView addAccountNumberCancel;
	/**
	 * The two lists are parallel: index i in list_name and index i in list_accountnumber come from
	 * the same database row, so every add and clear must touch both.
	 */
	private ArrayList<String> list_name = new ArrayList<String>();
	private ArrayList<String> list_accountnumber = new ArrayList<String>();
	private String searchText = null;
	/**
	 * Set by each Done click: true once the trimmed input equals a loaded code.
	 */
	private boolean alertFlag = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.addaccountnumber);

			//Initialization of local variables and controls;
			addAccountNumberBack = (ImageView) findViewById(R.id.addaccountnumber_back);
			addAccountNumberDone = (ImageView) findViewById(R.id.addaccountnumber_done);
			addAccountNumber = (EditText) findViewById(R.id.addaccountnumber_account);
			addAccountNumberSearch = (AutoCompleteTextView) findViewById(R.id.addaccountnumber_search);
			addAccountNumberListView = (ListView) findViewById(R.id.addaccountnumber_listview);
			addAccountNumberCancel = (ImageView) findViewById(R.id.addaccountnumber_cancel);

			//Initialization of shared preferences objects;
			SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			SharedPreferences.Editor editor = loginPrefrences.edit();
			// Records this screen's TAG under "classname" in the private preferences file;
			// commit() writes it synchronously before the database is touched.
			editor.putString("classname",TAG);
			editor.commit();

			// Database class is instantiated and opens connection.
			new DBAdapter_DPSystems(AddAccountNumber.this);
			DBAdapter_DPSystems.open();

			//Method for get the account details from local database;
			Cursor c_getaccountdetails = DBAdapter_DPSystems.getAccountDetails();
			// An empty cursor leaves both lists empty, so the ListView shows no rows.
			if (c_getaccountdetails.getCount() != 0) 
			{
				if (c_getaccountdetails.moveToFirst()) 
				{
					do{
						list_accountnumber.add(c_getaccountdetails.getString(c_getaccountdetails
								.getColumnIndexOrThrow("CustomerCode")));
						list_name.add(c_getaccountdetails.getString(c_getaccountdetails
								.getColumnIndexOrThrow("CustomerTitle")));
					} while (c_getaccountdetails.moveToNext());
				}
			}
			// Values are copied out as Strings, so the cursor can be closed before the lists are
			// used.
			c_getaccountdetails.close();

			//Event para back button is clicked
			addAccountNumberBack.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
					// Raised only on Back; onStart lowers it to false whenever this screen starts.
					CallDetails.GV_findAccount_BackClicked = true;
					Intent intent_back = new Intent(AddAccountNumber.this,AddNewCall.class);
					// Passes the current call type and status to AddNewCall. Unlike Done, Back
					// does not call finish(), so this screen stays on the back stack.
					intent_back.putExtra("spinnervalue",ClassVariables.addnewcallCallType);
					intent_back.putExtra("spinnervalue1",ClassVariables.addnewcallCallStatus);
					startActivity(intent_back); // pressing back button on this page will return back to the 
				}                               // previous page.
			});

			//Event para done button is clicked
			addAccountNumberDone.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
					// Input is trimmed first, so an entry of only spaces counts as blank and gets
					// the "Select the Account Number!" alert.
					if (!addAccountNumber.getText().toString().trim().equals("")) 
					{
						// The input is matched against the lists as they are now, so after a
						// search only the filtered rows count. Example: with codes ["A100","B200"]
						// and input " B200 ", the trimmed "B200" matches at i=1, alertFlag becomes
						// true and the loop stops.
						for (int i = 0; i < list_accountnumber.size(); i++) 
						{
							if (addAccountNumber.getText().toString().trim()
									.equals(list_accountnumber.get(i))) 
							{
								alertFlag = true;
								break;
							} else {
								alertFlag = false;
							}
						}

						if (alertFlag) { 
							ClassVariables.addnewcallAccountNumber = addAccountNumber
									.getText().toString().trim();

							Intent intent_done = new Intent(AddAccountNumber.this, AddNewCall.class);
							intent_done.putExtra("spinnervalue",ClassVariables.addnewcallCallType);
							intent_done.putExtra("spinnervalue1",ClassVariables.addnewcallCallStatus);
							startActivity(intent_done);
							// Finishing removes this screen, so returning from AddNewCall does not
							// land here again.
							finish();
						} 
						else 
						{
							addAccountNumberAlert("Enter Valid Account Number!");
						}
					} 
					else 
					{
						addAccountNumberAlert("Select the Account Number!"); // alert dialog while account number is empty.
					}
				}
			});

			//get and set value for customer name and account number into account number list view
			addAccountNumberListView.setAdapter(new MyAdapter(
					getApplicationContext(), list_name, list_accountnumber));
			addAccountNumberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position indexes both parallel lists. Setting the search box text fires
					// onTextChanged, so the list is re-queried and re-filtered by the chosen
					// customer's title.
					addAccountNumber.setText(list_accountnumber.get(position).toString().trim());
					addAccountNumberSearch.setText(list_name.get(position).toString().trim());
				}
			});

			//Invoked when text search is changed.
			addAccountNumberSearch.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					searchText = addAccountNumberSearch.getText().toString().trim();
					if ((!list_accountnumber.equals("" )|| list_accountnumber != null )) {
						// The lists are cleared in place instead of replaced, because the current
						// adapter and the Done check both read these same objects.
						list_accountnumber.clear();
						list_name.clear();				}

					// The trimmed search text goes to getSearchAccountDetails, and the matching
					// rows refill both lists in the same column order as onCreate.
					Cursor c_getaccountdetails1=DBAdapter_DPSystems.getSearchAccountDetails(searchText.trim().toString());
					if (c_getaccountdetails1.getCount() != 0) 
					{
						if (c_getaccountdetails1.moveToFirst()) 
						{
							do {
								list_accountnumber.add(c_getaccountdetails1.getString(c_getaccountdetails1
										.getColumnIndexOrThrow("CustomerCode")));
								list_name.add(c_getaccountdetails1.getString(c_getaccountdetails1
										.getColumnIndexOrThrow("CustomerTitle")));
							} while (c_getaccountdetails1.moveToNext());
						}
					}

					c_getaccountdetails1.close();

					// A fresh adapter is attached on every text change, replacing the previous
					// one; it shares the refilled lists.
					addAccountNumberListView.setAdapter(new SearchEfficientAdapter(
							getApplicationContext(), list_name, list_accountnumber));
				}

				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					if(addAccountNumberSearch.getText().equals(""))
					{
						Intent i=new Intent(AddAccountNumber.this,AddAccountNumber.class);
						startActivity(i);
					}
				}

				public void afterTextChanged(Editable s) {
				}
			});	

			//Event para cancel button is clicked
			addAccountNumberCancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
					// Clearing the box fires onTextChanged with an empty search text, which reruns
					// the search with "".
					addAccountNumberSearch.setText("");
				}
			});
		}
		catch(Exception e)
		{
			// Any failure during setup is only printed, so the screen can open with some listeners
			// not attached.
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the screen starts, so the back-click flag set by a previous Back is
		// lowered again.
		CallDetails.GV_findAccount_BackClicked = false;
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
	 * This method is used for showing alert dialog for wanted for 
	 * Account Number selection.
	 * 
	 * @param msg
	 *            Message to be displayed in alert dialog box.
	 */
	protected void addAccountNumberAlert(String msg) {
		// Builds a modal "Information" dialog whose single Ok button only dismisses it. The screen
		// is unchanged, so the user can correct the input.
		AlertDialog.Builder validationAlert = new AlertDialog.Builder(
				AddAccountNumber.this);
		validationAlert.setTitle("Information");
		validationAlert.setMessage(msg);
		validationAlert.setNeutralButton("Ok",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		validationAlert.show();
	}

	/**
	 * Shows one row per name and reads the code at the same index. getCount uses the name list, so
	 * that list sets the number of rows.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater addAccountNumberInflater;
		private ArrayList<String> mListName = new ArrayList<String>();
		private ArrayList<String> mListAccountNumber = new ArrayList<String>();

		public MyAdapter(Context context, ArrayList<String> listname,
				ArrayList<String> listaccountnumber) {
			this.addAccountNumberInflater = LayoutInflater.from(context);

			mListName = listname;
			mListAccountNumber = listaccountnumber;
		}

		public int getCount() {
			return mListName.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not row data; the item click listener reads the shared
			// lists directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: a row layout is inflated only when no recycled view is given, and
			// its two TextViews are cached in the tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = addAccountNumberInflater.inflate(
						R.layout.addaccountnumber_listitem, null);

				holder = new ViewHolder();

				holder.listName = (TextView) convertView.findViewById(
						R.id.addaccountnumber_listitem_name);

				holder.listAccountNumber = (TextView) convertView.findViewById(
						R.id.addaccountnumber_listitem_account);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// If the code list is shorter than the name list at this position, the exception is
			// printed and the recycled row keeps whatever text it showed before.
			try{
				holder.listName.setText((mListName.get(position)));
				holder.listAccountNumber.setText((mListAccountNumber.get(position)));
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			return convertView;
		}

	}

	/**
	 * Caches one row's two TextViews; both adapters use it with the same row layout.
	 */
	static class ViewHolder {

		private TextView listName;
		private TextView listAccountNumber;
	}

	/**
	 * Behaves the same as MyAdapter. It is attached after each search-text change and reads the
	 * same shared lists.
	 */
	class SearchEfficientAdapter extends BaseAdapter {

		private LayoutInflater addAccountNumberSearchInflater;
		private ArrayList<String> mSearchListName = new ArrayList<String>();
		private ArrayList<String> mSearchListAccountNumber = new ArrayList<String>();

		public SearchEfficientAdapter(Context context, ArrayList<String> listname,
				ArrayList<String> listaccountnumber) {
			this.addAccountNumberSearchInflater = LayoutInflater.from(context);

			mSearchListName = listname;
			mSearchListAccountNumber = listaccountnumber;
		}

		public int getCount() {
			return mSearchListName.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = addAccountNumberSearchInflater.inflate(
						R.layout.addaccountnumber_listitem, null);

				holder = new ViewHolder();

				holder.listName = (TextView) convertView.findViewById(
						R.id.addaccountnumber_listitem_name);

				holder.listAccountNumber = (TextView) convertView.findViewById(
						R.id.addaccountnumber_listitem_account);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try{
				holder.listName.setText((mSearchListName.get(position)));
				holder.listAccountNumber.setText((mSearchListAccountNumber.get(position)));
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			return convertView;
		}

	}
}
