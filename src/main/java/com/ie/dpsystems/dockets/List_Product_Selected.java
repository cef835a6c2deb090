/*
 * Shows one selected product taken from the first record in InputBox.GV_returnRecords. onCreate
 * copies the product's code, title, eight prices and price-scale names into the screen's views. It
 * then hides or shows the price columns according to Image.CanUse_LoadPrices and sets up four
 * click handlers. Tapping the thumbnail opens a full-size image, read from SQLite or else
 * downloaded and cached, and passes its path through Image.GV_FullImagePathFileName. Tapping the
 * info icon or the heading text runs ShowInfo, which fills the DocketHistory JSON globals online
 * or from off-line SQL data keyed by list_key and then opens AlbumsActivity. onCreate must run
 * first, because both handlers read fields that it sets.
 */
package com.ie.dpsystems.dockets;

import android.app.Activity;
import android.content.Context;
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

import java.util.Arrays;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.abmservice._global;
import com.ie.dpsystems.group_list.AlbumsActivity;

public class List_Product_Selected extends Activity { 
	/**
	 * Holds the value of the field whose display name contains "Unique". ShowInfo uses it as the
	 * product id, and while it is still empty ShowInfo finds no data and only shows the connection
	 * toast.
	 */
	private String list_key = "";   
	private String list_code = ""; 
	
	/**
	 * Set in onCreate when a field's raw name contains "ProductCode". It stays null if no field
	 * matches, and the thumbnail handler reads it as the product code.
	 */
	private String t_ProductCode;	
	private String t_ProductTitle;
	/**
	 * Price values are kept as text. A field whose trimmed value is empty is stored here as
	 * "0.00".
	 */
	private String t_Price11;
	private String t_Price12;
	private String t_Price13;
	private String t_Price14;
	private String t_Price15;
	private String t_Price16;
	private String t_Price17;
	private String t_Price18;
	/**
	 * Comma-separated captions for the eight price columns, read from the PriceScaleNames field.
	 */
	private String t_PriceScaleNames;

    private TextView tText;
	private TextView td_ProductCode;
	private TextView td_ProductTitle;
	private TextView td_ProductRemarks;
    private ImageView bThumb;
	private ImageView bBack;
    private ImageView bInfo;

	private View  is_Price11;
	private View  is_Price12;
	private View  is_Price13;
	private View  is_Price14;
	private View  is_Price15;
	private View  is_Price16;
	private View  is_Price17;
	private View  is_Price18;
	private View  is_PriceScaleNames;

	/**
	 * One value view for each price column, Price11 to Price18.
	 */
	private TextView tv_Price11;
	private TextView tv_Price12;
	private TextView tv_Price13;
	private TextView tv_Price14;
	private TextView tv_Price15;
	private TextView tv_Price16;
	private TextView tv_Price17;
	private TextView tv_Price18;

	/**
	 * One caption view for each price column, filled from the parts of PriceScaleNames.
	 */
	private TextView td_Price11;
	private TextView td_Price12;
	private TextView td_Price13;
	private TextView td_Price14;
	private TextView td_Price15;
	private TextView td_Price16;
	private TextView td_Price17;
	private TextView td_Price18;
	private TextView td_PriceScaleNames;

    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	// Everything up to the thumbnail load sits in one try. An exception part way through, such
    	// as an empty GV_returnRecords, is logged and leaves the later views unfilled. The display
    	// settings and click handlers below still run.
    	try {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.list_product_selected);
	
	        bBack = (ImageView) findViewById(R.id.List_Product_selected_back);
	        bInfo = (ImageView) findViewById(R.id.list_product_selected_info);

	        tText = (TextView) findViewById(R.id.List_Product_selected_text);
	
	        // The product icon
	        bThumb = (ImageView) findViewById(R.id.thumbnail_on_list);
	
	        td_ProductCode = (TextView) findViewById(R.id.text_ProductCode);
	        td_ProductTitle = (TextView) findViewById(R.id.text_ProductTitle);
	        td_ProductRemarks = (TextView) findViewById(R.id.text_ProductPhoneDetails);
	
