package com.ie.dpsystems.products.addedit;

import android.database.Cursor;

import com.ie.dpsystems.common.BaseController;
import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.common.DBReaderGen;

import java.util.ArrayList;
import java.util.List;

/**
 * acts as binder between view and model, updates view with model values
 * 
 *
 */
public class AddEditProductsController extends
		BaseController<IAddEditProductsView> {

	private int _actionId;
	
	public AddEditProductsController(IAddEditProductsView view, int actionId) {
		super(view);
		_actionId = actionId;
		
		

	}

	/**
	 * Get actionId passed in constructor.
	 * @return _actionId - default action passed while Activity is called.
	 */
	public int GetActionId() {
		return _actionId;
	}

	/**
	 * Get CustomerId corresponding to Action which is passed as a default parameter.
	 * @return CustomerId - UniqueID from Customers table.
	 *  
	 */
	public String GetCustomerId() {
		return GetCustomerIdByActionId(_actionId);
	}

	/**
	 *	Loads products for default action and updates view.
	 *	
	 */
	public void GetProductsByActionId() {
		List<ProductEntryLine> productLines = GetAllProductLines(_actionId);
		ActionProductsModel model = GetActionProductsSummary(_actionId);
		model.set_lines(productLines);
		GetControllerView().BindProductsActions(model);
	}

	/**
	 * Returns product using it's code.
	 * @param customerCode - ProductCode or Barcode.
	 * @return ProductID - UniqueID from Products table.
	 * 	
	 */
	public static String GetProductIdByCode(String customerCode) {
		// escape quotes so the code cannot break out of the SQL literal
		String safeCode = customerCode == null ? null : customerCode.replace("'", "''");
		// The barcode must match one entry of the comma-separated stored value; for example
		// code 123 matches ",123,456,". Both matches ignore case.
		final String sqlCommand =
					String.format(
					    "select UniqueId from Products where " +
						"(ProductCode='%1$s' COLLATE NOCASE) or " +
					    "((','||BarCode||',') LIKE '%%,%1$s,%%') ",
					safeCode);
		// Returns whatever the read returns for the first matching product, or for no match.
		String productId = DB.Read(sqlCommand,
				new DBReaderGen<String>() {
					@Override
					public String Read(Cursor cursor) {
						return cursor.getString(cursor.getColumnIndex("UniqueID"));
					}
				});
		return productId;
	}

	private static String GetCustomerIdByActionId(int actionId) {

		final String sqlCommand = String.format("select CustomerID from asmactions where UniqueID=%1$s",
				actionId);
		String productId = DB.Read(sqlCommand, new DBReaderGen<String>() {
			@Override
			public String Read(Cursor cursor) {
				return cursor.getString(cursor.getColumnIndex("CustomerID"));
			}
		});
		return productId;
	}
	/**
	 * Only lines with DecimalQty>0 are counted. Amounts are multiplied by the customer exchange
	 * rate, and TotalNET is LocalGross plus LocalTax.
	 */
	private static ActionProductsModel GetActionProductsSummary(final int actionId) {

		// Customers are joined by CustomerUniqueID here, as in
		// GetAllProductLines.
		final String sqlCommand = String
				.format("select count(ap.UniqueID) ProductsCount, " +
						"SUM(ap.LocalGross*cu.CustomerExchangeRate) TotalGross," +
						"SUM((ap.LocalGross+ap.LocalTax)*cu.CustomerExchangeRate) TotalNET  " +
						"from ASMCallsProducts ap " +
						"join asmactions act on act. UniqueID=ap.ActionID " +
						"join Customers cu on cu.CustomerUniqueID=act.CustomerID " +
						"where ap.ActionID=%1$s and ap.DecimalQty>0",
						actionId);
		final ActionProductsModel model = new ActionProductsModel(); 
		DB.Read(sqlCommand, new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				model.set_productsCount(cursor.getInt(cursor.getColumnIndex("ProductsCount")));
				model.set_totalPriceNET(cursor.getDouble(cursor.getColumnIndex("TotalNET")));
				model.set_totalGross(cursor.getDouble(cursor.getColumnIndex("TotalGross")));
			}
		});
		return model;
	}
	private static ArrayList<ProductEntryLine> GetAllProductLines(int actionId) {

		// Quantity is DecimalQty/RatioUnit1 and Price is the converted gross over that quantity;
		// for example gross 20, rate 1, DecimalQty 4, RatioUnit1 2 gives Quantity 2 and Price 10.
		// The casts to real keep the divisions from dropping fractions.
		final String sqlCommand = String
				.format("select ap.UniqueID,p.ProductTitle,cast(ap.LocalGross as real)*cu.CustomerExchangeRate/(cast(ap.DecimalQty as real)/p.RatioUnit1) Price "
						+ ",cast(ap.DecimalQty as real)/p.RatioUnit1 Quantity,ap.LocalGross*cu.CustomerExchangeRate Gross,(ap.LocalGross+ap.LocalTax)*cu.CustomerExchangeRate NET " +
						" from Products p " +
						"join  ASMCallsProducts ap on ap.ProductId=p.UniqueID " +
						"join asmactions act on act. UniqueID=ap.ActionID " +
						"join Customers cu on cu.CustomerUniqueID=act.CustomerID " +
						"where ap.ActionID=%1$s and ap.DecimalQty>0",
						actionId);
		final ArrayList<ProductEntryLine> list = new ArrayList<ProductEntryLine>();
		DB.Read(sqlCommand, new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				ProductEntryLine object = new ProductEntryLine();
				object.set_name(cursor.getString(cursor.getColumnIndex("ProductTitle")));
				object.set_price(cursor.getDouble(cursor.getColumnIndex("Price")));
				object.set_qty(cursor.getDouble(cursor.getColumnIndex("Quantity")));
				object.set_grossPrice(cursor.getDouble(cursor.getColumnIndex("Gross")));
				object.SetNETPrice(cursor.getDouble(cursor.getColumnIndex("NET")));
				object._uniqueId = cursor.getInt(cursor.getColumnIndex("UniqueID"));
				// note: not setting "localized" values for VAT, net price &gross
				// price.
				list.add(object);
			}
		});
		return list;
	}

	/**
	 * Starts validation of Customer and product data existence before creation of new CallProduct entry.
	 * @param actionId - Related action that is currently activated.
	 * @return error string.
	 */
	public static String GetCustomerProductExistenceValidation(int actionId){
		String errorString=ValidateCustomerExistance(actionId);
		if (errorString==null)
		{
			errorString = ValidateProductExistance(actionId);
			if (errorString == null){
				errorString = null;
			}
		}
		return errorString;
	}

	private static String ValidateProductExistance(int actionId){
		// Finds a product id on the action that has no matching Products row, skipping NULL ids
		// and the text 'null'.
		final String sqlCommand =
				String.format(
						"select ap.ProductId from  ASMCallsProducts ap " +
								"left join Products p on  ap.ProductId=p.UniqueID " +
								"where  ap.ActionId=%1$s and p.UniqueID is null and ap.ProductId is not null and ap.ProductId<>'null' Limit 1",
						actionId);
		String productIdNotFound = DB.Read(sqlCommand,
				new DBReaderGen<String>() {
					@Override
					public String Read(Cursor cursor) {
						return cursor.getString(cursor.getColumnIndex("ProductID"));
					}
				});
		String errorString = productIdNotFound==null ? null : "Product " + productIdNotFound + " not found. Please make sure Products are synched.";
		return errorString;
	}

	private static String ValidateCustomerExistance(int actionId){
		// Returns the action's CustomerCode only when no Customers row matches its CustomerID.
		final String sqlCommand =
				String.format(
						"select act.CustomerCode from asmactions act " +
								"left join Customers cu on cu.CustomerUniqueID=act.CustomerID " +
								"where  act.UniqueID=%1$s and cu.CustomerUniqueID is null",
						actionId);
		String customerCodeNotFound = DB.Read(sqlCommand,
				new DBReaderGen<String>() {
					@Override
					public String Read(Cursor cursor) {
						return cursor.getString(cursor.getColumnIndex("CustomerCode"));
					}
				});
		String errorString = customerCodeNotFound==null?null: "Customer " + customerCodeNotFound+" not found. Please make sure Customers are synched.";
		return  errorString;
	}
}
