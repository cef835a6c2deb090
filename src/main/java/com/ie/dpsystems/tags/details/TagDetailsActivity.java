/*
 * Shows one tag's details and lets the user edit each field, with a button that opens the tag's
 * docket history. Every edit row opens a date, memo, number or decimal dialog. Its callback writes
 * the new value through a static TagDetailsModel updater keyed by the tag's UniqueId, then asks
 * the controller to reload, and the controller calls BindModel to refresh every text view. The
 * history button first tries a web service and otherwise falls back to offline SQL data. Its
 * results pass to the next screen only through DocketHistory static fields. Product choice goes
 * through a search activity and comes back in onActivityResult under request code 1000.
 */
package com.ie.dpsystems.tags.details;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.abmservice.AddProductSearchWithoutQty;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.common.DateDialog;
import com.ie.dpsystems.common.DateDialog.DateDialogListener;
import com.ie.dpsystems.common.DecimalDialog;
import com.ie.dpsystems.common.GenericFragmentActivity;
import com.ie.dpsystems.common.MemoDialog;
import com.ie.dpsystems.common.MemoDialog.MemoResultListener;
import com.ie.dpsystems.common.NumberDialog;
import com.ie.dpsystems.common.NumberDialog.ResultListener;
import com.ie.dpsystems.customfields.activity.CustomFieldsActivity;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.OffLineData;
import com.ie.dpsystems.dockets.OffLineData.OffLineDataResult;
import com.ie.dpsystems.group_list.AlbumsActivity;

public class TagDetailsActivity extends  GenericFragmentActivity<TagDetailsController> implements ITagDetailsView {

	/**
	 * Static launcher: the id goes in the "tagDeviceID" extra, which GetNewController reads back
	 * to build the controller.
	 */
	public static void OpenTagDetailsActivity(Context context, int mainId) {				
		Intent intent = new Intent(context, TagDetailsActivity.class);
		intent.putExtra("tagDeviceID", mainId);
		context.startActivity(intent);   
	}
	
	/**
	 * Cached tag number, set in BindModel; the history button reads it, so it is null until the
	 * first load has bound a model.
	 */
	private String TagNoValue;
			
	@Override	
	public TagDetailsController GetNewController( Bundle onSavedBundle, Bundle intentExtras) {	
		// If the extra is absent, getInt returns 0 and the controller is built for id 0.
		int tagDeviceID = intentExtras.getInt("tagDeviceID");
		return new TagDetailsController(this, tagDeviceID);
    }
	
	private TextView _TagNoTextView;
	private TextView _SerialNoTextView;
	private TextView _DescriptionTextView;
	private TextView _LocationTextView;
	private TextView _LocalCostTextView;
	private TextView _PurchaseDateTextView;
	private TextView _WarrantyDateTextView;
	private TextView _QuantityTextView;
	private TextView _ServiceFeeTextView;
	private TextView _ProductNameTextView;
	/**
	 * Info button whose icon swaps to an hourglass while history loads and back to the info icon
	 * afterwards.
	 */
	private ImageView btn_hist;

