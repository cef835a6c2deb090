/*
 * Shows one customer record from the first entry of InputBox.GV_returnRecords, sorting its fields
 * by name into title, code, phone, email and balance views and joining all other values into an
 * address block. onCreate reads the record once and stores list_code, list_key and the contact
 * strings in fields, which the click handlers and DoInfo read later. OK passes list_code to
 * AddNewCall through ClassVariables. The info icon runs DoInfo, which fills DocketHistory's static
 * JSON fields from the web service, or else from off-line SQL data, and then opens AlbumsActivity.
 * The other icons open a map, a phone call or an email chooser.
 */
package com.ie.dpsystems.dockets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ie.dpsystems.abmservice.AddNewCall;
import com.ie.dpsystems.abmservice.ClassVariables;
import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.group_list.AlbumsActivity;
import com.ie.dpsystems.location.CustomerLocationInfo;

public class List_Customer_Selected extends Activity
{
	private ImageView bBack;
	private ImageView bOK;
	private ImageView bInfo;	
	private TextView tText;
	private TextView t_text_TitleTitle;
	private TextView t_text_CustomerCode;
	private TextView t_text_AddressDetails;
	private TextView t_text_CompanyPhoneDetails;
	private TextView t_text_CompanyEmailDetails;
	private TextView t_text_Balance00Value;
	private TextView t_text_Balance01Value;
	private TextView t_text_Balance02Value;
	private TextView t_text_Balance03Value;
	private TextView t_text_Balance04Value;
	private TextView t_text_Balance05Value;
	private ImageView b_image_AddressIcon;
	private ImageView b_image_CompanyPhoneIcon;
	private ImageView b_image_CompanyEmailIcon;	
	/**
	 * Set from the last field whose spaced name contains "Unique". The map icon uses it as the
	 * customer id, and DoInfo needs it to be non-empty before trying off-line data.
	 */
	private String list_key = "";
	/**
	 * Account code chosen in the field loop. An empty value makes OK show a toast and stop, and
	 * DoInfo skips the web fetch.
	 */
	private String list_code = "";	
	/**
	 * The strings below are reset to "" on each onCreate and filled by substring matches on raw
	 * field names; a value stays "" when no field matches.
	 */
	private String t_CustomerTitle;
	private String t_CustomerCode;
	private String t_CustomerAddress;
	private String t_CompanyPhone;
	private String t_BalanceCurrent;
	private String t_BalanceAge1;
	private String t_BalanceAge2;
	private String t_BalanceAge3;
	private String t_BalanceAge4;
	private String t_TotalDue;
	private String t_AccountsEmail;
	
