/*
 * Pulls the full product list from the web server and rewrites the local Products table from it,
 * driving a progress dialog as it goes. DeviceSync_Products_ShowProgress checks that the server
 * answers and fetches the reply through CallToWebService_Products. Only when that reply holds at
 * least one product does it wipe Products and hand the reply to
 * PROCESS_FROM_WS_Products_FullTable_ShowProgress, which joins the price-scale names once and
 * saves each product through SaveProduct2Sql. SaveProduct2Sql inserts or updates a row depending
 * on ExistingProductRecord. The backup and restore methods copy Products to and from
 * Products_backup or Products_newsync, creating the copy table from the stored CREATE statement of
 * Products, and all SQL runs through InputBox as text with values spliced in.
 */
package com.ie.dpsystems.customfields.dtos;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ie.dpsystems.dockets.ABMCompanyInfo;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

import java.util.Locale;

/**
 * Holds no fields; the methods share only the database reached through InputBox's static SQL
 * helpers.
 */
public class ProductDTOsync
{
    
    //######################################################
		//FULL SYNC OF PRODUCTS
		//######################################################
	public boolean DeviceSync_Products_ShowProgress( Context ctx, ProgressDialog pd) 
	{
		// Stays false unless products were written, so no server reply, a failed call, a missing
		// Products array or an empty list all report failure.
		boolean blnSyncSuccessful = false;
		
		String ServerName = DocketHistory.GetWebServerName();

		// When the server does not reply, the user gets a toast and nothing local is touched.
		if (ABMCompanyInfo.ServerReplied(ServerName, ctx) == false)
		{
			Toast.makeText(	ctx, "No Data !", Toast.LENGTH_LONG).show();
			
		} else // Server exists
		{
			// With this flag false the web service is called; when true the reply is parsed from
			// the JSON text below instead, into the same ProductsListDTO type.
			boolean FAKE_JSON_WS_REPLY = false;
			ProductsListDTO objWsReply = null;
		
				// DO THE ACTUAL SYNC CALL BELOW
				if (!FAKE_JSON_WS_REPLY)
				{
				// Comes back null when the call throws before a reply is assigned, which the check
				// below treats as failure.
				objWsReply = CallToWebService_Products(ServerName, ctx);
				} 
				else
				{				
					Gson gson = new Gson();
					String JsonWsReplyAsString = "{\"WebServiceError\":null,\"ErrorType\":null,\"Products\":[{\"UniqueId\":\"Pp1XXXXXXXX\",\"ProductCode\":\"p1\",\"ProductTitle\":\"p1\",\"BarCode\":\" \",\"Notes\":null,\"Remarks\":\"\",\"Price11\":100.0,\"Price12\":200.0,\"Price13\":300.0,\"Price14\":400.0,\"QtyOnHand\":42.0,\"ReservedStock\":-50.0,\"CONotRes\":-50.0,\"FreeStock\":142.0,\"SuppOrders\":0.0,\"ReservedOrders\":0.0,\"NetStock\":142.0,\"GroupNo\":1,\"Category\":\"\",\"TaxNo\":3,\"TaxName\":\"23% VAT\",\"TaxRate\":23.0,\"RatioUnit1\":1.0,\"RatioUnit2\":1.0,\"RatioUnit3\":1.0,\"RatioUnit4\":1.0,\"SalesUnit1\":\"Each\",\"SalesUnit2\":\"\",\"SalesUnit3\":\"\",\"SalesUnit4\":\"\",\"LPrice11ExcTax\":81.300813008130078,\"LPrice12ExcTax\":162.60162601626016,\"LPrice13ExcTax\":243.90243902439022,\"LPrice14ExcTax\":325.20325203252037,\"LPrice15ExcTax\":406.5040650406504,\"LPrice16ExcTax\":487.80487804878044,\"LPrice17ExcTax\":569.10569105691059,\"LPrice18ExcTax\":650.40650406504062,\"LPrice21ExcTax\":0.0,\"LPrice22ExcTax\":0.0,\"LPrice23ExcTax\":0.0,\"LPrice24ExcTax\":0.0,\"LPrice25ExcTax\":0.0,\"LPrice26ExcTax\":0.0,\"LPrice27ExcTax\":0.0,\"LPrice28ExcTax\":0.0,\"LPrice31ExcTax\":0.0,\"LPrice32ExcTax\":0.0,\"LPrice33ExcTax\":0.0,\"LPrice34ExcTax\":0.0,\"LPrice35ExcTax\":0.0,\"LPrice36ExcTax\":0.0,\"LPrice37ExcTax\":0.0,\"LPrice38ExcTax\":0.0,\"LPrice41ExcTax\":0.0,\"LPrice42ExcTax\":0.0,\"LPrice43ExcTax\":0.0,\"LPrice44ExcTax\":0.0,\"LPrice45ExcTax\":0.0,\"LPrice46ExcTax\":0.0,\"LPrice47ExcTax\":0.0,\"LPrice48ExcTax\":0.0,\"LastInCost\":0.0,\"HasPicture\":false},{\"UniqueId\":\"Pp2XXXXXXXX\",\"ProductCode\":\"p2\",\"ProductTitle\":\"p2\",\"BarCode\":\" \",\"Notes\":null,\"Remarks\":\"\",\"Price11\":100.0,\"Price12\":0.0,\"Price13\":0.0,\"Price14\":0.0,\"QtyOnHand\":-1.0,\"ReservedStock\":0.0,\"CONotRes\":0.0,\"FreeStock\":-1.0,\"SuppOrders\":0.0,\"ReservedOrders\":0.0,\"NetStock\":-1.0,\"GroupNo\":1,\"Category\":\"\",\"TaxNo\":3,\"TaxName\":\"23% VAT\",\"TaxRate\":23.0,\"RatioUnit1\":1.0,\"RatioUnit2\":1.0,\"RatioUnit3\":1.0,\"RatioUnit4\":1.0,\"SalesUnit1\":\"Each\",\"SalesUnit2\":\"\",\"SalesUnit3\":\"\",\"SalesUnit4\":\"\",\"LPrice11ExcTax\":81.300813008130078,\"LPrice12ExcTax\":0.0,\"LPrice13ExcTax\":0.0,\"LPrice14ExcTax\":0.0,\"LPrice15ExcTax\":0.0,\"LPrice16ExcTax\":0.0,\"LPrice17ExcTax\":0.0,\"LPrice18ExcTax\":0.0,\"LPrice21ExcTax\":0.0,\"LPrice22ExcTax\":0.0,\"LPrice23ExcTax\":0.0,\"LPrice24ExcTax\":0.0,\"LPrice25ExcTax\":0.0,\"LPrice26ExcTax\":0.0,\"LPrice27ExcTax\":0.0,\"LPrice28ExcTax\":0.0,\"LPrice31ExcTax\":0.0,\"LPrice32ExcTax\":0.0,\"LPrice33ExcTax\":0.0,\"LPrice34ExcTax\":0.0,\"LPrice35ExcTax\":0.0,\"LPrice36ExcTax\":0.0,\"LPrice37ExcTax\":0.0,\"LPrice38ExcTax\":0.0,\"LPrice41ExcTax\":0.0,\"LPrice42ExcTax\":0.0,\"LPrice43ExcTax\":0.0,\"LPrice44ExcTax\":0.0,\"LPrice45ExcTax\":0.0,\"LPrice46ExcTax\":0.0,\"LPrice47ExcTax\":0.0,\"LPrice48ExcTax\":0.0,\"LastInCost\":0.0,\"HasPicture\":false},{\"UniqueId\":\"Pp3XXXXXXXX\",\"ProductCode\":\"p3\",\"ProductTitle\":\"p3\",\"BarCode\":\" \",\"Notes\":null,\"Remarks\":\"\",\"Price11\":100.0,\"Price12\":0.0,\"Price13\":0.0,\"Price14\":0.0,\"QtyOnHand\":-1.0,\"ReservedStock\":0.0,\"CONotRes\":0.0,\"FreeStock\":-1.0,\"SuppOrders\":0.0,\"ReservedOrders\":0.0,\"NetStock\":-1.0,\"GroupNo\":1,\"Category\":\"\",\"TaxNo\":3,\"TaxName\":\"23% VAT\",\"TaxRate\":23.0,\"RatioUnit1\":1.0,\"RatioUnit2\":1.0,\"RatioUnit3\":1.0,\"RatioUnit4\":1.0,\"SalesUnit1\":\"Each\",\"SalesUnit2\":\"\",\"SalesUnit3\":\"\",\"SalesUnit4\":\"\",\"LPrice11ExcTax\":81.300813008130078,\"LPrice12ExcTax\":0.0,\"LPrice13ExcTax\":0.0,\"LPrice14ExcTax\":0.0,\"LPrice15ExcTax\":0.0,\"LPrice16ExcTax\":0.0,\"LPrice17ExcTax\":0.0,\"LPrice18ExcTax\":0.0,\"LPrice21ExcTax\":0.0,\"LPrice22ExcTax\":0.0,\"LPrice23ExcTax\":0.0,\"LPrice24ExcTax\":0.0,\"LPrice25ExcTax\":0.0,\"LPrice26ExcTax\":0.0,\"LPrice27ExcTax\":0.0,\"LPrice28ExcTax\":0.0,\"LPrice31ExcTax\":0.0,\"LPrice32ExcTax\":0.0,\"LPrice33ExcTax\":0.0,\"LPrice34ExcTax\":0.0,\"LPrice35ExcTax\":0.0,\"LPrice36ExcTax\":0.0,\"LPrice37ExcTax\":0.0,\"LPrice38ExcTax\":0.0,\"LPrice41ExcTax\":0.0,\"LPrice42ExcTax\":0.0,\"LPrice43ExcTax\":0.0,\"LPrice44ExcTax\":0.0,\"LPrice45ExcTax\":0.0,\"LPrice46ExcTax\":0.0,\"LPrice47ExcTax\":0.0,\"LPrice48ExcTax\":0.0,\"LastInCost\":0.0,\"HasPicture\":false}],\"PriceScales\":[{\"UniqueId\":1,\"Name\":\"Retail\",\"CurrencyCode\":0,\"PriceIncTax\":true},{\"UniqueId\":2,\"Name\":\"Price 2\",\"CurrencyCode\":0,\"PriceIncTax\":true},{\"UniqueId\":3,\"Name\":\"Price 3\",\"CurrencyCode\":0,\"PriceIncTax\":true},{\"UniqueId\":4,\"Name\":\"Price 4\",\"CurrencyCode\":0,\"PriceIncTax\":true},{\"UniqueId\":5,\"Name\":\"Price 5\",\"CurrencyCode\":0,\"PriceIncTax\":true},{\"UniqueId\":6,\"Name\":\"Price 6\",\"CurrencyCode\":0,\"PriceIncTax\":true},{\"UniqueId\":7,\"Name\":\"Price 7\",\"CurrencyCode\":0,\"PriceIncTax\":true},{\"UniqueId\":8,\"Name\":\"Price 8\",\"CurrencyCode\":0,\"PriceIncTax\":true}],\"ProductSalesInformation\":[],\"Prices\":[]}";
					objWsReply  = gson.fromJson(JsonWsReplyAsString, ProductsListDTO.class);
				}
					
				if (objWsReply != null && objWsReply.Products != null)
				{
					InputBox.ProgressUpdate(pd, 0); //0%

					// A reply without a Products array is skipped above, so the sync reports
					// failure and local data stays as it was.
					int ProductsArrLen = objWsReply.Products.length;
					// The maximum is the product count, and the save loop sets progress to i + 1,
					// so the last product fills the bar; e.g. 3 products step 1, 2, 3 of 3.
					InputBox.ProgressBarSetMax(pd, ProductsArrLen); // PROGRESS BAR: SET MAX
	
					// An empty list leaves the old products in place rather than wiping the table
					// to nothing.
					if (ProductsArrLen > 0) 
					{
						// GOT DATA FROM WEB SERVICE -> WIPE OLD DATA
						InputBox.SqlRun("DELETE FROM Products");
	
						// Runs after the delete, so each save takes the insert branch of
						// SaveProduct2Sql unless the reply repeats a UniqueId, in which case the
						// later entry updates the earlier row.
						PROCESS_FROM_WS_Products_FullTable_ShowProgress( objWsReply, pd);
	
						// Set even when single saves failed, since SaveProduct2Sql only logs its
						// own errors and returns nothing.
						blnSyncSuccessful = true;
					}
	
				}
		}

		return blnSyncSuccessful;
	}

/**
 * Calls GetAllABMProductsAndroid on the server's Service.asmx endpoint with the stored user
 * credentials and returns the parsed reply, or null when the call throws.
 */
public static ProductsListDTO CallToWebService_Products( String ServerName, Context ctx) 
{
	Image obj = new Image();
	Image.UserCredentialsDTO lcl = obj.new UserCredentialsDTO();
	
	// These credentials are the parameter object sent with the web service call.
	Image.UserCredentialsDTO pDTO = Image.GetUserCredentialsDTO();
	ProductsListDTO replyDTO = null;
	
	try
	{
		String Link2WebServer = ServerName + "/Service.asmx";
		
		// The sync notification is shown before the request; this method does not clear it.
		SyncNotificationManager.ShowNotification(ctx);
		
		try
		{
			// ExecuteJsonRetrying maps the JSON reply onto ProductsListDTO; any Throwable,
			// including one from the logging line after it, is caught here and leaves replyDTO
			// with whatever was assigned before the throw.
			replyDTO = SimpleNETWebServiceConnector.ExecuteJsonRetrying(ctx, Link2WebServer, "GetAllABMProductsAndroid", ProductsListDTO.class, pDTO); // CALL W.S. METHOD WITH PARAMETERS
			Log.d("WTF", replyDTO.toString());
		} catch (Throwable e)
		{
			Log.d("WTF", e.toString());
			e.printStackTrace();
		}
		
	} catch (Exception ex)
	{
		Log.d("WTF", ex.toString());
		ex.printStackTrace();
	}
	
	return replyDTO;
}


/**
 * Expects a non-null replyDTO with a non-null Products array, as its caller checks. Builds one
 * comma-joined price-scale name string, then maps each product's fields onto SaveProduct2Sql,
 * replacing null text fields with empty strings.
 */
public void PROCESS_FROM_WS_Products_FullTable_ShowProgress( ProductsListDTO replyDTO,  ProgressDialog pd) 
{
	String strPriceScales = "";
	
	// The null test sits in the loop condition, so a missing PriceScales array gives an empty
	// string; e.g. names "A " and "B" give "A,B".
	for (int i = 0; replyDTO.PriceScales != null && i < replyDTO.PriceScales.length; i++) 
	{
		// A scale with a null Name adds an empty name.
		String scaleName = replyDTO.PriceScales[i].Name;
		strPriceScales += (scaleName == null) ? "" : scaleName.trim();
		// Adds a comma after every name but the last.
		if (i + 1 != replyDTO.PriceScales.length) 
		{
			strPriceScales += ",";
		}
	}
	

	for (int i = 0; i < replyDTO.Products.length; i++)
	{
		InputBox.ProgressUpdate(pd, i + 1);

		String UniqueId = replyDTO.Products[i].UniqueId;
		String ProductCode = replyDTO.Products[i].ProductCode;
		String ProductTitle = replyDTO.Products[i].ProductTitle;
		String BarCode = replyDTO.Products[i].BarCode;
		String Notes = replyDTO.Products[i].Notes;
		// Prices and local prices are boxed, so a missing value stays null and reaches the SQL as
		// the word null.
		Double Price11 = replyDTO.Products[i].Price11;
		Double Price12 = replyDTO.Products[i].Price12;
		Double Price13 = replyDTO.Products[i].Price13;
		Double Price14 = replyDTO.Products[i].Price14;
		Double Price15 = replyDTO.Products[i].Price15;
		Double Price16 = replyDTO.Products[i].Price16;
		Double Price17 = replyDTO.Products[i].Price17;
		Double Price18 = replyDTO.Products[i].Price18;
		Integer GroupNo = replyDTO.Products[i].GroupNo;
		String Category = replyDTO.Products[i].Category;
		String TaxName = replyDTO.Products[i].TaxName;
		double TaxRate = replyDTO.Products[i].TaxRate;
		double RatioUnit1 = replyDTO.Products[i].RatioUnit1;
		String SalesUnit1 = replyDTO.Products[i].SalesUnit1;
		Double LPrice11ExcTax = replyDTO.Products[i].LPrice11ExcTax;
		Double LPrice12ExcTax = replyDTO.Products[i].LPrice12ExcTax;
		Double LPrice13ExcTax = replyDTO.Products[i].LPrice13ExcTax;
		Double LPrice14ExcTax = replyDTO.Products[i].LPrice14ExcTax;
		Double LPrice15ExcTax = replyDTO.Products[i].LPrice15ExcTax;
		Double LPrice16ExcTax = replyDTO.Products[i].LPrice16ExcTax;
		Double LPrice17ExcTax = replyDTO.Products[i].LPrice17ExcTax;
		Double LPrice18ExcTax = replyDTO.Products[i].LPrice18ExcTax;


		// Text values are defaulted because SaveProduct2Sql calls replace on each of them; a null
		// there would throw and that product would not be saved.
		if (BarCode == null)
		{
			BarCode = "";
		}
		if (Notes == null)
		{
			Notes = "";
		}
		if (SalesUnit1 == null)
		{
			SalesUnit1 = "";
		}


		if (UniqueId == null)
		{
			UniqueId = "";
		}
		if (ProductCode == null)
		{
			ProductCode = "";
		}
		if (ProductTitle == null)
		{
			ProductTitle = "";
		}
		if (Category == null)
		{
			Category = "";
		}
		if (TaxName == null)
		{
			TaxName = "";
		}

		// PriceScaleNames gets the same joined string for every product.
		SaveProduct2Sql(UniqueId, ProductCode, ProductTitle, BarCode, Notes, Price11, Price12, Price13, Price14,
				Price15, Price16, Price17, Price18, GroupNo, Category, TaxName, TaxRate, RatioUnit1, SalesUnit1,
				LPrice11ExcTax, LPrice12ExcTax, LPrice13ExcTax, LPrice14ExcTax, LPrice15ExcTax, LPrice16ExcTax,
				LPrice17ExcTax, LPrice18ExcTax, strPriceScales);
	}
	
	//Reset Progress Bar to 0%
	pd.setProgress(0);

}

/**
 * Copies every Products row into Products_backup and then empties Products.
 */
public void BackupExistingProductsThenWipe( ) 
{		 
	try
	{
		// Reads the CREATE TABLE text SQLite keeps for Products so the copy gets the same columns
		// in the same order, which the SELECT * copy below relies on.
		String cSql = "SELECT sql FROM sqlite_master WHERE type='table' AND name='Products'";
		String tblProducts_CreateSQL = InputBox.SqlSelect(cSql, "sql");
		
		try
		{
		 // Renames only the text "Products("; when Products_backup already exists the CREATE fails
		 // and the empty catch lets the copy go on.
		 tblProducts_CreateSQL = tblProducts_CreateSQL.replace("Products(",  "Products_backup(");
		 InputBox.SqlRun(tblProducts_CreateSQL);
		} catch (Throwable e1){}

		// Old backup rows are removed first so the backup holds only the current table.
		InputBox.SqlRun("DELETE FROM Products_backup");
		InputBox.SqlRun("INSERT INTO Products_backup SELECT * FROM Products");
		
		// If any earlier step throws, the outer catch skips this delete, so Products is emptied
		// only after the copy ran.
		InputBox.SqlRun("DELETE FROM Products");
	} catch (Throwable e1) 
	{
		Log.d("WTF",e1.getMessage());
	}
}

/**
 * Same steps as BackupExistingProductsThenWipe, but into Products_newsync, after which Products is
 * empty.
 */
public void BackupNewProductsTable( ) 
{		 
	try
	{
		String cSql = "SELECT sql FROM sqlite_master WHERE type='table' AND name='Products'";
		String tblProducts_CreateSQL = InputBox.SqlSelect(cSql, "sql");
		
		try
		{
		 tblProducts_CreateSQL = tblProducts_CreateSQL.replace("Products(",  "Products_newsync(");
		 InputBox.SqlRun(tblProducts_CreateSQL);
		} catch (Throwable e1){}

		InputBox.SqlRun("DELETE FROM Products_newsync");
		InputBox.SqlRun("INSERT INTO Products_newsync SELECT * FROM Products");
		
		InputBox.SqlRun("DELETE FROM Products");
	} catch (Throwable e1) 
	{
		Log.d("WTF",e1.getMessage());
	}
}


/**
 * Replaces the current Products rows with the rows held in Products_backup; it does not create
 * that table, so the table must already exist.
 */
public void RestoreOriginalProductsTableFromBackup( ) 
{		 
	try
	{

		InputBox.SqlRun("DELETE FROM Products");
		InputBox.SqlRun("INSERT INTO Products SELECT * FROM Products_backup");
		
	} catch (Throwable e1) 
	{
		Log.d("WTF",e1.getMessage());
	}
}

