/*
 * Shows one product line of a call and saves its quantity to the local database. onCreate first
 * restores the list context and several static ClassVariables and UniqueIDClass fields, either
 * from the intent extras or from the "loginPrefences" preferences file. It then fills the form
 * from an existing call-products row or from a product code picked in a search, and wires the
 * listeners. Typing a product code and pressing Enter or Next looks the product up. Done validates
 * the form and inserts or updates the call-products row, and the history button fetches docket
 * data through DocketHistory and opens AlbumsActivity. The screen's state lives mostly in those
 * static fields and their copies in the preferences file, so values written here are what the next
 * launch reads back.
 */
package com.ie.dpsystems.abmservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.group_list.AlbumsActivity;

import java.text.DecimalFormat;

/**
 * The activity keeps lookup results in instance fields and copies the values needed across
 * launches into static fields and the preferences file.
 */
public class AddProduct extends Activity 
{
	private TextView addProductProductName;
	private EditText addProductQuantity, addProductProductCode;
	private TextView addProductNotes;
	private Button addProductDone;
	private ImageView addProductBack;
	/**
	 * Values read for a product found by code, either from a pending search code or from the
	 * product code editor action.
	 */
	private String addproductsearch_productname, addproductsearch_price, addproductsearch_notes, addproductsearch_bcode, addproductsearch_pcode;
	/**
	 * Values read from the call-products and Products rows; price through price8 come from the
	 * columns Price11 through Price18, in that order.
	 */
	private String addproduct_price, addproduct_Quantity, addproduct_notes, addproduct_productId, addproduct_productcode, addproduct_barcode, addproduct_producttitle, addproduct_price2, addproduct_price3,addproduct_price4, addproduct_price5,addproduct_price6, addproduct_price7,addproduct_price8;
	/**
	 * Row id returned by insertasmcallsproducts; only a non-zero result leads to the
	 * updateIssynced call after an insert.
	 */
	private long insertProductDetails;
	private Bundle bundle_addproduct;
	private String listvalue_addproduct,searchText;
	private int listtype_addproduct;
	private boolean alertFlag = false;
	private String TAG = "AddProduct";
	/**
	 * Passed as the issynced argument to both the insert and the update of the call-products row;
	 * nothing in this class assigns it after its initial 0.
	 */
	private int addProduct_issynced = 0;
	/**
	 * Either the eight prices formatted to two decimals, or the single entry "Nil" after a failed
	 * lookup or a completed save.
	 */
	private String[] mPriceValues = null;
	/**
	 * With the "#0.00" pattern, "4.5" becomes "4.50", "3" becomes "3.00" and ".5" becomes "0.50",
	 * because the pattern keeps one integer digit and exactly two fraction digits.
	 */
	private DecimalFormat mTwoDecimalPrecision = new DecimalFormat(TWO_DECIMAL_VALUE_PATTERN);
	private ImageView btn_hist4;
	/**
	 * Preferences file that persists the list context and the static field copies, so a launch
	 * without extras can rebuild the same state.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";
	private static final String TWO_DECIMAL_VALUE_PATTERN = "#0.00";
	/**
	 * Notes equal to this text, compared ignoring case, are shown as an empty string, as are null
	 * notes.
	 */
	private static final String ANY_TYPE = "anyType{}";			

	/**
	 * All of the setup below runs inside one try block, so an exception at any step is only
	 * printed, and every step after it is skipped, including the listeners not yet attached.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState);
			/**
			 * Loading the layout AddProduct
			 */
			setContentView(R.layout.addproductnew);

			/**
			 * Initializing the Layout widgets
			 */
			btn_hist4 = (ImageView) findViewById(R.id.cd_btn_hist_product);
			addProductBack = (ImageView) findViewById(R.id.addproduct_back);
			addProductDone = (Button) findViewById(R.id.addproduct_donebttn);
			addProductProductName = (TextView) findViewById(R.id.addproductnew_productname);
			
			addProductNotes = (TextView) findViewById(R.id.addproductnew_notes);			
			addProductQuantity = (EditText) findViewById(R.id.addproductnew_quantity);
			addProductProductCode = (EditText) findViewById(R.id.addproductnew_productcode);
			

