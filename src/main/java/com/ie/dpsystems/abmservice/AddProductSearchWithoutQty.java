package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.dockets.Image;

import java.util.ArrayList;

/**
 * This page is used to show listview of products by Text based search
 *
 */
public class AddProductSearchWithoutQty extends Activity {

	/**
	 * Screen that lists products from the local database, filtered by the text typed in the search
	 * box, and returns the chosen product's UniqueID to the caller.
	 */
	private ImageView mAddProductSearchBack;
	private AutoCompleteTextView mAddProductSearchBox;
	private ListView mAddProductSearchListView;
	private ImageView mAddProductSearchCancel;
	/**
	 * The four lists are filled row by row from the same cursor, so index i in each refers to the
	 * same product; clicks read list_uniqueId by the list position.
	 */
	private ArrayList<String> list_productName = new ArrayList<String>();
	private ArrayList<String> list_productCode = new ArrayList<String>();
	private ArrayList<String> list_uniqueId = new ArrayList<String>();
	private ArrayList<String> list_barcode = new ArrayList<String>();

	private String mSearchtext;

	private String listvalue_addproductsearch;
	private int listtype_addproductsearch;

	private Bundle bundle_addproductsearch;
	/**
	 * Public static flag that other screens can read or set.
	 */
	public static boolean isFromAddProductSearchWithoutQty = false;

	private static final String PREFENCES_FILE = "loginPrefences";

