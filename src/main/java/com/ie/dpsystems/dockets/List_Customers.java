/*
 * A screen for picking a customer account: it loads every customer row from the local database
 * into four parallel lists and shows them in a ListView. Typing in the search box reloads the
 * lists from a search query and rebinds the list. Tapping a row fills in the account number and
 * name, loads that customer's full record into InputBox.GV_returnRecords and opens
 * List_Customer_Selected. The done button accepts the typed account number only if it matches a
 * loaded one, then stores it in ClassVariables and opens AddNewCall.
 */
package com.ie.dpsystems.dockets;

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
import android.util.Log;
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

import com.ie.dpsystems.abmservice.AddAccountNumber;
import com.ie.dpsystems.abmservice.AddNewCall;
import com.ie.dpsystems.abmservice.CallDetails;
import com.ie.dpsystems.abmservice.ClassVariables;
import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice._global;

import java.util.ArrayList;

public class List_Customers extends Activity {
	/**
	 * Not used as a log tag here; onCreate writes it to the "classname" preference, so the stored
	 * value is "AddAccountNumber", not this class's name.
	 */
	private String TAG = "AddAccountNumber";

	// List Items
	private ArrayList<String> list_name = new ArrayList<String>();
	/**
	 * The four lists are parallel: index i in each holds the code, title and two address values of
	 * the same customer row. Both adapters index into these same list objects, so they must be
	 * added to and cleared together.
	 */
	private ArrayList<String> list_accountnumber = new ArrayList<String>();
	private ArrayList<String> list_add1 = new ArrayList<String>();
	private ArrayList<String> list_add2 = new ArrayList<String>();

	/**
	 * Holds the trimmed search box text from the latest onTextChanged call.
	 */
	private String searchText = null;
	/**
	 * Set by the done button's match loop; true only when the typed account number equals a loaded
	 * CustomerCode.
	 */
	private boolean alertFlag = false;

	// XML Items
	private ImageView addAccountNumberBack;
	private ImageView addAccountNumberDone;
	private ImageView addAccountNumberCancel;
	private EditText addAccountNumber;
	private AutoCompleteTextView addAccountNumberSearch;
	private ListView addAccountNumberListView;

	// Preferences
	private static final String PREFENCES_FILE = "loginPrefences";

	// ***************************************************************************************************************************
	// *
	// * onCreate(), onStart(), onResume(), onRestart(), onPause(), onStop(), onDestroy(),
	// * onSaveInstanceState(), onRestoreInstanceState()
	// *
	// ***************************************************************************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Everything in onCreate runs inside one try, so an exception at any step is logged and
		// the steps after it, such as attaching the later listeners, are skipped.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.list_customers);
			Log.d("WTF","List_Customers 10");
			// XML Items
			addAccountNumberBack = (ImageView) findViewById(R.id.list_customers_back);
			addAccountNumberDone = (ImageView) findViewById(R.id.list_customers_done);
			addAccountNumber = (EditText) findViewById(R.id.list_customers_account);
			addAccountNumberSearch = (AutoCompleteTextView) findViewById(R.id.list_customers_search);
			addAccountNumberListView = (ListView) findViewById(R.id.list_customers_listview);
			addAccountNumberCancel = (ImageView) findViewById(R.id.list_customers_cancel);
	
			Log.d("WTF","List_Customers 20");
			// Shared Preferences
			SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
			// Records the "classname" value in the shared login preferences, committed
			// synchronously before the database is read.
			SharedPreferences.Editor editor = loginPrefrences.edit();

			editor.putString("classname", TAG);
			editor.commit();
	
			DBAdapter_DPSystems DB = new DBAdapter_DPSystems(this);
	
			DB.open();
	
			Log.d("WTF","List_Customers 30");
			