	        is_Price11 = (View) findViewById(R.id.view_Prices01Spacer);
	        is_Price12 = (View) findViewById(R.id.view_Prices02Spacer);
	        is_Price13 = (View) findViewById(R.id.view_Prices03Spacer);
	        is_Price14 = (View) findViewById(R.id.view_Prices04Spacer);
	        is_Price15 = (View) findViewById(R.id.view_Prices05Spacer);
	        is_Price16 = (View) findViewById(R.id.view_Prices06Spacer);
	        is_Price17 = (View) findViewById(R.id.view_Prices07Spacer);
	        is_Price18 = (View) findViewById(R.id.view_Prices08Spacer);
	
	        tv_Price11 = (TextView) findViewById(R.id.text_Prices01Value);
	        tv_Price12 = (TextView) findViewById(R.id.text_Prices02Value);
	        tv_Price13 = (TextView) findViewById(R.id.text_Prices03Value);
	        tv_Price14 = (TextView) findViewById(R.id.text_Prices04Value);
	        tv_Price15 = (TextView) findViewById(R.id.text_Prices05Value);
	        tv_Price16 = (TextView) findViewById(R.id.text_Prices06Value);
	        tv_Price17 = (TextView) findViewById(R.id.text_Prices07Value);
	        tv_Price18 = (TextView) findViewById(R.id.text_Prices08Value);
	
	        td_Price11 = (TextView) findViewById(R.id.text_Prices01Details);
	        td_Price12 = (TextView) findViewById(R.id.text_Prices02Details);
	        td_Price13 = (TextView) findViewById(R.id.text_Prices03Details);
	        td_Price14 = (TextView) findViewById(R.id.text_Prices04Details);
	        td_Price15 = (TextView) findViewById(R.id.text_Prices05Details);
	        td_Price16 = (TextView) findViewById(R.id.text_Prices06Details);
	        td_Price17 = (TextView) findViewById(R.id.text_Prices07Details);
	        td_Price18 = (TextView) findViewById(R.id.text_Prices08Details); 
	
	
	    	String d="<b><big>Product Details</b></big><br><br>";
	    	// Only the first returned record is read. Each of its fields is checked against every
	    	// name test below.
	    	for (int i=0; i< InputBox.GV_returnRecords[0].Field.length; i++)
	    	{
		    	String oFieldName="";
		    	String FieldName="";
		    	String FieldValue="";
		    	String FieldNumValue="";
		    	// If reading a field throws, for example on a null Value, any name already read is
		    	// kept and the value stays empty. A price field read that way therefore shows
		    	// "0.00".
		    	try
		    	{
		    		oFieldName                 =  InputBox.GV_returnRecords[0].Field[i].FieldName;  
		    		FieldName                 =  InputBox.CamelCase2CamelSpaceCase(InputBox.GV_returnRecords[0].Field[i].FieldName);
		    		FieldValue                 =  InputBox.GV_returnRecords[0].Field[i].Value.trim();
		    		FieldNumValue                 =  FieldValue;
		
				} catch (Exception e){Log.d("WTF",e.toString());  }
		    	
		    	// Example: a Price13 field with the value "  " trims to "" and is shown as "0.00",
		    	// while code and title fields keep the empty string.
		    	if (FieldNumValue.equals("")) {FieldNumValue="0.00";}
				// Matching is by substring on the raw field name. A later field that matches the
				// same text replaces the value from an earlier one.
				if (oFieldName.indexOf("ProductCode")!=-1) t_ProductCode=FieldValue;
				if (oFieldName.indexOf("ProductTitle")!=-1) t_ProductTitle=FieldValue;
				if (oFieldName.indexOf("Price11")!=-1) t_Price11=FieldNumValue;
				if (oFieldName.indexOf("Price12")!=-1) t_Price12=FieldNumValue;
				if (oFieldName.indexOf("Price13")!=-1) t_Price13=FieldNumValue;
				if (oFieldName.indexOf("Price14")!=-1) t_Price14=FieldNumValue;
				if (oFieldName.indexOf("Price15")!=-1) t_Price15=FieldNumValue;
				if (oFieldName.indexOf("Price16")!=-1) t_Price16=FieldNumValue;
				if (oFieldName.indexOf("Price17")!=-1) t_Price17=FieldNumValue;
				if (oFieldName.indexOf("Price18")!=-1) t_Price18=FieldNumValue;
				if (oFieldName.indexOf("PriceScaleNames")!=-1) t_PriceScaleNames=FieldNumValue;
				
				// These two tests use the spaced display name from CamelCase2CamelSpaceCase, not
				// the raw name. Any field whose name contains "Code", ProductCode among them,
				// overwrites list_code, so the last such field is the one kept there.
				if (FieldName.indexOf("Unique")!=-1) list_key=FieldValue;
				if (FieldName.indexOf("Code")!=-1) list_code=FieldValue;
				
	    	}
	    	d= d.replace("Price 11","<br>Price 11");
	    	d= d.replace("Tax Name","<br>Tax Name");
	    	d= d.replace("Local Price Scale 1(","<br>Local Price Scale 1(");
	