	@Override
    public void onCreate(Bundle savedInstanceState) {
	   	 super.onCreate(savedInstanceState);
        setContentView(R.layout.tags_details);        
       
        _TagNoTextView = (TextView) findViewById(R.id.tags_details_tagNo);       
        _SerialNoTextView = (TextView) findViewById(R.id.tags_details_SerialNumberTextView);
        _DescriptionTextView = (TextView) findViewById(R.id.tags_details_DescriptionTextView);
        _LocationTextView = (TextView) findViewById(R.id.tags_details_LocationTextView);
        _LocalCostTextView = (TextView) findViewById(R.id.tags_details_LocalCostTextView);
        _PurchaseDateTextView = (TextView) findViewById(R.id.tags_details_PurchaseDateTextView);
        _WarrantyDateTextView = (TextView) findViewById(R.id.tags_details_WarrantyDateTextView);
        _QuantityTextView = (TextView) findViewById(R.id.tags_details_QtyTextView);
        _ServiceFeeTextView = (TextView) findViewById(R.id.tags_details_ServiceFeeTextView);
        _ProductNameTextView = (TextView) findViewById(R.id.tags_details_ProductTextView);

       
        // Taps on this row open the custom fields screen for the loaded tag.
        LinearLayout _moreDataLayout  = (LinearLayout) findViewById(R.id.tags_details_MoreDataLayout);        
        btn_hist = (ImageView) findViewById(R.id.cd_btn_taginfo);
                  
        // The touch handler only swaps in the hourglass icon; returning false leaves the event
        // unconsumed so the click listener below still fires.
        btn_hist.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
            	Log.d("btn_hist.onTouch", "start SHOW HOURGLASS");
            	ImageView button = (ImageView) view.findViewById(R.id.cd_btn_taginfo);
            	button.setImageResource(R.drawable.hourglass); 
            	Log.d("btn_hist.onClick", "SHOW HOURGLASS");  
                 
				return false;
			}	
        });
                    	
    	btn_hist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	Log.d("btn_hist.onClick", "start");
            	// A failure to play the notification sound is only printed, so it never blocks the
            	// history lookup.
            	try {
                	Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        			r.play();
          	  	} catch (Exception e) {
           	  		e.printStackTrace();
           	  	}
            	// When this connectivity check is false, the service call is skipped and the
            	// offline fallback below is used directly.
            	Boolean doRest = DocketHistory.WiFi_or_3GOn(_global.GetContext());
            		
            	// Clears results from any earlier lookup, so a null summary below reliably means
            	// nothing was fetched for this tag.
            	DocketHistory.GV_docketJSON  = null;
            	DocketHistory.GV_docketSummaryJSON = null;
            	String TagNo = TagNoValue;
            	String TagIdAsString = DocketHistory.GetTagIdByTagNo(TagNo);
            	// The parse sits outside every try block, so the id string returned for the tag
            	// number must be numeric.
            	int TagID = Integer.parseInt(TagIdAsString);
            	
            	if (doRest) {                		
            		// The outer catch covers failures from looking up the server name; the inner
            		// catch covers the service call itself.
            		try {
                    	Log.d("btn_hist.onClick", "call service");
                		String webServiceNameToUse = DocketHistory.GetWebServerName();            	
                		try {
                			DocketHistory.GetACustomFieldGroupSummaryByTag(webServiceNameToUse,getApplicationContext(), TagID);    
                		} catch (Exception e) {
                			// Resetting both fields on failure makes the offline fallback below
                			// run.
                			DocketHistory.GV_docketJSON  = null;
                			DocketHistory.GV_docketSummaryJSON = null;
                		}
        	  		} catch(Exception e) {        			
            	  		Toast.makeText(_global.GetContext(), "Check phone's WIFI/3G! problem connecting!", Toast.LENGTH_SHORT).show();
            	  		Log.d("btn_hist.onClick", "call service err");
            	  		e.printStackTrace();
        	  		}
            	}
            		
				// Fall back to the locally stored history when nothing came from the service
				DocketHistory.GV_DisplayingOffLineHistory = false;
				if (DocketHistory.GV_docketSummaryJSON == null )  {											
					try {
						// The key is the numeric tag id turned back into text, for example TagID
						// 42 becomes "42".
						OffLineDataResult o = OffLineData.GetOffLineDataFromSql("Tags", TagID + "");
						DocketHistory dochist = new DocketHistory();
						// These are inner classes, so they are created through an outer
						// DocketHistory instance.
						DocketHistory.GV_docketJSON = dochist.new JsonGroupReply();
						DocketHistory.GV_docketSummaryJSON = dochist.new GroupsSummaryList();
						DocketHistory.GV_docketJSON.Groups = o.Group;
						DocketHistory.GV_docketSummaryJSON.Groups = o.GroupSummary ;
						// Both holders were just assigned, so reaching here without an exception
						// marks the history as offline and shows the notice.
						if (DocketHistory.GV_docketJSON != null || DocketHistory.GV_docketSummaryJSON != null  ) {
							DocketHistory.GV_DisplayingOffLineHistory = true;
							Toast.makeText(_global.GetContext(), "Displaying this devices off-line data!", Toast.LENGTH_LONG).show();													
						}
					} catch ( Exception ex) {
						// Any failure while loading offline data leaves both fields null, which
						// leads to the connection toast below.
						DocketHistory.GV_docketJSON = null;
						DocketHistory.GV_docketSummaryJSON = null;
					}
				}
				
				// The error toast shows only when both results are null; otherwise the albums
				// screen opens.
				if (DocketHistory.GV_docketJSON == null && DocketHistory.GV_docketSummaryJSON == null ) {
					Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!", Toast.LENGTH_SHORT).show();
				} else { 
					try {
						// The intent carries no extras; the history results stay in the
						// DocketHistory static fields set above.
						Intent intent1 = new Intent(TagDetailsActivity.this, AlbumsActivity.class);        			 			
						startActivity(intent1);
					} catch (Exception ex) {
						Toast.makeText(_global.GetContext(), "Check phone's WIFI/3G!!! problem connecting!", Toast.LENGTH_SHORT).show();
						Log.d("btn_hist.onClick", "call to display data_list activity ERROR");
						ex.printStackTrace();
					}
				}											
            	// All of the work above runs inside this click handler, so the info icon is
            	// restored only after the lookup and the screen launch have finished.
            	Log.d("btn_hist.onClick", "start HIDE HOURGLASS");
            	ImageView button = (ImageView) view.findViewById(R.id.cd_btn_taginfo);
            	button.setImageResource(R.drawable.r_red_info2); 
            	Log.d("btn_hist.onClick", "HIDE HOURGLASS");            	
            }
        });
    	
    	_moreDataLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			// Reads LoadedModel when tapped, which relies on the initial load at the end of
    			// onCreate having bound a model.
    			CustomFieldsActivity.StartCustomFieldActivity(TagDetailsActivity.this, 4, GetController().LoadedModel.TagNo, GetController().LoadedModel.UniqueId);
    		}
    	});
    	
    	ImageView backButton = (ImageView) findViewById(R.id.tags_details_back);
    	backButton.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {    					
    			// Closing the activity is all the back button does; edits are already written when
    			// each dialog returns.
    			finish();
    		}
    	});
    	
    	    	
    	LinearLayout _PurchaseDateLayout  = (LinearLayout) findViewById(R.id.tags_details_PurchaseDateLayout); 
    	_PurchaseDateLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			// The model is captured as final so the dialog callback writes to the tag that was
    			// shown when the row was tapped, even if LoadedModel is replaced meanwhile.
    			final TagDetailsModel model = GetController().LoadedModel;    			
    			    			
    			DateDialog.Show(TagDetailsActivity.this, model.PurchaseDate, 
        				new DateDialogListener() {
        					
        					@Override
        					public void OnDateSet(long newDate) {
        						// Passes the field name, its matching "Changed" flag name, the
        						// tag's UniqueId and the picked date as a long; the reload that
        						// follows refreshes the displayed text.
        						TagDetailsModel.UpdateTagDateProperty("PurchaseDate", 
    	        						"PurchaseDateChanged", 
    	        						model.UniqueId, newDate); 						            						    
        						GetController().LoadTagDataByUniqueId();
        					}
        				});
    			
    			
    		}
    	});

    	LinearLayout _WarrantyDateLayout  = (LinearLayout) findViewById(R.id.tags_details_WarrantyDateLayout); 
    	_WarrantyDateLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			final TagDetailsModel model = GetController().LoadedModel;    			
    			    			
    			// Same flow as the purchase date row, but aimed at the warranty date field and its
    			// flag.
    			DateDialog.Show(TagDetailsActivity.this, model.WarrantyDate, 
        				new DateDialogListener() {
        					
        					@Override
        					public void OnDateSet(long newDate) {
        						TagDetailsModel.UpdateTagDateProperty("WarrantyDate", 
    	        						"WarrantyDateChanged", 
    	        						model.UniqueId, newDate); 						            						    
        						GetController().LoadTagDataByUniqueId();
        					}
        				});
    			
    			
    		}
    	});

    	    	
    	LinearLayout _SerialNumberLayout  = (LinearLayout) findViewById(R.id.tags_details_SerialNumberLayout); 
    	_SerialNumberLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			final TagDetailsModel model = GetController().LoadedModel;
    			
    			// The memo dialog opens prefilled with the current serial number.
    			MemoDialog.ShowDialog(getSupportFragmentManager(), 
    					model.SerialNo,    					
    					new MemoResultListener() {
    						
    						@Override
    						public void OnMemoTextEntered(String memoText) {
    							// Text fields go through the string updater with the same field
    							// name and flag name pairing used by the date rows.
    							TagDetailsModel.UpdateTagStringProperty("SerialNo", 
    	        						"SerialNoChanged", 
    	        						model.UniqueId, memoText); 						
    							
    							// Reloading rebinds every view, so the new text shows only after
    							// it has been written.
    							GetController().LoadTagDataByUniqueId();
    							
    						}
    					});
    			
    			
    		}
    	});
    	
    	LinearLayout _DescriptionLayout  = (LinearLayout) findViewById(R.id.tags_details_DescriptionLayout);
    	_DescriptionLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			final TagDetailsModel model = GetController().LoadedModel;
    			
    			MemoDialog.ShowDialog(getSupportFragmentManager(), 
    					model.Description,    					
    					new MemoResultListener() {
    						
    						@Override
    						public void OnMemoTextEntered(String memoText) {
    							// Same memo flow as the serial number row, applied to the
    							// description.
    							TagDetailsModel.UpdateTagStringProperty("Description", 
    	        						"DescriptionChanged", 
    	        						model.UniqueId, memoText); 						
    							
    							GetController().LoadTagDataByUniqueId();
    							
    						}
    					});
    			
    			
    		}
    	});
    	
    	LinearLayout _LocationLayout  = (LinearLayout) findViewById(R.id.tags_details_LocationLayout);
    	_LocationLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			final TagDetailsModel model = GetController().LoadedModel;
    			
    			MemoDialog.ShowDialog(getSupportFragmentManager(), 
    					model.Location,    					
    					new MemoResultListener() {
    						
    						@Override
    						public void OnMemoTextEntered(String memoText) {
    							// Same memo flow again, applied to the location.
    							TagDetailsModel.UpdateTagStringProperty("Location", 
    	        						"LocationChanged", 
    	        						model.UniqueId, memoText); 						
    							
    							GetController().LoadTagDataByUniqueId();
    							
    						}
    					});
    			
    			
    		}
    	});
    	
    	
    	LinearLayout _QtyLayout  = (LinearLayout) findViewById(R.id.tags_details_QtyLayout); 
    	_QtyLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			final TagDetailsModel model = GetController().LoadedModel;
    			
    			// The number dialog returns a boxed Integer, which goes to the int updater.
    			NumberDialog.ShowDialog(getSupportFragmentManager(), model.Quantity, new ResultListener() {
					
					@Override
					public void OnValueEntered(Integer value) {
						TagDetailsModel.UpdateTagIntProperty("Quantity",
	        									"QuantityChanged",
	        									model.UniqueId, value); 
						
						GetController().LoadTagDataByUniqueId();
					}
				}); 
    			
    			
    		}
    	});
    	
    	LinearLayout _LocalCostLayout  = (LinearLayout) findViewById(R.id.tags_details_LocalCostLayout); 
    	_LocalCostLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			final TagDetailsModel model = GetController().LoadedModel;
    			
    			DecimalDialog.ShowDialog(getSupportFragmentManager(), 
    					model.LocalCost, new DecimalDialog.ResultListener() {
					
					@Override
					public void OnValueEntered(Double value) {
						// Decimal values arrive as a boxed Double and go through the double
						// updater; the reload then shows the model's formatted cost text.
						TagDetailsModel.UpdateTagDoubleProperty("LocalCost",
	        									"LocalCostChanged",
	        									model.UniqueId, value); 
						
						GetController().LoadTagDataByUniqueId();
					}
				});
    		}
    	});
    	
    	LinearLayout _ServiceFeeLayout  = (LinearLayout) findViewById(R.id.tags_details_ServiceFeeLayout); 
    	_ServiceFeeLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {
    			
    			final TagDetailsModel model = GetController().LoadedModel;
    			
    			DecimalDialog.ShowDialog(getSupportFragmentManager(), 
    					model.ServiceFee, new DecimalDialog.ResultListener() {
					
					@Override
					public void OnValueEntered(Double value) {
						// Same decimal flow as local cost, applied to the service fee.
						TagDetailsModel.UpdateTagDoubleProperty("ServiceFee",
	        									"ServiceFeeChanged",
	        									model.UniqueId, value); 
						
						GetController().LoadTagDataByUniqueId();
					}
				});
    		}
    	});
    	    	
    	LinearLayout _ProductLayout  = (LinearLayout) findViewById(R.id.tags_details_ProductLayout);    	
    	_ProductLayout.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick (View v) {    			   	  						
    			Intent intent_search = new Intent(TagDetailsActivity.this, AddProductSearchWithoutQty.class);
    			// The product search runs for a result; request code 1000 is matched in
    			// onActivityResult.
    			startActivityForResult(intent_search, 1000);				                                       
    		}
    	});
    	    	
    	// Initial load: the controller fetches the model and calls BindModel, which also sets
    	// TagNoValue for the history button.
    	GetController().LoadTagDataByUniqueId();
    }
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	// Results under any other request code are only passed to the superclass.
    	if (requestCode == 1000) {        		
    		// A cancelled result means no product was picked and nothing is written. Any other
    		// code is taken as a selection.
    		if (resultCode == RESULT_CANCELED ) {} 
    		else {
    			// The search screen returns the chosen product's id in the "resultProductId"
    			// extra.
    			String productId = data.getStringExtra("resultProductId");    			        							
    			TagDetailsModel.UpdateTagStringProperty("ProductId", 
    					"ProductIdChanged", 
    					GetController().LoadedModel.UniqueId, 
    					productId);  							    
    			// After ProductId is written, the reload brings back the product name shown in the
    			// product row.
    			GetController().LoadTagDataByUniqueId();    			        		
    		}	        	    		
    	} 		       		            	
    }
	
	
	
	@Override
	public void BindModel(TagDetailsModel model) {	
		
		// Kept separately so the history button does not have to go back to the controller for the
		// tag number.
		TagNoValue = model.TagNo;
		_TagNoTextView.setText(model.TagNo);
		_SerialNoTextView.setText(model.SerialNo);
		_DescriptionTextView.setText(model.Description);
		_LocationTextView.setText(model.Location);
		// Numeric and date fields are shown through the model's text getters, not their raw
		// values.
		_LocalCostTextView.setText(model.GetLocalCostText());
		_PurchaseDateTextView.setText(model.GetPurchaseDateText());
		_WarrantyDateTextView.setText(model.GetWarrantyDateText());
		_QuantityTextView.setText(model.GetQuantityText());
		_ServiceFeeTextView.setText(model.GetServiceFeeText());
		_ProductNameTextView.setText(model.ProductName);
	}

	

	
}