    /**
     * All view lookups and record parsing run inside one try, but the listeners are attached after
     * it. They therefore read whatever field values were set before any failure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	try
    	{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.list_customer_selected);
	        
	        bBack = (ImageView) findViewById(R.id.List_Customer_selected_back);
	        bOK = (ImageView) findViewById(R.id.list_customer_selected_done);
	        bInfo = (ImageView) findViewById(R.id.image_AdditionalDetailsIcon);
			tText = (TextView)	findViewById(R.id.text_AdditionalDetailsDetails);
			t_text_TitleTitle = (TextView) findViewById(R.id.text_TitleTitle);
			t_text_CustomerCode = (TextView) findViewById(R.id.text_CustomerCode);
			t_text_AddressDetails = (TextView) findViewById(R.id.text_AddressDetails);
			t_text_CompanyPhoneDetails = (TextView) findViewById(R.id.text_CompanyPhoneDetails);
			t_text_CompanyEmailDetails = (TextView) findViewById(R.id.text_CompanyEmailDetails);
			t_text_Balance00Value = (TextView) findViewById(R.id.text_Balance00Value);
			t_text_Balance01Value = (TextView) findViewById(R.id.text_Balance01Value);
			t_text_Balance02Value = (TextView) findViewById(R.id.text_Balance02Value);
			t_text_Balance03Value = (TextView) findViewById(R.id.text_Balance03Value);
			t_text_Balance04Value = (TextView) findViewById(R.id.text_Balance04Value);
			t_text_Balance05Value = (TextView) findViewById(R.id.text_Balance05Value);	
			b_image_AddressIcon = (ImageView) findViewById(R.id.image_AddressIcon);
			b_image_CompanyPhoneIcon = (ImageView) findViewById(R.id.image_CompanyPhoneIcon);
			b_image_CompanyEmailIcon = (ImageView) findViewById(R.id.image_CompanyEmailIcon);
			
			
			
			String s = "<b><big>" + "Customer Details" + "</b></big><br><br>";
			
			String oFieldName;
			String FieldName;			
			String FieldValue;
			String dl;			
			
			// init globals
			t_CustomerTitle = "";
			t_CustomerCode = "";
			t_CustomerAddress = "";
			t_CompanyPhone = "";
			t_BalanceCurrent = "";
			t_BalanceAge1 = "";
			t_BalanceAge2 = "";
			t_BalanceAge3 = "";
			t_BalanceAge4 = "";
			t_TotalDue = "";
			t_AccountsEmail = "";			
			
			// Only record 0 is read. If the array is empty or null, the exception lands in the
			// outer catch and the views keep their layout text.
			for (int i = 0; i < InputBox.GV_returnRecords[0].Field.length; i++)
			{	
				dl = "";
				oFieldName = InputBox.GV_returnRecords[0].Field[i].FieldName;
				
				// The spaced name is used only for the "Code" and "Unique" tests and the label;
				// every other test matches the raw name.
				FieldName = InputBox.CamelCase2CamelSpaceCase(oFieldName);
				
				FieldValue = InputBox.GV_returnRecords[0].Field[i].Value;
				// A null value becomes "" so the indexOf, trim and concatenation below cannot fail
				// and the matching view shows blank.
				if (FieldValue == null)
					FieldValue = "";
				
				// Matches use indexOf, so any name containing the key counts. One field can set
				// several values; for example a name containing both "Balance" and "TotalDue" sets
				// t_TotalDue and is also skipped below.
				if (oFieldName.indexOf("CustomerTitle") != -1)
					try
					{
						t_CustomerTitle = FieldValue;
					}
					catch (Exception ex)
					{
					}

				if (oFieldName.indexOf("CustomerCode") != -1)
					try
					{
						t_CustomerCode = FieldValue;
					}
					catch (Exception ex)
					{
					}
				
				if (oFieldName.indexOf("CompanyPhone") != -1)
					try
					{
						t_CompanyPhone = FieldValue;
					}
					catch (Exception ex)
					{
					}
				
				if (oFieldName.indexOf("BalanceCurrent") != -1)
					try
					{
						t_BalanceCurrent = FieldValue;
					}
					catch (Exception ex)
					{
					}				
				
				if (oFieldName.indexOf("BalanceAge1") != -1)
					try
					{
						t_BalanceAge1 = FieldValue;					}
					catch (Exception ex)
					{
					}					
				
				if (oFieldName.indexOf("BalanceAge2") != -1)
					try
					{
						t_BalanceAge2 = FieldValue;
					}
					catch (Exception ex)
					{
					}				
				
				if (oFieldName.indexOf("BalanceAge3") != -1)
					try
					{
						t_BalanceAge3 = FieldValue;
					}
					catch (Exception ex)
					{
					}				
				
				if (oFieldName.indexOf("BalanceAge4") != -1)
					try
					{
						t_BalanceAge4 = FieldValue;
					}
					catch (Exception ex)
					{
					}				
				
				if (oFieldName.indexOf("TotalDue") != -1)
					try
					{
						t_TotalDue = FieldValue;
					}
					catch (Exception ex)
					{
					}				
				
				if (oFieldName.indexOf("AccountsEmail") != -1)
					try
					{
						t_AccountsEmail = FieldValue;
					}
					catch (Exception ex)
					{
					}
				
				// A CustomerCode field always sets list_code. Otherwise the first field whose spaced
				// name contains "Code" is used. list_code then gates the OK button and is the
				// account number used by DoInfo.
				if (oFieldName.indexOf("CustomerCode") != -1
				 || (list_code.length() == 0 && FieldName.indexOf("Code") != -1))
				{
					list_code = FieldValue;
				}
				
				// Later matches overwrite earlier ones, so the last "Unique" field in record order
				// wins.
				if (FieldName.indexOf("Unique") != -1)
				{
					list_key = FieldValue;
				}

				// Fields already shown in their own views are left out of the address block.
				// AccountsEmail is not in this list, so its value appears both in the email view
				// and in the address text.
				if (oFieldName.indexOf("Balance") != -1
				 || oFieldName.indexOf("TotalDue") != -1
				 || oFieldName.indexOf("CompanyPhone") != -1
				 || oFieldName.indexOf("CustomerTitle") != -1
				 || oFieldName.indexOf("CustomerUniqueId") != -1
				 || oFieldName.indexOf("CustomerCode") != -1)
					continue;
				
				dl = dl + "<b>" + FieldName + ":</b> ";
				dl = dl + FieldValue
						+ "<br>";
				
				s = s + dl;
				
				// Each remaining value is trimmed and ended with "\r". For example, "1 Main St "
				// then "Dublin" gives "1 Main St\rDublin\r".
				t_CustomerAddress = t_CustomerAddress + FieldValue.toString().trim() + "\r";				
			}

			s.replace("Mailing Address", "<br>Mailing Address");
			s.replace("Balance Current", "<br>Balance Current");
			s.replace("Total Due", "<br>Total Due");
			
			t_text_TitleTitle.setText(t_CustomerTitle);
			t_text_CustomerCode.setText(t_CustomerCode);
			t_text_AddressDetails.setText(t_CustomerAddress);
			// When the address is only line breaks and spaces, it is replaced with a space, a
			// newline and a space, so the view still shows two blank lines.
			if (t_text_AddressDetails.getText().toString().replace("\r", "").replace("\n", "").trim().equals(""))
				t_text_AddressDetails.setText(" " + "\n" + " ");			
			
			t_text_CompanyPhoneDetails.setText(t_CompanyPhone);
			t_text_CompanyEmailDetails.setText(t_AccountsEmail);
			
			t_text_Balance00Value.setText(t_BalanceCurrent);
			t_text_Balance01Value.setText(t_BalanceAge1);
			t_text_Balance02Value.setText(t_BalanceAge2);
			t_text_Balance03Value.setText(t_BalanceAge3);
			t_text_Balance04Value.setText(t_BalanceAge4);
			t_text_Balance05Value.setText(t_TotalDue);			
			
    	}
    	catch (Exception ex)
    	{
    		// Any lookup or parsing failure is only logged. Views already set keep their values.
    		Log.d("WTF", ex.toString());
    	}
        

		bBack.setOnClickListener(new View.OnClickListener()
		{
        	public void onClick(View v)
        	{
        		finish();	
        	}

		});
        
        bOK.setOnClickListener(new View.OnClickListener()
    	{
    		public void onClick(View v)
    		{
    			// list_code is read at click time, so it reflects the last run of the field loop.
    			String addAccountNumber = list_code;
    			
    			if (addAccountNumber.length() == 0)
    			{
    				Toast.makeText(_global.GetContext(), "Choose a Valid Account!", Toast.LENGTH_SHORT).show();
    				return;
    			}

    			// The call is opened only when Image.CanUse_LoadCalls returns true; otherwise a
    			// "disabled!" toast is shown.
    			if (Image.CanUse_LoadCalls())
    			{
	    			// The account number goes through the static ClassVariables field, not an
	    			// extra. The call type and status already in ClassVariables are sent as
	    			// "spinnervalue" and "spinnervalue1".
	    			ClassVariables.addnewcallAccountNumber = addAccountNumber.toString().trim();
	    			
	            	Intent intent_done = new Intent(List_Customer_Selected.this,AddNewCall.class);
	            	intent_done.putExtra("spinnervalue", ClassVariables.addnewcallCallType);
	            	intent_done.putExtra("spinnervalue1", ClassVariables.addnewcallCallStatus);
	            	startActivity(intent_done);
	            	// finish removes this screen, so going back from AddNewCall does not return
	            	// here.
	            	finish();
    			} else
    			{
    				Toast.makeText(_global.GetContext(), "disabled!", Toast.LENGTH_SHORT).show();
    			}
    		}
    	});        
        
    /** Manually show additional details */
        bInfo.setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View arg0) 
			{
				DoInfo();
			}
		});	
        
		b_image_AddressIcon.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				// list_key is the customer id for the location lookup. The query string it yields
				// is parsed as a URI and opened with ACTION_VIEW.
				String query = list_key.toString().trim();
				Toast.makeText(List_Customer_Selected.this, "Map!", Toast.LENGTH_SHORT).show();					
				CustomerLocationInfo li = CustomerLocationInfo.GetLocationInfoByCustomerId(query);
				query = li.CalculateGoogleLocationQuery();						
				Intent map_intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(query));
				startActivity(map_intent);
			}
		});
		
		b_image_CompanyPhoneIcon.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				try
				{
					String PhoneNumber = t_CompanyPhone;
					Toast.makeText(List_Customer_Selected.this, "Phone: " + PhoneNumber.toString().trim(), Toast.LENGTH_SHORT).show();
					// ACTION_CALL places the call instead of opening a dialer. Only
					// ActivityNotFoundException is caught, and it is just logged.
					Intent make_phonecall = new Intent(android.content.Intent.ACTION_CALL);
					make_phonecall.setData(Uri.parse( "tel:" + PhoneNumber));
					startActivity(make_phonecall);					
				}
				catch (ActivityNotFoundException e)
				{
					Log.e("WTF", "Call Failed", e);
				}
			}
		});		
        
		b_image_CompanyEmailIcon.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				String emailAddress = t_AccountsEmail;
				Toast.makeText(List_Customer_Selected.this, "eMail: " + emailAddress.toString().trim(), Toast.LENGTH_SHORT).show();
				// The address is sent as a one-element EXTRA_EMAIL array. The chooser lists the
				// apps that accept a text/html send.
				String[] sendTo = { emailAddress };
			    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			    emailIntent.setType("text/html");
			    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, sendTo);
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
			    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Content");
			   
			    startActivity(Intent.createChooser(emailIntent, "Send mail to..." + emailAddress));					
			}
		});
		
	} // OnCreate
    
    /** Manually show additional details */
	public void DoInfo()
	{
    	// DoInfo plays the default notification sound as feedback, then tries on-line data and
    	// falls back to off-line data. The result is reported only through DocketHistory's static
    	// fields, a toast and the opened activity. A failed sound is printed and ignored.
    	Log.d("WTF", "start pull JSON customer info");
		
    	try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    	String accNo = list_code;

		boolean bNetEnabled = false;
		// Without WiFi or mobile data the web block is skipped entirely, and only the off-line
		// path can supply data.
		if (DocketHistory.WiFi_or_3GOn(_global.GetContext())) 
			bNetEnabled = true;

		// get account number
		String CustomerCode = accNo;
		
		// Both statics are cleared first so a result left by an earlier lookup is never shown for
		// this customer.
		DocketHistory.GV_docketJSON = null;
		DocketHistory.GV_docketSummaryJSON = null;
		
		if (bNetEnabled)
		{
			try
			{
				String webServiceNameToUse = DocketHistory.GetWebServerName();

				// The placeholder "<Account #>" is treated the same as an empty code: nothing is
				// fetched.
				if (CustomerCode.equals("<Account #>") || (CustomerCode == null) || CustomerCode.equals(""))
				{
					DocketHistory.GV_docketJSON = null;
					DocketHistory.GV_docketSummaryJSON = null;
				}
				else
				{
					String CustomerId = DocketHistory.GetCustomerIdByCustomerCode(CustomerCode);

					try
					{
						// The setting chooses between fetching only the group summary and fetching
						// the full groups. Nothing is returned here; the checks below read only
						// GV_docketJSON and GV_docketSummaryJSON, and a thrown exception resets
						// both to null.
						if (DocketHistory.get_web_data_1_group_at_a_time())
						{
							DocketHistory.GetACustomFieldGroupSummaryByCustomerId(
									webServiceNameToUse, getApplicationContext(),
									CustomerId);
						} else
						{
							DocketHistory.GetACustomFieldGroupByCustomerId(webServiceNameToUse,
									getApplicationContext(), CustomerId);
						}
					} catch (Exception ex)
					{
						DocketHistory.GV_docketJSON = null;
						DocketHistory.GV_docketSummaryJSON = null;
					}
				}
			} catch (Exception ex)
			{
				Log.d("btn_hist3.onClick", "call service err");
				ex.printStackTrace();
			}
		}

		// -----------------------------------------------
		DocketHistory.GV_DisplayingOffLineHistory = false;
		// The fallback runs whenever the summary is still null. This includes a full-group fetch
		// that leaves the summary unset, and in that case GV_docketJSON is replaced with off-line
		// data.
		if (DocketHistory.GV_docketSummaryJSON == null)
		{
			// The gate tests list_key, but the off-line lookup below uses the customer id mapped
			// from list_code.
			if (list_key.equals("<Account #>") || (list_key == null) || list_key.equals(""))
			{
				DocketHistory.GV_docketJSON = null;
				DocketHistory.GV_docketSummaryJSON = null;
			} else
			{
				// attempt DATA OFF-LINE
				// get Customer Id
				String CustomerId = DocketHistory.GetCustomerIdByCustomerCode(CustomerCode);
				
				try
				{
					OffLineData.OffLineDataResult or = OffLineData.GetOffLineDataFromSql("Customers", CustomerId);

					DocketHistory dochist = new DocketHistory();
					// JsonGroupReply and GroupsSummaryList are built through a DocketHistory
					// instance, which the dochist.new syntax requires for inner classes.
					DocketHistory.GV_docketJSON = dochist.new JsonGroupReply();
					DocketHistory.GV_docketSummaryJSON = dochist.new GroupsSummaryList();

					DocketHistory.GV_docketJSON.Groups = or.Group;
					DocketHistory.GV_docketSummaryJSON.Groups = or.GroupSummary;
					
					// Both objects were created just above, so this test passes whenever those
					// lines did not throw. The off-line flag and toast then appear even if the SQL
					// result held no groups.
					if (DocketHistory.GV_docketSummaryJSON != null || DocketHistory.GV_docketJSON != null)
					{
						DocketHistory.GV_DisplayingOffLineHistory = true;
						Toast.makeText(_global.GetContext(), "Displaying this devices off-line data!", Toast.LENGTH_LONG)
								.show();						
					}
				} catch (Exception ex)
				{
					DocketHistory.GV_docketJSON = null;
					DocketHistory.GV_docketSummaryJSON = null;
				}
			}
		}
		// -----------------------------------------------

		if (DocketHistory.GV_docketJSON == null && DocketHistory.GV_docketSummaryJSON == null)
		{
			// no data! on-line/off-line failure.						
			Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!",
					Toast.LENGTH_SHORT).show();					
		} else
		{
			try
			{
				// No extras are passed. The data gathered above exists only in DocketHistory's
				// static fields and GV_DisplayingOffLineHistory.
				Intent intent = new Intent(List_Customer_Selected.this, AlbumsActivity.class);
				startActivity(intent);
			} catch (Exception ex)
			{
				Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!",
						Toast.LENGTH_SHORT).show();					
				Log.d("btn_hist3.onClick", "call to display data_list activity ERROR");
				ex.printStackTrace();
			}
		}	
	}
    
    
}
