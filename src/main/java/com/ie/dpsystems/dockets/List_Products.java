/*
 * Shows a searchable list of products read from the local database and opens a product detail
 * screen when a row is tapped. onCreate takes the list type from the launching intent's extras and
 * saves it to the shared preferences file, or reads it back from those preferences when no extras
 * arrive. It fills four parallel lists (name, code, unique id, barcode) from either a saved search
 * term or the whole product table, and binds them to one of two adapters. Typing in the search box
 * refills the same lists and rebinds, while tapping a row loads that product's full record into
 * InputBox.GV_returnRecords and then starts List_Product_Selected.
 */
package com.ie.dpsystems.dockets;

import android.app.Activity;
import android.content.Context;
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
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.ClassVariables;
import com.ie.dpsystems.abmservice.DBAdapter_DPSystems;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice._global;

import java.util.ArrayList;

public class List_Products extends Activity {

	private ImageView mList_ProductsBack;
	private AutoCompleteTextView mList_ProductsBox;
	private ListView mList_ProductsListView;
	private ImageView mList_ProductsCancel;
	private Bundle bundle_List_Products;
	private int listtype_List_Products;
	private String listvalue_List_Products;
	private String mSearchtext;
	private String TAG = "List_Products";
	public static boolean isFromList_ProductsWithoutQty = false;
	private static final String PREFENCES_FILE = "loginPrefences";
	/**
	 * These lists are kept index-aligned, so position i in each one describes the same product
	 * row, and a list position can be mapped straight to its UniqueID on click. They are cleared
	 * and refilled in place, and both adapters hold references to these same instances.
	 */
	private ArrayList<String> list_productName = new ArrayList<String>();
	private ArrayList<String> list_productCode = new ArrayList<String>();
	private ArrayList<String> list_uniqueId = new ArrayList<String>();
	private ArrayList<String> list_barcode = new ArrayList<String>();
	private ArrayList<String> list_productThumbs = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught and printed, so a failure part-way leaves the
		// screen with only the views and listeners that were set before it.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.list_products);
			mList_ProductsBack = (ImageView) findViewById(R.id.List_Products_back);
			mList_ProductsBox = (AutoCompleteTextView) findViewById(R.id.List_Products_search);
			mList_ProductsListView = (ListView) findViewById(R.id.List_Products_listview);
			mList_ProductsCancel = (ImageView) findViewById(R.id.List_Products_cancel);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// When extras are present their values are stored under classname, typename and
			// typeid, so a later launch without extras can restore them.
			bundle_List_Products = getIntent().getExtras();
			if (bundle_List_Products != null) {
				listvalue_List_Products = bundle_List_Products.getString("listvalues");
				listtype_List_Products = bundle_List_Products.getInt("listtypeID");

				SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				SharedPreferences.Editor editor = loginPrefrences.edit();
				editor.putString("classname", TAG);
				editor.putString("typename", listvalue_List_Products);
				editor.putInt("typeid", listtype_List_Products);
				editor.commit();

				// The saved search term defaults to an empty string: empty selects the full-list
				// path below, and non-empty selects the search path.
				ClassVariables.addProductSearchProductName = loginPrefrences.getString("ClassVariables.addProductSearchProductName", "");
			} else {
				SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				getpreferences.getString("classname", "");

				// With no extras, the last saved type name and id are reused, defaulting to an
				// empty string and 0.
				listvalue_List_Products = getpreferences.getString("typename", "");
				listtype_List_Products = getpreferences.getInt("typeid", 0);

				ClassVariables.addProductSearchProductName = getpreferences.getString("ClassVariables.addProductSearchProductName", "");
			}
			// The adapter is opened here, before the static DBAdapter_DPSystems queries run below.
			DBAdapter_DPSystems mdb = new DBAdapter_DPSystems(List_Products.this);
			mdb.open();

			// Search path: the saved term is put into the search box and its matches are shown
			// with the code-and-name adapter, which shows no thumbnail.
			if (!ClassVariables.addProductSearchProductName.equals("")) {
				// The text watcher is only added further down, so setting the text here does not
				// fire onTextChanged and does not run a second search.
				mList_ProductsBox.setText(ClassVariables.addProductSearchProductName);
				if (!list_productName.equals("") || list_productCode != null) {
					list_productName.clear();
					list_productCode.clear();
					list_uniqueId.clear();
					list_barcode.clear();
				}
				Cursor c_getproductdetails1 = DBAdapter_DPSystems.getSearchProductDetails(ClassVariables.addProductSearchProductName);
				// Both the count check and moveToFirst guard an empty result; with zero rows the
				// lists stay empty and the adapter shows nothing.
				if (c_getproductdetails1.getCount() != 0) {
					if (c_getproductdetails1.moveToFirst()) {
						do {
							list_productCode.add(c_getproductdetails1.getString(c_getproductdetails1
									.getColumnIndexOrThrow("ProductCode")));
							list_productName.add(c_getproductdetails1.getString(c_getproductdetails1
									.getColumnIndexOrThrow("ProductTitle")));
							list_uniqueId.add(c_getproductdetails1.getString(c_getproductdetails1
									.getColumnIndexOrThrow("UniqueID")));
							list_barcode.add(c_getproductdetails1.getString(c_getproductdetails1
									.getColumnIndexOrThrow("Barcode")));
						} while (c_getproductdetails1.moveToNext());
						
					}
				}
				c_getproductdetails1.close();
				mList_ProductsListView.setAdapter(new SearchEfficientAdapter(getApplicationContext(), list_productCode,
						list_productName));
			}

