/*
 * Plain data holder with only public fields and no methods, keeping no rules of its own beyond its
 * defaults. Every String field starts non-null, id-like ones as "0" and text ones as "", so a
 * partly filled instance yields no null strings; the balance fields start at 0 and issynced_ at 1.
 */
package com.ie.dpsystems.abmservice;

//This will be used to hold data that can be inserted to the database
public class DbInsertion {
	/**
	 * Ids, status and type codes are kept as strings defaulting to "0", next to their titles
	 * defaulting to empty.
	 */
	public String uniqueID_ = "0";
	public String idactionType_ = "0";
	public String callUID_ = "0";
	public String idNumber_ = "";
	public String status_ = "0";
	public String statusTitle_ = "";
	public String type_ = "0";
	public String typeTitle_ = "";
	public String details1_ = "";
	public String details2_ = "";
	public String reference_ = "";
	public String contactName_ = "";
	public String poNumber_ = "";
	public String contactEmail_ = "";
	public String contactPhoNumber_ = "";

	public String customerID = "";
	public String customerCode_ = "";
	public String customerTitle_ = "";
	public String mailAddress_ = "";
	public String mailState_ = "";
	public String postCode_ = "";
	public String mailCountry_ = "";

	public String idStaff_ = "";
	/**
	 * internalUserId_ defaults to "0" like the other ids, while idStaff_ starts empty.
	 */
	public String internalUserId_ = "0";
	public String internalUserName_ = "";
	public String staffName_ = "";
	public String dueDate_ = "";
	public String startDateTime_ = "";
	public String endDateTime_ = "";
	/**
	 * Starts as "00:00" rather than empty, the only field with a time-shaped default.
	 */
	public String travelDateTime_ = "00:00";
	public String resolution_ = "";

	public String dateAttached_ = "";
	public String whosignComment_ = "";
	public String signnameMemo_ = "";

	public String lastsyncedon_ = "";
	public String customerName_ = "";
	public String engineerName_ = "";
	/**
	 * The only int flag in the class; it starts at 1, whereas CustomerSignature passes 0 for its
	 * own sync flag when it saves a signature.
	 */
	public int issynced_ = 1;

	public String asmAccountsUniqueId_ = "";
	public String asmAccountsCustomerCode_ = "";
	public String asmAccountsCustomerTitle_ = "";
	public String asmAccountsMailingAddress_ = "";
	public String asmAccountsMailingState_ = "";
	public String asmAccountsPostCode_ = "";
	public String asmAccountsMailingCountry_ = "";
	public String asmAccountsCompanyPhone_ = "";
	public String asmAccountsError = "";

	/**
	 * Balances are doubles starting at 0, the only floating-point fields, while other amounts
	 * below, such as prices and tax rates, are kept as strings.
	 */
	public double asmAccountsBalanceOpening = 0;
	public double asmAccountsBalanceNext = 0;
	public double asmAccountsBalanceCurrent = 0;
	public double asmAccountsBalanceAge1 = 0;
	public double asmAccountsBalanceAge2 = 0;
	public double asmAccountsBalanceAge3 = 0;
	public double asmAccountsBalanceAge4 = 0;
	public double asmAccountsTotalDue = 0;

	public String asmActionTypeName_ ="";
	public String asmActionTypeId_ = "0";

	public String asmProductsUniqueId_ = "";
	public String asmProductsProductCode_ = "";
	public String asmProductsProductTitle_ = "";
	public String asmProductsBarCode_ = "";
	public String asmProductsStatus_ = "";
	public String asmProductsError = "";
	public String asmProductsNotes_ = "";
	/**
	 * Eight numbered price strings, 11 to 18, each empty by default.
	 */
	public String asmProductsPrice11_ = "";
	public String asmProductsPrice12_ = "";
	public String asmProductsPrice13_ = "";
	public String asmProductsPrice14_ = "";
	public String asmProductsPrice15_ = "";
	public String asmProductsPrice16_ = "";
	public String asmProductsPrice17_ = "";
	public String asmProductsPrice18_ = "";

