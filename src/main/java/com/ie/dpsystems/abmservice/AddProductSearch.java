/*
 * A product search screen that loads products from the database, shows each in a row with an
 * editable quantity box, and filters them as the user types. onCreate reads the list type from
 * intent extras, or from the "loginPrefences" shared preferences when there are none, then fills
 * mProductsHolder and binds it to ProductsAdapter. Each search reruns the query and, in quantity
 * mode (ClassVariables.isProductQty), rebuilds the rows and copies pending quantities from
 * mUpdatedProductHolder back onto them by unique ID. A quantity box that loses focus records its
 * edit in mUpdatedProductHolder, and tapping a row stores the product in ClassVariables and
 * preferences, then opens AddProduct. Static ClassVariables flags, chiefly isEdit and
 * isProductQty, decide which query runs and when edit mode ends.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the search box, the product list, and the pending quantity edits that must
 * survive each re-query.
 */
public class AddProductSearch extends Activity {
	/**
	 * Used as the log tag, and also saved as the "classname" preference when the screen is opened
	 * with extras.
	 */
	private String TAG = "AddProductSearch";

	private static final int ZERO = 0;
	private static final int SYNC = 0;
	/**
	 * Private preferences file shared by onCreate and the row click handler.
	 */
	private static final String PREFENCES_FILE = "loginPrefences";
	private static final String TITLE = "View/Update Product Qty";
	private static final String ALERT_TITLE = "Alert";
	private static final String INSERTION_SUCCESS = "Records added / updated succesfully !";
	private static final String INSERTION_FAILURE = "Problem while adding / updating the records !";
	private static final String NO_EDIT_MESSAGE = "You can edit only one product quantity at a time !";
	public static final int REQUEST_CODE = 1000;
	public static final String RESULT_PRODUCTID = "resultProductId";

	private ImageView mAddProductSearchBack;
	private AutoCompleteTextView mAddProductSearchBox;
	private ListView mAddProductSearchListView;
	private ImageView mAddProductSearchCancel, mDone;
	/**
	 * List type ID from the "listtypeID" extra, or from the "typeid" preference with a default of
	 * 0 when there are no extras.
	 */
	private int listtype_addproductsearch;

	/**
	 * mProductQtyCursor is reused by onCreate and by every quantity-mode search; it is closed
	 * after its rows are read, inside the count > 0 branch.
	 */
	private Cursor mProductQtyCursor = null,
			mUniqueIdFetchingCursor = null;

	private String mProductTitle = "";
	private String listvalue_addproductsearch;
	private String mSearchtext;
	private Bundle bundle_addproductsearch;

	private TextView mScreenTitle;

	private LinearLayout mTitleHolder;
	private ProductsAdapter adapter = null;

	/**
	 * Parallel lists filled row by row from the same cursor, so index i in each refers to one
	 * product; list_quantity is filled only while editing, so it can be shorter than the others.
	 */
	private ArrayList<String> list_productName = new ArrayList<String>(),
			list_productCode = new ArrayList<String>(),
			list_uniqueId = new ArrayList<String>(),
			list_barcode = new ArrayList<String>(),
			list_quantity = new ArrayList<String>();

	/**
	 * Scratch reference that is given a new Product for each cursor row before being added to
	 * mProductsHolder.
	 */
	private Product mProduct = null;
	/**
	 * Rows shown by the list view; ProductsAdapter wraps this same list object, and arraylistclear
	 * empties it before each query.
	 */
	private ArrayList<Product> mProductsHolder = new ArrayList<Product>();
	/**
	 * Pending quantity edits keyed by unique ID; onFocusChange replaces entries here, and
	 * quantity-mode searches copy these quantities onto the rebuilt rows.
	 */
	private ArrayList<UpdatedProductDetails> mUpdatedProductHolder = new ArrayList<UpdatedProductDetails>();
	private ArrayList<String> mProductQtyHolder = new ArrayList<String>();
	private long mRowID = 0;
	/**
	 * Set to true whenever ClassVariables.isEdit was true at the moment it is cleared.
	 */
	private boolean mIsEdit = false;