	    	td_ProductCode.setText(t_ProductCode);
	    	td_ProductTitle.setText(t_ProductTitle);
	    	td_ProductRemarks.setText(t_ProductTitle);
	
	    	tv_Price11.setText(t_Price11);
	    	tv_Price12.setText(t_Price12);
	    	tv_Price13.setText(t_Price13);
	    	tv_Price14.setText(t_Price14);
	    	tv_Price15.setText(t_Price15);
	    	tv_Price16.setText(t_Price16);
	    	tv_Price17.setText(t_Price17);
	    	tv_Price18.setText(t_Price18);
	    	
	    	// PriceScaleNames is split on commas and the parts go to the eight price labels in
	    	// order. For "A,B,C,D,E,F,G,H", A labels Price11 and H labels Price18. With fewer
	    	// than eight parts, or no PriceScaleNames field at all, the labels without a part
	    	// are left empty.
	    	String scaleTitle[]=Arrays.copyOf((t_PriceScaleNames==null ? "" : t_PriceScaleNames).split(","), 8);
	    	td_Price11.setText(scaleTitle[0]);
	    	td_Price12.setText(scaleTitle[1]);
	    	td_Price13.setText(scaleTitle[2]);
	    	td_Price14.setText(scaleTitle[3]);
	    	td_Price15.setText(scaleTitle[4]);
	    	td_Price16.setText(scaleTitle[5]);
	    	td_Price17.setText(scaleTitle[6]);
	    	td_Price18.setText(scaleTitle[7]);
	 