	//ASMCalls Products Constants
	public String asmCallsProductsUniqueId = "";
	/**
	 * Quantities, prices, tax and exchange rates for call products are all strings starting empty,
	 * so arithmetic needs a parse first, and parsing the empty default as a number throws
	 * NumberFormatException.
	 */
	public String asmCallsProductsActionId = "";
	public String asmCallsProductsProductId = "";
	public String asmCallsProductsCategory = "";
	public String asmCallsProductsIDNumber = "";
	public String asmCallsProductsGroupNo = "";
	public String asmCallsProductsLocalGross = "";
	public String asmCallsProductsLocalTax = "";
	public String asmCallsProductsQuantity = "";
	public String asmCallsProductsSalesUnit1 = "";
	public String asmCallsProductsRatioUnit1 = "";
	public String asmCallsProductsLocalPriceScale1ExcTax = "";
	public String asmCallsProductsLocalPriceScale2ExcTax = "";
	public String asmCallsProductsLocalPriceScale3ExcTax = "";
	public String asmCallsProductsLocalPriceScale4ExcTax = "";
	public String asmCallsProductsLocalPriceScale5ExcTax = "";
	public String asmCallsProductsLocalPriceScale6ExcTax = "";
	public String asmCallsProductsLocalPriceScale7ExcTax = "";
	public String asmCallsProductsLocalPriceScale8ExcTax = "";
	public String asmCallsProductsPriceScaleNames = "";
	public String asmCallsProductsTaxRate = "";
	public String asmCallsProductsTaxName = "";
	public String asmCallsProductsExchangeRate = "";

	//these are for asmAccounts
	public String asmAccountCustomerCurrencyName = "";
	public String asmAccountCustomerExchangeRate = "";
	public String asmAccountDefaultPriceScaleNo = "";
	public String asmAccountTaxStatus = "";
	public String asmAccountGroupNo = "";
	public String asmAccountCategory = "";

	//these are for inserting a call action
	public String insertCallAction_callNumberCreated ="";
	/**
	 * The created unique id and action id default to "0", the created call number to empty.
	 */
	public String insertCallAction_callUniqueIdCreated ="0";
	public String insertCallAction_callActionIdCreated ="0";
	//error from inserting a call action
	public String insertCallAction_error ="";

	public String asmCustomFields_CustomFieldUID = "";
	public String asmCustomFields_CallTypeID = "";
	public String asmCustomFields_TypeOfField = "";
	public String asmCustomFields_SizeOfField = "";
	public String asmCustomFields_NameOfField = "";
	public String asmCustomFields_DescriptionOfField = "";
	public String asmCustomFields_DetailsOfField = "";
	/**
	 * OrderBy alone among the custom field strings defaults to "0"; the rest start empty.
	 */
	public String asmCustomFields_OrderBy = "0";
	public String asmCustomFields_error = "";

	public String asmCustomFields_CustomFieldGroupUID = "";

	/**
	 * Ids here default to "0" except IdStaff, which starts empty like the field value and photo
	 * value strings.
	 */
	public String asmActionOtherDetails_UniqueID = "0";
	public String asmActionOtherDetails_IdAction = "0";
	public String asmActionOtherDetails_IdStaff = "";
	public String asmActionOtherDetails_InternalUser = "0";
	public String asmActionOtherDetails_CustomFieldUID = "0";
	public String asmActionOtherDetails_ValueOfField = "";
	public String asmActionOtherDetails_ValueOfPhoto = "";


	/**
	 * The group ID defaults to "0"; name, order index and call type id start empty, so the order
	 * index is not a number until set.
	 */
	public String asmCustomFieldsGroup_ID = "0";
	public String asmCustomFieldsGroup_GroupName = "";
	public String asmCustomFieldsGroup_GroupOrderIndex = "";
	public String asmCustomFieldsGroup_CallTypeID = "";
	public String asmCustomFieldsGroup_error = "";

}