	/**
	 * Wires views, loads the initial product list and installs listeners; the whole body sits in a
	 * try, so an exception is printed and the screen is left only partly set up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.addproductsearch);
			mAddProductSearchBack = (ImageView) findViewById(R.id.addproductsearch_back);
			mAddProductSearchBox = (AutoCompleteTextView) findViewById(R.id.addproductsearch_search);
			mAddProductSearchListView = (ListView) findViewById(R.id.addproductsearch_listview);
			mAddProductSearchCancel = (ImageView) findViewById(R.id.addproductsearch_cancel);
			mScreenTitle = (TextView) findViewById(R.id.title);
			mTitleHolder = (LinearLayout) findViewById(R.id.titleHolder);
			mDone = (ImageView) findViewById(R.id.addproductsearch_done);
			// Keeps the soft keyboard hidden when the screen opens, even though the search box is
			// an editable field.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			bundle_addproductsearch = getIntent().getExtras();

			// With extras, the values are written to preferences so that a later launch without
			// extras, such as the relaunch in beforeTextChanged, can read them back with "" and 0
			// defaults.
			if (bundle_addproductsearch != null) {
				mProductTitle = bundle_addproductsearch.getString("productName");
				listvalue_addproductsearch = bundle_addproductsearch
						.getString("listvalues");
				listtype_addproductsearch = bundle_addproductsearch
						.getInt("listtypeID");

				SharedPreferences loginPrefrences = getSharedPreferences(
						PREFENCES_FILE, MODE_PRIVATE);
				SharedPreferences.Editor editor = loginPrefrences.edit();
				editor.putString("classname", TAG);
				editor.putString("typename", listvalue_addproductsearch);
				editor.putInt("typeid", listtype_addproductsearch);
				// commit writes synchronously, so the values are stored before any read that
				// follows.
				editor.commit();

				// Read from preferences in both branches; nothing in this file writes this key.
				ClassVariables.addProductSearchProductName = loginPrefrences
						.getString(
								"ClassVariables.addProductSearchProductName",
								"");
			} else {
				SharedPreferences getpreferences = getSharedPreferences(
						PREFENCES_FILE, MODE_PRIVATE);
				getpreferences.getString("classname", "");
				listvalue_addproductsearch = getpreferences.getString(
						"typename", "");
				listtype_addproductsearch = getpreferences.getInt(
						"typeid", 0);

				ClassVariables.addProductSearchProductName = getpreferences
						.getString(
								"ClassVariables.addProductSearchProductName",
								"");
			}
			// Opens the database helper; the queries below are static methods on
			// DBAdapter_DPSystems.
			DBAdapter_DPSystems dbAdapter_AddProductSearch = new DBAdapter_DPSystems(
					this);
			dbAdapter_AddProductSearch.open();
			mTitleHolder.setVisibility(View.VISIBLE);
			mDone.setVisibility(View.VISIBLE);
			mScreenTitle.setText(TITLE);
			/**
			 * Adding the product name,productcode into the string array
			 * */

