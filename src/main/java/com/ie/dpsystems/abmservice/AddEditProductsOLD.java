/*
 * Shows the products recorded against the current call as a list, with a header count and running
 * quantity and gross totals. onCreate reads the list name and type id from the launching intent
 * and saves them, together with the ClassVariables selection fields, to the loginPrefences file.
 * When the screen is opened without extras, it reads the same keys back from that file instead. It
 * then loads the product rows for UniqueIDClass.UniqueID_ into parallel lists, which MyAdapter
 * reads by position. Finally it wires the buttons and row clicks, which reset or fill
 * ClassVariables before opening the add, edit or call-details screens.
 */
package com.ie.dpsystems.abmservice;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/** AddEditProducts is used to add product details to the call functionality
 *  */

public class AddEditProductsOLD extends Activity {
	
	private Button  mProductsGrid;
	private ImageView addEditProductsBack,addEditProductsEdit,addEditProductsAdd;
	private TextView addEditProductsHeader;
	private ListView addEditProductsListView;
	/**
	 * Holds the launching intent's extras; a null value here means the screen state is restored
	 * from preferences instead.
	 */
	private Bundle bundle_addeditproducts;
	/**
	 * The list name and type id are passed on as listvalues and listtypeID extras to every screen
	 * this activity opens.
	 */
	private String listvalue_addeditproducts;
	private int listtype_addeditproducts;
	/**
	 * Count from a separate database query rather than the list size; it is published to
	 * ClassVariables.addEditProductsCount in onResume.
	 */
	private int addproductRowCount;
	/**
	 * AddNewCallComments uses the same file name, so both screens read and write the same
	 * classname key.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";
	private TextView mTotalQtyValue;
	private TextView mTotalGrossValue;
	/**
	 * Totals are accumulated once in onCreate from the parallel lists and shown in the footer
	 * views.
	 */
	private int mTotalQty = 0;
	private Double mTotalGross = 0.00;
	// UI ArayList Declarations
		private ArrayList<String> list_productName = new ArrayList<String>();
		/**
		 * Parallel lists: index i in every list describes the same cursor row, so each row must
		 * append to all of them together; MyAdapter and the row click handler index them by list
		 * position.
		 */
		private ArrayList<String> list_productQuantity = new ArrayList<String>();
		private ArrayList<String> list_productPrice = new ArrayList<String>();
		private ArrayList<String> list_productGross = new ArrayList<String>();
		private ArrayList<Integer> list_asmcallproductsUniqueID = new ArrayList<Integer>();
		private ArrayList<String> list_productID = new ArrayList<String>();
		private ArrayList<String> list_productCode = new ArrayList<String>();
	private String TAG = "AddEditProducts"; //TAG or application name for logcat reference
	/**
	 * With "#.00" the integer digit is optional, so 12.5 formats as "12.50", 0.5 as ".50" and zero
	 * as ".00", which is why zero prices and gross values are stored as the literal "0.00".
	 */
	private static final String TWO_DECIMAL_VALUE_PATTERN = "#.00";
	private DecimalFormat mTwoDecimalPrecision = new DecimalFormat(TWO_DECIMAL_VALUE_PATTERN);
	
	public void onCreate(Bundle savedInstanceState) {
		
		// The whole setup runs inside one try. Any exception, such as a non-numeric quantity, is
		// printed and every later step is skipped, including the listener wiring.
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addeditproducts);
		