			// Keeps the soft keyboard hidden when the screen opens, even though the quantity field
			// may request focus later.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			/**
			 * Getting values from Bundle object
			 */
			bundle_addproduct = getIntent().getExtras();
			// With extras, the list value and type come from the intent and are saved together
			// with this class's tag, so that a later launch without extras can restore them;
			// getInt yields 0 if "listtypeID" is missing.
			if(bundle_addproduct!=null)
			{
				listvalue_addproduct = bundle_addproduct.getString("listvalues");
				listtype_addproduct = bundle_addproduct.getInt("listtypeID");					
				SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE,MODE_PRIVATE);
				SharedPreferences.Editor loginEditor = loginPrefrences.edit();
				loginEditor.putString("classname",TAG);
				loginEditor.putString("typename",listvalue_addproduct);
				loginEditor.putInt("typeid",listtype_addproduct);						
				loginEditor.commit();
				// Restores the static fields from preference keys named after them; absent keys
				// give 0 or an empty string, and both branches read the same keys.
				UniqueIDClass.UniqueID_ = loginPrefrences.getInt("UniqueIDClass.UniqueID_",0);
				ClassVariables.asmCallsProductsUniqueID =loginPrefrences.getInt("ClassVariables.asmCallsProductsUniqueID",0);
				ClassVariables.addProductSearchProductCode = loginPrefrences.getString("ClassVariables.addProductSearchProductCode", "");
				ClassVariables.addProductSearchUniqueID= loginPrefrences.getString("ClassVariables.addProductSearchUniqueID", "");
				ClassVariables.addProductSearchProductName=loginPrefrences.getString("ClassVariables.addProductSearchProductName", "");
				ClassVariables.existingQuantity=loginPrefrences.getString("ClassVariables.existingQuantity", "");
			}
			else
			{
				// Without extras, the list value and type saved by an earlier launch are used,
				// defaulting to an empty string and 0.
				SharedPreferences getpreferences = getSharedPreferences(PREFENCES_FILE, MODE_PRIVATE);
				getpreferences.getString("classname", "");
				listvalue_addproduct = getpreferences.getString("typename", "");
				listtype_addproduct = getpreferences.getInt("typeid", 0);
				UniqueIDClass.UniqueID_ = getpreferences.getInt("UniqueIDClass.UniqueID_",0);
				ClassVariables.asmCallsProductsUniqueID =getpreferences.getInt("ClassVariables.asmCallsProductsUniqueID",0);
				ClassVariables.addProductSearchProductCode = getpreferences.getString("ClassVariables.addProductSearchProductCode", "");
				ClassVariables.addProductSearchUniqueID= getpreferences.getString("ClassVariables.addProductSearchUniqueID", "");
				ClassVariables.addProductSearchProductName=getpreferences.getString("ClassVariables.addProductSearchProductName", "");
				ClassVariables.existingQuantity=getpreferences.getString("ClassVariables.existingQuantity", "");							
			}
			
			
			//Done icon and editing are disabled in product quantity mode
			if(ClassVariables.isProductQty)
			{				
				// Done stays in the layout but cannot be seen or tapped in quantity mode.
				addProductDone.setVisibility(View.INVISIBLE);
				addProductProductName.setFocusable(false);
				addProductProductCode.setFocusable(false);
				addProductQuantity.setFocusable(false);
				// Clearing the key listeners blocks typing into the fields in addition to making
				// them unfocusable.
				addProductProductName.setKeyListener(null);
				addProductProductCode.setKeyListener(null);
				addProductQuantity.setKeyListener(null);
			}			
			else
			{				
				addProductDone.setVisibility(View.VISIBLE);
				addProductProductName.setFocusable(true);
				addProductProductCode.setFocusable(true);
				addProductQuantity.setFocusable(true);
			}
			
			/**
			 * Open Database connection,Create and Open local database
			 */
			new DBAdapter_DPSystems(this);
			DBAdapter_DPSystems.open();
			
			// Swaps in the hourglass image as soon as the button is touched; returning false
			// leaves the event unconsumed, so the click listener still fires.
			btn_hist4.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent ev)
                {
                        
                        Log.d("btn_hist4.onTouch", "start SHOW HOURGLASS");
                        // findViewById on the touched view returns that view itself when its id
                        // matches, so this is the same history button.
                        final ImageView btn_hist4=(ImageView)v.findViewById(R.id.cd_btn_hist_product);

                        btn_hist4.setImageResource(R.drawable.hourglass);

                        Log.d("btn_hist4.onClick", "SHOW HOURGLASS");

                        return false;
                }
        });
			// History click: plays the default notification sound, checks connectivity, fetches
			// docket data for the product in the code field, opens AlbumsActivity if any data
			// arrived, then restores the button image.
			btn_hist4.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {


	                        Log.d("btn_hist4.onClick", "start");


			                        // A failure while getting or playing the sound is only
			                        // printed, so the history lookup below still runs.
			                        try {
			                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			                                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
			                                r.play();
						      } catch (Exception e) {
			                                e.printStackTrace();
							      }						      
	                        		
	                                boolean fHasWiFi_or_3G=false;

	                                // The lookup proceeds only when DocketHistory reports Wi-Fi or
	                                // mobile data; otherwise a toast is shown and nothing is
	                                // fetched.
	                                if (DocketHistory.WiFi_or_3GOn(_global.GetContext())) {fHasWiFi_or_3G=true;}
	                                    else{Toast.makeText(_global.GetContext(), "Check your WI.FI/3G!", Toast.LENGTH_SHORT).show();}

	                                if(fHasWiFi_or_3G){

	                                	// Both static results are cleared first, so the non-null
	                                	// check after the request sees only data produced by this
	                                	// click.
	                                	DocketHistory.GV_docketJSON=null;
	                            	  	DocketHistory.GV_docketSummaryJSON=null;
	                                        try{
	                                                Log.d("btn_hist4.onClick", "call service");
	                                                String fWebServName=DocketHistory.GetWebServerName();
	                                                // The product code field supplies the identifier
	                                                // passed to the docket lookup.
	                                                String fACCTID=addProductProductCode.getText().toString();
	                                                // The "<Account #>" placeholder and an empty product
	                                                // code both mean no product is chosen, so no request
	                                                // is sent.
	                                                if(fACCTID.equals("<Account #>")||(fACCTID==null)||(fACCTID.equals(""))){
	                                                	DocketHistory.GV_docketJSON=null;
	                                                	DocketHistory.GV_docketSummaryJSON=null;
	                                                }
	                                                else{
	                                                	// The code is turned into a product id, and the
	                                                	// group summary is requested for that id; the
	                                                	// outcome is read afterwards only through
	                                                	// DocketHistory's two static JSON fields.
	                                                	String ProductId = DocketHistory.GetProductIdByProductCode(fACCTID);	                                                	
	                                                	try{	                                                		
	                                                		DocketHistory.GetACustomFieldGroupSummaryByProductId(fWebServName,
	                                            	                    getApplicationContext(),ProductId);	                                                		
	                                                	}
	                                                	catch(Exception ex1){
	                              	                   	              // Any failure of the summary request resets both
	                              	                   	              // results, so no history screen is opened.
	                              	                   	              DocketHistory.GV_docketJSON=null;
	                              	                              	DocketHistory.GV_docketSummaryJSON=null;                            	                              	
	                                                	}	                                                	
	                                                }
	                                        }
	                                        catch(Exception ex){
	                                              Log.d("btn_hist4.onClick", "call service err");
	                                              ex.printStackTrace();
	                                        }
	                                // Either result being non-null is enough to open
	                                // AlbumsActivity; if starting it fails, a connection toast is
	                                // shown.
	                                if ((DocketHistory.GV_docketJSON!=null)||(DocketHistory.GV_docketSummaryJSON!=null)){

	                                    try{/*If Json/Docket data notnull then redirect to data_list activity to dispaly history*/

			                                    // call to display data_list list activity
	                                		Intent intent=new Intent(AddProduct.this, AlbumsActivity.class);
			                                    startActivity(intent);
		                                    }
		                                    catch(Exception ex){
	                                              Toast.makeText(_global.GetContext(),"Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
	                                    		  Log.d("btn_hist4.onClick", "call to display data_list activity ERROR");
	                                              ex.printStackTrace();
	                                        }

	                                }}

	                        // Runs on every path, including no connectivity or no data, so the
	                        // hourglass from the touch listener is always replaced with the normal
	                        // icon when the click completes.
	                        Log.d("btn_hist4.onClick", "start HIDE HOURGLASS");
	                        final ImageView btn_hist4=(ImageView)v.findViewById(R.id.cd_btn_hist_product);
	                        btn_hist4.setImageResource(R.drawable.r_red_product);
	                        Log.d("btn_hist4.onClick", "HIDE HOURGLASS");
	                }

			       });
			
			/**
			 * addProductBack closes the screen in product quantity mode or when opened from the search without quantity
			 */
			addProductBack.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					/**
					 * Load animation for zooming on imageview
					 */
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
					Log.i("AddProductSearch", "Flag"+ClassVariables.isProductQty);					
					// Back closes the screen only in quantity mode or when it was opened from the
					// search-without-quantity screen; in every other case the tap only plays the
					// animation.
					if(ClassVariables.isProductQty||AddProductSearchWithoutQty.isFromAddProductSearchWithoutQty)
					{
						// The flag is cleared before finishing, so a later launch of this screen
						// does not inherit it.
						AddProductSearchWithoutQty.isFromAddProductSearchWithoutQty = false;
						AddProduct.this.finish();
					}
				}
			});
			
			// A failure while filling the form, such as a price that Double.parseDouble cannot
			// parse, skips the rest of the filling but still lets the quantity assignment and the
			// listeners below run.
			try
			{
			// Edit path: an existing call-products row and no pending search code. Because the
			// search path below requires a non-empty code, at most one of the two fill paths runs.
			if(ClassVariables.asmCallsProductsUniqueID !=0 && ClassVariables.addProductSearchProductCode.equals(""))
			{
				/**
				 * Fetching the value from AsmCallsProducts table
				 */
				Cursor c_getQuantityProductCode = DBAdapter_DPSystems.getQuanityProductCode(ClassVariables.asmCallsProductsUniqueID);			
				// The cursor is read without being moved, so it is expected to arrive already
				// positioned on the matching row; the same holds for the Products cursor below.
				addproduct_Quantity = c_getQuantityProductCode.getString(c_getQuantityProductCode.getColumnIndexOrThrow("Quantity"));			
				ClassVariables.existingQuantity= addproduct_Quantity;
				SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE,MODE_PRIVATE);
				SharedPreferences.Editor loginEditor = loginPrefrences.edit();					
				// The existing quantity is persisted so that a relaunch without extras shows the
				// same value.
				loginEditor.putString("ClassVariables.existingQuantity",ClassVariables.existingQuantity);
				loginEditor.commit();
				addproduct_productId = c_getQuantityProductCode.getString(c_getQuantityProductCode.getColumnIndexOrThrow("ProductID"));
				c_getQuantityProductCode.close();
				//Cursor class fetches the Data from the Products Table
				Cursor c_getProductId = DBAdapter_DPSystems.getProductID(addproduct_productId);
					/**
					 * Fetching the values Products Table
					 */					
					addproduct_productcode = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("ProductCode"));				
					addproduct_barcode = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Barcode"));
					addproduct_producttitle = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("ProductTitle"));
					addproduct_price = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price11"));
					addproduct_price2 = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price12"));
					addproduct_price3 = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price13"));
					addproduct_price4 = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price14"));
					addproduct_price5 = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price15"));
					addproduct_price6 = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price16"));
					addproduct_price7 = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price17"));
					addproduct_price8 = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Price18"));
					
					addproduct_notes = c_getProductId.getString(c_getProductId.getColumnIndexOrThrow("Notes"));			
				c_getProductId.close();
				// The product id from the call-products row becomes the current product, so Done
				// still has an id even if its own lookup by code finds no row.
				ClassVariables.addProductsUniqueID = addproduct_productId;
				// Each price string is parsed and reformatted; for example, "12" becomes "12.00"
				// and "7.333" becomes "7.33".
				mPriceValues = new String[]{
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price)),
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price2)),
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price3)),
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price4)),
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price5)),
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price6)),
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price7)),
						mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price8))};
				/**
				 * Assigning values to the Widgets
				 */
				addProductProductCode.setText(addproduct_productcode);
				addProductProductName.setText(addproduct_producttitle);	
				// A null note and the "anyType{}" marker both display as an empty note.
				addProductNotes.setText(addproduct_notes!=null? addproduct_notes.equalsIgnoreCase(ANY_TYPE)?"":addproduct_notes:"");
				addProductQuantity.setText(addproduct_Quantity);
			}
			// Search path: a product code chosen in a search screen is pending. The product is
			// shown with the quantity saved for it in existingQuantity.
			if(!ClassVariables.addProductSearchProductCode.equals(""))			
			{
				/**
				 * Fetching the searched product details from the Products table
				 */
				Cursor c_searchproductdetails= DBAdapter_DPSystems.searchproductdetails(ClassVariables.addProductSearchProductCode);
				// The product fields are filled only when the search returns a non-null cursor
				// with at least one row.
				if (c_searchproductdetails!=null && c_searchproductdetails.getCount() > 0) 
				{
					addproductsearch_pcode = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("ProductCode"));					
					addproductsearch_productname = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("ProductTitle"));	
					addproductsearch_price = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price11"));
					
					addproduct_price2 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price12"));
					addproduct_price3 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price13"));
					addproduct_price4 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price14"));
					addproduct_price5 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price15"));
					addproduct_price6 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price16"));
					addproduct_price7 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price17"));
					addproduct_price8 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price18"));
					
					addproductsearch_notes = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Notes"));		
					
					addProductProductCode.setText(addproductsearch_pcode);
					addProductProductName.setText(addproductsearch_productname);
					addProductNotes.setText(addproductsearch_notes!=null? addproductsearch_notes.equalsIgnoreCase(ANY_TYPE)?"":addproductsearch_notes:"");
					addProductQuantity.setText(ClassVariables.existingQuantity);
					addProductQuantity.requestFocus();
					mPriceValues = new String[]{
							mTwoDecimalPrecision.format(Double.parseDouble(addproductsearch_price)),
							mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price2)),
							mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price3)),
							mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price4)),
							mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price5)),
							mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price6)),
							mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price7)),
							mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price8))};
					//spinner adapter with product prices
					ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, mPriceValues);
					mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);					
				}				
				// The pending search code and existing quantity are consumed even when no product
				// matched, both in the static fields and in the preferences file, so the next
				// launch does not repeat the search.
				ClassVariables.addProductSearchProductCode="";
				ClassVariables.existingQuantity = "";
				SharedPreferences loginPrefrences = getSharedPreferences(PREFENCES_FILE,MODE_PRIVATE);
				SharedPreferences.Editor loginEditor = loginPrefrences.edit();
				loginEditor.putString("ClassVariables.addProductSearchProductCode",ClassVariables.addProductSearchProductCode);
				loginEditor.putString("ClassVariables.existingQuantity",ClassVariables.existingQuantity);
				loginEditor.commit();					
			}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			// Runs after both fill paths, so when it is reached, this value replaces any quantity
			// they displayed.
			addProductQuantity.setText(ClassVariables.selectedProductQuanttity.toString().trim());
			/**
			 * Add product code validation
			 */
			
			addProductProductCode.setOnEditorActionListener(new TextView.OnEditorActionListener() 
			{
				// The flag lives in the listener object and persists between calls, so an action
				// id other than Enter or Next returns the result of the previous lookup.
				boolean rtnvalue=false;
				@Override
				public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
					// Reacts to the Enter key (IME_NULL) or the Next action; the single bar
					// evaluates both comparisons, which gives the same result as the logical or.
					if ((actionId == EditorInfo.IME_NULL) |(actionId == EditorInfo.IME_ACTION_NEXT)) 
					{
						String addProductCode = addProductProductCode.getText().toString().trim();						
						if(!addProductCode.equals(""))						
						{							
							//Cursor class fetches the Data from the Products Table and fecthing the product details
							Cursor c_searchproductdetails= DBAdapter_DPSystems.searchproductdetails(addProductCode);
							if (c_searchproductdetails!=null&& c_searchproductdetails.getCount() > 0) {
								
								addproductsearch_productname = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("ProductTitle"));						
								addproduct_price = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price11"));
								// A Price12 of "0" or "0.0" is stored as "0.0" and any other value
								// is kept; for example, "0" ends up shown as "0.00".
								if(!c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price12")).equals("0")
										&& !c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price12")).equals("0.0"))
								{
									addproduct_price2 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price12"));
								}
								else
								{
									addproduct_price2 = "0.0";
								}
								addproduct_price3 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price13"));
								addproduct_price4 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price14"));
								addproduct_price5 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price15"));
								addproduct_price6 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price16"));
								addproduct_price7 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price17"));
								addproduct_price8 = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Price18"));
								addproduct_notes = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Notes"));			
								mPriceValues = new String[]{
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price)),
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price2)),
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price3)),
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price4)),
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price5)),
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price6)),
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price7)),
										mTwoDecimalPrecision.format(Double.parseDouble(addproduct_price8))};
								for(String price:mPriceValues)
								{
									Log.i(TAG,"Price :"+price);						
								}
								// The search fields are refilled from the same row, so the name
								// and notes shown come from this lookup.
								addproductsearch_price = c_searchproductdetails.getString(c_searchproductdetails
						                .getColumnIndexOrThrow("Price11"));
								
								addproductsearch_notes = c_searchproductdetails.getString(c_searchproductdetails.getColumnIndexOrThrow("Notes"));									
								addProductProductName.setText(addproductsearch_productname);
								addProductNotes.setText(addproductsearch_notes!=null? addproductsearch_notes.equalsIgnoreCase(ANY_TYPE)?"":addproductsearch_notes:"");
								addProductQuantity.requestFocus();
								addProductQuantity.requestFocus();
								// Returning true marks the action as handled, so focus stays on
								// the quantity field requested above.
								rtnvalue=true;
							} 
							else
							{
								// When no product matches, the dependent fields are cleared, the
								// prices fall back to "Nil", focus returns to the code field and
								// an alert is shown.
								rtnvalue=false;
								addProductProductName.setText("");						
								addProductNotes.setText("");
								addProductQuantity.setText("");
								mPriceValues = new String[]{"Nil"};
								addProductProductCode.requestFocus();
								addProductAlert("Product Code/Barcode not found");
								
							}
							ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(AddProduct.this,android.R.layout.simple_spinner_item, mPriceValues);
							mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							// The cursor is closed after both outcomes, but only when it was
							// non-null and therefore reached this point.
							c_searchproductdetails.close();
						}
						else
						{					
							// An empty code clears the dependent fields and returns false, so the
							// default handling of the action still runs.
							rtnvalue=false;
							addProductProductName.setText("");						
							addProductNotes.setText("");
							addProductQuantity.setText("");
						}
										
					}
					return rtnvalue;					
				}
			});
			
			/**
			 * addProductDone method is to save the Product details in local database
			 */
			addProductDone.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) 
				{
					// Saving requires the quantity and product code to be non-empty and not "0",
					// and the product name not "0". When this check fails, at most one alert is
					// shown, for the first case that matches in this order: empty code, empty
					// name, empty quantity, quantity "0".
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.image_click));
					/**
					 * Checking for EditText widget values are empty or not with proper validations
					 */
					if(addProductQuantity.getText().toString().trim().equals("")
							|| addProductProductCode.getText().toString().trim().equals("")
							|| addProductQuantity.getText().toString().trim().equals("0")
							|| addProductProductCode.getText().toString().trim().equals("0")
							|| addProductProductName.getText().toString().trim().equals("0"))
					{
						/**
						 * Validation for EditText widget application in Sequence order
						 */
						if(addProductProductCode.getText().toString().trim().equals(""))
						{
							addProductAlert("Product Code cannot be empty");							
						}
						else if(addProductProductName.getText().toString().trim().equals(""))
						{
							addProductAlert("Product Name cannot be empty");
						}
						else if(addProductQuantity.getText().toString().trim().equals(""))
						{
							addProductAlert("Quantity cannot be empty");
						}
						else if(addProductQuantity.getText().toString().trim().equals("0"))
						{
							addProductAlert("Enter valid Quantity");
							// A zero quantity is also cleared, so the user has to type a new
							// value.
							addProductQuantity.setText("");
						}

					}
					else
					{					
						alertFlag=true;
						if(alertFlag)
						{
							// The code and quantity are copied to the static fields used for the
							// database write.
							ClassVariables.addProductCode = addProductProductCode.getText().toString().trim();
							ClassVariables.addProductsQuantity =addProductQuantity.getText().toString().trim();
							try
							{
								// Looks up the product's UniqueID by code; if no row matches or
								// the lookup throws, the previously set addProductsUniqueID is
								// used for the write.
								Cursor c_getProductUniqueid = DBAdapter_DPSystems.getProductUniqueID(ClassVariables.addProductCode);
								if(c_getProductUniqueid .getCount()!=0)
								{ 
									ClassVariables.addProductsUniqueID = c_getProductUniqueid.getString(c_getProductUniqueid.getColumnIndexOrThrow("UniqueID"));
								}
								c_getProductUniqueid.close();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}

							/**
							 * Without an existing call product a new call product row is inserted,
							 * otherwise the existing call product row is updated
							 */
							if(ClassVariables.asmCallsProductsUniqueID == 0)
							{		
								// A zero asmCallsProductsUniqueID means there is no existing row,
								// so a new call-products row is inserted under the current call id
								// UniqueIDClass.UniqueID_ with the quantity parsed as a double.
								// updateIssynced for that call runs only when the insert returns a
								// non-zero id.
								insertProductDetails = DBAdapter_DPSystems.insertasmcallsproducts(null, UniqueIDClass.UniqueID_,
										ClassVariables.addProductsUniqueID, Double.parseDouble(ClassVariables.addProductsQuantity),
										addProduct_issynced, 0, 0, 1, null);
								if (insertProductDetails != 0) {
									DBAdapter_DPSystems.updateIssynced(UniqueIDClass.UniqueID_);
								}
							}
							else
							{
								// The existing row is updated instead. Here the quantity is
								// truncated to an int, so "2.7" is stored as 2, while an insert
								// would keep 2.7. updateIssynced then runs unconditionally.
								DBAdapter_DPSystems.updateasmcallsproducts1(
										ClassVariables.asmCallsProductsUniqueID,
										UniqueIDClass.UniqueID_,
										ClassVariables.addProductsUniqueID,
										(int) Double.parseDouble(ClassVariables.addProductsQuantity),
										addProduct_issynced);
								DBAdapter_DPSystems.updateIssynced(UniqueIDClass.UniqueID_);
							}

							/**
							 * Clearing the Widgets after done.
							 */
							addProductProductCode.setText("");
							// After a save the form is cleared, the prices reset to "Nil" and
							// focus returns to the code field, ready for the next product.
							addProductProductName.setText("");							
							addProductNotes.setText("");
							addProductQuantity.setText("");
							mPriceValues = new String[]{"Nil"};
							addProductProductCode.requestFocus();								
						}
						else
						{
							/**
							 * Validation messages will be display if the user not properly enter UI widget values
							 */
							addProductAlert("Product Code/Barcode not found");
							addProductProductCode.setText("");
							addProductProductName.setText("");							
							addProductNotes.setText("");
							addProductQuantity.setText("");
						}
					}
					
				}
			});
			
		}catch(Exception ex)
		{
			ex.printStackTrace();

		}
		

	}

	/**
	 * The lifecycle overrides below only call the superclass; all of the screen's setup happens in
	 * onCreate.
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
	 * Shows an Information dialog with a single Ok button that dismisses it. show() returns at
	 * once, so the caller's following statements, such as clearing fields, run while the dialog is
	 * still on screen.
	 */
	protected void addProductAlert(String msg) {
		AlertDialog.Builder validationAlert = new AlertDialog.Builder(AddProduct.this);
		validationAlert.setTitle("Information");
		validationAlert.setMessage(msg);

		validationAlert.setNeutralButton("Ok",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		validationAlert.show();
	}

	/**
	 * ViewHolder class is to load the ListView
	 * For each and every row all data populated from local database
	 */
	static class ViewHolder {
		/**
		 * Holds the code and name text views of one list row.
		 */
		private TextView listProductCode;
		private TextView listProductName;		
	}
}