			arraylistclear();
			// Initial load uses empty search text and 0 as the second argument, the same call the
			// search path makes when not editing.
			mProductQtyCursor = DBAdapter_DPSystems.getAllProductsWithQty("", 0);
			// A null or empty cursor leaves the list empty, but the adapter is still bound below.
			if (mProductQtyCursor != null) {
				if (mProductQtyCursor.getCount() > 0) {
					if (mProductQtyCursor.moveToFirst()) {
						do {
							list_productName
									.add(mProductQtyCursor.getString(mProductQtyCursor
											.getColumnIndexOrThrow("ProductTitle")));

							list_productCode
									.add(mProductQtyCursor
											.getString(mProductQtyCursor
													.getColumnIndexOrThrow("ProductCode")));

							list_barcode
									.add(mProductQtyCursor.getString(mProductQtyCursor
											.getColumnIndexOrThrow("Barcode")));

							list_uniqueId
									.add(mProductQtyCursor.getString(mProductQtyCursor
											.getColumnIndexOrThrow("UniqueID")));

							// Each row also becomes a Product with its price taken from the
							// "Price11" column; quantity stays unset, so the row's box shows "".
							mProduct = new Product();
							mProduct.setmProductName(mProductQtyCursor.getString(mProductQtyCursor
									.getColumnIndexOrThrow("ProductTitle")));
							mProduct.setmProductCode(mProductQtyCursor.getString(mProductQtyCursor
									.getColumnIndexOrThrow("ProductCode")));
							mProduct.setmPrice(mProductQtyCursor.getString(mProductQtyCursor
									.getColumnIndexOrThrow("Price11")));
							mProduct.setmUniqueId(mProductQtyCursor.getString(mProductQtyCursor
									.getColumnIndexOrThrow("UniqueID")));
							mProductsHolder.add(mProduct);
						} while (mProductQtyCursor.moveToNext());
					}
					mProductQtyCursor.close();
				}
			}
			// Binding the products to the list
			adapter = new ProductsAdapter(AddProductSearch.this,
					R.layout.product_list_item, mProductsHolder);
			mAddProductSearchListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The back button only plays the click animation.
			mAddProductSearchBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Animation viewanim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click);
					v.startAnimation(viewanim);
				}
			});
			mAddProductSearchBox
					.addTextChangedListener(new TextWatcher() {
						// ADDING THE TEXT IN THE ARRAYLIST WHEN UPDATED IN THE
						// SEARCH TEXT BOX
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// The text is trimmed before querying, so "  abc " is searched as
							// "abc".
							mSearchtext = mAddProductSearchBox.getText()
									.toString().trim();
							/**
							 * To execute Query for Product Search
							 * */
							Cursor c_getproductdetails = null;
							// Clears every list and mProductsHolder first, so results replace the
							// previous rows instead of being appended.
							arraylistclear();
							// isProductQty chooses the mode. When false, only the parallel string
							// lists are filled and the adapter is only notified, not rebuilt. When true, the
							// quantity query runs and the list view is rebound.
							if (!ClassVariables.isProductQty) {
								// Only the string lists are refilled in this branch, so
								// mProductsHolder, which backs the adapter, stays empty after the
								// clear above.
								c_getproductdetails = DBAdapter_DPSystems
										.getSearchProductDetails(mSearchtext
												.trim().toString());
								if (c_getproductdetails.getCount() != 0) {
									if (c_getproductdetails.moveToFirst()) {
										do {
											list_productCode
													.add(c_getproductdetails
															.getString(c_getproductdetails
																	.getColumnIndexOrThrow("ProductCode")));
											list_productName
													.add(c_getproductdetails
															.getString(c_getproductdetails
																	.getColumnIndexOrThrow("ProductTitle")));

											list_uniqueId
													.add(c_getproductdetails
															.getString(c_getproductdetails
																	.getColumnIndexOrThrow("UniqueID")));

											list_barcode
													.add(c_getproductdetails
															.getString(c_getproductdetails
																	.getColumnIndexOrThrow("Barcode")));
										} while (c_getproductdetails
												.moveToNext());
									}
								}
								c_getproductdetails.close();
								adapter.notifyDataSetChanged();
							} else {
								// While editing, UniqueIDClass.UniqueID_ replaces 0 as the second
								// argument, and the Quantity and ActionID columns are read below.
								if (ClassVariables.isEdit) {
									mProductQtyCursor = DBAdapter_DPSystems
											.getAllProductsWithQty(mSearchtext
													.trim().toString(),
													UniqueIDClass.UniqueID_);
								} else {
									mProductQtyCursor = DBAdapter_DPSystems
											.getAllProductsWithQty(mSearchtext
													.trim().toString(), 0);
								}
								if (mProductQtyCursor != null) {
									if (mProductQtyCursor.getCount() > 0) {
										if (mProductQtyCursor.moveToFirst()) {
											do {
												list_productName
														.add(mProductQtyCursor
																.getString(mProductQtyCursor
																		.getColumnIndexOrThrow("ProductTitle")));
												list_productCode
														.add(mProductQtyCursor
																.getString(mProductQtyCursor
																		.getColumnIndexOrThrow("ProductCode")));
												if (ClassVariables.isEdit) {
													list_quantity
															.add(mProductQtyCursor
																	.getString(mProductQtyCursor
																			.getColumnIndexOrThrow("Quantity")));
												}

												list_barcode
														.add(mProductQtyCursor
																.getString(mProductQtyCursor
																		.getColumnIndexOrThrow("Barcode")));

												list_uniqueId
														.add(mProductQtyCursor
																.getString(mProductQtyCursor
																		.getColumnIndexOrThrow("UniqueID")));

												mProduct = new Product();
												mProduct.setmProductName(mProductQtyCursor
														.getString(mProductQtyCursor
																.getColumnIndexOrThrow("ProductTitle")));
												mProduct.setmProductCode(mProductQtyCursor
														.getString(mProductQtyCursor
																.getColumnIndexOrThrow("ProductCode")));
												mProduct.setmPrice(mProductQtyCursor
														.getString(mProductQtyCursor
																.getColumnIndexOrThrow("Price11")));
												if (ClassVariables.isEdit) {
													mProduct.setmProductQuantity(mProductQtyCursor
															.getString(mProductQtyCursor
																	.getColumnIndexOrThrow("Quantity")));
													// ActionID is read as an int and turned into a
													// string by concatenating "".
													mProduct.setmActionId(mProductQtyCursor
															.getInt(mProductQtyCursor
																	.getColumnIndexOrThrow("ActionID")) + "");
												}
												mProduct.setmUniqueId(mProductQtyCursor
														.getString(mProductQtyCursor
																.getColumnIndexOrThrow("UniqueID")));
												mProductsHolder.add(mProduct);
											} while (mProductQtyCursor
													.moveToNext());
										}
										mProductQtyCursor.close();
										// Reapplies pending edits: for each held entry, the first
										// row whose trimmed unique ID matches ignoring case gets
										// that quantity, and break moves on to the next entry.
										// Example: a held entry "A7" with quantity "5" and rows
										// "B2", "a7" leaves row "a7" showing 5.
										if (mUpdatedProductHolder != null
												&& mProductsHolder != null) {
											for (int i = 0; i < mUpdatedProductHolder
													.size(); i++) {
												for (int j = 0; j < mProductsHolder
														.size(); j++) {
													if (mUpdatedProductHolder.get(i)
															.getmUniqueId()
															.toString()
															.trim()
															.equalsIgnoreCase(
																	mProductsHolder
																			.get(j)
																			.getmUniqueId()
																			.trim())) {
														Log.i(TAG,
																mUpdatedProductHolder
																		.get(i)
																		.getmUniqueId()
																		.trim()
																		+ "=="
																		+ mProductsHolder
																				.get(j)
																				.getmUniqueId()
																				.trim());
														mProductsHolder
																.get(j)
																.setmProductQuantity(
																		mUpdatedProductHolder
																				.get(i)
																				.getmProductQuantity()
																				.toString());
														break;
													}
												}
											}
										}
									}
								}
								// A new adapter is bound after every quantity-mode search,
								// wrapping the same mProductsHolder list.
								adapter = new ProductsAdapter(
										AddProductSearch.this,
										R.layout.product_list_item,
										mProductsHolder);
								mAddProductSearchListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							// If Text is Empty the it will reload.
							if (mAddProductSearchBox.getText().equals("")) {

								// Starts this activity again without extras, so the new instance
								// takes the preferences branch in onCreate.
								Intent intent_addproductsearch_back = new Intent(
										AddProductSearch.this,
										AddProductSearch.class);

								startActivity(intent_addproductsearch_back);
							}
						}

						// TextWatcher calls onTextChanged before this method, so the edit-mode
						// query has already seen isEdit as true. Clearing the flag here makes edit
						// mode last for a single text change, while mIsEdit records that it was
						// set.
						@Override
						public void afterTextChanged(Editable s) {
							Log.i(TAG, "This is from after text chnaged event");
							if (ClassVariables.isEdit) {
								mIsEdit = true;
							}
							ClassVariables.isEdit = false;
						}
					});

			// Cancel clears isEdit the same way before emptying the box. The watcher then reloads
			// the full list with 0 as the second argument.
			mAddProductSearchCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Animation viewanim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.image_click);
					v.startAnimation(viewanim);
					if (ClassVariables.isEdit) {
						mIsEdit = true;
					}
					ClassVariables.isEdit = false;
					mAddProductSearchBox.setText("");
				}
			});
			/*
			 * Done Button Click Event
			 */
			mDone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mUpdatedProductHolder.size(); i++) {
						int position = i + 1;
						int next = position + 1;
						int afterNext = next + 1;
					}
				}
			});
			// Edit mode starts only when the screen was opened with extras and isEdit was already
			// true.
			if(bundle_addproductsearch!=null){
				if(ClassVariables.isEdit){
					Log.i(TAG,"Unique ID of the selected product :"+ClassVariables.asmCallsProductsUniqueID);
					productDetailsForEdit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the product selected in ClassVariables into the pending list and keeps isEdit true.
	 * setText then fires the watcher, so the edit-mode query runs and copies this quantity onto
	 * the matching row; afterTextChanged then ends edit mode.
	 */
	private void productDetailsForEdit() {
		Log.i(TAG, "productDetailsForEdit");
		ClassVariables.isEdit = true;
		// Clearing first leaves the selected product as the only pending edit.
		mUpdatedProductHolder.clear();
		UpdatedProductDetails updatingProductDetails = null;
		updatingProductDetails = new UpdatedProductDetails();
		updatingProductDetails.setmUniqueId(ClassVariables.selectedProductID);
		updatingProductDetails
				.setmProductCode(ClassVariables.selectedProductCode);
		updatingProductDetails
				.setmProductName(ClassVariables.selectedProductName);
		updatingProductDetails
				.setmProductQuantity(ClassVariables.selectedProductQuanttity);
		mUpdatedProductHolder.add(updatingProductDetails);
		mAddProductSearchBox.setText("");
	}
	/**
	 * Display the alert
	 * @param message the text shown in the alert
	 */
	private void displayAlert(final String message) {
		Log.i(TAG, "displayAlert");
		// Initialize the alert box
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(ALERT_TITLE);
		builder.setMessage(message);
		builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (message.equalsIgnoreCase(INSERTION_SUCCESS)) {
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * This and the lifecycle overrides that follow only delegate to Activity.
	 */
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
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	/**
	 * Empties every parallel list and the adapter's backing list; callers must then notify the
	 * adapter or rebind it before the view reflects the change.
	 */
	private void arraylistclear() {
		list_productName.clear();
		list_productCode.clear();
		list_uniqueId.clear();
		list_barcode.clear();
		list_quantity.clear();
		mProductsHolder.clear();
	}

	/**
	 * Row model for the list; every field is a String, including price and action ID.
	 */
	class Product {
		private String mProductName;
		private String mProductQuantity;
		private String mProductCode;
		private String mPrice;
		private String mActionId;

		public String getmPrice() {
			return mPrice;
		}

		public void setmPrice(String mPrice) {
			this.mPrice = mPrice;
		}

		public String getmActionId() {
			return mActionId;
		}

		public void setmActionId(String mActionId) {
			this.mActionId = mActionId;
		}

		// Adding unique ID object
		private String mUniqueId;

		public String getmUniqueId() {
			return mUniqueId;
		}

		public void setmUniqueId(String mUniqueId) {
			this.mUniqueId = mUniqueId;
		}

		public String getmProductName() {
			return mProductName;
		}

		public void setmProductName(String mProductName) {
			this.mProductName = mProductName;
		}

		public String getmProductCode() {
			return mProductCode;
		}

		public void setmProductCode(String mProductCode) {
			this.mProductCode = mProductCode;
		}

		public String getmProductQuantity() {
			// A null quantity is returned as "", so the row's EditText shows a blank and the trim
			// in onFocusChange gets a non-null value.
			return mProductQuantity == null ? "" : mProductQuantity;
		}

		public void setmProductQuantity(String mProductQuantity) {
			this.mProductQuantity = mProductQuantity;
		}
	}

	/**
	 * Binds each Product to a row holding a name, a code and a quantity box, and attaches the
	 * listeners that record edits and open AddProduct.
	 */
	class ProductsAdapter extends ArrayAdapter<Product> {
		private Product product = null;
		private ArrayList<Product> mProductsHolder = null;
		private ProductQuantityViewHolder viewHolder = null;
		private Context mContext;

		public ProductsAdapter(Context context, int resource,
				List<Product> objects) {
			super(context, resource, R.layout.product_list_item, objects);
			mContext = context;
			// The cast requires an ArrayList; the callers here pass mProductsHolder, so the
			// adapter and the activity share one list object.
			mProductsHolder = (ArrayList<Product>) objects;
		}

		@Override
		public int getCount() {
			// The count comes from the shared list, so rows added or removed by the activity
			// appear after a notify.
			return mProductsHolder.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			product = mProductsHolder.get(position);
			final int pos = position;
			// Inflates a row only when there is no view to recycle, and caches its child views in
			// the tag so recycled rows skip findViewById.
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.product_list_item, null);
				viewHolder = new ProductQuantityViewHolder();
				viewHolder.mProductDetailsHolder = (LinearLayout) view
						.findViewById(R.id.productDetailsHolder);
				viewHolder.mProductCode = (TextView) view
						.findViewById(R.id.productCode);
				viewHolder.mProductName = (TextView) view
						.findViewById(R.id.productName);
				viewHolder.mProductQty = (EditText) view
						.findViewById(R.id.productQuantity);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ProductQuantityViewHolder) view.getTag();
			}

			// A fresh listener is set on every bind. On focus loss it reads the row index from the
			// EditText's id, set below, rather than from a captured position, because a recycled
			// view may now show a different row.
			viewHolder.mProductQty
					.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								int position = v.getId();
								EditText Caption = (EditText) v;
								// The typed text is stored on the product first, then copied into
								// a new UpdatedProductDetails together with the code, name, unique
								// ID and price.
								mProductsHolder.get(position)
										.setmProductQuantity(
												Caption.getText().toString());
								UpdatedProductDetails updatedProducts = new UpdatedProductDetails();
								updatedProducts.setmProductCode(mProductsHolder
										.get(position).getmProductCode());
								updatedProducts.setmProductName(mProductsHolder
										.get(position).getmProductName());
								updatedProducts.setmUniqueId(mProductsHolder
										.get(position).getmUniqueId());
								updatedProducts
										.setmProductQuantity(mProductsHolder
												.get(position)
												.getmProductQuantity());
								updatedProducts.setmPrice(mProductsHolder.get(
										position).getmPrice());
								// Entries with the same unique ID are removed before the new one
								// is added; the held ID is trimmed and compared, ignoring case,
								// with the new ID as it stands.
								if (mUpdatedProductHolder != null) {
									for (int i = 0; i < mUpdatedProductHolder 
											.size(); i++) {
										if (mUpdatedProductHolder.get(i)
												.getmUniqueId().trim()
												.equalsIgnoreCase(updatedProducts.getmUniqueId())) {
											Log.i(TAG,"Removed the existing product entry :"+"Product Code :"+updatedProducts.getmProductCode()+",Product Qty :"+updatedProducts.getmProductQuantity()+",Unique ID :"+updatedProducts.getmUniqueId());
											mUpdatedProductHolder.remove(i);
										}
									}
									Log.i(TAG,"Added to updated product :"+"Product Code :"+updatedProducts.getmProductCode()+",Product Qty :"+updatedProducts.getmProductQuantity()+",Unique ID :"+updatedProducts.getmUniqueId());
									// A blank quantity is not added back, so erasing a typed "3"
									// removes that product's pending edit without replacing it.
									if (updatedProducts.getmProductQuantity()
											.trim().length() > 0) {
										mUpdatedProductHolder
												.add(updatedProducts);
									}
								}
								Log.i(TAG, "Size of the updated entry :"
										+ mUpdatedProductHolder.size());
								for (int i = 0; i < mUpdatedProductHolder.size(); i++) {
									Log.i(TAG, mUpdatedProductHolder.get(i)
											.getmUniqueId());
								}
							}
						}
					});
			viewHolder.mProductDetailsHolder
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Tapping a row switches to quantity mode and copies the product's ID,
							// code, quantity and price into ClassVariables. The ID and code are
							// also saved to preferences before AddProduct opens.
							ClassVariables.isProductQty = true;
							Product product = mProductsHolder.get(pos);
							ClassVariables.addProductSearchUniqueID = product
									.getmUniqueId();
							ClassVariables.addProductSearchProductCode = product
									.getmProductCode();
							ClassVariables.selectedProductQuanttity = product
									.getmProductQuantity();
							ClassVariables.selectedProductPrice = product
									.getmPrice();

							SharedPreferences loginPrefrences = getSharedPreferences(
									PREFENCES_FILE, MODE_PRIVATE);
							SharedPreferences.Editor editor = loginPrefrences
									.edit();
							editor.putString(
									"ClassVariables.addProductSearchUniqueID",
									ClassVariables.addProductSearchUniqueID);
							editor.putString(
									"ClassVariables.addProductSearchProductCode",
									ClassVariables.addProductSearchProductCode);
							editor.commit();
							Log.i("AddProductSearch", "Flag"
									+ ClassVariables.isProductQty);

							Intent intent_listitem = new Intent(
									AddProductSearch.this, AddProduct.class);

							startActivity(intent_listitem);
						}
					});
			// The row index is stored as the EditText's id so onFocusChange can find the matching
			// product.
			viewHolder.mProductQty.setId(position);
			viewHolder.mProductQty.setText(product.getmProductQuantity());
			viewHolder.mProductName.setText(product.getmProductName());
			viewHolder.mProductCode.setText(product.getmProductCode());
			return view;
		}
	}

	/**
	 * Caches a row's child views in the view tag so a recycled row can be bound again without
	 * looking them up.
	 */
	static class ProductQuantityViewHolder {
		private LinearLayout mProductDetailsHolder;
		private TextView mProductCode, mProductName;
		private EditText mProductQty;
	}

	/**
	 * Snapshot of one pending quantity edit; unlike Product, its quantity getter returns the
	 * stored value without turning null into "".
	 */
	class UpdatedProductDetails {
		private String mProductName;
		private String mProductQuantity;
		private String mProductCode;
		private String mPrice;
		private String mActionId;

		public String getmPrice() {
			return mPrice;
		}

		public void setmPrice(String mPrice) {
			this.mPrice = mPrice;
		}

		public String getmActionId() {
			return mActionId;
		}

		public void setmActionId(String mActionId) {
			this.mActionId = mActionId;
		}

		private String mUniqueId;

		public String getmProductName() {
			return mProductName;
		}

		public void setmProductName(String mProductName) {
			this.mProductName = mProductName;
		}

		public String getmProductCode() {
			return mProductCode;
		}

		public void setmProductCode(String mProductCode) {
			this.mProductCode = mProductCode;
		}

		public String getmProductQuantity() {
			return mProductQuantity;
		}

		public void setmProductQuantity(String mProductQuantity) {
			this.mProductQuantity = mProductQuantity;
		}

		public String getmUniqueId() {
			return mUniqueId;
		}

		public void setmUniqueId(String mUniqueId) {
			this.mUniqueId = mUniqueId;
		}
	}
}