		//Binding UI objects 
		addEditProductsBack = (ImageView)findViewById(R.id.addeditproducts_back);
		addEditProductsEdit = (ImageView)findViewById(R.id.addeditproducts_edit);
		addEditProductsAdd = (ImageView)findViewById(R.id.addeditproducts_add);
		addEditProductsHeader = (TextView) findViewById(R.id.addeditproducts_header);
		mTotalQtyValue = (TextView)findViewById(R.id.totalQtyValue);
		mTotalGrossValue = (TextView)findViewById(R.id.totalGrossValue);
		addEditProductsListView = (ListView)findViewById(R.id.addeditproducts_listview);
		
		
		//To get the data stored in the bundle object which was previously sent from the previous activity 
		bundle_addeditproducts = getIntent().getExtras(); 
			// Extras present means a fresh launch: the list name, type and current selection are
			// saved so a later launch without extras can restore them.
			if(bundle_addeditproducts!=null)
				{
					listvalue_addeditproducts = bundle_addeditproducts.getString("listvalues");
					listtype_addeditproducts = bundle_addeditproducts.getInt("listtypeID");
					
					SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				  	SharedPreferences.Editor editor = loginPrefrences.edit();
				  	editor.putString("classname", TAG);
					editor.putString("typename", listvalue_addeditproducts);
					editor.putInt("typeid", listtype_addeditproducts);
					editor.putInt("ClassVariables.asmCallsProductsUniqueID",
							ClassVariables.asmCallsProductsUniqueID);
					editor.putString(
							"ClassVariables.addProductSearchProductCode",
							ClassVariables.addProductSearchProductCode);
					editor.putString("ClassVariables.addProductSearchUniqueID",
							ClassVariables.addProductSearchUniqueID);
					editor.putString(
							"ClassVariables.addProductSearchProductName",
							ClassVariables.addProductSearchProductName);
					editor.putString("ClassVariables.existingQuantity",
							ClassVariables.existingQuantity);
					editor.commit();
					// The call's UniqueID_ always comes from preferences in both branches; the key
					// is not written in this file.
					UniqueIDClass.UniqueID_ = loginPrefrences.getInt("UniqueIDClass.UniqueID_",0);
					
				}
				else 
				{
					SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
					getpreferences.getString("classname","");
					listvalue_addeditproducts = getpreferences.getString("typename", "");
					listtype_addeditproducts = getpreferences.getInt("typeid", 0);  
					UniqueIDClass.UniqueID_ = getpreferences.getInt("UniqueIDClass.UniqueID_",0);
					ClassVariables.asmCallsProductsUniqueID = getpreferences.getInt("ClassVariables.asmCallsProductsUniqueID",0);
					ClassVariables.addProductSearchProductCode = getpreferences.getString("ClassVariables.addProductSearchProductCode","");
					ClassVariables.addProductSearchUniqueID = getpreferences.getString("ClassVariables.addProductSearchUniqueID","");
					ClassVariables.addProductSearchProductName =  getpreferences.getString("ClassVariables.addProductSearchProductName","");
					ClassVariables.existingQuantity = getpreferences.getString("ClassVariables.existingQuantity","");
				}
				// The adapter is constructed and opened before any query below is run.
				new DBAdapter_DPSystems(this);
				DBAdapter_DPSystems.open();
			   Double productGross = 0.00; 
				//Cursor to select all the product information of a particular quality call
				Cursor c_getproductQuantity = DBAdapter_DPSystems.getProductQuantity(UniqueIDClass.UniqueID_);
				// An empty cursor leaves all lists empty, so the list shows no rows and both
				// totals stay 0.
				if (c_getproductQuantity.getCount() != 0)
				  {
					if(c_getproductQuantity.moveToFirst())
					{
					do
					{
						list_productName.add
		                (c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("ProductTitle")));
						list_productQuantity.add
						(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("Quantity")));
						
						// Double.valueOf throws on a non-numeric price, which ends onCreate
						// through the outer catch.
						Double tempPrice = Double.valueOf(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("Price")));
						// Non-zero prices are rounded to two decimals, e.g. 2.499 becomes "2.50";
						// zero is stored as "0.00".
						if (((tempPrice.doubleValue() == 0.0D) == false) && (tempPrice != 0.0D))
							list_productPrice.add(this.mTwoDecimalPrecision
									.format(tempPrice));
						else
							list_productPrice.add("0.00");
						list_asmcallproductsUniqueID.add
						(c_getproductQuantity.getInt(c_getproductQuantity.getColumnIndexOrThrow("UniqueID")));
						list_productID.add
						(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("ProductID")));
						list_productCode.add
						(c_getproductQuantity.getString(c_getproductQuantity.getColumnIndexOrThrow("ProductCode")));
						
					}while (c_getproductQuantity.moveToNext());
					}
				  }
				// Closed here because the data is now held in the lists.
				c_getproductQuantity.close();
				
				// Header count comes from its own count query, so it can differ from the number of
				// rows shown.
				addproductRowCount = DBAdapter_DPSystems.getASMProductsCount(UniqueIDClass.UniqueID_);
					// Also copied to _global.productRowCount for use outside this screen.
					_global.productRowCount =addproductRowCount;
				addEditProductsHeader.setText("Products ("+addproductRowCount+")");
				// Gross is quantity times the price parsed back from its formatted string, so the
				// rounded price is used. For example, quantity "3" and stored price "2.50" give
				// 7.50; the totals then gain 3 and 7.5.
				for(int i=0;i<this.list_productQuantity.size();i++)
				  {
					productGross = Double.parseDouble(((String)list_productQuantity.get(i)))*  this.mTwoDecimalPrecision.parse(((String)list_productPrice.get(i))).doubleValue();
					if (((productGross.doubleValue() == 0.0D) == false) && (productGross != 0.0D))
						list_productGross.add(String.valueOf(this.mTwoDecimalPrecision.format(productGross)));
					else {
						Log.i(this.TAG, "Zero encountered");
						list_productGross.add("0.00");
					}
					// The quantity must be integer text: "2.5" throws NumberFormatException here,
					// abandoning the remaining rows and all listener setup.
					this.mTotalQty += Integer.parseInt((String) (list_productQuantity.get(i)));
				    mTotalGross = (mTotalGross + productGross);
				  }
				this.mTotalQtyValue.setText(String.valueOf(this.mTotalQty));
				this.mTotalGrossValue.setText(String.valueOf(this.mTwoDecimalPrecision	.format(mTotalGross)));
				// The adapter reads the lists directly, so they must be filled before it is
				// attached.
				addEditProductsListView.setAdapter(new MyAdapter(getApplicationContext()));
			//On click events
			addEditProductsBack.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
					v.startAnimation(fadein);
					// CLEAR_TOP together with finish() returns to the CallDetails instance already
					// on the stack, passing back the list name and type.
					Intent intent_back = new Intent(AddEditProductsOLD.this,CallDetails.class);
					intent_back.putExtra("listvalues", listvalue_addeditproducts);
					intent_back.putExtra("listtypeID", listtype_addeditproducts);
					intent_back.setFlags(intent_back.FLAG_ACTIVITY_CLEAR_TOP); //clears top of stack in call details
					finish();
					startActivity(intent_back);
				}
			});
			
			// The grid button is not bound in this layout
			if (mProductsGrid != null) {
			mProductsGrid.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {

					 // The search screen is opened in quantity mode by setting this flag before
					 // the launch.
					 ClassVariables.isProductQty = true;
					Intent intent_back = new Intent(AddEditProductsOLD.this,AddProductSearch.class);
					intent_back.putExtra("listvalues", listvalue_addeditproducts);
					intent_back.putExtra("listtypeID", listtype_addeditproducts);
					startActivity(intent_back);

				}
			});	
			}
			
			addEditProductsAdd.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
					v.startAnimation(fadein);
					// Add starts a blank entry. It clears the selection in ClassVariables and in
					// preferences, using the same keys saved in onCreate, so a later restore
					// without extras cannot bring back the previous product.
					ClassVariables.isProductQty = false;
					ClassVariables.isEdit = false;
					ClassVariables.asmCallsProductsUniqueID = 0;
					ClassVariables.addProductSearchProductCode = "";
					ClassVariables.addProductSearchUniqueID = "";
					ClassVariables.addProductSearchProductName = "";
					ClassVariables.existingQuantity = "";
					ClassVariables.selectedProductQuanttity="";
					
					SharedPreferences loginPrefrences = getSharedPreferences(
							PREFENCES_FILE, 0);
					SharedPreferences.Editor editor = loginPrefrences.edit();

					editor.putInt("ClassVariables.asmCallsProductsUniqueID",
							ClassVariables.asmCallsProductsUniqueID);
					editor.putString(
							"ClassVariables.addProductSearchProductCode",
							ClassVariables.addProductSearchProductCode);
					editor.putString("ClassVariables.addProductSearchUniqueID",
							ClassVariables.addProductSearchUniqueID);
					editor.putString(
							"ClassVariables.addProductSearchProductName",
							ClassVariables.addProductSearchProductName);
					editor.putString("ClassVariables.existingQuantity",
							ClassVariables.existingQuantity);
					editor.commit();
					Intent intent_back = new Intent(AddEditProductsOLD.this,AddProduct.class);
					intent_back.putExtra("listvalues", listvalue_addeditproducts);
					intent_back.putExtra("listtypeID", listtype_addeditproducts);
					intent_back.setFlags(intent_back.FLAG_ACTIVITY_CLEAR_TOP); //clears top of stack
					startActivity(intent_back);

				}
			});
			
			// Edit only forwards the list name and type; the item to edit is chosen on the
			// EditListItem screen.
			addEditProductsEdit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Animation fadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click);
					v.startAnimation(fadein);
					Intent intent_edit = new Intent(AddEditProductsOLD.this,EditListItem.class);
					intent_edit.putExtra("listvalues", listvalue_addeditproducts);
					intent_edit.putExtra("listtypeID", listtype_addeditproducts);
					
					startActivity(intent_edit);
				}
			});
			
			// A row click copies that row's values at pos from the parallel lists into
			// ClassVariables. It persists only asmCallsProductsUniqueID and opens AddProduct with
			// isEdit false.
			addEditProductsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				public void onItemClick(AdapterView<?> parent, View view, int pos,long id) 
				{
					ClassVariables.isEdit = false;
					ClassVariables.isProductQty = false;
						ClassVariables.selectedProductID = list_productID.get(pos);
						ClassVariables.selectedProductName = list_productName.get(pos);
						ClassVariables.selectedProductCode = list_productCode.get(pos);
						ClassVariables.selectedProductQuanttity = list_productQuantity.get(pos);
						ClassVariables.selectedProductPrice = list_productPrice.get(pos);
						ClassVariables.existingQuantity = list_productQuantity.get(pos);
						ClassVariables.asmCallsProductsUniqueID = list_asmcallproductsUniqueID.get(pos);
						
						SharedPreferences loginPrefrences = getSharedPreferences(
								PREFENCES_FILE, 0);
						SharedPreferences.Editor editor = loginPrefrences.edit();

						editor.putInt("ClassVariables.asmCallsProductsUniqueID",
								ClassVariables.asmCallsProductsUniqueID);

						
						editor.commit();
						Intent intent_addproduct = new Intent(AddEditProductsOLD.this,AddProduct.class);
						intent_addproduct.putExtra("productName", list_productName.get(pos));
						intent_addproduct.putExtra("listvalues", listvalue_addeditproducts);
						intent_addproduct.putExtra("listtypeID", listtype_addeditproducts);
						startActivity(intent_addproduct);
					
				}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
		// Publishes the database row count each time the screen becomes active.
		ClassVariables.addEditProductsCount = addproductRowCount;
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
	
	//Custom Adapter Class for list view
	class MyAdapter extends  BaseAdapter
	{

		private LayoutInflater addEditProductsInflater;
		/**
		 * Rows alternate by pos % 2: even positions use white_Clr, odd positions use litegrey_clr.
		 */
		private final int[] bgColors = new int[] {R.color.white_Clr,R.color.litegrey_clr};
		public MyAdapter(Context context)
		{
		  addEditProductsInflater = LayoutInflater.from(context);
		}
		
		/**
		 * The row count follows list_productName, so every other list must be at least as long.
		 */
		public int getCount() {
			
			return list_productName.size();
		}

		/**
		 * Returns the position itself; callers get row data from the lists, not from this method.
		 */
		public Object getItem(int paramInt) {
			
			return paramInt;
		}

		public long getItemId(int paramInt) {
			
			return paramInt;
		}

		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			 // A new row view is inflated only when none is recycled; the holder is cached in the
			 // view's tag so later calls skip findViewById.
			 if (convertView == null) {
		          	convertView = addEditProductsInflater.inflate(
		          			R.layout.addeditproducts_listitem, null);
		          	holder = new ViewHolder();
		          	
		          	holder.delete_listImage = (ImageView) convertView.findViewById(R.id.addeditproductsdelete_deleteiamge);
		          	holder.listProductName = (TextView) convertView.findViewById(R.id.addeditproducts_productname);
		          	holder.listProductQuantity = (TextView) convertView.findViewById(R.id.addeditproducts_productquantity);
		          	holder.listProductPrice = (TextView) convertView.findViewById(R.id.addeditproducts_productprice);
		          	holder.listProductGross = (TextView) convertView.findViewById(R.id.addeditproducts_productgross);
		          	convertView.setTag(holder);
		         } 
			 		else 
			 		{
		          	holder = (ViewHolder) convertView.getTag();
			 		}

			// If a list is shorter than list_productName at pos, the error is printed and the row
			// keeps whatever was set before the failing call.
			try
			   {
				holder.listProductName.setText(list_productName.get(pos));
				holder.listProductQuantity.setText(list_productQuantity.get(pos));
				holder.listProductPrice.setText(list_productPrice.get(pos));
				holder.listProductGross.setText(list_productGross.get(pos));
			    final int colorPos = pos % bgColors.length;
			    convertView.setBackgroundResource(bgColors[colorPos]);
				// This adapter always hides the delete icon.
				holder.delete_listImage.setVisibility(View.GONE);
			    }
				catch(IndexOutOfBoundsException ie)
				    {
					ie.printStackTrace();
				    }
			return convertView;
	    }		
		
	}
		
	
	//Custom Adapter Class for list view
		
		class MyDeleteAdapter extends  BaseAdapter
		{

			/**
			 * Uses the same row layout, list source and colours as MyAdapter, but fills the
			 * delete_ holder fields and shows the delete icon.
			 */
			private LayoutInflater addEditProductsDeleteInflater;
			private final int[] bgColors = new int[] {R.color.white_Clr,R.color.litegrey_clr};
			public MyDeleteAdapter(Context context)
			{
				addEditProductsDeleteInflater = LayoutInflater.from(context);
			}
			
			public int getCount() {
				
				return list_productName.size();
			}

			public Object getItem(int paramInt) {
				
				return paramInt;
			}

			public long getItemId(int paramInt) {
				
				return paramInt;
			}

			public View getView(final int pos, View convertView, ViewGroup parent) {
				ViewHolder holder;
				 if (convertView == null) {
			          	convertView = addEditProductsDeleteInflater.inflate(
			          			R.layout.addeditproducts_listitem, null);
			          	holder = new ViewHolder();
			          	holder.listProductName = (TextView) convertView.findViewById(R.id.addeditproducts_productname);
			          	holder.listProductQuantity = (TextView) convertView.findViewById(R.id.addeditproducts_productquantity);
			          	holder.listProductPrice = (TextView) convertView.findViewById(R.id.addeditproducts_productprice);
			          	holder.listProductGross = (TextView) convertView.findViewById(R.id.addeditproducts_productgross);
			          	convertView.setTag(holder);
			         } 
				 		else 
				 		{
			          	holder = (ViewHolder) convertView.getTag();
				 		}

				try
				   {
					holder.delete_listProductName.setText(list_productName.get(pos));
					holder.delete_listProductQuantity.setText(list_productQuantity.get(pos));
					holder.delete_listImage.setVisibility(View.VISIBLE);
				    final int colorPos = pos % bgColors.length;
				    convertView.setBackgroundResource(bgColors[colorPos]);
				    }
					catch(IndexOutOfBoundsException ie)
					    {
						ie.printStackTrace();
					    }
				return convertView;
		    }		
			
		}
	//View Holder pattern
	
	static class ViewHolder {
	        /**
	         * One holder type is shared by both adapters; each adapter uses its own subset of
	         * these fields.
	         */
	        private TextView listProductName;
	        private TextView listProductQuantity;
	        private TextView listProductPrice;
	        private TextView listProductGross;
	        private ImageView delete_listImage;
	        private TextView delete_listProductName;
	        private TextView delete_listProductQuantity;

	}
	

}
