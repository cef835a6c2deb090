/*
 * Downloads all special prices from the server and replaces the local PRICEHEADERS and
 * PRICEDETAILS tables with them. Sync shows a notification, fetches the data with the retrying
 * JSON connector, writes it through InsertData and then removes the notification. Any failure
 * propagates to the caller as a Throwable.
 */
package com.ie.dpsystems.specialprices;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;
import com.ie.dpsystems.common.DBTX;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

public class SpecialPricesSync {

	
	public static void Sync(final String serverURI,final Context context) throws Throwable {
		// The service path is appended to serverURI exactly as given.
		final String url=serverURI+"/Service.asmx";
		SyncNotificationManager.ShowNotification(context);
		SpecialPricesDTO specialPrices=SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, url, "GetAllSpecialPrices", SpecialPricesDTO.class);
		InsertData(specialPrices);
		SyncNotificationManager.CancelNotification(context);
	}
	
	/**
	 * Each table is cleared and refilled in its own immediate transaction inside the outer one,
	 * headers first and then details. Every element of each array is inserted as a new row, with
	 * no merging against rows that already exist.
	 */
	private static void InsertData(final SpecialPricesDTO specialPrices) {
		DB.UseTX(new DBTX() {
			@Override
			public void Execute(SQLiteDatabase db) {
				DB.InmediateTX(db,new DBTX() {
					@Override
					public void Execute(SQLiteDatabase db) {
						// A null where clause deletes all rows, so afterwards the table holds only
						// this download.
						db.delete("PRICEHEADERS", null, null);
						DB.WriteMultipleTX(db,"PRICEHEADERS",specialPrices.Headers,new DBInsertTyped<SpecialPricesDTO.SpecialPriceHeaders>() {
							@Override
							public void FillContent(ContentValues cv,SpecialPricesDTO.SpecialPriceHeaders line) {
								cv.put("TableNumber",line.TableNumber);
								cv.put("TableName", line.TableName);
								cv.put("TableType", line.TableType);
								cv.put("CustomerType",line.CustomerType);
								cv.put("ProductType", line.ProductType);
								cv.put("LocationType", line.LocationType);
								cv.put("StartDate", line.StartDate);
								cv.put("EndDate",line.EndDate);
								cv.put("TaxIncluded", line.TaxIncluded);
								cv.put("DiscountSpecials",line.DiscountSpecials);
							}
						});
					}
				});
				DB.InmediateTX(db,new DBTX() {
					@Override
					public void Execute(SQLiteDatabase db) {
						db.delete("PRICEDETAILS", null, null);
						DB.WriteMultipleTX(db,"PRICEDETAILS",specialPrices.Details,new DBInsertTyped<SpecialPricesDTO.SpecialPriceDetails>() {
							@Override
							public void FillContent(ContentValues cv,SpecialPricesDTO.SpecialPriceDetails line) {
								// These columns are the ones read back by the query in
								// SpecialPriceEntry, such as PriceID, Price, Quantity and the
								// customer and product targeting fields.
								cv.put("PriceID",line.PriceID);
								cv.put("TableNumber", line.TableNumber);
								cv.put("LineNumber", line.LineNumber);
								cv.put("CustomerID",line.CustomerID);
								cv.put("CustomerCategory", line.CustomerCategory);
								cv.put("CustomerGroupNo", line.CustomerGroupNo);
								cv.put("AllCustomers", line.AllCustomers);
								cv.put("ProductID",line.ProductID);
								cv.put("ProductCategory", line.ProductCategory);
								cv.put("ProductGroupNo", line.ProductGroupNo);
								cv.put("AllProducts", line.AllProducts);
								cv.put("LocationNo",line.LocationNo);
								cv.put("AllLocations", line.AllLocations);
								cv.put("Quantity", line.Quantity);
								cv.put("Price", line.Price);
								cv.put("Discount", line.Discount);
								cv.put("UnitNumber", line.UnitNumber);
								cv.put("EquivalentsOK", line.EquivalentsOK);
							}
						});
					}
				});
			}
		});
      
		
	}
	
	
}