    		Image.SetImageViewToThumbnailFromProductCode(bThumb, t_ProductCode);    	
    	} 
    	catch (Exception exception){Log.d("WTF",exception.toString());}
    
    	// ---- DISPLAY SETTINGS ----
		try
		{
	    	// When prices may not be shown, every value and caption view is set to GONE so that
	    	// its space collapses. Otherwise they are all made visible again. The spacer views
	    	// keep their layout visibility either way.
	    	if (Image.CanUse_LoadPrices()==false)
    		{
	        	tv_Price11.setVisibility(View.GONE);
	        	tv_Price12.setVisibility(View.GONE);
	        	tv_Price13.setVisibility(View.GONE);
	        	tv_Price14.setVisibility(View.GONE);
	        	tv_Price15.setVisibility(View.GONE);
	        	tv_Price16.setVisibility(View.GONE);
	        	tv_Price17.setVisibility(View.GONE);
	        	tv_Price18.setVisibility(View.GONE);
	
	        	td_Price11.setVisibility(View.GONE);
	        	td_Price12.setVisibility(View.GONE);
	        	td_Price13.setVisibility(View.GONE);
	        	td_Price14.setVisibility(View.GONE);
	        	td_Price15.setVisibility(View.GONE);
	        	td_Price16.setVisibility(View.GONE);
	        	td_Price17.setVisibility(View.GONE);
	        	td_Price18.setVisibility(View.GONE);
    		}
	    	else
	    	{
	        	tv_Price11.setVisibility(View.VISIBLE);
	        	tv_Price12.setVisibility(View.VISIBLE);
	        	tv_Price13.setVisibility(View.VISIBLE);
	        	tv_Price14.setVisibility(View.VISIBLE);
	        	tv_Price15.setVisibility(View.VISIBLE);
	        	tv_Price16.setVisibility(View.VISIBLE);
	        	tv_Price17.setVisibility(View.VISIBLE);
	        	tv_Price18.setVisibility(View.VISIBLE);
	
	        	td_Price11.setVisibility(View.VISIBLE);
	        	td_Price12.setVisibility(View.VISIBLE);
	        	td_Price13.setVisibility(View.VISIBLE);
	        	td_Price14.setVisibility(View.VISIBLE);
	        	td_Price15.setVisibility(View.VISIBLE);
	        	td_Price16.setVisibility(View.VISIBLE);
	        	td_Price17.setVisibility(View.VISIBLE);
	        	td_Price18.setVisibility(View.VISIBLE);
	    	}
		}
		catch(Exception ex ){Log.d("WTF",ex.toString());}
	    	
    	// The back icon closes this activity and returns to the one beneath it.
    	bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) { finish(); }
        });
    	// The info icon and the heading text both start the same ShowInfo lookup.
    	bInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) { ShowInfo(); }
        });
    	
        bThumb.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				try
				{
					String ProductId="";
					String ProductCode = t_ProductCode;
					// A tap does nothing when the code is the placeholder "<Account #>" or is
					// empty.
					if (!ProductCode.equals("<Account #>")==true && ProductCode != null && !ProductCode.equals("")==true)
					{
						//Show the Image
						ProductId = DocketHistory.GetProductIdByProductCode(ProductCode);
						String FullImageFileName="";
						Context context = getApplicationContext();
					    FullImageFileName = Image.GetProductFullImageFileNameFromSqlLite(ProductId);
					    // When no file name is cached, the image is downloaded from the web
					    // server, written as a PNG file and stored in SQLite, so the next tap
					    // finds it locally.
					    if (FullImageFileName==null || FullImageFileName.trim().length()==0)
					    {
							Image.FullImageDTO fiDTO = Image.GetABMProductFullImage(DocketHistory.GetWebServerName(),context, ProductId);
							FullImageFileName = Image.Base64String2PngFile(fiDTO, context);
							Image.UpdateSqLiteProductImage(fiDTO);
					    }

					    // A name that is still blank after the download attempt means no image
					    // exists on the device, so the user is asked to sync over WiFi instead.
					    if (FullImageFileName!=null && FullImageFileName.trim().length()!=0)
					    {
							// The file path reaches the display activity through this static
							// field, not through an intent extra, so it must be set before the
							// activity starts.
							Image.GV_FullImagePathFileName=FullImageFileName;
							Intent myIntent = new Intent(getApplicationContext(), Full_Image_Display.class);
							// Starting an activity from the application context instead of from
							// this activity requires FLAG_ACTIVITY_NEW_TASK.
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getApplicationContext().startActivity(myIntent);
					    }
					    else
					    {
							Toast.makeText(_global.GetContext(), "do a SYNC over WIFI, to get full size images!",Toast.LENGTH_SHORT).show();
					    }
					}
				}
				catch (Exception ex)
				{
					// Any failure in the id lookup, the download or the file write ends up here.
					Toast.makeText(_global.GetContext(), "No image from server!",Toast.LENGTH_SHORT).show();
					Log.d("WTF", "Image Click");
					ex.printStackTrace();
				}
			}
        });    	
    	tText.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) { ShowInfo(); }
    	});
      
    } // onCreate

    /**
     * Called from the info icon and from the heading text. It loads the product's group data into
     * the two DocketHistory globals, falls back to off-line SQL data when needed, and opens
     * AlbumsActivity if either global ends up set.
     */
    public void ShowInfo()
    {
    	// ---- NOTIFICATION SOUND ----
    	Log.d("WTF", "start");
    	try
    	{
		    // A notification sound plays as feedback. If playing it fails, the error is only
		    // printed and the lookup goes on.
		    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		    r.play();
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    	}
		/*===============================================================*/
    	boolean dataConnectionOn=false;
		if (DocketHistory.WiFi_or_3GOn(_global.GetContext())==true) dataConnectionOn=true;
		// Both globals are cleared first so that data from an earlier product can't be displayed.
		// Every later check treats null as no data.
		DocketHistory.GV_docketJSON=null;
		DocketHistory.GV_docketSummaryJSON=null;
		if (dataConnectionOn==true)
		{
			/*===============================================================*/
			try 
			{ 
				Log.d("WTF", "call service");
				String webServiceNameToUse = DocketHistory.GetWebServerName();

				String ProductId = list_key;
	    		// A placeholder or empty id skips the server call, and both globals stay null.
	    		if (ProductId.equals("<Account #>")==false && ProductId!=null && !ProductId.equals(""))
	    		{
	    			try
	    			{
						// The outcome of this call is read back from the two DocketHistory
						// globals. If it throws, both are cleared so that the off-line path runs.
						DocketHistory.GetACustomFieldGroupSummaryByProductId(webServiceNameToUse, getApplicationContext(), ProductId);
	    			}
	    			catch(Exception e)
	    			{
						DocketHistory.GV_docketJSON=null;
						DocketHistory.GV_docketSummaryJSON=null;
	    			}
	    		}
	    		else
	    		{
					DocketHistory.GV_docketJSON=null;
					DocketHistory.GV_docketSummaryJSON=null;
	    		}
			} 
			catch (Exception e) 
			{
				Log.d("btn_hist4.onClick", "call service err");
				e.printStackTrace();
			}	
		}
		/*===============================================================*/
		
		/*===============================================================*/
    	Log.d("WTF", "start HIDE HOURGLASS");
		// The flag is reset on every call and set to true only when off-line data is used.
		DocketHistory.GV_DisplayingOffLineHistory=false;
    	// Only the summary decides whether to fall back. No connection, a failed call or a missing
    	// summary all lead here.
    	if (DocketHistory.GV_docketSummaryJSON==null)
    	{
    		// There is NO Internet OR the Customer or docket is invalid
    		/*===============================================================*/
    		// LookUp SqlLite!!!
    		//
    		String ProductId = list_key;
    		if (ProductId.equals("<Account #>")==false && ProductId!=null && !ProductId.equals(""))
    		{
    			try
    			{
		    		// Try to LoadProduct off-line History, if available
		    		OffLineData.OffLineDataResult o = OffLineData.GetOffLineDataFromSql("Products", ProductId);
		    		DocketHistory dochist = new DocketHistory();
		    		// These are inner classes, so creating them needs an enclosing DocketHistory
		    		// instance, here dochist.
		    		DocketHistory.GV_docketJSON= dochist.new JsonGroupReply();
		    		DocketHistory.GV_docketSummaryJSON=dochist.new GroupsSummaryList();
		    		DocketHistory.GV_docketJSON.Groups=o.Group;
		    		DocketHistory.GV_docketSummaryJSON.Groups=o.GroupSummary;
					// Both objects were created just above, so this test passes whenever the
					// lookup did not throw, and the off-line flag and toast follow.
					if (DocketHistory.GV_docketJSON!=null ||
			    			DocketHistory.GV_docketSummaryJSON!=null)
			    	{
						DocketHistory.GV_DisplayingOffLineHistory=true;
			    		String msg = "Displaying this devices off-line data!";
			    		Toast.makeText(_global.GetContext(), msg, Toast.LENGTH_LONG).show();
	        		}
    			}
    			catch(Exception e)
    			{
					// Any failure in the off-line lookup clears both globals, so the connection
					// toast below is shown.
					DocketHistory.GV_docketJSON=null;
					DocketHistory.GV_docketSummaryJSON=null;
    			}
    		}
    		else
    		{
				DocketHistory.GV_docketJSON=null;
				DocketHistory.GV_docketSummaryJSON=null;
    		}
    	}
    	
    	// Example: a device with no connection and no stored data leaves both globals null and
    	// gets this toast. Otherwise AlbumsActivity starts with no extras, so the data can reach
    	// it only through the globals.
    	if (DocketHistory.GV_docketJSON==null && DocketHistory.GV_docketSummaryJSON==null)
    	{
    		Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!",Toast.LENGTH_SHORT).show();
    	}
    	else
    	{
		    try 
		    {
		    	Intent intent = new Intent(_global.GetContext(), AlbumsActivity.class);
		        startActivity(intent);
			}
			catch (Exception e) 
			{
				Toast.makeText(_global.GetContext(), "Check WIFI/3G, problem connecting!",Toast.LENGTH_SHORT).show();
				Log.d("WTF", "call to display data_list activity ERROR");
				e.printStackTrace();
			}
    	}
	}
}