			// Loads the full customer list for the first display. The same four lists are later
			// rebuilt by the search listener.
			Cursor c_getaccountdetails = DBAdapter_DPSystems.getAccountDetails();
			Log.d("WTF","List_Customers 30.1  c_getaccountdetails.getCount() = " + c_getaccountdetails.getCount());  
			if (c_getaccountdetails.getCount() != 0) {
				if (c_getaccountdetails.moveToFirst()) {
					do {
						// A row that throws is logged and the loop moves on to the next row.
						try {
							Log.d("WTF","List_Customers 30.2");  
							list_accountnumber.add(c_getaccountdetails.getString(c_getaccountdetails.getColumnIndexOrThrow("CustomerCode")));
							Log.d("WTF","List_Customers 30.3");  
							list_name.add(c_getaccountdetails.getString(c_getaccountdetails.getColumnIndexOrThrow("CustomerTitle")));
							Log.d("WTF","List_Customers 30.4");  
							// Both address values come from the same MailingAddress column, passed
							// to InputBox.LineSub with 1 and 2 respectively.
							list_add1.add(InputBox.LineSub(1, c_getaccountdetails.getString(c_getaccountdetails.getColumnIndexOrThrow("MailingAddress"))));
							list_add2.add(InputBox.LineSub(2, c_getaccountdetails.getString(c_getaccountdetails.getColumnIndexOrThrow("MailingAddress"))));
						} catch (Exception e) {
							Log.d("WTF","List_Customers 30.5 " + e.toString());  
						}
					} while (c_getaccountdetails.moveToNext());
				}
			}
			// The cursor is closed once the lists are filled; the adapters read only the lists,
			// never the cursor.
			c_getaccountdetails.close();
			Log.d("WTF","List_Customers 40");
			addAccountNumberBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
	
