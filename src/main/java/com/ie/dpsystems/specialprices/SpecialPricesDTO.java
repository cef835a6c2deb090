/*
 * Holds the response of the special-prices download: an array of price table headers and an array
 * of price lines. Each is a set of public fields matching the column names that SpecialPricesSync
 * writes to the local database.
 */
package com.ie.dpsystems.specialprices;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class SpecialPricesDTO extends ErrorResultServer{

	
	/**
	 * These inner classes are non-static, and their boxed fields can be null and are passed on to
	 * the database as nulls.
	 */
	public class SpecialPriceHeaders{
		public int TableNumber;
		public String TableName;
		public String TableType;
		public String CustomerType;
		public String ProductType;
		public String LocationType;
		public Long StartDate;
		public Long EndDate;
		public Boolean TaxIncluded;
		public Boolean DiscountSpecials;
	}
	public class SpecialPriceDetails{
		public int PriceID;
		public Integer TableNumber;
		public Integer LineNumber;
		public String CustomerID;
		public String CustomerCategory;
		public Integer CustomerGroupNo;
		public Boolean AllCustomers;
		public String ProductID;
		public String ProductCategory;
		public Integer ProductGroupNo;
		public Boolean AllProducts;
		public Integer LocationNo;
		public Boolean AllLocations;
		public Double Quantity;
		public Double Price;
		public Double Discount;
		public Integer UnitNumber;
		public Boolean EquivalentsOK;
	}
	public SpecialPriceHeaders[] Headers;
	public SpecialPriceDetails[] Details;
}