	//##################################################################
	// Check if current product record exists. 
	//##################################################################
	public static Boolean ExistingProductRecord(String ProductID) 
	{					
				// The start value is always overwritten: true only when the lookup returns a
				// non-empty UniqueID, false when it returns null or empty or when anything throws,
				// including a null ProductID.
				boolean blnExists = true;
				
				try
				{
					// Single quotes in the id are doubled because it sits inside a quoted SQL
					// literal; e.g. a'b becomes a''b.
					String ProductUniqueID = InputBox.SqlSelect("SELECT UniqueID FROM Products WHERE UniqueID='@ProductID'".replace("@ProductID", ProductID.replace("'", "''")), "UniqueID");
					
					blnExists = !((ProductUniqueID == null || ProductUniqueID.isEmpty()));
					
				} catch (Throwable e1)
				{
					blnExists = false;
				}		
				
				return blnExists;	
	}
	
	
/**
 * Writes one product row: an INSERT when no row has this UniqueId, otherwise an UPDATE of every
 * column matched on the trimmed id. Placeholders starting with @ in the SQL text are swapped for
 * values by String.replace.
 */
public static void SaveProduct2Sql( String UniqueId, String ProductCode,
		String ProductTitle, String BarCode, String Notes, Double Price11,
		Double Price12, Double Price13, Double Price14, Double Price15,
		Double Price16, Double Price17, Double Price18, Integer GroupNo,
		String Category, String TaxName, double TaxRate, double RatioUnit1,
		String SalesUnit1, Double LPrice11ExcTax, Double LPrice12ExcTax,
		Double LPrice13ExcTax, Double LPrice14ExcTax, Double LPrice15ExcTax,
		Double LPrice16ExcTax, Double LPrice17ExcTax, Double LPrice18ExcTax, String strPriceScales) 
{
		 // Checked before the query is built, so the choice between INSERT and UPDATE uses the
		 // table as it stands before this call.
		 boolean ExistingProductRecord = ExistingProductRecord(UniqueId);
		
		try
		{	        
				String q = "INSERT INTO Products (" +
									" UniqueId, ProductCode, ProductTitle, Barcode, Notes, Price11, Price12, Price13, Price14, Price15, Price16, Price17, Price18, GroupNo, Category, TaxName, TaxRate, RatioUnit1, SalesUnit1,"  +
									 " LocalPriceScale1ExcTax, LocalPriceScale2ExcTax, LocalPriceScale3ExcTax, LocalPriceScale4ExcTax, LocalPriceScale5ExcTax, LocalPriceScale6ExcTax, LocalPriceScale7ExcTax, LocalPriceScale8ExcTax,"  +
									  " PriceScaleNames)"+   
								 " VALUES" +
									 " ( '@UniqueId', '@ProductCode', '@ProductTitle','@BarCode','@Notes', @Price11, @Price12, @Price13, @Price14, @Price15, @Price16, @Price17, @Price18, @GroupNo,'@Category','@TaxName', @TaxRate, @RatioUnit1,'@SalesUnit1', @LPrice11ExcTax, @LPrice12ExcTax, @LPrice13ExcTax, @LPrice14ExcTax, @LPrice15ExcTax, @LPrice16ExcTax, @LPrice17ExcTax, @LPrice18ExcTax, '@PriceScaleNames')";
				
				
				// String.replace swaps every occurrence, so @UniqueId fills both the SET list and
				// the WHERE clause of the UPDATE.
				if(ExistingProductRecord == true)
				{
					q = "UPDATE Products" +
							" SET "+ 
							"UniqueId" +  "='" +"@UniqueId"+ "', " +
							"ProductCode" +  "='" +"@ProductCode"+ "', " +
							"ProductTitle" +  "='" +"@ProductTitle"+ "', " +
							"Barcode" +  "='" +"@BarCode"+ "', " +
							"Notes" +  "='" +"@Notes"+ "', " +
							
							"Price11" +   "="  + "@Price11"+  ", " +
							"Price12" +   "="  + "@Price12"+  ", " +
							"Price13" +   "="  + "@Price13"+  ", " +
							"Price14" +   "="  + "@Price14"+  ", " +
							"Price15" +   "="  + "@Price15"+  ", " +
							"Price16" +   "="  + "@Price16"+  ", " +
							"Price17" +   "="  + "@Price17"+  ", " +
							"Price18" +   "="  + "@Price18"+  ", " +
							
							"GroupNo" +   "="  + "@GroupNo"+  ", " +
							"Category" +  "='" +"@Category"+ "', " +
							"TaxName" +  "='" +"@TaxName"+ "', " +
							
							"TaxRate" +   "="  + "@TaxRate"+  ", " +
							"RatioUnit1" +   "="  + "@RatioUnit1"+  ", " +
							
							"SalesUnit1" +  "='" +"@SalesUnit1"+ "', " +
							"LocalPriceScale1ExcTax" +   "="  + "@LPrice11ExcTax"+  ", " +
							"LocalPriceScale2ExcTax" +   "="  + "@LPrice12ExcTax"+  ", " +
							
							"LocalPriceScale3ExcTax" +   "="  + "@LPrice13ExcTax"+  ", " +
							"LocalPriceScale4ExcTax" +   "="  + "@LPrice14ExcTax"+  ", " +
							"LocalPriceScale5ExcTax" +   "="  + "@LPrice15ExcTax"+  ", " +
							"LocalPriceScale6ExcTax" +   "="  + "@LPrice16ExcTax"+  ", " +
							"LocalPriceScale7ExcTax" +   "="  + "@LPrice17ExcTax"+  ", " +
							"LocalPriceScale8ExcTax" +   "="  + "@LPrice18ExcTax"+  ", " +
							
							
							"PriceScaleNames" +  "='" +"@PriceScaleNames"+ "'" +
							
							 " WHERE TRIM(UniqueId) = '@UniqueId'";
								
				}
				
				// Text values are quoted in the SQL, so embedded single quotes are doubled
				q = q.replace("@UniqueId", UniqueId.replace("'", "''"));
				
				q = q.replace("@ProductCode", ProductCode.replace("'", "''"));
				q = q.replace("@ProductTitle", ProductTitle.replace("'", "''"));
				q = q.replace("@BarCode", BarCode.replace("'", "''"));
				q = q.replace("@Notes", Notes.replace("'", "''"));
				
				// Prices use Double's own text form, unrounded; e.g. 100.0 stays 100.0.
				q = q.replace("@Price11", Price11+"");
				q = q.replace("@Price12", Price12+"");
				q = q.replace("@Price13", Price13+"");
				q = q.replace("@Price14", Price14+"");
				q = q.replace("@Price15", Price15+"");
				q = q.replace("@Price16", Price16+"");
				q = q.replace("@Price17", Price17+"");
				q = q.replace("@Price18", Price18+"");
				
				// A null GroupNo becomes the bare word null, which SQLite stores as NULL.
				q = q.replace("@GroupNo", GroupNo+"");
				
				q = q.replace("@Category", Category.replace("'", "''"));
				q = q.replace("@TaxName", TaxName.replace("'", "''"));
				
				q = q.replace("@TaxRate", TaxRate+"");
				q = q.replace("@RatioUnit1", RatioUnit1+"");
				
				q = q.replace("@SalesUnit1", SalesUnit1.replace("'", "''"));
				
				
				// Local prices are rounded to two places with Locale.US so the decimal separator
				// is a dot whatever the device locale; e.g. 81.3008 becomes 81.30.
				q = q.replace("@LPrice11ExcTax", String.format(Locale.US, "%.2f", LPrice11ExcTax)+"");
				q = q.replace("@LPrice12ExcTax", String.format(Locale.US, "%.2f", LPrice12ExcTax)+"");
				
				q = q.replace("@LPrice13ExcTax", String.format(Locale.US, "%.2f", LPrice13ExcTax)+"");
				q = q.replace("@LPrice14ExcTax", String.format(Locale.US, "%.2f", LPrice14ExcTax)+"");
				
				
				q = q.replace("@LPrice15ExcTax", String.format(Locale.US, "%.2f", LPrice15ExcTax)+"");
				q = q.replace("@LPrice16ExcTax", String.format(Locale.US, "%.2f", LPrice16ExcTax)+"");
				
				
				q = q.replace("@LPrice17ExcTax", String.format(Locale.US, "%.2f", LPrice17ExcTax)+"");
				q = q.replace("@LPrice18ExcTax", String.format(Locale.US, "%.2f", LPrice18ExcTax)+"");
				
				// The joined scale names are escaped like other text since they sit inside quotes.
				q = q.replace("@PriceScaleNames", strPriceScales.replace("'", "''"));
				
				// SqlRun executes the finished statement; no value is bound separately.
				InputBox.SqlRun(q);

				
	}catch (Throwable t){
		// Any failure, such as a null text argument or an SQL error, is only logged; the product
		// is not written and the caller is not told.
		Log.d("WTF","SaveBoxPin2Sql() : " + t.toString());		   
	}	
}

}
