/*
 * Finds the special prices that apply to one customer and product by querying the local price
 * tables, and wraps each matching row as an entry with its table name, price, quantity and tax
 * flags. GetSpecialPrices first reads the customer's and the product's category and group number.
 * Inside one transaction it then rebuilds a temporary Variables table holding those values, the
 * ids and the current time, and runs a single query that joins against it. getForeignPriceExcTAX
 * later converts an entry's price using an exchange rate and tax percentage from the caller.
 */
package com.ie.dpsystems.specialprices;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsert;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.common.DBTX;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SpecialPriceEntry {
	/**
	 * Fields are package-private and are filled directly by the cursor reader in GetSpecialPrices,
	 * as there are no setters.
	 */
	String _tableName;
	/**
	 * True when the row came from one of the branches keyed on the customer's own id; it decides
	 * whether the exchange rate is applied to the price.
	 */
	boolean _isIndividualCustomer;
	boolean _taxIncluded;
	double _price;
	double _quantity;
	
	public String get_description(){
		// For a table named "Summer" with quantity 5, this gives "Summer - Qty: 5.00".
		return this._tableName+" - Qty: "+String.format(Locale.US, "%.2f", this._quantity);
	}
	
	/**
	 * Prices from customer-specific rows are used as they are, and all others are multiplied by
	 * exchangeRate. Tax-included prices are then divided by 1 plus the percentage over 100. With
	 * price 121 and 21% tax included, a customer-specific row gives 121/1.21 = 100; any other row
	 * with rate 2 gives 242/1.21 = 200.
	 */
	public double getForeignPriceExcTAX(double exchangeRate,double TAXPercentage){
		if (this.GetPriceIsForeign()) return _taxIncluded ?_price/((TAXPercentage/100)+1):_price;
		else return this._taxIncluded ? this._price*exchangeRate/((TAXPercentage/100)+1):this._price*exchangeRate ;
	}
	
	public double get_quantity() {
		return _quantity;
	}
	
	public boolean get_taxIncluded() {
		return _taxIncluded;
	}
	
	private boolean GetPriceIsForeign() {
		return this._isIndividualCustomer;
	}
	
	static class GroupingData{
		public Integer groupNo=null;
		public String category=null;

		private GroupingData() {}
	}
	/**
	 * Runs the formatted query and copies Category and GroupNo into a holder. If the reader never
	 * runs, both stay null and are written as nulls into Variables. No category or group branch
	 * can then match, since comparing with NULL is never true.
	 */
	private static GroupingData GetGroupingData(String elementId, String sqlCommandFormat) {
		// The id is embedded inside single quotes, so quotes in it are doubled
		String safeElementId=elementId==null ? null : elementId.replace("'", "''");
		String sqlCommand=String.format(sqlCommandFormat,safeElementId);
		
		final GroupingData data=new GroupingData();
		DB.Read(sqlCommand,new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				data.category=cursor.getString(cursor.getColumnIndex("Category"));
				data.groupNo=cursor.getInt(cursor.getColumnIndex("GroupNo"));
			}
		});
		return data;
	}

	
	
	public static List<SpecialPriceEntry> GetSpecialPrices(final String customerId,final String productId){
		final String customerSqlCommandFormat="select c.Category,c.GroupNo from Customers c  where  c.CustomerUniqueId='%1$s'";
		final String productSqlCommandFormat="select p.Category,p.GroupNo from Products p  where  p.UniqueId='%1$s'";
		final GroupingData customerGroupingData=GetGroupingData(customerId, customerSqlCommandFormat);
		final GroupingData productGroupingData=GetGroupingData(productId, productSqlCommandFormat);
		final ArrayList<SpecialPriceEntry> list=new ArrayList<SpecialPriceEntry>();
		// The inner union lists every way a price line can target the pair. The customer side is
		// matched by id, group, category or all customers, and each is crossed with product id
		// plus unit, product category, product group or all products. Only the four customer-id
		// branches set IndividualCustomer to 1. UNION ALL keeps duplicates, so a line that fits
		// several branches comes back once per branch.
		String sqlCommand="Select SummaryDetails.Price,SummaryDetails.IndividualCustomer,details.Quantity,details.UnitNumber,SummaryDetails.Description,head.TableName,head.TaxIncluded from ("+"\n";
		sqlCommand+="select cast(1 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'IC - IP' as Description from pricedetails det  join Variables Vars on (det.ProductID=Vars.ProductID and det.CustomerId=vars.CustomerId and det.UnitNumber=vars.UnitNumber)"+"\n";
		sqlCommand+="union all"+"\n";
		// Category and group branches skip blank categories and null or zero group numbers, so
		// empty values on both sides never count as a match.
		sqlCommand+="select cast(1 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'IC - PC' as Description from pricedetails det join Variables Vars on ( det.CustomerId=Vars.CustomerId and  det.ProductCategory=Vars.ProductCategory and det.ProductCategory is not null  and RTRIM(det.ProductCategory)<>'')"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(1 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'IC - PG' as Description from pricedetails det join Variables Vars on ( det.CustomerId=Vars.CustomerId and  det.ProductGroupNo=Vars.ProductGroupNo and det.ProductGroupNo is not null  and det.ProductGroupNo<>0)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(1 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'IC - AP' as Description from pricedetails det join Variables Vars on ( det.CustomerId=Vars.CustomerId and  det.AllProducts=1)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CG - IP' as Description from pricedetails det join Variables Vars on (  det.CustomerGroupNo=Vars.CustomerGroupNo and det.CustomerGroupNo is not null  and det.CustomerGroupNo<>0 and  det.ProductID=Vars.ProductID and det.UnitNumber=Vars.UnitNumber)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CG - PC' as Description from pricedetails det join Variables Vars on ( det.CustomerGroupNo=Vars.CustomerGroupNo and det.CustomerGroupNo is not null  and det.CustomerGroupNo<>0 and  det.ProductCategory=Vars.ProductCategory and det.ProductCategory is not null  and RTRIM(det.ProductCategory)<>'')"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CG - PG' as Description from pricedetails det join Variables Vars on (  det.CustomerGroupNo=Vars.CustomerGroupNo and det.CustomerGroupNo is not null  and det.CustomerGroupNo<>0 and  det.ProductGroupNo=Vars.ProductGroupNo and det.ProductGroupNo is not null  and det.ProductGroupNo<>0)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as int) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CG - AP' as Description from pricedetails det join Variables Vars on (det.CustomerGroupNo=Vars.CustomerGroupNo and det.CustomerGroupNo is not null  and det.CustomerGroupNo<>0 and  det.AllProducts=1)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CC - IP' as Description from pricedetails det join Variables Vars on ( det.CustomerCategory=Vars.CustomerCategory and  det.CustomerCategory is not null  and RTRIM(det.CustomerCategory)<>'' and  det.ProductID=Vars.ProductID and det.UnitNumber=Vars.UnitNumber)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CG - PC' as Description from pricedetails det join Variables Vars on ( det.CustomerCategory=Vars.CustomerCategory and  det.CustomerCategory is not null  and RTRIM(det.CustomerCategory)<>'' and  det.ProductCategory=Vars.ProductCategory and det.ProductCategory is not null  and RTRIM(det.ProductCategory)<>'')"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CG - PG' as Description from pricedetails det join Variables Vars on (  det.CustomerCategory=Vars.CustomerCategory and  det.CustomerCategory is not null  and RTRIM(det.CustomerCategory)<>'' and  det.ProductGroupNo=Vars.ProductGroupNo and det.ProductGroupNo is not null  and det.ProductGroupNo<>0)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'CG - AP' as Description from pricedetails det join Variables Vars on ( det.CustomerCategory=Vars.CustomerCategory and  det.CustomerCategory is not null  and RTRIM(det.CustomerCategory)<>'' and  det.AllProducts=1)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'AC - IP' as Description from pricedetails det join Variables Vars on ( det.AllCustomers=1  and  det.ProductID=Vars.ProductID and det.UnitNumber=Vars.UnitNumber)"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'AC - PC' as Description from pricedetails det join Variables Vars on (  det.AllCustomers=1  and  det.ProductCategory=Vars.ProductCategory and det.ProductCategory is not null  and RTRIM(det.ProductCategory)<>'')"+"\n";
		sqlCommand+="union all"+"\n";
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'AC - PG' as Description from pricedetails det join Variables Vars on (  det.AllCustomers=1  and  det.ProductGroupNo=Vars.ProductGroupNo and det.ProductGroupNo is not null  and det.ProductGroupNo<>0)"+"\n";
		sqlCommand+="union all"+"\n";
		// This branch has no condition on Variables, so it matches for any customer and product.
		sqlCommand+="select cast(0 as bit) IndividualCustomer,det.PriceId, det.Price, det.TableNumber,'AC - AP' as Description from pricedetails det where det.AllCustomers=1  and  det.AllProducts=1"+"\n";
		// The union carries only PriceId, so PriceDetails is joined again on PriceId to fetch
		// Quantity and UnitNumber. PriceHeaders supplies the table name and the tax flag.
		sqlCommand+=") SummaryDetails join PriceHeaders head on SummaryDetails.TableNumber=head.TableNumber join PriceDetails details on details.PriceId=SummaryDetails.PriceId"+"\n";
		// A header must have StartDate before Now and TableType 'P'. An EndDate above
		// InvalidDateLimit is enforced, with Now allowed up to 86400000 past it in the
		// epoch-millisecond units of Now. An EndDate at or below the limit never expires. AND
		// binds tighter than OR, so the limit test picks which case applies.
		sqlCommand+="join Variables Vars on (head.StartDate<Vars.Now and (head.EndDate>Vars.InvalidDateLimit and Vars.Now<=(head.EndDate + 86400000) or head.EndDate<=Vars.InvalidDateLimit) and head.TableType='P')"+"\n";

		final String finalSqlCommand=sqlCommand;
		
		DB.UseTX(new DBTX() {
			@Override
			public void Execute(SQLiteDatabase db) {
				// Dropping the table first means each call starts with an empty Variables table.
				// The query then joins only the row inserted below, and results are not repeated
				// for leftover rows.
				db.execSQL("DROP TABLE IF EXISTS temp.Variables");
				db.execSQL("CREATE TEMP TABLE Variables (CustomerId nvarchar(17), ProductId nvarchar(17),CustomerCategory nvarchar(17),ProductCategory nvarchar(17),UnitNumber integer,CustomerGroupNo integer,ProductGroupNo integer, Now integer, InvalidDateLimit integer)");
				
				DB.WriteTX(db,"Variables",new DBInsert() {
					@Override
					public void FillContent(ContentValues cv) {
						cv.put("CustomerId",customerId);
						cv.put("ProductId", productId);
						// The unit is fixed at 1, so the product-id branches match only price
						// lines for unit 1.
						cv.put("UnitNumber", 1);
						// Now is in epoch milliseconds and is compared directly with StartDate and
						// EndDate in PriceHeaders.
						cv.put("Now", new Date().getTime());
						cv.put("CustomerCategory", customerGroupingData.category);
						cv.put("CustomerGroupNo", customerGroupingData.groupNo);
						cv.put("ProductCategory", productGroupingData.category);
						cv.put("ProductGroupNo", productGroupingData.groupNo);
						// End dates at or before this limit count as "no end date"
						long invalidLimit=662688000000L;
						cv.put("InvalidDateLimit", invalidLimit);
					}
				});
				
				// The read runs on the same db inside the transaction, after the insert, so the
				// temporary table is visible to the query.
				DB.ReadTX(db,finalSqlCommand,new DBReader() {
					
					@Override
					public void Read(Cursor cursor) {
						SpecialPriceEntry entry=new SpecialPriceEntry();
						entry._tableName=cursor.getString(cursor.getColumnIndex("TableName"));
						entry._isIndividualCustomer=cursor.getInt(cursor.getColumnIndex("IndividualCustomer"))>0;
						entry._price=cursor.getDouble(cursor.getColumnIndex("Price"));
						entry._quantity=cursor.getDouble(cursor.getColumnIndex("Quantity"));
						entry._taxIncluded=cursor.getInt(cursor.getColumnIndex("TaxIncluded"))>0;
						list.add(entry);
					}
				});
			}
		});
		
		
		
		return list;
	}

}
