/*
 * Screen for adding or editing one product line: it collects a product code, quantity, optional
 * batch number and chosen prices, passes them to a controller built from the launch extras, and
 * shows totals from the controller's NewCustomerProductLine model. Data flows both ways: the
 * controller's model is pushed into widgets through BindData/BindDataNotProductCode, and text
 * watchers write typed quantity and batch values back into the model. The watchers are attached in
 * onResume, detached in onPause, and muted by a flag while fields are set from code. Other
 * handlers load product history (online, else from offline SQLite data) into DocketHistory static
 * fields before opening AlbumsActivity, open a full-size image, or launch a product search whose
 * result (request 1000) changes the product.
 */
package com.ie.dpsystems.products.addproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.abmservice.AddProductSearchWithoutQty;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.dockets.ABMCompanyInfo;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Full_Image_Display;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.OffLineData;
import com.ie.dpsystems.dockets.Pages;
import com.ie.dpsystems.group_list.AlbumsActivity;
import com.ie.dpsystems.specialprices.PricesDialog;

public class AddProductActivityV2 extends
		GenericActivity<AddProductController> implements IAddProductView {
	private TextView addProductProductName;
	private EditText addProductQuantity;
	private EditText addProductProductCode;
	private Button addProductDone;
	private Button removeItemButton;
	private EditText addProductBatchNo;

	private LinearLayout priceExcTaxLayout;

	private TextView addproductnew_quantity_label;

	/**
	 * Kept as fields so onPause can remove the same watcher instances that onResume added.
	 */
	private MyTextWatcher qtyWatcher;
	private MyTextWatcher batchnoWatcher;
	private TextView priceDescriptionNew;
	private ImageView addProductThumbnail;

	private TextView addproductnew_taxDescription;
	private TextView addproductnew_taxPercentage;

	private TextView addproductnew_price_inc_tax_description;
	private LinearLayout addproductnew_price_inc_tax_row;

	private TextView addproductnew_totalExTaxValue;
	private TextView addproductnew_totalIncTaxValue;
	private ImageView addproduct_back;
	private RelativeLayout addproductnew_changeProduct;

	private ImageView btn_hist4;

	private LinearLayout addproductnew_price_exc_tax_row;
	private LinearLayout addproductnew_totalExTax_row;
	private LinearLayout addproductnew_totalIncTax_row;

	private LinearLayout linearlayout_batchno;

	public static final int REQUEST_CODE = 2000;

	/**
	 * When the extras hold "uniqueId", the controller is built from that id alone; otherwise it is
	 * built from "actionId" and "customerId". Extras must be non-null, because containsKey is
	 * called on them directly.
	 */
	@Override
	public AddProductController GetNewController(Bundle savedInstanceState,Bundle extras) {
		AddProductController controller;
		if(extras.containsKey("uniqueId")) {
			int uniqueId = extras.getInt("uniqueId");
			controller = new AddProductController(this, uniqueId);
		} else {
			String customerId = extras.getString("customerId");
			int actionId = extras.getInt("actionId");
			controller = new AddProductController(this, actionId, customerId);
		}
		return controller;
	}

	/**
	 * Only the price row, quantity, done and remove are toggled; the product code field, batch
	 * number, thumbnail and history button are left untouched, so a product can still be entered
	 * while these are off.
	 */
	private void EnableControls(boolean enabled) {
		priceExcTaxLayout.setEnabled(enabled);
		addProductQuantity.setEnabled(enabled);
		addProductDone.setEnabled(enabled);
		removeItemButton.setEnabled(enabled);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 1000, the product search started by the change-product row, is handled; any
		// result other than canceled passes resultProductId to the controller.
		if (requestCode == 1000 && resultCode != Activity.RESULT_CANCELED) {
			String productId = data.getStringExtra("resultProductId");
			GetController().UpdateSelectedProduct(productId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addproductnew);

		btn_hist4 = (ImageView) findViewById(R.id.cd_btn_hist_product);
		addProductProductName = (TextView) findViewById(R.id.addproductnew_productname);
		addProductThumbnail = (ImageView) findViewById(R.id.thumbnail);

		addproductnew_taxDescription = (TextView) findViewById(R.id.addproductnew_taxDescription);
		addproductnew_taxPercentage = (TextView) findViewById(R.id.addproductnew_taxPercentage);

		addProductQuantity = (EditText) findViewById(R.id.addproductnew_quantity);

		addProductBatchNo = (EditText) findViewById(R.id.addproductnew_batchno);

		addproductnew_price_inc_tax_description = (TextView) findViewById(R.id.addproductnew_price_inc_tax_description);
		addProductProductCode = (EditText) findViewById(R.id.addproductnew_productcode);

		addproductnew_totalExTaxValue = (TextView) findViewById(R.id.addproductnew_totalExTaxValue);
		addproductnew_totalIncTaxValue = (TextView) findViewById(R.id.addproductnew_totalIncTaxValue);
		addProductDone = (Button) findViewById(R.id.addproduct_donebttn);
		addproductnew_quantity_label = (TextView) findViewById(R.id.addproductnew_quantity_label);

		addproduct_back = (ImageView) findViewById(R.id.addproduct_back);

		priceDescriptionNew = (TextView) findViewById(R.id.price_description_new);
		// layouts
		priceExcTaxLayout = (LinearLayout) findViewById(R.id.addproductnew_price_exc_tax_row);

		removeItemButton = (Button) findViewById(R.id.addproduct_cancelbttn);
		addproductnew_price_inc_tax_row = (LinearLayout) findViewById(R.id.addproductnew_price_inc_tax_row);

		addproductnew_changeProduct = (RelativeLayout) findViewById(R.id.addproductnew_changeProduct);
		_global.SetContext(getApplicationContext());

		// Starts disabled; BindDataNotProductCode later enables the controls according to
		// model.IsValid().
		EnableControls(false);

		// When Image.CanUse_LoadPrices() is false, the four price and total rows are hidden; if
		// the check throws, the stack trace is printed and the rows stay visible.
		try {
			if(!Image.CanUse_LoadPrices()) {
				addproductnew_price_exc_tax_row = (LinearLayout) findViewById(R.id.addproductnew_price_exc_tax_row);
				addproductnew_totalExTax_row = (LinearLayout) findViewById(R.id.addproductnew_totalExTax_row);
				addproductnew_totalIncTax_row = (LinearLayout) findViewById(R.id.addproductnew_totalIncTax_row);

				addproductnew_price_exc_tax_row.setVisibility(View.GONE);
				addproductnew_price_inc_tax_row.setVisibility(View.GONE);
				addproductnew_totalExTax_row.setVisibility(View.GONE);
				addproductnew_totalIncTax_row.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Swaps the icon to an hourglass as soon as the button is touched; returning false leaves
		// the event unconsumed, so the click listener below still runs.
		btn_hist4.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("btn_hist4.onTouch", "start SHOW HOURGLASS");
				ImageView DocIm = (ImageView) v.findViewById(R.id.cd_btn_hist_product);
				DocIm.setImageResource(R.drawable.hourglass);
				Log.d("btn_hist4.onClick", "SHOW HOURGLASS");

				return false;
			}
		});

		btn_hist4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.d("btn_hist4.onClick", "start");

				try { // sound
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
					r.play();

				} catch (Exception e) {
					e.printStackTrace();
				}

				String ProductCode = AddProductActivityV2.this.addProductProductCode.getText().toString();
				String ProductId = DocketHistory.GetProductIdByProductCode(ProductCode);

				// History is fetched only for a non-empty code that is not the "<Account #>"
				// placeholder and that maps to a known product id; otherwise only the icon is
				// restored.
				if ((ProductCode != null) && (!ProductCode.equals("<Account #>")) && (!ProductCode.equals("")) && (ProductId != null)
						&& (!ProductId.equals(""))) {

					// Stays false unless WiFi/3G is on and the web server replies; any Throwable
					// from the reply check also leaves it false, which skips the online fetch.
					boolean dataConnectionOn = false;
					if (DocketHistory.WiFi_or_3GOn(_global.GetContext()))
					{
						try {
							String webServiceNameToUse = DocketHistory.GetWebServerName();
							dataConnectionOn = ABMCompanyInfo.ServerReplied(webServiceNameToUse, _global.GetContext());

						} catch (Throwable e) {
							e.printStackTrace();
						}
					}

					// The history lives in shared static fields, so both are cleared first; this
					// keeps a previous product's history from surviving a failed fetch.
					DocketHistory.GV_docketJSON = null;
					DocketHistory.GV_docketSummaryJSON = null;
					if (dataConnectionOn) {
						try {
							Log.d("btn_hist4.onClick", "call service");

							String webServiceNameToUse = DocketHistory.GetWebServerName();
							if ((ProductCode.equals("<Account #>")) || (ProductCode == null)|| (ProductCode.equals(""))) {
								DocketHistory.GV_docketJSON = null;
								DocketHistory.GV_docketSummaryJSON = null;
							} else {
								try {
									// Any exception here leaves both history fields null, which
									// lets the offline fallback below take over.
									DocketHistory.GetACustomFieldGroupSummaryByProductId(webServiceNameToUse,
											getApplicationContext(), ProductId);

								} catch (Exception e) {
									// no history for this product
									DocketHistory.GV_docketJSON = null;
									DocketHistory.GV_docketSummaryJSON = null;
								}
							}
						} catch (Exception e) {
							Log.d("btn_hist4.onClick", "call service err");
							e.printStackTrace();

						}
					}

					// off line
					DocketHistory.GV_DisplayingOffLineHistory = false;

					// The offline fallback runs whenever no summary came back online, including
					// when there was no connection at all.
					if (DocketHistory.GV_docketSummaryJSON == null)
					{
						try {
							// Reads offline "Products" data for this product id from SQLite and
							// wraps its groups and summary in fresh DocketHistory holder objects.
							OffLineData.OffLineDataResult o = OffLineData.GetOffLineDataFromSql("Products", ProductId);
							DocketHistory dochist = new DocketHistory();
							DocketHistory.GV_docketJSON = dochist.new JsonGroupReply();
							DocketHistory.GV_docketSummaryJSON = dochist.new GroupsSummaryList();

							DocketHistory.GV_docketJSON.Groups = o.Group;
							DocketHistory.GV_docketSummaryJSON.Groups = o.GroupSummary;

							// Both holders were just created, so the offline flag and toast follow
							// whenever the offline read does not throw, even if its groups are
							// null.
							if ((DocketHistory.GV_docketJSON != null) || (DocketHistory.GV_docketSummaryJSON != null)) {
								DocketHistory.GV_DisplayingOffLineHistory = true;
								Toast.makeText(_global.GetContext(), "Displaying this devices off-line data!",Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							DocketHistory.GV_docketJSON = null;
							DocketHistory.GV_docketSummaryJSON = null;
						}
					}

					// Both fields are null only when the offline read threw; otherwise
					// AlbumsActivity is started with no extras, and the history is left in the
					// DocketHistory static fields set above.
					if ((DocketHistory.GV_docketJSON == null) && (DocketHistory.GV_docketSummaryJSON == null)) {
						Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
					} else {
						try {
							Intent intent = new Intent(_global.GetContext(), AlbumsActivity.class);
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!",Toast.LENGTH_SHORT).show();
							Log.d("btn_hist4.onClick", "call to display data_list activity ERROR");
							e.printStackTrace();
						}
					}

					// Restores the normal icon that the touch listener replaced with the
					// hourglass.
					Log.d("btn_hist4.onClick", "start HIDE HOURGLASS");
					ImageView DocIm = (ImageView) v.findViewById(R.id.cd_btn_hist_product);
					DocIm.setImageResource(R.drawable.r_red_product);
					Log.d("btn_hist4.onClick", "HIDE HOURGLASS");
				}
					else {
						Log.d("btn_hist4.onClick", "start HIDE HOURGLASS");
						ImageView DocIm = (ImageView) v.findViewById(R.id.cd_btn_hist_product);
						DocIm.setImageResource(R.drawable.r_red_product);
						Log.d("btn_hist4.onClick", "HIDE HOURGLASS");
					}

			}// onClick
		});

		addProductThumbnail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// An empty code or the "<Account #>" placeholder does nothing; otherwise the
					// product id is resolved from the code.
					String ProductCode = AddProductActivityV2.this.addProductProductCode.getText().toString();
					// get productId by selectedProductCode from sqlite database
					if ((ProductCode.equals("<Account #>")) || (ProductCode == null) || (ProductCode.equals(""))) {

					} else {
						String ProductId = DocketHistory.GetProductIdByProductCode(ProductCode);

						Context context = getApplicationContext();

						// try to get it from sqlLite
						String FullImageFileName = Image.GetProductFullImageFileNameFromSqlLite(ProductId);

						// With no locally stored full image, the image is downloaded from the
						// server, written out as a PNG file, and recorded in SQLite for later
						// taps.
						if ((FullImageFileName == null) || (FullImageFileName.trim().length() == 0)) {
							// else get it from MAin server
							Image.FullImageDTO fiDTO = Image.GetABMProductFullImage(DocketHistory.GetWebServerName(),context, ProductId);
							FullImageFileName = Image.Base64String2PngFile(fiDTO, context);
							Image.UpdateSqLiteProductImage(fiDTO);
						}

						if ((FullImageFileName == null) || (FullImageFileName.trim().length() == 0)) {
							Toast.makeText(_global.GetContext(),"do a SYNC over WIFI, to get full size images!",Toast.LENGTH_SHORT).show();
						} else {
							// The image path goes to Full_Image_Display through a static field,
							// not through an intent extra.
							Image.GV_FullImagePathFileName = FullImageFileName;
							Intent myIntent = new Intent(AddProductActivityV2.this,Full_Image_Display.class);
							startActivity(myIntent);
						}
					}
				} catch (Exception e) {
					// Any failure, including a failed download, ends here with a toast instead of
					// opening the image.
					Toast.makeText(_global.GetContext(), "No image from server!",Toast.LENGTH_SHORT).show();
					Log.d("WTF", "Image Click");
					e.printStackTrace();
				}

			}
		});

		addproductnew_changeProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1000 ties the search result back to onActivityResult.
				Intent intent_search = new Intent(AddProductActivityV2.this,
						AddProductSearchWithoutQty.class);
				startActivityForResult(intent_search, 1000);
			}
		});

		priceExcTaxLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored until the model is valid; the chosen entry is stored as the
				// foreign price excluding tax, and the totals are redrawn.
				NewCustomerProductLine model = GetController().GetModel();
        if (!model.IsValid())
          return;

				new PricesDialog(AddProductActivityV2.this, model.GetPriceForeignExcTAXEntries(),
						model.GetForeignPriceExcTAXValue(),"Select Price Exc. TAX") {

					@Override
					public void OnPriceSelected(PriceEntryLine entry) {
						NewCustomerProductLine model = (NewCustomerProductLine) GetController().GetModel();
						model.SetForeignPriceExcTax(entry);

						RefreshTotals(model);
					}


				}.Init();
			}
		});

		addproductnew_price_inc_tax_row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the exc-tax row, but for the price including tax.
				NewCustomerProductLine model = GetController().GetModel();
				if (!model.IsValid())
					return;

				new PricesDialog(AddProductActivityV2.this, model.GetPriceForeignIncTAXEntries(),
						model.GetForeignPriceIncTaxValue(), "Select Price Inc. TAX") {

					@Override
					public void OnPriceSelected(PriceEntryLine entry) {
						NewCustomerProductLine model = GetController().GetModel();
						model.SetForeignPriceIncTax(entry);

						RefreshTotals(model);
					}
				}.Init();
			}
		});

		addProductDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewCustomerProductLine model = GetController().GetModel();
				// Read before SaveLine, so the decision uses the line's state before it was saved:
				// a new line reloads the form for another entry and refocuses the code field, and
				// an existing line closes the screen.
				boolean isNewModel = model.IsNew();
				GetController().SaveLine();
				if (isNewModel) {
					GetController().LoadData(GetContext());
					addProductProductCode.requestFocus();
				} else {
					AddProductActivityV2.this.finish();
				}
			}
		});

		removeItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The line is removed through the controller before the screen closes.
				GetController().RemoveLine();
				finish();
			}
		});

		addproduct_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addProductProductCode
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Returning true on a bad code keeps focus in the code field; a valid code
						// moves on to quantity.
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							String barcode = addProductProductCode.getText()
									.toString();
							// An empty code neither validates nor moves focus; returning false
							// lets the keyboard handle Next as usual.
							if (barcode.length() > 0) {
								if (!GetController().ValidateProductCode(barcode)) {
									return true;
								}

								addProductQuantity.requestFocus();
							}
						}
						return false;
					}
				});

		addProductQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done moves focus to the done button without pressing it.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					addProductDone.requestFocus();
				}
				return false;
			}
		});

		addProductProductCode.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String barcode = addProductProductCode.getText().toString();
				// No key-action filter is applied, so a hardware Enter press reaches this for both
				// key down and key up; returning true when the code is invalid consumes the key.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (barcode.length() > 0)) {
					return (!GetController().ValidateProductCode(barcode));
				}

				return false;
			}
		});

		try {
			Context mContext = getApplicationContext();
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);

			// Reads the preference into a shared static field, defaulting to false; if reading
			// fails, the field keeps whatever value it held before.
			Pages.GV_use_Product_Batch_Numbers = settings.getBoolean(
					"use_Product_Batch_Numbers", false);
		} catch (final Exception e) {
			System.out.println("Could not parse " + e);
		}

		linearlayout_batchno = (LinearLayout) findViewById(R.id.linearlayout_batchno);

		// The batch number row is shown only when batch numbers are switched on.
		if (Pages.GV_use_Product_Batch_Numbers) {
			linearlayout_batchno.setVisibility(View.VISIBLE);
		} else {
			linearlayout_batchno.setVisibility(View.GONE);
		}

		batchnoWatcher = new MyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				// Changes are ignored while the watcher is muted.
				if (!IsListening())
					return;

				NewCustomerProductLine modelRef = GetController().GetModel();
				if (s.toString() != "")
					modelRef.SetBatchNo(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
		};

		qtyWatcher = new MyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Skipped while BindDataNotProductCode is writing the quantity from code, so bound
				// values are not written back into the model.
				if (!IsListening())
					return;

				NewCustomerProductLine modelRef = GetController().GetModel();
				// Each edit stores the raw text in the model, and the totals are recomputed
				// straight away.
				modelRef.SetQuantityText(s.toString());

				RefreshTotals(modelRef);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
		};
		

		// The watchers are created before this call because BindDataNotProductCode reads
		// qtyWatcher and batchnoWatcher; since onResume runs after onCreate, they are not yet
		// attached here.
		GetController().LoadData(GetContext());

		// In edit mode the soft keyboard is kept hidden when the screen opens.
		if (GetController().GetIsEditMode()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	/**
	 * Rewrites the unit price and total texts, with and without tax, from the model's formatted
	 * strings; it is called after a price is picked, after each quantity edit, and at the end of
	 * each bind.
	 */
	private void RefreshTotals(NewCustomerProductLine model) {

		priceDescriptionNew.setText(model.GetForeignPriceExcTAXValueText());
		addproductnew_price_inc_tax_description.setText(model.GetForeignPriceIncTAXValueText());
		addproductnew_totalExTaxValue.setText(model.GetTotalForeignPriceExcTAXValueText());
		addproductnew_totalIncTaxValue.setText(model.GetTotalForeignPriceIncTAXValueText());
	}

	/**
	 * A flag that lets callers mute a watcher without detaching it; it starts as listening.
	 */
	public static abstract class MyTextWatcher implements TextWatcher {
		private boolean _isListening = true;

		public void SetIsListening(boolean isListening) {
			_isListening = isListening;
		}

		public boolean IsListening() {
			return _isListening;
		}
	}

	@Override
	public void BindData(NewCustomerProductLine model) {
		// Sets the code field and then binds everything else; BindDataNotProductCode can be called
		// alone to refresh the screen without touching the code field.
		addProductProductCode.setText(model.get_productCode());
		BindDataNotProductCode(model);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, text changes no longer reach the model.
		addProductQuantity.removeTextChangedListener(qtyWatcher);
		addProductBatchNo.removeTextChangedListener(batchnoWatcher);
	}

	@Override
	public void onResume() {
		super.onResume();
		addProductQuantity.addTextChangedListener(qtyWatcher);
		addProductBatchNo.addTextChangedListener(batchnoWatcher);
	}

	@Override
	public void BindDataNotProductCode(NewCustomerProductLine model) {

		String pUID = model.get_productUniqueId();
		// With no product unique id, the thumbnail's image and visibility are left as they were.
		// With an id, a missing file hides the thumbnail and a decoded file shows it; decode
		// errors are swallowed.
		if (pUID != null) {
			String ThumbnailFileName = Image.GetProductThumbnailFromSqlLite(pUID);

			if ((ThumbnailFileName == null)
					|| (ThumbnailFileName.trim().length() == 0)) {
				addProductThumbnail.setVisibility(ImageView.GONE);
			}

			if ((ThumbnailFileName == null)
					|| (ThumbnailFileName.trim().length() == 0)) {

			} else {
				try {
					Bitmap image = BitmapFactory.decodeFile(ThumbnailFileName);
					BitmapDrawable bitmapDrawable = new BitmapDrawable(image);
					addProductThumbnail.setImageDrawable(bitmapDrawable);
					addProductThumbnail.setVisibility(ImageView.VISIBLE);
				} catch (Exception e) {
				}
			}
		}

		addProductProductName.setText(model.get_productTitle());

		// Only the quantity watcher is muted while the fields are set; a batch number set here
		// still reaches batchnoWatcher when it is attached.
		boolean wasListening = qtyWatcher.IsListening();
		if (wasListening)
			qtyWatcher.SetIsListening(false);

		// When no quantity is set, the quantity and batch fields are both cleared.
		if (model.QtyNotSet()) {
			addProductQuantity.setText("");
			addProductBatchNo.setText("");
		} else {
			addProductQuantity.setText(model.GetQuantity2DecimalsText());
			addProductBatchNo.setText(model.GetBatchNo());
		}

		// Restoring sets both watchers back to listening, but only if the quantity watcher was
		// listening before this bind.
		if (wasListening) {
			qtyWatcher.SetIsListening(true);
			batchnoWatcher.SetIsListening(true);
		}

		// The price row, quantity, done and remove are enabled only when the model is valid.
		EnableControls(model.IsValid());

		addproductnew_taxDescription.setText(model.get_taxLabelDescription());
		addproductnew_quantity_label.setText(model.getQuantityLabelDescription());
		
		// Clears the "Code not found" error left by NotifyWrongCustomerCode.
		addProductProductCode.setError(null);

		addproductnew_taxPercentage.setText(model.get_taxLabelValuePercentage());
		RefreshTotals(model);
	}

	@Override
	public void NotifyWrongCustomerCode() {
		// The error stays on the code field until the next BindDataNotProductCode clears it.
		addProductProductCode.setError("Code not found");
	}
}
