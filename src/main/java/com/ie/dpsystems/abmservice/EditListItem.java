/*
 * Shows the products saved under UniqueIDClass.UniqueID_ as a list the user can delete from, with
 * quantity and gross totals. onCreate takes the list type from the intent extras, or from the
 * loginPrefences shared preferences when there are none. It then opens the database and loads each
 * product row into six parallel lists that share one position index. updateTotalQtyGross fills a
 * seventh list of per-row grosses and sums the totals, and MyDeleteAdapter reads all these lists
 * directly. A tap opens deleteAlert, which on confirmation calls the database, removes that
 * position from every list, redraws and recomputes the header count and totals.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class EditListItem extends Activity {
	
	/**
	 * Used as the log tag and stored under "classname" in preferences.
	 */
	private String TAG = "EditListItem";
	
	// layout items
	private ImageView editlistitemBack;
	private ImageView editlistitemDone;
	private TextView editlistitemHeader;
	private TextView mTotalQtyValue;
	private TextView mTotalGrossValue;
	private ListView editlistitem_listview;
	
	/**
	 * Taken from DBAdapter_DPSystems.getASMProductsCount rather than from the list size, and shown
	 * in the header.
	 */
	private int addproductRowCount;
	
	private Bundle bundle_editlistitem;
	
	//Shared preferences
	private static final String PREFENCES_FILE = "loginPrefences";
	private String listvalue_editlistitem;
	private int listtype_editlistitem,listuniqueid_editlistitem;
	
	//Lists
	private ArrayList<String> list_productName = new ArrayList<String>();
	private ArrayList<String> list_productQuantity = new ArrayList<String>();
	private ArrayList<Integer> list_asmcallproductsUniqueID = new ArrayList<Integer>();
	private ArrayList<String> list_productPrice = new ArrayList<String>();
	private ArrayList<String> list_productGross = new ArrayList<String>();
	private ArrayList<String> list_productID = new ArrayList<String>();
	private ArrayList<String> list_productCode = new ArrayList<String>();
	
	// Format to two decimal numbers
	private DecimalFormat mTwoDecimalPrecision = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
	private static final String TWO_DECIMAL_VALUE_PATTERN = "#.00";
	
	// Total qty and gross
	private int mTotalQty = 0;
	/**
	 * Sum of the per-row gross strings, which are already rounded to two decimals, so the total is
	 * built from rounded values.
	 */
	private Double mTotalGross = 0.00d;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.editlistitem);
			
			// get widgets from layout
			editlistitemBack = (ImageView) findViewById(R.id.editlistitem_back);
			editlistitemDone = (ImageView) findViewById(R.id.editlistitem_done);
			editlistitemHeader = (TextView) findViewById(R.id.editlistitem_header);
			mTotalQtyValue = (TextView) findViewById(R.id.totalQtyValue);
			mTotalGrossValue = (TextView) findViewById(R.id.totalGrossValue);
			editlistitem_listview = (ListView) findViewById(R.id.editlistitem_listview);
			
			bundle_editlistitem = getIntent().getExtras();
			// With extras present, their values win and are saved so a later launch without extras
			// can restore them.
			if (bundle_editlistitem != null) {
				listvalue_editlistitem = bundle_editlistitem.getString("listvalues");
				listtype_editlistitem = bundle_editlistitem.getInt("listtypeID");
				/* save recent values to Preferences */
				SharedPreferences pref = getSharedPreferences(PREFENCES_FILE,
						MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("classname", TAG);
				editor.putString("typename", listvalue_editlistitem);
				editor.putInt("typeid", listtype_editlistitem);
				editor.commit();
				UniqueIDClass.UniqueID_ = pref.getInt(
						"UniqueIDClass.UniqueID_", 0);
			} else {
				// Without extras, the values saved by an earlier launch are reused; the defaults
				// are "" and 0 when nothing was saved.
				SharedPreferences getpref = getSharedPreferences(
						PREFENCES_FILE, MODE_PRIVATE);
				getpref.getString("classname", "");
				listvalue_editlistitem = getpref.getString("typename", "");
				listtype_editlistitem = getpref.getInt("typeid", 0);
				UniqueIDClass.UniqueID_ = getpref.getInt(
						"UniqueIDClass.UniqueID_", 0);
			}

			// A new instance is opened before the static query methods below are called.
			new DBAdapter_DPSystems(EditListItem.this).open();
			Double temp = 0.00d;
			// Empties every parallel list so that loading starts from empty and positions line up.
			arraylistclear();
			Cursor c_getproductQuantity = DBAdapter_DPSystems.getProductQuantity(UniqueIDClass.UniqueID_);
			// An empty cursor skips the loop, leaving every list empty, so the totals come out as
			// 0 and 0.00.
			if (c_getproductQuantity.getCount() != 0 && c_getproductQuantity.moveToFirst()) {
				do {
					list_productName.add(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("ProductTitle")));
					list_productQuantity.add(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("Quantity")));
					// Price is stored as text, and Double.valueOf throws on non-numeric text; the
					// catch at the end of onCreate then prints the trace and skips the remaining
					// setup.
					temp = Double.valueOf(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("Price")));
					if (temp != 0.00d || temp != 0.00f || temp != 0.00) {
						// The formatter uses US symbols so the decimal separator is always '.',
						// which lets Double.parseDouble read the string back; for example, 2.5
						// becomes "2.50".
						list_productPrice.add(mTwoDecimalPrecision.format(temp));
					}else{
						list_productPrice.add("0.00");
					}
					list_asmcallproductsUniqueID.add(c_getproductQuantity.getInt(c_getproductQuantity.getColumnIndexOrThrow("UniqueID")));
					list_productID.add(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("ProductID")));
					list_productCode.add(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("ProductCode")));
				} while (c_getproductQuantity.moveToNext());
			}
			// Closed once all rows are copied, since nothing reads the cursor after this.
			c_getproductQuantity.close();
			
			// Cal and update Total QTY and GROSS
			updateTotalQtyGross();
			
			// Back only plays the click animation.
			editlistitemBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
				}
			});

			addproductRowCount = DBAdapter_DPSystems.getASMProductsCount(UniqueIDClass.UniqueID_);
			editlistitemHeader.setText("Products ("+ addproductRowCount +")");
			
			// Done likewise only plays the click animation.
			editlistitemDone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
				}
			});
			
			/* Populate List View */
			editlistitem_listview.setAdapter(new MyDeleteAdapter(getApplicationContext()));
			editlistitem_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,View view, int pos, long id) {
					// pos indexes all the parallel lists, so the name, quantity and row id passed
					// here belong to the tapped row.
					deleteAlert((list_productName.get(pos)),
							(list_productQuantity.get(pos)), 
							(list_asmcallproductsUniqueID.get(pos)),pos);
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * Builds a confirmation dialog showing the row's name, quantity, id and position. Cancel only
	 * dismisses it; Ok runs the removal steps below.
	 */
	protected void deleteAlert(String productName,String productQuantity,final int uniqueid,final int pos) {

		AlertDialog.Builder delete_alert = new AlertDialog.Builder(
				EditListItem.this);
		delete_alert.setTitle("DELETE");
		delete_alert.setMessage("Do you want to delete this item"
				+ "\nProduct Name : " + productName + "\nQty : "
				+ productQuantity + "\nUniqueID : " + uniqueid + "\nPosition : " + pos);

		delete_alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The database call receives the row's UniqueID, not its list position.
						DBAdapter_DPSystems.updateasmcallsproductsQuantity(uniqueid);
						// The same pos is removed from every list so the lists stay equal in
						// length and aligned for the adapter.
						list_productName.remove(pos);
						list_productQuantity.remove(pos);
						list_productPrice.remove(pos);
						list_productGross.remove(pos);
						list_asmcallproductsUniqueID.remove(pos);
						list_productCode.remove(pos);
						list_productID.remove(pos);
						// Redraws the visible rows from the shortened lists.
						editlistitem_listview.invalidateViews();
						
						// Display ADDPRODUCTS Header Count
						addproductRowCount = DBAdapter_DPSystems.getASMProductsCount(UniqueIDClass.UniqueID_);
						editlistitemHeader.setText("Products ("+ addproductRowCount +")");
						
						// Update Total Qty and Gross
						updateTotalQtyGross();
						
						dialog.dismiss();
					}
				});
		delete_alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		delete_alert.show();
	}
	
	private void arraylistclear() {
		list_productName.clear();
		list_productQuantity.clear();
		list_asmcallproductsUniqueID.clear();
		list_productCode.clear();
		list_productGross.clear();
		list_productID.clear();
		list_productPrice.clear();
	}
	
	/**
	 * Recomputes the row grosses and both totals from list_productQuantity and list_productPrice,
	 * then writes the totals into the two footer TextViews.
	 */
	private void updateTotalQtyGross(){
		Log.i(TAG,"updateTotalQtyGross");
		Double temp = 0.00d;
		mTotalQty = 0;
		mTotalGross =0.00d;
		for (int i = 0; i < list_productQuantity.size(); i++) {
			// Gross is quantity times price; for example, quantity "3" and price "2.50" give 7.5,
			// which is stored as "7.50".
			temp = Double.parseDouble(list_productQuantity.get(i)) * Double.parseDouble(list_productPrice.get(i));
			if (temp != 0.00d || temp != 0.00f || temp != 0.00) {
				list_productGross.add(String.valueOf(mTwoDecimalPrecision.format(temp)));
			} else {
				Log.i(TAG,"Zero encountered");
				list_productGross.add("0.00");
			}
			// Quantity must be integer text, because Integer.parseInt throws on something like
			// "1.5" even though the Double parse above accepts it.
			mTotalQty += Integer.parseInt(list_productQuantity.get(i));
			// Reads the gross just appended at index i, so the sum is built from the rounded
			// strings.
			mTotalGross += Double.parseDouble(list_productGross.get(i));
		}
		mTotalQtyValue.setText(String.valueOf(mTotalQty));
		// "#.00" drops a leading zero, so a total of 0.5 displays as ".50".
		mTotalGrossValue.setText(String.valueOf(mTwoDecimalPrecision.format(mTotalGross)));
	}

	/**
	 * Adapter over the activity's lists; it holds no copy, so changes to the lists appear after
	 * invalidateViews.
	 */
	class MyDeleteAdapter extends BaseAdapter {
		/**
		 * Alternates row backgrounds; for example, position 0 is white, 1 is grey and 2 is white
		 * again.
		 */
		private final int[] bgColors = {R.color.white_Clr,R.color.litegrey_clr};
		private LayoutInflater addEditProductsDeleteInflater;
		public MyDeleteAdapter(Context context) {
			addEditProductsDeleteInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count follows list_productName, so the other lists must be at least as long.
			return list_productName.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows are looked up by index in the lists.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, which avoids repeated findViewById
			// calls.
			if (convertView == null) {
				convertView = addEditProductsDeleteInflater.inflate(R.layout.addeditproducts_listitem,null);
				holder = new ViewHolder();
				holder.delete_listProductName = (TextView) convertView.findViewById(R.id.addeditproducts_productname);
				holder.delete_listProductQuantity = (TextView) convertView.findViewById(R.id.addeditproducts_productquantity);
				holder.delete_listImage = (ImageView) convertView.findViewById(R.id.addeditproductsdelete_deleteiamge);
				holder.delete_listProductPrice = (TextView) convertView.findViewById(R.id.addeditproducts_productprice);
				holder.delete_listProductGross = (TextView) convertView.findViewById(R.id.addeditproducts_productgross);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try{
				holder.delete_listProductName.setText(list_productName.get(position));
				holder.delete_listProductQuantity.setText(list_productQuantity.get(position));
				holder.delete_listProductPrice.setText(list_productPrice.get(position));
				holder.delete_listProductGross.setText(list_productGross.get(position));
				holder.delete_listImage.setVisibility(View.VISIBLE);
				// position % 2 picks the color; for example, row 5 gives 1, which is grey.
				final int colors = position % bgColors.length;
				convertView.setBackgroundResource(bgColors[colors]);
			}catch(IndexOutOfBoundsException e){
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's child views so they are looked up only when the row is first inflated.
	 */
	static class ViewHolder {
		private TextView delete_listProductName;
		private TextView delete_listProductQuantity;
		private ImageView delete_listImage;
		private TextView delete_listProductPrice;
		private TextView delete_listProductGross;
	}
}