	private String TAG = "AddProductSearch";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{

			super.onCreate(savedInstanceState);
			setContentView(R.layout.addproductsearch);

			mAddProductSearchBack = (ImageView) findViewById(R.id.addproductsearch_back);
			mAddProductSearchBox = (AutoCompleteTextView) findViewById(R.id.addproductsearch_search);
			mAddProductSearchListView = (ListView) findViewById(R.id.addproductsearch_listview);
			mAddProductSearchCancel = (ImageView) findViewById(R.id.addproductsearch_cancel);
	
			//TO DISABLE THE DEVICE KEYBOARD
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
			//FOR GETTING THE EXTRAS PASSED TO THIS SCREEN
			bundle_addproductsearch = getIntent().getExtras();
	
			//FOR SAVING THE ADDPRODUCTSEARCH SCREEN REDIRECTION
			if (bundle_addproductsearch != null) {
				// When extras are present, the list value and type id are saved to preferences so
				// they can be restored if the screen is opened later without extras.
				listvalue_addproductsearch = bundle_addproductsearch
						.getString("listvalues");
				listtype_addproductsearch = bundle_addproductsearch
						.getInt("listtypeID");
				SharedPreferences loginPrefrences = getSharedPreferences(
						PREFENCES_FILE, 0);
	
				SharedPreferences.Editor editor = loginPrefrences.edit();
				editor.putString("classname", TAG);//FOR SAVING ADDPRODUCTSEARCH CLASS NAME
				editor.putString("typename", listvalue_addproductsearch);//FOR SAVING ADDPRODUCTSEARCH TYPENAME
				editor.putInt("typeid", listtype_addproductsearch);//FOR SAVING  ADDPRODUCTSEARCH TYPEID
				editor.commit();
	
				ClassVariables.addProductSearchProductName = loginPrefrences
						.getString("ClassVariables.addProductSearchProductName",
								"");
			} else {
				//FOR GETTING THE ADDPRODUCTSEARCH SCREEN REDIRECTION
	
				SharedPreferences getpreferences = getSharedPreferences(
						PREFENCES_FILE, 0);
	
				// The stored class name is read but its value is not used.
				getpreferences.getString("classname", "");
	
				listvalue_addproductsearch = getpreferences.getString("typename",
						"");
				// With no extras and nothing stored, the list value is "" and the type id is 0.
				listtype_addproductsearch = getpreferences.getInt("typeid", 0);
	
				ClassVariables.addProductSearchProductName = getpreferences
						.getString("ClassVariables.addProductSearchProductName",
								"");
			}
	
			//FOR GETTING THE DATA FROM DATABASE
			new DBAdapter_DPSystems(AddProductSearchWithoutQty.this);
			// The database must be open before any of the product queries below.
			DBAdapter_DPSystems.open();
	
			//IF A SEARCH TEXT IS SAVED THEN RESTORE IT AND SHOW ITS RESULTS
			if (!ClassVariables.addProductSearchProductName.equals("")) {
				mAddProductSearchBox
						.setText(ClassVariables.addProductSearchProductName);
	
				// The condition is always true because the list is never equal to a String, so the
				// four lists are always cleared here.
				if (!list_productName.equals("") || list_productCode != null) {
					list_productName.clear();
					list_productCode.clear();
					list_uniqueId.clear();
					list_barcode.clear();
	
				}
				Cursor c_getproductdetails1 = DBAdapter_DPSystems
						.getSearchProductDetails(ClassVariables.addProductSearchProductName);
				// An empty cursor leaves the lists empty and the adapter shows no rows; the cursor
				// is still closed.
				if ((c_getproductdetails1.getCount() == 0)
						|| !c_getproductdetails1.moveToFirst()) {
				} else {
					do {
						list_productCode
								.add(c_getproductdetails1.getString(c_getproductdetails1
										.getColumnIndexOrThrow("ProductCode")));
						list_productName
								.add(c_getproductdetails1.getString(c_getproductdetails1
										.getColumnIndexOrThrow("ProductTitle")));
						list_uniqueId
								.add(c_getproductdetails1.getString(c_getproductdetails1
										.getColumnIndexOrThrow("UniqueID")));
						
						list_barcode
						.add(c_getproductdetails1.getString(c_getproductdetails1
								.getColumnIndexOrThrow("Barcode")));
						
					} while (c_getproductdetails1.moveToNext());
				}
				c_getproductdetails1.close();
	
				// SearchEfficientAdapter takes the code list first and the name list second, which
				// is the opposite order to MyAdapter.
				mAddProductSearchListView
						.setAdapter(new SearchEfficientAdapter(
								getApplicationContext(),
								list_productCode, list_productName));
	
			}
	
			mAddProductSearchBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish(); // Going with back
				}
			});
	
			//BY DEFAULT ALL THE PRODUCT DETAILS WILL BE FETCHED FROM DATABASE WITHOUT TEXT CHANGE
			if (ClassVariables.addProductSearchProductName.equals("")) {
	
				// With no saved search text, every product is loaded. The lists are cleared first
				// so rows are not added twice.
				arraylistclear();//FOR CLEARING THE ARRAYLIST
	
				Cursor c_getproductdetails = DBAdapter_DPSystems
						.getProductDetails();
				if ((c_getproductdetails.getCount() == 0)
						|| !c_getproductdetails.moveToFirst()) {
				} else {
					do {
						list_productName
								.add(c_getproductdetails.getString(c_getproductdetails
										.getColumnIndexOrThrow("ProductTitle")));
						list_productCode
								.add(c_getproductdetails.getString(c_getproductdetails
										.getColumnIndexOrThrow("ProductCode")));
	
						list_uniqueId
								.add(c_getproductdetails.getString(c_getproductdetails
										.getColumnIndexOrThrow("UniqueID")));
	
						list_barcode
								.add(c_getproductdetails.getString(c_getproductdetails
										.getColumnIndexOrThrow("Barcode")));
	
					} while (c_getproductdetails.moveToNext());
				}
				c_getproductdetails.close();
	
				mAddProductSearchListView.setAdapter(new MyAdapter(
						getApplicationContext(), list_productName,
						list_productCode));
			}
	
			//RETURNING THE SELECTED PRODUCT ID TO THE CALLING SCREEN
			mAddProductSearchListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
	                                            int position, long id) {
							// The position indexes list_uniqueId directly. This works because both
							// adapters use the position as the item id, in the same order the
							// lists were filled.
							String productId = list_uniqueId.get(position).toString().trim();
							
							Intent intent = new Intent();
							intent.putExtra("resultProductId", productId);
							// Result code 1000 carries the product id under "resultProductId";
							// callers must check for this code.
							setResult(1000, intent);
							finish();//finishing activity
	
						}
					});
	
			//ADDTEXTCHANGELISTENER IS ALWAYS LISTENS CURRENT STRING OF SEARCH BOX
			mAddProductSearchBox.addTextChangedListener(new TextWatcher() {
	
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
	
					// The search reruns on every keystroke, using the trimmed box text. An empty
					// string passes straight to the search query.
					mSearchtext = mAddProductSearchBox.getText().toString().trim();
	
					if (!list_productName.equals("") || list_productCode != null) {
						list_productName.clear();
						list_productCode.clear();
						list_uniqueId.clear();
						list_barcode.clear();
					}
	
					Cursor c_getproductdetails = DBAdapter_DPSystems
							.getSearchProductDetails(mSearchtext.trim().toString());
	
					if ((c_getproductdetails.getCount() == 0)
							|| !c_getproductdetails.moveToFirst()) {
					} else {
						do {
							list_productCode
									.add(c_getproductdetails.getString(c_getproductdetails
											.getColumnIndexOrThrow("ProductCode")));
							list_productName
									.add(c_getproductdetails.getString(c_getproductdetails
											.getColumnIndexOrThrow("ProductTitle")));
							list_uniqueId
									.add(c_getproductdetails.getString(c_getproductdetails
											.getColumnIndexOrThrow("UniqueID")));
						list_barcode
								.add(c_getproductdetails.getString(c_getproductdetails.getColumnIndexOrThrow("Barcode")));
						} while (c_getproductdetails.moveToNext());
					}
					c_getproductdetails.close();
					mAddProductSearchListView
							.setAdapter(new SearchEfficientAdapter(
									getApplicationContext(),
									list_productCode, list_productName));
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
					// The check compares an Editable with a String, so it is never true and this
					// redirect never starts.
					if (mAddProductSearchBox.getText().equals("")) {
						Intent pageReload = new Intent(
								AddProductSearchWithoutQty.this, AddProductSearch.class);
						startActivity(pageReload);
	
					}
				}
	
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
	
			//OnclickListener FOR CANCEL IMAGEVIEW
			mAddProductSearchCancel
					.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							v.startAnimation(AnimationUtils.loadAnimation(
									getApplicationContext(), R.anim.image_click));
							// Setting empty text fires onTextChanged, which reruns the search with
							// "".
							mAddProductSearchBox.setText("");//REMOVING TEXT FROM BOX
	
						}
					});
		
		}catch(Exception e){
			// Any failure during setup is only printed, so the screen may stay partly set up
			// without any error shown.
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

/**
 * FOR REMOVING THE ADDPRODUCTSEARCH LIST PRODUCT DETAILS
 */
	private void arraylistclear() {
		list_productName.clear();
		list_productCode.clear();
		list_uniqueId.clear();
		list_barcode.clear();
	}

	/**
	 * Adapter used for the unfiltered product list. It shares the activity's list objects rather
	 * than copies, so clearing those lists also empties this adapter.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater addProductInflater;
		private ArrayList<String> mProductNameList = new ArrayList<String>();
		private ArrayList<String> mProductCodeList = new ArrayList<String>();

		public MyAdapter(Context context,
						 ArrayList<String> productnamelist,
						 ArrayList<String> productcodelist) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			addProductInflater = LayoutInflater.from(context);
			mProductNameList = productnamelist;
			mProductCodeList = productcodelist;

		}

		/**
		 * The number of items in the list is determined by the number of products
		 * in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			// The row count comes from the name list only; if the code list is shorter, the
			// IndexOutOfBoundsException caught in getView covers it.
			return mProductNameList.size();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficent to get at the data.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = addProductInflater.inflate(
						R.layout.addproduct_listitem, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.listProductName = (TextView) convertView
						.findViewById(R.id.addproduct_listitem_productname);
				holder.listProductCode = (TextView) convertView
						.findViewById(R.id.addproduct_listitem_productcode);

				holder.listThumbFile = (ImageView) convertView
						.findViewById(R.id.addproduct_listitem_productthumb);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.listProductName
						.setText(mProductNameList.get(position));
				holder.listProductCode
						.setText(mProductCodeList.get(position));

				// The thumbnail is looked up by product code, and the row's image view is reused
				// for each bound row.
				Image.SetImageViewToThumbnailFromProductCode(
						holder.listThumbFile, mProductCodeList.get(position));

			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Holds the row's child views; shared by both adapters since they inflate the same layout.
	 */
	static class ViewHolder {
		private TextView listProductName,listProductCode;
		private ImageView listThumbFile;
	}

	// ///////////Adapter Class Implementation//////////////////////////////
	class SearchEfficientAdapter extends BaseAdapter {

		private LayoutInflater addProductSearchInflater;
		private ArrayList<String> mSearchProductNameList = new ArrayList<String>();
		private ArrayList<String> mSearchProductCodeList = new ArrayList<String>();
		/**
		 * This field is never assigned from the constructor; getView uses mSearchProductCodeList
		 * instead.
		 */
		private ArrayList<String> mProductCodeList = new ArrayList<String>();

		public SearchEfficientAdapter(Context context,
									  ArrayList<String> productcodelist,
									  ArrayList<String> productnameList
									  ) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			addProductSearchInflater = LayoutInflater.from(context);
			mSearchProductCodeList = productcodelist;
			mSearchProductNameList = productnameList;

		}

		/**
		 * The number of items in the list is determined by the number of products
		 * in our array.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return mSearchProductNameList.size();
		}

		/**
		 * Since the data comes from an array, just returning the index is
		 * sufficent to get at the data.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			if (convertView == null) {
				convertView = addProductSearchInflater.inflate(
						R.layout.addproduct_listitem, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.listProductName = (TextView) convertView
						.findViewById(R.id.addproduct_listitem_productname);
				holder.listProductCode = (TextView) convertView
						.findViewById(R.id.addproduct_listitem_productcode);

				holder.listThumbFile = (ImageView) convertView
						.findViewById(R.id.addproduct_listitem_productthumb);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				holder.listProductName
						.setText(mSearchProductNameList.get(position));
				holder.listProductCode
						.setText(mSearchProductCodeList.get(position));

				Image.SetImageViewToThumbnailFromProductCode(
						holder.listThumbFile, mSearchProductCodeList.get(position));

			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}
}