			Log.d("WTF","List_Customers 50");
			// Validates the typed account number against list_accountnumber, which after a search
			// holds only the search results, not the full list.
			addAccountNumberDone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					if (!addAccountNumber.getText().toString().trim().equals("")) {
						// Compares exact, case-sensitive strings after trimming the input; the
						// loop stops at the first match. For example, " C100 " matches a loaded
						// "C100".
						for (int i = 0; i < list_accountnumber.size(); i++) {
							if (addAccountNumber.getText().toString().trim().equals(list_accountnumber.get(i))) {
								alertFlag = true;
								break;
							} else {
								alertFlag = false;
							}
						}
						if (alertFlag) {
							// Passes the chosen account to AddNewCall through a static field,
							// while the call type and status already held in ClassVariables travel
							// as intent extras.
							ClassVariables.addnewcallAccountNumber = addAccountNumber.getText().toString().trim();
							Intent intent_done = new Intent(List_Customers.this, AddNewCall.class);
							intent_done.putExtra("spinnervalue", ClassVariables.addnewcallCallType);
							intent_done.putExtra("spinnervalue1", ClassVariables.addnewcallCallStatus);
							startActivity(intent_done);
							// Closing this screen after starting AddNewCall keeps it off the back
							// stack.
							finish();
						} else {
							addAccountNumberAlert("Enter Valid Account Number!");
						}
					} else {
						addAccountNumberAlert("Select the Account Number!");
					}
				}
			});
			Log.d("WTF","List_Customers 60");
			// The adapter keeps references to the activity's lists, not copies, so later changes
			// to those lists show up when the ListView redraws.
			addAccountNumberListView.setAdapter(new MyAdapter(getApplicationContext(), list_name, list_accountnumber, list_add1, list_add2));
			Log.d("WTF","List_Customers 70");
			// The position indexes the current lists, which the bound adapter also reads, so it
			// names the same row the user tapped.
			addAccountNumberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.d("WTF","List_Customers 71");
					// On selecting a list item, fill in the account number and name, then show the account details.
					String ListAccountSelected = list_accountnumber.get(position).toString().trim();
					addAccountNumber.setText(ListAccountSelected);
					Log.d("WTF","List_Customers 72");
					addAccountNumberSearch.setText(list_name.get(position).toString().trim());
					Log.d("WTF","List_Customers 73");
					
					// Display details of the Account
					String AccNo = ListAccountSelected;
					try{
						// Builds the query by text substitution: '@' is replaced with the account
						// number after each single quote is doubled. For example, O'NEIL becomes
						// WHERE CustomerCode = 'O''NEIL'. The result is left in
						// InputBox.GV_returnRecords for the next screen. A failure is only logged,
						// and the next screen is still started.
						InputBox.GV_returnRecords = InputBox.SqlSelect("SELECT CustomerUniqueId,CustomerCode,CustomerTitle,MailingAddress,MailingState,Postcode,MailingCountry,CompanyPhone,AccountsEmail,BalanceCurrent,BalanceAge1,BalanceAge2,BalanceAge3,BalanceAge4,TotalDue FROM Customers WHERE CustomerCode = '@'".replace("@", AccNo.replace("'", "''"))) ;
					} catch (Exception e) {
						Log.d("WTF",e.toString());  						
					}
					Log.d("WTF","List_Customers 78");
					try {
					  // Start the next activity
					  Intent intent = new Intent (_global.GetContext(), List_Customer_Selected.class);
					  startActivity(intent);
					} catch (Exception e) {
						Log.d("WTF",e.toString());  
					}
				}
			});
			Log.d("WTF","List_Customers 80");
			// Each text change runs a fresh database search and replaces the list contents and
			// adapter, so the list always reflects the latest search text.
			addAccountNumberSearch.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
			    	Log.d("WTF","List_Customers 90");
					searchText = addAccountNumberSearch.getText().toString().trim();
					if (!list_accountnumber.equals("") || list_accountnumber != null) {
						// The lists are emptied before refilling, so rows from the previous search
						// do not remain. The ListView still holds the old adapter over these same
						// lists until setAdapter runs below.
						list_accountnumber.clear();
						list_name.clear();
						list_add1.clear();
						list_add2.clear();
					}
					
					// Unlike the initial load, there is no per-row try here: an exception while
					// reading a row is caught only by the onCreate try if it occurs during setup;
					// during typing it is not caught in this method.
					Cursor c_getaccountdetails1 = DBAdapter_DPSystems.getSearchAccountDetails(searchText.trim().toString());
					if (c_getaccountdetails1.getCount() != 0) {
						if (c_getaccountdetails1.moveToFirst()) {
							do {
								// Add the rows from the prepared statement
								list_accountnumber.add(c_getaccountdetails1.getString(c_getaccountdetails1.getColumnIndexOrThrow("CustomerCode")));
								list_name.add(c_getaccountdetails1.getString(c_getaccountdetails1.getColumnIndexOrThrow("CustomerTitle")));
								list_add1.add(InputBox.LineSub(1, c_getaccountdetails1.getString(c_getaccountdetails1.getColumnIndexOrThrow("MailingAddress"))));
								list_add2.add(InputBox.LineSub(2, c_getaccountdetails1.getString(c_getaccountdetails1.getColumnIndexOrThrow("MailingAddress"))));
							} while (c_getaccountdetails1.moveToNext());
						}
					}
					c_getaccountdetails1.close();
	
					// A new adapter is created on every keystroke; it wraps the same four list
					// objects that were just refilled.
					addAccountNumberListView.setAdapter(new SearchEfficientAdapter(getApplicationContext(), list_name, list_accountnumber,list_add1,list_add2));
				}
	
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (addAccountNumberSearch.getText().equals("")) {
						Intent pageReload = new Intent(List_Customers.this, AddAccountNumber.class);
						startActivity(pageReload);
					}
				}
	
				public void afterTextChanged(Editable s) {
	
				}
			});
			Log.d("WTF","List_Customers 100");
			// Clearing the search text fires onTextChanged, so the list is reloaded with a search
			// for the empty string.
			addAccountNumberCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					addAccountNumberSearch.setText("");
				}
			});
	
		} catch (Exception e) {
			Log.d("WTF",e.toString());  
			e.printStackTrace();
		}
	}

	/**
	 * Resets the shared CallDetails.GV_findAccount_BackClicked flag every time this screen becomes
	 * visible, including on return from a screen started from here.
	 */
	@Override
	public void onStart() {
		Log.d("WTF","List_Customers 110");
		super.onStart();
		CallDetails.GV_findAccount_BackClicked = false;
		Log.d("WTF","List_Customers 120");
	}

	/**
	 * This and the remaining lifecycle overrides only log around the call to super and add no
	 * behaviour of their own.
	 */
	@Override
	public void onResume() {
		Log.d("WTF","List_Customers 130");
		super.onResume();
		Log.d("WTF","List_Customers 140");
	}

	@Override
	public void onRestart() {
		Log.d("WTF","List_Customers 150");
		super.onRestart();
		Log.d("WTF","List_Customers 160");
	}

	@Override
	public void onPause() {
		Log.d("WTF","List_Customers 170");
		super.onPause();
		Log.d("WTF","List_Customers 180");
	}

	@Override
	public void onStop() {
		Log.d("WTF","List_Customers 190");
		super.onStop();
		Log.d("WTF","List_Customers 200");
	}

	@Override
	public void onDestroy() {
		Log.d("WTF","List_Customers 210");
		super.onDestroy();
		Log.d("WTF","List_Customers 220");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d("WTF","List_Customers 230");
		super.onSaveInstanceState(outState);
		Log.d("WTF","List_Customers 240");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("WTF","List_Customers 250");
		super.onRestoreInstanceState(savedInstanceState);
		Log.d("WTF","List_Customers 260");
	}

	/**********************************************************************
	 *
	 * Custom alert message
	 * 
	 **********************************************************************/
	protected void addAccountNumberAlert(String msg) {
		// Shows a modal "Information" dialog with the given message and a single Ok button that
		// dismisses it; it does not change any state of the screen.
		Log.d("WTF","List_Customers 270");
		AlertDialog.Builder validationAlert = new AlertDialog.Builder(this);
		validationAlert.setTitle("Information");
		validationAlert.setMessage(msg);
		validationAlert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		validationAlert.show();
		Log.d("WTF","List_Customers 280");
	}

	/**********************************************************************
	 *
	 * Custom adapter
	 * 
	 **********************************************************************/
	class MyAdapter extends BaseAdapter {
		/**
		 * Binds the four parallel lists to rows of list_customers_listitem for the first display.
		 * The row count comes from the name list alone.
		 */
		private LayoutInflater addAccountNumberInflater;
		private ArrayList<String> mListName = new ArrayList<String>();
		private ArrayList<String> mListAccountNumber = new ArrayList<String>();
		private ArrayList<String> mListAdd1 = new ArrayList<String>();
		private ArrayList<String> mListAdd2 = new ArrayList<String>();

		public MyAdapter(Context context, ArrayList<String> listname, ArrayList<String> listaccountnumber, ArrayList<String> listadd1, ArrayList<String> listadd2) {
			Log.d("WTF","List_Customers 290");
			addAccountNumberInflater = LayoutInflater.from(context);
			// The field initializers' empty lists are replaced by the caller's lists here, so this
			// adapter shares the activity's lists rather than copying them.
			mListName = listname;
			mListAccountNumber = listaccountnumber;
			Log.d("WTF","List_Customers 300");
			mListAdd1 = listadd1;
			mListAdd2 = listadd2;
		}

		public int getCount() {
			Log.d("WTF","List_Customers 310");
			return mListName.size();
		}

		/**
		 * Returns the position itself, not the customer data; the item click listener reads the
		 * activity's lists directly instead of using this.
		 */
		public Object getItem(int position) {
			Log.d("WTF","List_Customers 330");
			return position;
		}

		public long getItemId(int position) {
			Log.d("WTF","List_Customers 350");
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("WTF","List_Customers 370");
			final ViewHolder holder;

			// A new row view is inflated only when there is no recycled view to reuse. Its
			// TextViews are cached in a ViewHolder stored as the view's tag, so reused rows skip
			// the findViewById lookups.
			if (convertView == null) {
				Log.d("WTF","List_Customers 371");
				convertView = addAccountNumberInflater.inflate(R.layout.list_customers_listitem, null);
				Log.d("WTF","List_Customers 372");
				holder = new ViewHolder();
				Log.d("WTF","List_Customers 373");
				holder.listName = (TextView) convertView.findViewById(R.id.list_customers_listitem_name);
				Log.d("WTF","List_Customers 374");
				holder.listAccountNumber = (TextView) convertView.findViewById(R.id.list_customers_listitem_account);
				holder.listAccountAddress1 = (TextView) convertView.findViewById(R.id.list_customers_listitem_address1);
				holder.listAccountAddress2 = (TextView) convertView.findViewById(R.id.list_customers_listitem_address2);
				Log.d("WTF","List_Customers 375");
				convertView.setTag(holder);
				Log.d("WTF","List_Customers 376");
			} else {
				Log.d("WTF","List_Customers 377");
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				Log.d("WTF","List_Customers 378");
				// Any exception while setting the name or address texts is logged and ignored, so
				// the account number below is still set.
				try {
					holder.listName.setText(mListName.get(position));
					holder.listAccountAddress1.setText(mListAdd1.get(position));
					holder.listAccountAddress2.setText(mListAdd2.get(position));
				}catch (Exception e) {
					Log.d("WTF","List_Customers 378.1");  
					Log.d("WTF", e.toString());  
					Log.d("WTF","List_Customers 378.2");  
				}
				Log.d("WTF","List_Customers 379");
				int j_position = position;
				Log.d("WTF","List_Customers 379.1 j_position = " + j_position);  
				// Reading the account number here lets an IndexOutOfBoundsException reach the
				// outer catch; the view is then returned with whatever texts were already set.
				String j_listAccountNumber = mListAccountNumber.get(j_position);
				Log.d("WTF","List_Customers 379.2 j_listAccountNumber = " + j_listAccountNumber);  
				holder.listAccountNumber.setText(mListAccountNumber.get(position));
				Log.d("WTF","List_Customers 380");
			} catch (IndexOutOfBoundsException e) {
				Log.d("WTF","List_Customers 381");  
				e.printStackTrace();
				Log.d("WTF","List_Customers 382");
			}
			Log.d("WTF","List_Customers 383");
			return convertView;
		}
	}

	/*************************************************************************
	 *
	 * On Search bind the ListView value.
	 * 
	 **************************************************************************/
	class SearchEfficientAdapter extends BaseAdapter {
		/**
		 * Same binding as MyAdapter, used after each search. Here all four texts are set inside
		 * one try, so an IndexOutOfBoundsException leaves the remaining texts of that row as they
		 * were from any recycled view.
		 */
		private LayoutInflater addAccountNumberSearchInflater;
		private ArrayList<String> mSearchListName = new ArrayList<String>();
		private ArrayList<String> mSearchListAccountNumber = new ArrayList<String>();
		private ArrayList<String> mSearchListAccountAdd1 = new ArrayList<String>();
		private ArrayList<String> mSearchListAccountAdd2 = new ArrayList<String>();

		public SearchEfficientAdapter(Context context, ArrayList<String> listname, ArrayList<String> listaccountnumber, ArrayList<String> listaccountadd1, ArrayList<String> listaccountadd2) {
			Log.d("WTF","List_Customers 390");
			addAccountNumberSearchInflater = LayoutInflater.from(context);
			mSearchListName = listname;
			mSearchListAccountNumber = listaccountnumber;
			mSearchListAccountAdd1 = listaccountadd1;
			mSearchListAccountAdd2 = listaccountadd2;
		}

		public int getCount() {
			Log.d("WTF","List_Customers 400");
			// The row count is the size of the name list, which the search listener refills
			// alongside the other three lists.
			return mSearchListName.size();
		}

		public Object getItem(int position) {
			Log.d("WTF","List_Customers 410");
			return position;
		}

		public long getItemId(int position) {
			Log.d("WTF","List_Customers 420");
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d("WTF","List_Customers 430");
			final ViewHolder holder;
			// Same recycling scheme as MyAdapter: inflate and cache the four TextViews in a
			// ViewHolder once, then reuse them from the tag on later calls.
			if (convertView == null) {
				convertView = addAccountNumberSearchInflater.inflate(R.layout.list_customers_listitem, null);

				holder = new ViewHolder();
				holder.listName = (TextView) convertView.findViewById(R.id.list_customers_listitem_name);
				holder.listAccountNumber = (TextView) convertView.findViewById(R.id.list_customers_listitem_account);
				holder.listAccountAddress1 = (TextView) convertView.findViewById(R.id.list_customers_listitem_address1);
				holder.listAccountAddress2 = (TextView) convertView.findViewById(R.id.list_customers_listitem_address2);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.listName.setText(mSearchListName.get(position));
				holder.listAccountNumber.setText(mSearchListAccountNumber.get(position));
				holder.listAccountAddress1.setText(mSearchListAccountAdd1.get(position));
				holder.listAccountAddress2.setText(mSearchListAccountAdd2.get(position));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	/********************************************************
	 *
	 * Holder for the list item views
	 * 
	 ********************************************************/
	static class ViewHolder {
		/**
		 * Both adapters use this holder for the same row layout, so each field maps to one
		 * TextView id in list_customers_listitem.
		 */
		private TextView listName;
		private TextView listAccountNumber;
		private TextView listAccountAddress1;
		private TextView listAccountAddress2;
	}

}