			mList_ProductsBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Full-list path, taken only when the search path above was skipped: every product
			// from getProductDetails is shown with MyAdapter, which also loads a thumbnail by
			// product code.
			if (ClassVariables.addProductSearchProductName.equals("")) {
				arraylistclear();
				Cursor c_getproductdetails = DBAdapter_DPSystems.getProductDetails();
				if (c_getproductdetails.getCount() != 0) {
					if (c_getproductdetails.moveToFirst()) {
						do {
							list_productName.add(c_getproductdetails.getString(c_getproductdetails.getColumnIndexOrThrow("ProductTitle")));
							list_productCode.add(c_getproductdetails.getString(c_getproductdetails.getColumnIndexOrThrow("ProductCode")));
							list_uniqueId.add(c_getproductdetails.getString(c_getproductdetails.getColumnIndexOrThrow("UniqueID")));
							list_barcode.add(c_getproductdetails.getString(c_getproductdetails.getColumnIndexOrThrow("Barcode")));
						} while (c_getproductdetails.moveToNext());
					}
				}
				c_getproductdetails.close();
				mList_ProductsListView.setAdapter(new MyAdapter(getApplicationContext(), list_productName, list_productCode,
						list_productThumbs));
			}

			mList_ProductsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int listPos, long id) {
					// listPos indexes list_uniqueId directly; this works because both adapters use
					// list indexes as their positions.
					String GV_TemboId_List_Product_Selected = list_uniqueId.get(listPos).toString().trim();

					// The replace call applies only to the final string literal, which holds the
					// single '@' placeholder. Single quotes in the id are doubled first so the
					// value stays inside the SQL literal. The record is handed over through the
					// static InputBox field, which is assigned before the next screen is started.
					InputBox.GV_returnRecords = InputBox.SqlSelect("SELECT UniqueID,"
							+ "ProductCode,"
							+ "ProductTitle,"
							+ "Barcode,"
							+ "Status,"
							+ "Price11,"
							+ "Price12,"
							+ "Price13,"
							+ "Price14,"
							+ "Price15,"
							+ "Price16,"
							+ "Price17,"
							+ "Price18,"
							+ "TaxName,"
							+ "SalesUnit1,"
							+ "RatioUnit1,"
							+ "TaxRate,"
							+ "PriceScaleNames,"
							+ "LocalPriceScale1ExcTax,"
							+ "LocalPriceScale2ExcTax,"
							+ "LocalPriceScale3ExcTax,"
							+ "LocalPriceScale4ExcTax,"
							+ "LocalPriceScale5ExcTax,"
							+ "LocalPriceScale6ExcTax,"
							+ "LocalPriceScale7ExcTax,"
							+ "LocalPriceScale8ExcTax,"
							+ "GroupNo,"
							+ "Category,"
							+ "Notes,"
							+ "Thumbnail,"
							+ "FullSizeImage"
							+ " FROM Products WHERE UniqueID = '@'".replace("@", GV_TemboId_List_Product_Selected.replace("'", "''")));

					try {
						// The intent is built with the context from _global rather than this
						// activity, and a failure to start is logged instead of being thrown.
						Intent _intent = new Intent(_global.GetContext(), List_Product_Selected.class);
						startActivity(_intent);
					} catch (Exception ex) {
						Log.d("WTF", ex.toString());
					}
				}
			});

			mList_ProductsBox.addTextChangedListener(new TextWatcher() {

				// Each text change runs a new database query with the trimmed text and installs a
				// fresh adapter. The lists are cleared first so that stale rows are dropped and
				// positions stay aligned for the click handler.
				public void onTextChanged(CharSequence s, int start, int before, int count) {

					// refill the list with products matching the search text
					mSearchtext = (mList_ProductsBox.getText().toString()).trim();

					if (!list_productName.equals("") || list_productCode != null) {
						list_productName.clear();
						list_productCode.clear();
						list_uniqueId.clear();
						list_barcode.clear();
					}
					// A blank or whitespace-only term reaches getSearchProductDetails as an empty
					// string, so what is then listed depends on that query.
					Cursor c_getproductdetails1 = DBAdapter_DPSystems.getSearchProductDetails(mSearchtext.trim().toString());
					if (c_getproductdetails1.getCount() != 0) {
						if (c_getproductdetails1.moveToFirst()) {
							do {
								list_productCode.add(c_getproductdetails1.getString(c_getproductdetails1
										.getColumnIndexOrThrow("ProductCode")));
								list_productName.add(c_getproductdetails1.getString(c_getproductdetails1
										.getColumnIndexOrThrow("ProductTitle")));
								list_uniqueId.add(c_getproductdetails1.getString(c_getproductdetails1
										.getColumnIndexOrThrow("UniqueID")));
								list_barcode.add(c_getproductdetails1.getString(c_getproductdetails1
										.getColumnIndexOrThrow("Barcode")));

							} while (c_getproductdetails1.moveToNext());
						}
					}
					c_getproductdetails1.close();
					mList_ProductsListView.setAdapter(new SearchEfficientAdapter(getApplicationContext(), list_productCode,
							list_productName));
				}

				// When this check passes it starts another instance of this activity without
				// extras, so that instance restores the type from preferences.
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					if (mList_ProductsBox.getText().equals("")) {
						Intent pageReload = new Intent(List_Products.this, List_Products.class);
						startActivity(pageReload);
					}
				}

				public void afterTextChanged(Editable s) {
				}
			});

			mList_ProductsCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
					// Clearing the text fires onTextChanged, which reruns the search with an empty
					// term.
					mList_ProductsBox.setText("");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The lifecycle overrides below only call the superclass, and the list contents are rebuilt
	 * from the database whenever onCreate runs.
	 */
	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onRestart() {
		super.onRestart();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Clears the four index-aligned lists together, and leaves list_productThumbs as it is.
	 */
	private void arraylistclear() {
		// clear arraylist values
		list_productName.clear();
		list_productCode.clear();
		list_uniqueId.clear();
		list_barcode.clear();
	}

	/**
	 * Adapter for the full list, where each row shows name, code and a thumbnail looked up by
	 * product code. Its row count comes from the name list, and because it holds the activity's
	 * own lists it sees their later changes.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater addProductInflater;
		private ArrayList<String> mProductNameList = new ArrayList<String>();
		private ArrayList<String> mProductCodeList = new ArrayList<String>();
		private ArrayList<String> mProductThumbList = new ArrayList<String>();

		public MyAdapter(Context context, ArrayList<String> productnamelist, ArrayList<String> productcodelist,
				ArrayList<String> productthumblist) {
			addProductInflater = LayoutInflater.from(context);
			mProductNameList = productnamelist;
			mProductCodeList = productcodelist;
			mProductThumbList = productthumblist;
		}

		public int getCount() {
			return mProductNameList.size();
		}

		/**
		 * Returns the position rather than a product; callers map positions to data through the
		 * activity's lists.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup paret) {
			ViewHolder holder = null;
			// New rows are inflated and their child views are cached in a ViewHolder set as the
			// tag, and recycled rows reuse that tag instead of calling findViewById again.
			if (convertView == null) {
				try {
					convertView = addProductInflater.inflate(R.layout.addproduct_listitem, null);

					holder = new ViewHolder();
					holder.listProductName = (TextView) convertView.findViewById(R.id.addproduct_listitem_productname);
					holder.listProductCode = (TextView) convertView.findViewById(R.id.addproduct_listitem_productcode);
					holder.listThumbFile = (ImageView) convertView.findViewById(R.id.addproduct_listitem_productthumb);

					convertView.setTag(holder);
				} catch (Throwable e) {
					Log.d("WTF", e.toString());
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.listProductName.setText(mProductNameList.get(position));
				holder.listProductCode.setText(mProductCodeList.get(position));
				Image.SetImageViewToThumbnailFromProductCode(holder.listThumbFile, mProductCodeList.get(position));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	/**
	 * Shared by both adapters; the search adapter leaves listThumbFile unset.
	 */
	static class ViewHolder {
		private TextView listProductName;
		private TextView listProductCode;
		private ImageView listThumbFile;
	}

	/**
	 * Adapter used for search results, binding only name and code into the same row layout that
	 * MyAdapter uses.
	 */
	class SearchEfficientAdapter extends BaseAdapter {
		private LayoutInflater List_ProductsInflater;
		private ArrayList<String> mSearchProductNameList = new ArrayList<String>();
		private ArrayList<String> mSearchProductCodeList = new ArrayList<String>();

		/**
		 * Takes the code list before the name list, the reverse of MyAdapter's parameter order,
		 * and callers pass list_productCode first.
		 */
		public SearchEfficientAdapter(Context context, ArrayList<String> productcodelist, ArrayList<String> productnameList) {
			List_ProductsInflater = LayoutInflater.from(context);
			mSearchProductCodeList = productcodelist;
			mSearchProductNameList = productnameList;
		}

		public int getCount() {
			return mSearchProductNameList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup paret) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = List_ProductsInflater.inflate(R.layout.addproduct_listitem, null);
				holder = new ViewHolder();
				holder.listProductName = (TextView) convertView.findViewById(R.id.addproduct_listitem_productname);
				holder.listProductCode = (TextView) convertView.findViewById(R.id.addproduct_listitem_productcode);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.listProductName.setText(mSearchProductNameList.get(position));
				holder.listProductCode.setText(mSearchProductCodeList.get(position));
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

}
