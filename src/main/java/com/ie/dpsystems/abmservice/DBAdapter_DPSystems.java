package com.ie.dpsystems.abmservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;
import java.util.Locale;

import org.acra.ACRA;


/**
 * Almost every member is static, so all instances share one helper and one open connection. An
 * instance exists mainly so its constructor can install a helper for a Context; open() must follow
 * before any static query runs, or db is still null.
 */
public class DBAdapter_DPSystems 
{	
	//------------------------------------------------------------ ASMUsers ----------------------------------
	public static final String UNIQUEID_ASMUSERS = "UniqueID";  
	/**
	 * Each constant must match the column spelling inside the CREATE statements exactly. A
	 * mismatch still compiles and only fails when SQLite runs the statement, so change both
	 * together.
	 */
	public static final String USERNAME_ASMUSERS = "UserName";
	public static final String PASSWORD_ASMUSERS = "Password";
	public static final String ID_STAFF_ASMUSERS  = "IDStaff";
	public static final String INTERNALUSER_ASMUSERS  = "InternalUser";		
	
	/**
	 * UniqueID is AUTOINCREMENT, so ids keep rising across deletes until resetdb clears
	 * sqlite_sequence. The login methods below read and write the other four columns of this
	 * table.
	 */
	private static final String CREATE_TABLE_ASMUsers =
		"CREATE TABLE IF NOT EXISTS ASMUsers(" +
		"UniqueID integer primary key autoincrement," +
		"UserName varchar(256) not null," +
		"Password varchar(128) not null," +
		"IDStaff char(17) null," +
		"InternalUser integer null" +
		");";
	
	/**
	 * Pairs a server user number with a user name; onCreate creates it and resetdb empties it.
	 */
	private static final String USERSTABLE = 
		"CREATE TABLE IF NOT EXISTS INTERNALUSERS(" +
		"UniqueID integer primary key autoincrement," +
	    "ServerUserNo int not NULL," +
	    "UserName text not NULL" +
	    ");";
	
	//----------------------------------------------------------- ASMActions ---------------------------------
	public static final String UNIQUEID_ASMACTIONS = "UniqueID";  
	/**
	 * UNIQUEID_ASMACTIONS names the UniqueID column, which every lookup in this class treats as
	 * the action key. The device row key DeviceUniqueId has no constant and is used by name only
	 * in UpdateActionTableWithDeviceCallId.
	 */
	public static final String IDACTIONTYPE_ASMACTIONS = "IdActionType"; 
	public static final String CALLUID_ASMACTIONS = "CallUID"; 
	public static final String IDNUMBER_ASMACTIONS = "IDNumber";
	public static final String STATUS_ASMACTIONS = "Status";
	public static final String STATUSTITLE_ASMACTIONS = "StatusTitle";
	public static final String TYPE_ASMACTIONS = "Type";
	public static final String TYPETITLE_ASMACTIONS = "TypeTitle";
	public static final String DETAILS1_ASMACTIONS = "Details1";
	public static final String DETAILS2_ASMACTIONS = "Details2";	
	public static final String CUSTOMERCODE_ASMACTIONS = "CustomerCode";		
	public static final String CUSTOMERTITLE_ASMACTIONS = "CustomerTitle";	
	public static final String CONTACTEMAIL_ASMACTIONS = "ContactEmail";
	public static final String CONTACTNAME_ASMACTIONS = "ContactName";
	public static final String CONTACTPHONUMBER_ASMACTIONS = "ContactPhoNumber";
	public static final String INTERNALUSER_ASMACTIONS = "InternalUser";
	public static final String ISSYNCED_ASMACTIONS = "IsSynced";
	public static final String LASTSYNCEDON_ASMACTIONS = "LastSyncedOn";
	public static final String STARTDATETIME_ASMACTIONS = "StartDateTime";
	public static final String ENDDATETIME_ASMACTIONS = "EndDateTime";
	public static final String TRAVELDATETIME_ASMACTIONS = "TravelDateTime";
	public static final String RESOLUTION_ASMACTIONS = "Resolution";
	
	public static final String DUEDATE_ASMACTIONS = "DueDate";
	public static final String FOLLOWUPDATE_ASMACTIONS = "FollowUpDate";
	public static final String STAFFNAME_ASMACTIONS = "StaffName";
	public static final String MAILINGCOUNTRY_ASMACTIONS = "MailingCountry";
	public static final String MAILINGSTATE_ASMACTIONS = "MailingState";
	public static final String CUSTOMERMAILINGADDRESS_ASMACTIONS = "CustomerMailingAddress";
	public static final String POSTCODE_ASMACTIONS = "Postcode";
	public static final String PONUMBER_ASMACTIONS = "PONumber";
	public static final String REFERENCE_ASMACTIONS = "Reference";
	public static final String IDSTAFF_ASMACTIONS = "IdStaff";	
	
	/**
	 * DeviceUniqueId is the key the device assigns, and db.insert returns it. UniqueID is a
	 * separate NOT NULL UNIQUE id the caller supplies, later rewritten by updateasmactions, so a
	 * second row with the same UniqueID is rejected. DeviceCallId points at the ASMCalls row
	 * created with each action. The trailing ...Changed columns sit beside the value columns they
	 * are named after.
	 */
	private static final String CREATE_TABLE_ASMActions 
		= "CREATE TABLE IF NOT EXISTS ASMActions(" +
		"DeviceUniqueId integer primary key autoincrement," +
		"UniqueID integer not null unique," +
		"IdActionType integer not null," +		
		"CallUID int not null," +
		"IDNumber char(16) not null," +
		"Status integer not null," +
		"StatusTitle char(20) not null," +
		"Type integer null," +
		"TypeTitle char(50) not null," +
		"Details1 char(100) not null," +
		"Details2 text null," +
		"Reference char(30) null," +
		"CustomerID char(17) null," +
		"CustomerCode char(16) not null," +
		"ContactName char(50) not null," +
		"CustomerTitle char(50) not null," +
		"ContactEmail char(60) null," +
		"ContactPhoNumber char(25) null," +
		"PONumber char(30) NULL," +
		"CustomerMailingAddress char(200) null," +
		"MailingState char(30) null," +
		"Postcode char(20) null," +
		"MailingCountry char(30) null," +
		"IdStaff char(17) null," +
		"InternalUser integer null," +
		"StaffName char(50) null," +
		"DueDate datetime not null," +
		"StartDateTime datetime null," +
		"EndDateTime datetime null," +
		"TravelDateTime datetime null," +
		"Resolution text null," +
		"IsSynced integer null," +
		"DeviceCallId integer null, " +
		"ResourceChanged integer null, " + 
		"NeedsToBeSynced integer null, " +
		"LastSyncedOn datetime null, " +
		"DocUID char(20) null, " +
		
		  "DueDateChanged INTEGER NULL, " +
          "UpdatedDueDateValue LONG NULL, " +
          "Details1Changed INTEGER NULL, " +
          "UpdatedDetails1 CHAR(100) NULL, " +
          "Details2Changed INTEGER NULL, " +
          "UpdatedDetails2 TEXT NULL, " +
          "AdditionalEmailAddresses TEXT NULL, " +
          "AdditionalEmailAddressesChanged INTEGER NULL, " +
          "FollowUpDateChanged INTEGER null, " +
          "FollowUpDate LONG null " +
		
		");";

	
	
	
	
	
	
// ----------------------------------------------------- ASMAttachments ------------------------------------
	public static final String UNIQUEID_ASMATTACHMENTS = "UniqueID";
	/**
	 * ActionID holds the owning action's UniqueID. Comment is what tells signature rows apart: the
	 * signature methods compare it case-insensitively with the signer label they are given.
	 */
	public static final String ACTIONID_ASMATTACHMENTS = "ActionID";
	public static final String IMAGEBLOB_ASMATTACHMENTS = "ImageBlob";
	public static final String DATEATTACHED_ASMATTACHMENTS = "DateAttached";
	public static final String COMMENT_ASMATTACHMENTS = "Comment";
	public static final String MEMO_ASMATTACHMENTS = "Memo";
	public static final String ISSYNCED_ASMATTACHMENTS = "IsSynced";
	public static final String LASTSYNCEDON_ASMATTACHMENTS = "LastSyncedOn";	
	
	private static final String CREATE_TABLE_ASMAttachments 
		= "CREATE TABLE IF NOT EXISTS ASMAttachments" +
		"(" +
		"UniqueID integer primary key autoincrement," +
		"ActionID integer," +
		"ImageBlob blob," +
		"DateAttached datetime null," +
		"Comment varchar(50) null," +
		"Memo text null," +
		"IsSynced integer null," +
		"LastSyncedOn datetime null," +
		"foreign key (ActionID) references ASMActions(UniqueID)" +
		");";
	
	

//-------------------------------------------------------- ASMCalls --------------------------------------

	private static final String CREATE_TABLE_ASMCalls
		="CREATE TABLE IF NOT EXISTS ASMCalls" +
		"(" +
		"UniqueID integer primary key autoincrement," +
		"ServerCallId  int  NULL," +
		"ChargeTypeId int NULL," +
		"IsSynced integer not NULL," +
		"DeviceNewActionId  int  NULL" +
		");";
	
	
	
	
	
	
	
	
	
	
	
// --------------------------------------------------- ASMSettings ------------------------------
	public static final String UNIQUEID_ASMSETTINGS = "UniqueID";
	/**
	 * insertsettings writes WebServerName and UnitID together; getallsettingvalues, getsettingsurl
	 * and getsettingsurl_sync read them back.
	 */
	public static final String WEBSERVERNAME_ASMSETTINGS = "WebServerName";
	public static final String UNITID_ASMSETTINGS = "UnitID";
	
	/**
	 * countsettings counts these rows, deletedbitems and resetdb empty the table, and nothing
	 * limits it to one row.
	 */
	private static final String CREATE_TABLE_ASMSettings
		= "CREATE TABLE IF NOT EXISTS ASMSettings(" +
		"UniqueID integer primary key autoincrement," +
		"WebServerName varchar(500) not null," +
		"UnitID varchar(50) null" +
		");";

	
	
	
	
// -------------------------------------------------- ASMStatusLog -----------------------------------
	public static final String UNIQUEID_ASMSTATUSLOG = "UniqueID";
	/**
	 * ActionID stores the action's UniqueID; each row records one change from PreviousStatusID to
	 * UpdatedStatusID.
	 */
	public static final String ACTIONID_ASMSTATUSLOG = "ActionID";
	public static final String PREVIOUSSTATUSID_ASMSTATUSLOG = "PreviousStatusID";
	public static final String UPDATEDSTATUSID_ASMSTATUSLOG = "UpdatedStatusID";
	public static final String UPDATEDON_ASMSTATUSLOG = "UpdatedOn";	
	public static final String ISSYNCED_ASMSTATUSLOG = "IsSynced";
	public static final String LASTSYNCEDON_ASMSTATUSLOG = "LastSyncedOn";	
	
	/**
	 * insertstatuslog fills UpdatedOn from the device clock, and updateasmstatuslogissynced marks
	 * every row of one action at once rather than a single change.
	 */
	private static final String CREATE_TABLE_ASMStatusLog
		= "CREATE TABLE IF NOT EXISTS ASMStatusLog" +
		"(" +
		"UniqueID integer primary key autoincrement," +
		"ActionID integer," +
		"PreviousStatusID int not null," +
		"UpdatedStatusID int not null," +
		"UpdatedOn datetime null," +
		"IsSynced integer null," +
		"LastSyncedOn datetime null," +
		"foreign key (ActionID) references ASMActions(UniqueID)" +
		");";

	
	
	
	
// ------------------------------------------- ActionType -----------------------------------------------
	public static final String ID_ACTIONTYPE = "ID";
	/**
	 * ID is written by insertActionType and keys the custom-field tables through CallTypeID.
	 */
	public static final String NAME_ACTIONTYPE = "Name";
	
	/**
	 * ID has no AUTOINCREMENT, so the caller supplies it; inserting an ID that already exists
	 * breaks the primary key and db.insert returns -1.
	 */
	private static final String CREATE_TABLE_ActionType =
		"CREATE TABLE IF NOT EXISTS ActionType" +
		"(" +
			 "ID integer primary key," +
			 "Name varchar(100) not null," +
			 "Icon Blob null" +		
		");";


	
	
	
	
//---------------------------------------------------Customer Table-------------------------------
	
	
	public static final String CUSTOMERCODE_CUSTOMERS = "CustomerCode";
	/**
	 * Columns without a constant here, such as CustomerUniqueId, TaxStatus, GroupNo and Category,
	 * are written by literal name in insertcustomers.
	 */
	public static final String CUSTOMERTITLE_CUSTOMERS = "CustomerTitle";
	public static final String MAILINGADDRESS_CUSTOMERS = "MailingAddress";
	public static final String MAILINGSTATE_CUSTOMERS = "MailingState";
	public static final String MAILINGCOUNTRY_CUSTOMERS = "MailingCountry";
	public static final String POSTCODE_CUSTOMERS = "Postcode";
	public static final String COMPANYPHONE_CUSTOMERS = "CompanyPhone";	
	
	public static final String BALANCEOPENING_CUSTOMERS = "BalanceOpening";
	public static final String BALANCENEXT_CUSTOMERS = "BalanceNext";
	public static final String BALANCECURRENT_CUSTOMERS = "BalanceCurrent";
	public static final String BALANCEAGE1_CUSTOMERS = "BalanceAge1";
	public static final String BALANCEAGE2_CUSTOMERS = "BalanceAge2";
	public static final String BALANCEAGE3_CUSTOMERS = "BalanceAge3";
	public static final String BALANCEAGE4_CUSTOMERS = "BalanceAge4";
	public static final String TOTALDUE_CUSTOMERS = "TotalDue";

	/**
	 * UniqueID is only the local row key; CustomerUniqueId and CustomerCode come from the caller
	 * and get indexes in onCreate. The decimal(15,4) columns have NUMERIC affinity, so SQLite
	 * stores plain numbers, not fixed four-place decimals: 12.5 stays 12.5, and 5.0 is kept as the
	 * integer 5.
	 */
	private static final String CREATE_TABLE_Customers 
		= "CREATE TABLE IF NOT EXISTS Customers" +
		"(" +
		"UniqueID integer primary key autoincrement," +
		"CustomerUniqueId char(17) null," +	
		"CustomerCode char(16) not null," +
		"CustomerTitle char(50),"+
		"MailingAddress char(200),"+
		"MailingState char(30),"+
		"Postcode char(20),"+
		"MailingCountry char(30),"+
		"CompanyPhone char(25)," +
		"AccountsEmail char(50)," +
		"BalanceOpening decimal(15,4) not null," +
		"BalanceNext decimal(15,4) not null," +
		"BalanceCurrent decimal(15,4) not null," +
		"BalanceAge1 decimal(15,4) not null," +
		"BalanceAge2 decimal(15,4) not null," +
		"BalanceAge3 decimal(15,4) not null," +
		"BalanceAge4 decimal(15,4) not null," +
		"TotalDue decimal(15,4) not null," +
		"TaxStatus char(100) null," + 
		"CustomerCurrencyName char(200) null," +
		"DefaultPriceScaleNo integer null," +	
		"GroupNo integer null,"+
		"Category char(17) null,"+
		"CustomerExchangeRate decimal(15,4) null"+
		");";
	
	
	
	//---------------------------------------------------Product Table-------------------------------
	
	public static final String UNIQUEID_PRODUCTS = "UniqueID";
	/**
	 * Price11 to Price18 are the eight price columns that searchproductdetails and getProductID
	 * return.
	 */
	public static final String PRODUCTCODE_PRODUCTS = "ProductCode";
	public static final String PRODUCTTITLE_PRODUCTS = "ProductTitle";
	public static final String BARCODE_PRODUCTS = "Barcode";
	public static final String STATUS_PRODUCTS = "Status";
	public static final String NOTES_PRODUCTS = "Notes";
	public static final String PRICE11_PRODUCTS = "Price11";
	public static final String PRICE12_PRODUCTS = "Price12";
	public static final String PRICE13_PRODUCTS = "Price13";
	public static final String PRICE14_PRODUCTS = "Price14";
	public static final String PRICE15_PRODUCTS = "Price15";
	public static final String PRICE16_PRODUCTS = "Price16";
	public static final String PRICE17_PRODUCTS = "Price17";
	public static final String PRICE18_PRODUCTS = "Price18";	
	
	
	/**
	 * UniqueID is a 17-character text key that the caller supplies and that is not a rowid alias,
	 * so every insert needs a distinct value or it returns -1. Barcode is searched as a
	 * comma-delimited list by getProductUniqueID and searchproductdetails.
	 */
	private static final String CREATE_TABLE_Products 
		= "CREATE TABLE IF NOT EXISTS Products" +
		"(" +
		"UniqueID char(17) primary key," +
		"ProductCode char(25) not null,"+
		"ProductTitle char(100),"+
		"Barcode char(25),"+
		"Status char(1)," +
		"Price11 decimal(15,4) null,"+
		"Price12 decimal(15,4) null,"+
		"Price13 decimal(15,4) null,"+
		"Price14 decimal(15,4) null,"+
		"Price15 decimal(15,4) null,"+
		"Price16 decimal(15,4) null,"+
		"Price17 decimal(15,4) null,"+
		"Price18 decimal(15,4) null,"+
		
		"TaxName char(25) null,"+
		"SalesUnit1 char(12) null,"+
		"RatioUnit1 decimal(15,4) null,"+
		"TaxRate decimal(15,4) null,"+

		"PriceScaleNames char(150) null,"+
		"LocalPriceScale1ExcTax decimal(15,4) null,"+
		"LocalPriceScale2ExcTax decimal(15,4) null,"+
		"LocalPriceScale3ExcTax decimal(15,4) null,"+
		"LocalPriceScale4ExcTax decimal(15,4) null,"+
		"LocalPriceScale5ExcTax decimal(15,4) null,"+
		"LocalPriceScale6ExcTax decimal(15,4) null,"+
		"LocalPriceScale7ExcTax decimal(15,4) null,"+
		"LocalPriceScale8ExcTax decimal(15,4) null,"+
		
		"GroupNo integer null,"+
		"Category char(17) null,"+		
		"Thumbnail TEXT null,"+
		"FullSizeImage TEXT null,"+

		"Notes text null"+				
					
		");";

// ------------------------------------------------- ASMCallsProducts -------------------------------------------
	public static final String UNIQUEID_ASMCALLSPRODUCTS = "UniqueID";
	/**
	 * ActionID holds an action's UniqueID and ProductID a Products.UniqueID; Quantity and Price
	 * are the columns the update methods below change.
	 */
	public static final String ACTIONID_ASMCALLSPRODUCTS = "ActionID";
	public static final String PRODUCTID_ASMCALLSPRODUCTS = "ProductID";
	public static final String PRICE_ASMCALLSPRODUCTS = "Price";
	public static final String ISSYNCED_ASMCALLSPRODUCTS = "IsSynced";
	public static final String SERVERUNIQUEID_ASMCALLSPRODUCTS = "ServerUniqueId";
	public static final String QUANTITY_ASMCALLSPRODUCTS = "Quantity";

	/**
	 * Each row is one product line of an action. Quantity (integer) and DecimalQty (decimal) are
	 * separate columns. insertasmcallsproducts writes DecimalQty only, getASMProductsCount reads
	 * DecimalQty, and the update methods plus getProductQuantity use Quantity. IsSynced defaults
	 * to 0, so a row inserted without it counts as unsynced.
	 */
	private static final String CREATE_TABLE_ASMCallsProducts = "CREATE TABLE IF NOT EXISTS ASMCallsProducts" +
		"(" +
		"UniqueID integer primary key autoincrement," +
		"ActionID integer not null references ASMActions(UniqueID)," +
		"ProductID char(17) not null references Products(UniqueID)," +
		"IsSynced integer default 0 not null," +		
		"ServerUniqueId integer null," +
		"Quantity integer null," +
		"Price decimal(15,4) null," +
		
		 "DecimalQty decimal(15,4) null," +
	     "LocalGross decimal(15,4) null," +
	     "LocalTax decimal(15,4) null," +
	     "ExchangeRate decimal(15,4) null," +
	     "UnitNumber integer null," +
	     "BatchNo text null"+
		");";

	
	
	
	
	// ---------------------------------------------------------------------------------------------------------------
	// Offline Synchronization
	private static final String OffLineDataTableCommand = 
	"CREATE TABLE  IF NOT EXISTS \tOffLineData (\t" +
	
	 "  \t  id\t\t\tinteger primary key autoincrement\t\t\t\t" +
	 ", Type\t\t\ttext COLLATE NOCASE \t\t\t\t" +
	 ", UniqueId\t\ttext COLLATE NOCASE \t\t\t\t" +
	 ", JsonGroupSummary \ttext COLLATE NOCASE \t\t\t\t" +
	 ", JsonGroupDetails \ttext COLLATE NOCASE \t\t\t\t" +
	 ", LastSyncDateTime \tlong" +
	
	 		");" ;
	
	
	
	/**
	 * Picture links per product with a LastEditTime stamp; ProductId compares case-insensitively
	 * because of COLLATE NOCASE.
	 */
	private static final String  ProductsPicturesTableCommand = 
			"CREATE TABLE  IF NOT EXISTS \tProductsPictures (" +

			 "  \t  id\t\t\tinteger primary key autoincrement\t\t\t\t" +
			 ", ProductId\t\ttext COLLATE NOCASE \t\t\t\t" +
			 ", HasPicture\t\tinteger \t\t\t\t" +
			 ", LastEditTime \t\tLONG NULL \t\t\t\t" +
			 ", ThumbnailPictureLink \ttext\t\t\t\t" + 
			 ", PictureLink\t\ttext" +
			 
	 		");" ;

	
	
	
	/**
	 * The foreign key names ASMCustomFieldsGroups, which onCreate creates later. SQLite accepts
	 * this because a referenced table only has to exist when foreign keys are actually checked.
	 * CustomFieldUID is AUTOINCREMENT, yet insertAsmCustomFields supplies it explicitly.
	 */
	private static final String CREATE_TABLE_ASMCustomFields =
		"CREATE TABLE IF NOT EXISTS ASMCustomFields" +
		"(" +
		"CustomFieldUID integer primary key autoincrement," +
		"CallTypeID integer not null," +
		"TypeOfField varchar(15) not null," +
		"SizeOfField integer null," +
		"NameOfField varchar(50)," +
		"DescriptionOfField varchar(25)," +
		"DetailsOfField varchar(250)," +
		"OrderBy integer not null," +
		// links to the custom fields groups table
        "CustomFieldGroupUID integer not null," +
		"foreign key (CallTypeID) references ActionType(ID)," +   
        "foreign key (CustomFieldGroupUID) references ASMCustomFieldsGroups(ID)" +
        ");";
	
    /**
     * TypeOfField holds labels such as Text, Memo or Photo that the countTypeOfField methods match
     * exactly. OrderBy sets the row order of getASMCustomFieldsValues and
     * getASMCustomFieldsValuesV5.
     */
    public final static String DATABASE_TABLE_ASMCustomFields = "ASMCustomFields";
    public final static String CustomFieldUID_ASMCustomFields = "CustomFieldUID";
	public final static String CallTypeID_ASMCustomFields = "CallTypeID";
	public final static String TypeOfField_ASMCustomFields = "TypeOfField";
	public final static String SizeOfField_ASMCustomFields = "SizeOfField";
	public final static String NameOfField_ASMCustomFields = "NameOfField";
	public final static String DescriptionOfField_ASMCustomFields = "DescriptionOfField";
	public final static String DetailsOfField_ASMCustomFields = "DetailsOfField";
	public final static String OrderBy_ASMCustomFields = "OrderBy";
    // links to the custom fields groups table
    public final static String CustomFieldGroupUID_ASMCustomFields = "CustomFieldGroupUID";
	
 // --------------------------------------------------------------------------------
 // Custom Fields Groups Table
    private static final String CREATE_TABLE_ASMCustomFieldsGroups =
        "CREATE TABLE IF NOT EXISTS ASMCustomFieldsGroups" +
        "(" +
        "ID integer primary key," + 
        "GroupName varchar(100) not null," +
        "CallTypeID integer not null," +
        "GroupOrderIndex integer not null," +
        "foreign key (CallTypeID) references ActionType(ID)" +    
        ");";
    
    /**
     * ID is supplied by insertGetCustomFieldsGroup, and GroupOrderIndex orders the rows of
     * getCustomFieldsgroups.
     */
    public final static String DATABASE_TABLE_ASMCustomFieldsGroups = "ASMCustomFieldsGroups";
	public final static String CallTypeId_ASMCustomFieldsGroup = "CallTypeID";
	public final static String ID_ASMCustomFieldsGroup = "ID";
    public final static String GroupName_ASMCustomFieldsGroup = "GroupName";
    public final static String GroupOrderIndex_ASMCustomFieldsGroup = "GroupOrderIndex";
    
//  --------------------------------------------------------------------------------    

	
	
    private static final String CREATE_TABLE_ASMActionOtherDetails =
		"CREATE TABLE IF NOT EXISTS ASMActionOtherDetails" +
		"(" +
		"UniqueID integer primary key autoincrement," +
		"IdAction integer not null," +
		"IdStaff char(17) null," +
		"InternalUser integer null," +
		"CustomFieldUID integer not null," +
		"ValueOfField varchar(4000)," +
		"ValueofPhoto blob null," +
		"IsSynced interger default 0 not null," +
		"IsFirstTime integer not null," +
		"foreign key (IdAction) references ASMActions(UniqueID)," +   
        "foreign key (CustomFieldUID) references ASMCustomFields(CustomFieldUID)" +
        ");";
	
	/**
	 * IdAction holds an action's UniqueID. IsFirstTime is 1 for rows inserted under classname
	 * OtherDetails and 0 for rows inserted under OpenCalls or Synchronize, or marked by
	 * updateasmactionotherdetails(dbParam, uid).
	 */
	public final static String UniqueID_ASMActionOtherDetails = "UniqueID";
	public final static String DATABASE_TABLE_ASMActionOtherDetails = "ASMActionOtherDetails";
	public final static String IdAction_ASMActionOtherDetails = "IdAction";
	public final static String IdStaff_ASMActionOtherDetails = "IdStaff";
	public final static String InternalUser_ASMActionOtherDetails = "InternalUser";
	public final static String CustomFieldUID_ASMActionOtherDetails = "CustomFieldUID";
	public final static String ValueOfField_ASMActionOtherDetails = "ValueOfField";
	public final static String ValueOfPhoto_ASMActionOtherDetails = "ValueofPhoto";
	public final static String IsSynced_ASMActionOtherDetails = "IsSynced";
	public final static String IsFirstTime_ASMActionOtherDetails = "IsFirstTime";
	
	
	/**
	 * No primary key is declared, so rows are keyed only by SQLite's implicit rowid. StartDate and
	 * EndDate are plain integers, indexed in onCreate together with TableNumber and TableType.
	 */
	private static final String PRICEHEADERS =
			"CREATE TABLE IF NOT EXISTS PRICEHEADERS(" +
			 	   "TableNumber int NOT NULL,TableName varchar(40) NULL," +
			       "TableType varchar(1) NULL,CustomerType varchar(1) NULL," + 
			       "ProductType varchar(1) NULL,LocationType varchar(1) NULL," +
			       "StartDate int NULL,EndDate int NULL," +
			       "TaxIncluded bit NULL,DiscountSpecials bit NULL);" ;
	
	
	/**
	 * The customer lookups (CustomerID, CustomerCategory, CustomerGroupNo) and product lookups
	 * (ProductID, ProductCategory, ProductGroupNo) plus UnitNumber and TableNumber each get an
	 * index in onCreate.
	 */
	private static final String PRICEDET =
			"CREATE TABLE IF NOT EXISTS PRICEDETAILS(PriceID int integer primary key," +
					"TableNumber int NULL,LineNumber int NULL,CustomerID varchar(17) NULL," +
					"CustomerCategory varchar(10) NULL,CustomerGroupNo int NULL," + 
			        "AllCustomers bit NULL,ProductID varchar(17) NULL," + 
			        "ProductCategory char(10) NULL,ProductGroupNo int NULL,AllProducts bit NULL," +
			        "LocationNo int NULL,AllLocations bit NULL,Quantity decimal(15,4) NULL," +
			        "Price decimal(15, 4) NULL,Discount decimal(15, 4) NULL," +
			        "UnitNumber int NULL,EquivalentsOK bit NULL);" ;
	
		
	/**
	 * Most editable columns have a matching ...Changed bit column. GroupName and ProductId use
	 * COLLATE NOCASE, so comparisons on them ignore ASCII case.
	 */
	private static final String ASMTAGS =
	    "CREATE TABLE IF NOT EXISTS ASMTags(" + 
	    "UniqueID integer primary key autoincrement," +
	    "ServerUniqueId int NULL," +
	    "Description text NULL," +
	    "DescriptionChanged bit NULL," +
	    "TagNo text NULL," +
	    "SerialNo text NULL," +
	    "SerialNoChanged bit NULL," +
	    "GroupName text NULL COLLATE NOCASE," +
	    "Location text NULL," + 
	    "LocationChanged bit NULL," +
	    "LocalCost real NULL," +
	    "LocalCostChanged bit NULL," +
	    "PurchaseDate long NULL," + 
	    "PurchaseDateChanged bit NULL," +
	    "WarrantyDate long NULL," +
	    "WarrantyDateChanged bit NULL," +
	    "Quantity int NULL," +
	    "QuantityChanged bit NULL," +
	    "ServiceFee real NULL," +
	    "ServiceFeeChanged bit NULL," +
	    "ProductId text NULL COLLATE NOCASE," +
	    "ProductIdChanged bit NULL," + 
	    "IsSynced int NULL" +
	     ");";
	
	
	
	
	/**
	 * Links a device call id to a device tag id. The unique index made in onCreate lets each pair
	 * appear once, so inserting the same pair again fails.
	 */
	private static final String ASMCallTAGSAssocs =
	    "CREATE TABLE IF NOT EXISTS ASMCallTags(" +
            "UniqueID integer primary key autoincrement," +
            "DeviceCallId int  NULL," +
            "DeviceTagId int NULL," +
            "Checked int NULL," +
            "IsSynced int NULL" +
            ");";
	
	
	/**
	 * Field definitions grouped by TableId, which is indexed in onCreate.
	 */
	private static final String CUSTOMFIELDS =
	    "CREATE TABLE IF NOT EXISTS CustomFields(" +
            "UniqueID integer primary key autoincrement," +
            "TableId int not NULL," +
            "ServerListOrderId int not NULL," +
            "DynamicFieldTypeId integer not NULL," +
            "Description text NULL," +
            "Configuration text NULL" +
            ");";
	
	/**
	 * The unique index in onCreate allows one stored value per DeviceUniqueId and CustomFieldId
	 * pair.
	 */
	private static final String ElementsCUSTOMFIELDS =
	    "CREATE TABLE IF NOT EXISTS ElementsCustomFields(" +
            "UniqueID integer primary key autoincrement," +
            "DeviceUniqueId integer NULL," +
            "CustomFieldId int not NULL," +
            "SerializedValue text NULL," +
            "IsSynced integer not NULL" +
        ");";
	
	/**
	 * resetdb empties this table through the name TempExtras, which works because SQLite matches
	 * table names case-insensitively.
	 */
	private static final String TEMP_EXTRAS =
	    "CREATE TABLE IF NOT EXISTS TEMPEXTRAS(" +
	       "UniqueID integer primary key autoincrement," + 
	       "SerializedValue text not NULL" +
        ");"; 
	
	/**
	 * Staff entries keyed locally by UniqueID with the server id as text; resetdb empties the
	 * table.
	 */
	private static final String STAFFTABLE =
	    "CREATE TABLE IF NOT EXISTS STAFF(" +
           "UniqueID integer primary key autoincrement," +
           "ServerStaffUniqueId text not NULL," +
           "StaffNo text not NULL," +
           "StaffName text not NULL" +
        ");";
	
	/**
	 * Each definition carries its TableId, ClassId, group, display OrderIndex and a ReadOnly flag,
	 * all NOT NULL, so an insert has to provide every one of them.
	 */
	private static final String DYNAMICFIELDS =
	    "CREATE TABLE IF NOT EXISTS DynamicFields(" +
	       "UniqueID integer primary key autoincrement," +
	       "TableId int not NULL," +
           "ClassId int not null," +
	       "JsonServerUniqueId  text not NULL," +
	       "DynamicFieldTypeId integer not NULL," +
	       "Description text NULL," +
	       "OrderIndex int not NULL," +
	       "ReadOnly int not NULL," +
	       "GroupId int not NULL," +
	       "Configuration text NULL" +
	    ");" ;
	
	/**
	 * onCreate creates this table before DynamicFields, whose GroupId values refer to these
	 * groups.
	 */
	private static final String DYNAMICFIELDSGROUPS =
	    "CREATE TABLE IF NOT EXISTS DynamicFieldsGroups(" +
           "UniqueID integer primary key autoincrement," +
           "OrderIndex integer not NULL," +
           "GroupName text not NULL" +
        ");";
	
	/**
	 * Coordinates per ServerCustomerUniqueId, which gets an index in onCreate; IsSynced is NOT
	 * NULL, so every insert must set it.
	 */
	private static final String CUSTOMERS_LOCATIONS =
	    "CREATE TABLE IF NOT EXISTS CustomersLocations(" +
           "UniqueID integer primary key autoincrement," +
           "Latitude real not NULL," +
           "Longitude real not NULL," +
           "IsSynced integer not NULL," +
           "ServerCustomerUniqueId String  not NULL" +
        ");";
	
	/**
	 * ServerSyncUniqueId has a unique index, so recording the same server sync id twice fails.
	 */
	private static final String SYNC_SESSIONS =
	    "CREATE TABLE IF NOT EXISTS SyncSessions("+
           "UniqueID integer primary key autoincrement," +
           "ServerSyncUniqueId integer  not NULL" +
        ");";

	
	/**
	 * Plugin ids and descriptions; resetdb empties the table.
	 */
	private static final String PLUGINS =
	    "CREATE TABLE IF NOT EXISTS PLUGINS(" +
           "UniqueID integer primary key autoincrement," +
           "ServerPluginId text not NULL," +
           "Description text NULL" +
        ");";

	

	/**
	 * Same shape as ElementsCustomFields, keyed by DynamicFieldId, but onCreate builds no unique
	 * index for it, so duplicate pairs are allowed.
	 */
	private static final String ElementsDynamicFIELDS =
			"CREATE TABLE IF NOT EXISTS ElementsDynamicFields" +
			"(" +
			"UniqueID integer primary key autoincrement," +
			"DeviceUniqueId integer NULL," +
			"DynamicFieldId integer not NULL," +
			"SerializedValue text NULL," +
			"IsSynced integer not NULL" +
			");";
	
	
	
	
	
	// ----------------------------------------------------------------------------------------------------

	public static final String DATABASE_NAME = "DPSystems.db";	
	/**
	 * Table names used by the query methods; several other tables are referred to by literal name
	 * in the SQL instead.
	 */
	public static final String DATABASE_TABLE_ASMUsers = "ASMUsers";
	public static final String DATABASE_TABLE_ASMActions = "ASMActions";
	public static final String DATABASE_TABLE_ASMStatusLog = "ASMStatusLog";
	public static final String DATABASE_TABLE_ASMAttachments = "ASMAttachments";
	public static final String DATABASE_TABLE_ASMSettings= "ASMSettings";
	public final static String DATABASE_TABLE_ASMCallsProducts = "ASMCallsProducts";
	public final static String DATABASE_TABLE_ActionType= "ActionType";
	public final static String DATABASE_TABLE_Customers= "Customers";
	public final static String DATABASE_TABLE_Products= "Products";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
	 * the next time a connection is opened.
	 */
	public final static int DATABASE_VERSION = 53;
	
	/**
	 * Set by the constructor; none of the static methods use it.
	 */
	public Context context;
	/**
	 * Shared helper. Every constructor call replaces it and close() sets it to null, while open()
	 * dereferences it, so it must be non-null whenever open() runs.
	 */
	public static DatabaseHelper DBHelper;
	/**
	 * The connection used by every static method that takes no dbParam; it is null before open()
	 * and again after close().
	 */
	private static SQLiteDatabase db;
	private static SQLiteDatabase tempDB;
	/**
	 * Tag for the Log.i calls in this class.
	 */
	public static final String TAG = "DBAdapter_DPSystems"; // For Logging Purpose	
	
	/**
	 * Builds a new helper on each call and does not store it in DBHelper, so a connection opened
	 * from it is separate from the shared db.
	 */
	public static DatabaseHelper GetNewDBHelper(Context paramContext)
	{
		return new DatabaseHelper(paramContext);
	}
	
	
	/**
	 * Turns DATABASE_NAME and DATABASE_VERSION into the file and version that SQLiteOpenHelper
	 * manages, and creates or upgrades the schema when a connection is first opened.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper 
	{
		public DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		/**
		 * Creates a helper only when DBHelper is null and otherwise returns the shared one.
		 * Because this is an instance method, some helper must exist to call it; once the
		 * DBAdapter constructor has run, it hands back that helper unchanged.
		 */
		public DatabaseHelper getInstance(Context paramContext)
		{	
			if( DBHelper == null)
			{
				DBHelper = new DatabaseHelper(paramContext); 
			}
			return DBHelper;
		}
				
		/**
		 * Builds every table and index. Each statement uses IF NOT EXISTS, so running it again on
		 * an existing file changes nothing, which open() and onUpgrade depend on.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Tables that others reference, such as ASMActions and ActionType, come first,
			// although SQLite would also accept the reverse order.
			db.execSQL(CREATE_TABLE_ASMUsers);
			db.execSQL(CREATE_TABLE_ASMActions);
			db.execSQL(CREATE_TABLE_ASMAttachments);
			db.execSQL(CREATE_TABLE_ASMStatusLog);
			db.execSQL(CREATE_TABLE_ASMSettings);
			db.execSQL(CREATE_TABLE_ActionType);
			db.execSQL(CREATE_TABLE_Customers);
			db.execSQL(CREATE_TABLE_Products);
			db.execSQL(CREATE_TABLE_ASMCallsProducts);
			db.execSQL(CREATE_TABLE_ASMCustomFields);
			db.execSQL(CREATE_TABLE_ASMActionOtherDetails);
			db.execSQL(CREATE_TABLE_ASMCustomFieldsGroups);			
			
			// Price header and price detail tables, whose lookup columns are indexed further down.
			db.execSQL(PRICEHEADERS);
			db.execSQL(PRICEDET);
			
			// Tags and the call-to-tag link table; the unique pair index for the link table is
			// created below.
			db.execSQL(ASMTAGS);
			db.execSQL(ASMCallTAGSAssocs);
			
			db.execSQL(CUSTOMFIELDS);
            db.execSQL(ElementsCUSTOMFIELDS);
            db.execSQL(TEMP_EXTRAS);
			db.execSQL(CREATE_TABLE_ASMCalls);
            
            // DynamicFieldsGroups is created before DynamicFields, which stores group ids in
            // GroupId.
            db.execSQL(DYNAMICFIELDSGROUPS);
            db.execSQL(DYNAMICFIELDS);
            db.execSQL(ElementsDynamicFIELDS);
            db.execSQL(PLUGINS);
            db.execSQL(STAFFTABLE);
            db.execSQL(USERSTABLE);
            db.execSQL(SYNC_SESSIONS);
            db.execSQL(CUSTOMERS_LOCATIONS);
            db.execSQL(OffLineDataTableCommand);
            db.execSQL(ProductsPicturesTableCommand );
            
            

			// Indexes must follow the CREATE TABLE calls, because CREATE INDEX on a table that
			// does not exist yet fails. ASMCALLS here and ASMCalls in the table name are the same
			// table, since SQLite names are case-insensitive.
			db.execSQL(
    			"CREATE        INDEX IF NOT EXISTS  ASMCALLS_ServerCallId ON ASMCALLS (ServerCallId);"
            );
            
            // SQLite treats NULLs as distinct in a unique index, so rows with a NULL DeviceCallId
            // or DeviceTagId are not held to this one-link-per-pair rule.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS ASMCallTags_UniqueCombination ON ASMCallTags (DeviceCallId,DeviceTagId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMCALLS_DeviceCallId ON ASMCallTags (DeviceCallId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMCALLS_DeviceTagId ON ASMCallTags (DeviceTagId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMTAGS_ServerUniqueId ON ASMTAGS (ServerUniqueId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMTAGS_TagNo ON ASMTAGS (TagNo);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMTAGS_Description ON ASMTAGS (Description);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMTAGS_SerialNo ON ASMTAGS (SerialNo);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  CustomFields_TableId ON CustomFields (TableId);"
            );
            
            // One stored value per element and field. As with the tag links, rows whose
            // DeviceUniqueId is NULL can repeat a CustomFieldId.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS ElementsCustomFields_UniqueCombination ON ElementsCustomFields (DeviceUniqueId,CustomFieldId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ElementsCustomFields_DeviceUniqueId ON ElementsCustomFields (DeviceUniqueId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ElementsCustomFields_CustomFieldId ON ElementsCustomFields (CustomFieldId);"
            );
            
            // This repeats the rule that the UNIQUE constraint on UniqueID already enforces: no
            // two actions may share a UniqueID.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS ASMActions_UniqueId ON ASMActions (UniqueId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMActions_CallUID ON ASMActions (CallUID);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMActions_DeviceCallId ON ASMActions (DeviceCallId);"
            );
            
            db.execSQL(
                "CREATE        INDEX IF NOT EXISTS  ASMActions_Type ON ASMActions (Type);"
            );
            
            
            // Products and Customers get indexes on their lookup columns, UniqueID, GroupNo,
            // Category, CustomerUniqueId and CustomerCode.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  Products_UniqueId ON Products (UniqueID);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  Products_GroupNo ON Products (GroupNo);"
            );
            
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  Products_Category ON Products (Category);"
            );
            
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  Customers_UniqueId ON Customers (CustomerUniqueId);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  Customers_CustomerCode ON Customers (CustomerCode);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  Customers_GroupNo ON Customers (GroupNo);"
            );
                        
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  Customers_Category ON Customers (Category);"
            );
            
            // Indexes for each column that price detail rows can be selected by.
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  PRICEDETAILS_TableNumber ON PRICEDETAILS (TableNumber);"
            );
            
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  PRICEDETAILS_CustomerID ON PRICEDETAILS (CustomerID);"
            );
            
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  PRICEDETAILS_CustomerCategory ON PRICEDETAILS (CustomerCategory);"
            );
            
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  PRICEDETAILS_CustomerGroupNo ON PRICEDETAILS (CustomerGroupNo);"
            );
            
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  PRICEDETAILS_ProductID ON PRICEDETAILS (ProductID);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  PRICEDETAILS_ProductCategory ON PRICEDETAILS (ProductCategory);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  PRICEDETAILS_ProductGroupNo ON PRICEDETAILS (ProductGroupNo);"
            );
            
            db.execSQL(
            	"CREATE INDEX IF NOT EXISTS  PRICEDETAILS_UnitNumber ON PRICEDETAILS (UnitNumber);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  PRICEHEADERS_TableNumber ON PRICEHEADERS (TableNumber);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  PRICEHEADERS_StartDate ON PRICEHEADERS (StartDate);"
            );
            
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS  PRICEHEADERS_EndDate ON PRICEHEADERS (EndDate);"
            );
            
            db.execSQL(
            		"CREATE INDEX IF NOT EXISTS  CustomersLocations_ServerCustomerUniqueId ON CustomersLocations (ServerCustomerUniqueId);"
            );
            
            db.execSQL(
            		"CREATE INDEX IF NOT EXISTS  PRICEHEADERS_TableType ON PRICEHEADERS (TableType);"
            );
            
            db.execSQL(
            		"CREATE        INDEX IF NOT EXISTS  ASMTAGS_GroupName ON ASMTAGS (GroupName);"
            );
            
            // Rejects a second SyncSessions row with the same ServerSyncUniqueId.
            db.execSQL(
            		"CREATE UNIQUE INDEX IF NOT EXISTS SyncSessions_ServerSyncUniqueId ON SyncSessions (ServerSyncUniqueId);"
            );
            
            
    		// This table and the two below are defined inline with no constant; resetdb empties
    		// AsmEngCodeAuto but leaves GpsStamp and Company in place.
    		db.execSQL("CREATE TABLE IF NOT EXISTS AsmEngCodeAuto ("
    				+ "UniqueID integer primary key autoincrement, " + 
    				"CustomersUniqueId text NULL, " +
    				"ActionID int not NULL, " +
    				"BoxPIN text NULL, " +
    				"BoxPINset int not NULL, " +
    				"SendToHQ int not NULL);");


    		// Location stamps; Latitude, Longitude, EngineerType and nUniqueId are NOT NULL, so an
    		// insert without them is rejected.
    		db.execSQL("CREATE TABLE IF NOT EXISTS GpsStamp ("
    				+ "UniqueID integer primary key autoincrement, " +
                    "EngineerType  int not NULL, " +
                    "EngineerId text NULL, " +
                    "nUniqueId int not NULL, " +
                    "sUniqueId text NULL, " +
                    "DateTime text NULL, " +
                    "verb text NULL, " +
                    "StampNote text NULL, " + 
                    "Latitude real not NULL, " +
            		"Longitude real not NULL" +
    		");");					
   

    		// A single-column configuration table; GetABMCompanyInfo_Table_FromSqLite returns all
    		// of it.
    		db.execSQL("CREATE TABLE IF NOT EXISTS Company("
    				+ " UniqueID integer primary key autoincrement, " +
                    "AbmMobileConfiguration text null"+
    		");");	
			
		}

		
		/**
		 * The version controller runs first, then onCreate adds any table or index still absent
		 * afterwards. If the controller throws, SQLiteOpenHelper rolls back its transaction and
		 * keeps the old version number, so the upgrade is retried on the next open.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			SQLLiteVersionController.UpdateDatabase(db, oldVersion, newVersion);
			onCreate(db);
		}
	}
	

	/**
	 * Installs a fresh helper for ctx in the static DBHelper. A connection already held in db
	 * stays in use, because open() only fetches a new one when db is null or closed.
	 */
	public DBAdapter_DPSystems(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);		
	}
		
	// open the database
	public static void open() throws SQLException
	{
		// Keeps using the existing connection while it is open. Otherwise it asks DBHelper for
		// one, so DBHelper must be non-null: after close(), construct a new DBAdapter_DPSystems
		// before calling this.
		Log.i(TAG, "open");
		if(db == null || db.isOpen() == false )
		{
			db = DBHelper.getWritableDatabase();
			// Rerunning onCreate on each newly fetched connection adds any table or index that an
			// existing file lacks, without needing a version bump; on a complete file every
			// statement is a no-op.
			DBHelper.onCreate(db);
		}	
	}
			
	// close the database
	public static void close() 
	{
		// Closes and clears the helper first, then the connection. After this, every static method
		// that uses db fails until an instance is constructed again and open() runs.
		Log.i(TAG, "close");
		if (DBHelper != null)
		{
			DBHelper.close();
			DBHelper = null;
		}
		
		if (db != null)
		{
			db.close();
			db = null;
		}
	}
	
	
	
	//---to check the number of rows in the table 'Settings'---
	public static Cursor countsettings()
	{
		// count(*) always yields exactly one row, with the count in column 0. The cursor is not
		// moved, so the caller must call moveToFirst before reading it.
		String count_query = "select count(*) from ASMSettings";
		Cursor mCursor=db.rawQuery(count_query,null);
		return mCursor;
	}
	
	
	//---to check the number of rows in the table 'Login Page'---
	public static Cursor countloginpage()
	{
		// Same one-row count, taken over ASMUsers.
		String count_logindetails = "select count(*) from ASMUsers";
		Cursor mCursor=db.rawQuery(count_logindetails,null);
		return mCursor;
		
	}
	
	
	//---to check the number of rows in the table 'ASM Status Log Table'---
		public static Cursor countasmstatuslog(int actionid)
		{
			// Returns the matching rows themselves, all columns, rather than a number: one row per
			// logged change of this action whose new status is 10. The caller reads the count with
			// getCount().
			String count_query = "select * from ASMStatusLog where ActionID=? and UpdatedStatusID=10";
			Cursor mCursor=db.rawQuery(count_query, new String[] {String.valueOf(actionid)
					.toString()});
			return mCursor;
		}
		
		
		//---- Insert the Web Server Name ASM Settings
		public static long insertsettings(String webservername, String unitid) 
		{
			// Adds a row without removing earlier ones; deletedbitems empties the table when only
			// the new row should remain. Returns the new row id, or -1 if SQLite rejects the row,
			// for example when webservername is null under its NOT NULL rule.
			ContentValues cv = new ContentValues();
			cv.put("WebServerName",webservername);
			cv.put("UnitID", unitid);
			return db.insert(DATABASE_TABLE_ASMSettings, null, cv);
	    }
		

		//---to delete rows from the table 'ASMUsers' ---
		public static int deletelogin_details()
		{
			// Removes every login row.
			int count_query = db.delete(DATABASE_TABLE_ASMUsers, null,null);
			return count_query;
		}
		
		
		//---- Insert login Details
		public static long insertlogin_details(String username,String password, 
				                 String idstaff, int internaluser)
		{
			// All three strings are trimmed before storing, so a null one throws
			// NullPointerException. Returns the new UniqueID, or -1 if SQLite rejects the row.
			ContentValues cv = new ContentValues();
			cv.put("UserName", username.trim());
			cv.put("Password", password.trim());
			cv.put("IDStaff", idstaff.trim());
			cv.put("InternalUser",  internaluser);
			return db.insert(DATABASE_TABLE_ASMUsers, null, cv);
		}
		
		
		//----- Update the login Details
		public static long updatelogin_details(int uid, String username, String password)
		{
			// uid is spliced into the WHERE text, and the result is the number of rows changed: 0
			// when no login row has that UniqueID. Unlike insertlogin_details, these values are
			// stored untrimmed.
			ContentValues cv = new ContentValues();
			cv.put("UserName", username);
			cv.put("Password", password);
			return db.update(DATABASE_TABLE_ASMUsers, cv, UNIQUEID_ASMUSERS + "=" + uid , null);
		}
		
		
		//----- Update the login Details external to internal
		public static long updatelogindetails_exttoint(int uid, String username, String password,
				                                 String idstaff, int iusername)
		{
			// Overwrites all four login columns of one row and returns how many rows changed.
			ContentValues cv = new ContentValues();
			cv.put("UserName", username);
			cv.put("Password", password);
			cv.put("IDStaff", idstaff);
			cv.put("InternalUser", iusername);
			return db.update(DATABASE_TABLE_ASMUsers, cv, UNIQUEID_ASMUSERS + "=" + uid , null);
		} 
		
		
		//----- Update the login Details Internal to External
		public static long updatelogindetails_inttoext(int uid, String username, String password,
				                                 String idstaff, int iusername)
		{
			// Same statement as updatelogindetails_exttoint; the two differ only in the values
			// their callers pass.
			ContentValues cv = new ContentValues();
			cv.put("UserName", username);
			cv.put("Password", password);
			cv.put("IDStaff", idstaff);
			cv.put("InternalUser", iusername);
			return db.update(DATABASE_TABLE_ASMUsers, cv, UNIQUEID_ASMUSERS + "=" + uid , null);
		}
		
		
		//---- Insert Task Details 
		public static long insertasmactions(int uid, int idactiontype, int calluid, String idnumber, int status,
											String statustitle, int type, String typetitle, String details1,  
											String details2, String reference, String customerID, 
											String customercode, String contactname, String customertitle,
											String contactemail, String contactphonumber, String ponumber,
											String customermailingaddress, String mailingstate, 
											String postcode, String mailingcountry, String idstaff,
											int internaluser, String staffname, String duedate, 
											String startdatetime, String enddatetime, String traveldatetime, 
											String resolution, int issynced,String lastsyncedon,
											String DocUID) 
		{
		   Log.i(TAG, "UID :"+uid+",Action Type ID :"+idactiontype+",Call UID :"+calluid);
			
		   ContentValues cv = new ContentValues();
		   			
		   // The caller's uid becomes UniqueID; the device key DeviceUniqueId is generated by the
		   // insert below.
		   cv.put(UNIQUEID_ASMACTIONS, uid);
		   cv.put(IDACTIONTYPE_ASMACTIONS, idactiontype);
		   cv.put(CALLUID_ASMACTIONS, calluid);
		   cv.put(IDNUMBER_ASMACTIONS, idnumber);
		   cv.put(STATUS_ASMACTIONS, status);
		   cv.put(STATUSTITLE_ASMACTIONS, statustitle);
		   cv.put(TYPE_ASMACTIONS, type);
		   cv.put(TYPETITLE_ASMACTIONS, typetitle);
		   cv.put(DETAILS1_ASMACTIONS, details1);
		   cv.put(DETAILS2_ASMACTIONS, details2);
		   cv.put(REFERENCE_ASMACTIONS, reference);
		   cv.put(CUSTOMERCODE_ASMACTIONS, customercode);
		   cv.put(CONTACTNAME_ASMACTIONS, contactname);
		   cv.put(CUSTOMERTITLE_ASMACTIONS, customertitle);
		   cv.put(CONTACTEMAIL_ASMACTIONS, contactemail);
		   cv.put(CONTACTPHONUMBER_ASMACTIONS, contactphonumber);
		   cv.put(PONUMBER_ASMACTIONS, ponumber);
		   cv.put(CUSTOMERMAILINGADDRESS_ASMACTIONS, customermailingaddress);
		   cv.put(MAILINGSTATE_ASMACTIONS, mailingstate);
		   cv.put(POSTCODE_ASMACTIONS, postcode);
		   cv.put(MAILINGCOUNTRY_ASMACTIONS, mailingcountry);
		   cv.put(IDSTAFF_ASMACTIONS, idstaff);
		   cv.put(INTERNALUSER_ASMACTIONS, internaluser);
		   cv.put(STAFFNAME_ASMACTIONS, staffname);
		   cv.put(DUEDATE_ASMACTIONS, duedate);
		   cv.put(STARTDATETIME_ASMACTIONS, startdatetime);
		   cv.put(ENDDATETIME_ASMACTIONS, enddatetime);
		   cv.put(TRAVELDATETIME_ASMACTIONS, traveldatetime);
		   cv.put(RESOLUTION_ASMACTIONS, resolution);
		   cv.put(ISSYNCED_ASMACTIONS, issynced);
		   cv.put(LASTSYNCEDON_ASMACTIONS, lastsyncedon);
		   cv.put("CustomerID", customerID);		   
		   cv.put("DocUID", DocUID);
						
           // Returns the new DeviceUniqueId, because an INTEGER PRIMARY KEY column is the rowid.
           // It is -1 if a NOT NULL or UNIQUE rule rejects the row, for example a uid that is
           // already present.
           long deviceActionId = db.insert(DATABASE_TABLE_ASMActions, null, cv);												
           // Both steps need deviceActionId, so they must follow the insert. Each action gets its
           // own ASMCalls row pointing back through DeviceNewActionId, and that row's id is then
           // written into the action's DeviceCallId.
           long deviceCallId = InsertCallRecordWhenCreatingNewAction(db, deviceActionId);			   
		   UpdateActionTableWithDeviceCallId(db, deviceActionId, deviceCallId);	
		   
		   // The caller gets the device row id, not the uid passed in; the other methods of this
		   // class look actions up by uid.
		   return deviceActionId;
		}
				

		/**
		 * Creates the ASMCalls row with IsSynced 0 and no server ids yet. insertOrThrow raises
		 * SQLException on failure instead of returning -1, which stops insertasmactions before it
		 * writes DeviceCallId.
		 */
		private static long InsertCallRecordWhenCreatingNewAction(SQLiteDatabase db, long actionDeviceId)
		{										
			ContentValues cv = new ContentValues();
			cv.put("DeviceNewActionId", actionDeviceId);
			cv.put("IsSynced", 0); // not synced. just added		
			return db.insertOrThrow("ASMCalls", null, cv);						
		}
		
		
		private static void UpdateActionTableWithDeviceCallId(SQLiteDatabase db, long actionDeviceId, long deviceCallId)
		{
			// Example: deviceCallId 7 and actionDeviceId 42 give "update ASMActions  SET
			// DeviceCallId=7 WHERE DeviceUniqueId=42". Both values are longs, so nothing needs
			// quoting.
			String SQL = String.format(
				Locale.US, "update ASMActions "			
				+ " SET DeviceCallId=%1$s WHERE DeviceUniqueId=%2$s"		
				, deviceCallId, actionDeviceId
			); 									
			db.execSQL(SQL);		
		}

		
		
		
		//----to delete all the rows from ASM Settings Table 
		public static int deletedbitems()
		{
			// Empties ASMSettings and returns the value SQLiteDatabase.delete reports.
			int count_query = db.delete(DATABASE_TABLE_ASMSettings, null,null);
			return count_query;
		}
		
		
		//----to get the values from settings and login table 
		public static Cursor getallsettingvalues()
		{
			// The join has no ON clause, so every settings row pairs with every login row. With
			// one of each the cursor has one row; with no login row the LEFT JOIN still returns
			// the settings, with UserName null.
			String joinQuery ="select t1."+ WEBSERVERNAME_ASMSETTINGS+","+"t1." + UNITID_ASMSETTINGS+","+"t2." + USERNAME_ASMUSERS +" from "+ 
								DATABASE_TABLE_ASMSettings+" t1 "+"left outer join "+DATABASE_TABLE_ASMUsers+" t2";
			Cursor cursor_Join = db.rawQuery(joinQuery, null);
			return cursor_Join;			
		}
		
		
		//---- to select the type titles from Action Table group by typetitles
		public static Cursor getcalltype() 
		{
			// One row per TypeTitle with its count. count(Type) skips rows whose Type is NULL.
			// When rows sharing a title hold different Types, SQLite takes the bare Type column
			// from any one row of the group.
			String counttypename="select "+TYPETITLE_ASMACTIONS+","+TYPE_ASMACTIONS+","+"count("+TYPE_ASMACTIONS+") as TypeCount from " +  
			DATABASE_TABLE_ASMActions+" group by "+TYPETITLE_ASMACTIONS;
			Cursor cursor_groupbytypename = db.rawQuery(counttypename, null);
			return cursor_groupbytypename;
		}
		
		
		//---- to select the type title from Action Table 
		public static Cursor getcalltypefromOpencalls() 
		{
			// Type and TypeTitle of every action, one row per action, already moved to the first
			// row.
			String gettype="select "+TYPETITLE_ASMACTIONS+","+TYPE_ASMACTIONS+" from " +  
			DATABASE_TABLE_ASMActions;
			Cursor cursor_type = db.rawQuery(gettype, null);
			if(cursor_type!=null)
			cursor_type.moveToFirst();
			return cursor_type;
		}
		
		
		//---- to select the ticket details from opencalls related to that type title 
		public static Cursor gettypetitle_records(int typeid) 
		{
			String select_query = null;
			Cursor mcursor = null;
			// A typeid of 0 means no filter, so every action comes back. Any other value is bound
			// as text, and the integer affinity of Type turns it back into a number for the
			// comparison: "3" matches 3.
			if(typeid!=0){
			select_query = "select " + UNIQUEID_ASMACTIONS + "," + 
								DUEDATE_ASMACTIONS + "," + 
								IDNUMBER_ASMACTIONS + "," + 
								STATUS_ASMACTIONS  + "," + 
								STATUSTITLE_ASMACTIONS  + "," +
								TYPE_ASMACTIONS  + "," +
								TYPETITLE_ASMACTIONS  + "," + 
								DETAILS1_ASMACTIONS  + "," +
								CUSTOMERTITLE_ASMACTIONS  + "," +
								ISSYNCED_ASMACTIONS + 	     	
								" from " + DATABASE_TABLE_ASMActions
								  +" where "+TYPE_ASMACTIONS+"=?";
			 mcursor = db.rawQuery(select_query, new String[] {String
						.valueOf(typeid).toString()});
			}
			else
			{
				select_query = "select " + UNIQUEID_ASMACTIONS + "," + 
				DUEDATE_ASMACTIONS + "," + 
				IDNUMBER_ASMACTIONS + "," + 
				STATUS_ASMACTIONS  + "," + 
				STATUSTITLE_ASMACTIONS  + "," +
				TYPE_ASMACTIONS  + "," +
				TYPETITLE_ASMACTIONS  + "," + 
				DETAILS1_ASMACTIONS  + "," +
				CUSTOMERTITLE_ASMACTIONS  + "," +
				ISSYNCED_ASMACTIONS + 	     	
				" from " + DATABASE_TABLE_ASMActions;
				
				mcursor = db.rawQuery(select_query, null);
			}
				
				 return mcursor;
	  }
		
		//---- to search Activity Log based on Action Type and Search Text
		public static Cursor getSortedCallsOnOption(int typeId , String searchValue, String sortOption)
		{	
			
			Log.i(TAG, "getSortedCallsOnOption");			
			Cursor sortOptionCursor = null;
			Log.i(TAG, "TypeId:"+typeId+"\nSort Option :"+sortOption+"\nSearch Value :"+searchValue);
			
			try
			{
				// Returns null when sortOption or searchValue is null, and also when the query
				// throws, so callers must check for null before using the cursor.
				if (sortOption != null && searchValue != null)		
				{				
					String query;
				
					if (typeId != 0)
					{
						// @VVV is a named parameter, and every occurrence binds to the same single
						// argument. The unary + before '%' is a no-op in SQLite. sortOption is
						// pasted into ORDER BY as raw SQL, so it has to be a valid column name or
						// expression such as "DueDate DESC".
						query = "SELECT " 
								+ UNIQUEID_ASMACTIONS + ", " + DUEDATE_ASMACTIONS + ", " 
								+ IDNUMBER_ASMACTIONS + ", " + STATUS_ASMACTIONS + ", " 
								+ STATUSTITLE_ASMACTIONS + ", " + TYPE_ASMACTIONS + ", " 
								+ TYPETITLE_ASMACTIONS + ", " + DETAILS1_ASMACTIONS + ", " + CUSTOMERTITLE_ASMACTIONS + ", " + ISSYNCED_ASMACTIONS		
								+ " FROM " + DATABASE_TABLE_ASMActions				
								+ " WHERE " + TYPE_ASMACTIONS + " = " + typeId
								+ " AND (" + IDNUMBER_ASMACTIONS + " LIKE + '%' || @VVV || '%' "
								+ "OR " + CONTACTNAME_ASMACTIONS + " LIKE '%' || @VVV || '%' "
								+ "OR " + CUSTOMERMAILINGADDRESS_ASMACTIONS +  " LIKE '%' || @VVV || '%' "
								+ "OR " + DETAILS1_ASMACTIONS + " LIKE '%' || @VVV || '%') "
								+ "ORDER BY " + sortOption;
					}
					else 
					{
						// Without a type filter the search also covers CustomerTitle, which the
						// typed branch leaves out. Example: "north" matches any row whose title,
						// IDNumber, ContactName, address or Details1 contains "North" in any case,
						// since LIKE ignores ASCII case.
						query = "SELECT " 
								+ UNIQUEID_ASMACTIONS + ", " + DUEDATE_ASMACTIONS + ", " 
								+ IDNUMBER_ASMACTIONS + ", " + STATUS_ASMACTIONS + ", " 
								+ STATUSTITLE_ASMACTIONS + ", " + TYPE_ASMACTIONS + ", " 
								+ TYPETITLE_ASMACTIONS + ", " + DETAILS1_ASMACTIONS + ", " + CUSTOMERTITLE_ASMACTIONS + ", " + ISSYNCED_ASMACTIONS		
								+ " FROM " + DATABASE_TABLE_ASMActions	
								+ " WHERE " + CUSTOMERTITLE_ASMACTIONS + " LIKE + '%' || @VVV || '%' "
								+ "OR " + IDNUMBER_ASMACTIONS + " LIKE + '%' || @VVV || '%' "
								+ "OR " + CONTACTNAME_ASMACTIONS + " LIKE '%' || @VVV || '%' "
								+ "OR " + CUSTOMERMAILINGADDRESS_ASMACTIONS + " LIKE '%' || @VVV || '%' "
								+ "OR " + DETAILS1_ASMACTIONS + " LIKE '%' || @VVV || '%'"
								+ "ORDER BY " + sortOption;
					}
					
					// The single argument fills every @VVV placeholder in both query forms.
					sortOptionCursor = db.rawQuery(query, new String[] { String.valueOf(searchValue) });
				}
			}
			catch(Exception err)
			{
				err.printStackTrace();
			}
			
			return sortOptionCursor;
		}
		
		
		//---- to select the ticket details from opencalls related to that type title 
			public static Cursor gettypetitle_recordsNoNetwork(int typeid) 
			{
				// Builds the same queries and returns the same rows as gettypetitle_records for
				// the same typeid.
				String select_query = null;
				Cursor mcursor = null;
				if(typeid!=0){
				select_query = "select " + UNIQUEID_ASMACTIONS + "," + 
									DUEDATE_ASMACTIONS + "," + 
									IDNUMBER_ASMACTIONS + "," + 
									STATUS_ASMACTIONS  + "," + 
									STATUSTITLE_ASMACTIONS  + "," +
									TYPE_ASMACTIONS  + "," +
									TYPETITLE_ASMACTIONS  + "," + 
									DETAILS1_ASMACTIONS  + "," +
									CUSTOMERTITLE_ASMACTIONS  + "," +
									ISSYNCED_ASMACTIONS + 	     	
									" from " + DATABASE_TABLE_ASMActions
									  +" where "+TYPE_ASMACTIONS+"=?";
				mcursor = db.rawQuery(select_query, new String[] {String
							.valueOf(typeid).toString()});
				}
				else
				{
					select_query = "select " + UNIQUEID_ASMACTIONS + "," + 
					DUEDATE_ASMACTIONS + "," + 
					IDNUMBER_ASMACTIONS + "," + 
					STATUS_ASMACTIONS  + "," + 
					STATUSTITLE_ASMACTIONS  + "," +
					TYPE_ASMACTIONS  + "," +
					TYPETITLE_ASMACTIONS  + "," + 
					DETAILS1_ASMACTIONS  + "," +
					CUSTOMERTITLE_ASMACTIONS  + "," +
					ISSYNCED_ASMACTIONS + 	     	
					" from " + DATABASE_TABLE_ASMActions;
					
					mcursor = db.rawQuery(select_query, null);
				}
					 return mcursor;
		  }
			
			
			
		//----- Truncate Login details
		public static long truncateloginvalues()
		{
			// Same delete as deletelogin_details; only the return type is wider.
			long count_query = db.delete(DATABASE_TABLE_ASMUsers, null, null);
			return count_query;
		}
		

		//---- to Select the values from Login Table
		public static Cursor getloginvalues()
		{
		   // DISTINCT over the four login columns, moved to the first row. With ASMUsers empty the
		   // cursor is empty and moveToFirst returns false, so callers must check before reading.
		   Cursor mcursor = db.query(true, DATABASE_TABLE_ASMUsers, new String[] {
				    USERNAME_ASMUSERS, PASSWORD_ASMUSERS, 
				    INTERNALUSER_ASMUSERS, ID_STAFF_ASMUSERS }, null, null,
						null, null, null, null);
			if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
			
		   return mcursor;						
	  }
		
		
		//----- To select the IsSynced values from Action Table
		public static Cursor getissyncvalues()
		{
			// Only rows with IsSynced = 0 match; a row whose IsSynced is NULL is not counted. The
			// log line prints how many matched.
			Cursor mcursor = db.query(DATABASE_TABLE_ASMActions, new String[] {ISSYNCED_ASMACTIONS }, ISSYNCED_ASMACTIONS+"=0",
					null, null, null, null, null);
			if (mcursor != null) 
				{
					mcursor.moveToFirst();
					Log.i(TAG, "Not Synced count :"+mcursor.getCount());
				}						
			return mcursor;						
	  }
		

	  //--- To Truncate the Data
		public static void truncatelogout()
		{
			// Clears actions, their attachments and status log, and the logins, but keeps
			// ASMSettings, product lines and every other table.
			db.delete(DATABASE_TABLE_ASMAttachments, null, null);
			db.delete(DATABASE_TABLE_ASMStatusLog, null, null);
			db.delete(DATABASE_TABLE_ASMActions, null, null);
			db.delete(DATABASE_TABLE_ASMUsers, null, null);
		}
				
		
	  //---- To Delete the Truncate data from all the table except ASMUsers and ASMSetting Tables
		public static void truncateasm_aas()
		{
			// Clears action data together with action types, custom field definitions, their
			// groups and stored values, keeping logins and settings.
			db.delete(DATABASE_TABLE_ASMActions, null, null);
			db.delete(DATABASE_TABLE_ASMAttachments,null,null);			
			db.delete(DATABASE_TABLE_ASMStatusLog,  null,null);
			db.delete(DATABASE_TABLE_ActionType, null,null);
			db.delete(DATABASE_TABLE_ASMCallsProducts, null, null);
			db.delete(DATABASE_TABLE_ASMCustomFields, null, null);
			db.delete(DATABASE_TABLE_ASMActionOtherDetails, null, null);
			db.delete(DATABASE_TABLE_ASMCustomFieldsGroups, null,null );
		}
		
		
	 //---- To Delete the Truncate data from all the table except ASMUsers and ASMSetting Tables, Actiontype, Customfields
		public static void truncateasm_aasc()
		{
			// Narrower than truncateasm_aas: keeps ActionType, ASMCustomFields, their groups and
			// ASMActionOtherDetails.
			db.delete(DATABASE_TABLE_ASMActions, null, null);
			db.delete(DATABASE_TABLE_ASMAttachments,null,null);			
			db.delete(DATABASE_TABLE_ASMStatusLog,  null,null);
			db.delete(DATABASE_TABLE_ASMCallsProducts, null, null);
		}
		
		
	 //---- To Delete the Truncate data from  ASMCallsProducts
		public static void TruncateASMCallProducts()
		{
			// Removes product lines of every action, not just one.
			db.delete(DATABASE_TABLE_ASMCallsProducts, null, null);
		}
		
		
		
		//---- To delete Product Table data
		public static void truncateproducts()
		{
			// Removes every product; product lines in ASMCallsProducts that name them stay.
			db.delete(DATABASE_TABLE_Products, null, null);
		}

		
		//---- To delete Account Table data
		public static void truncatecustomers()
		{
			// Removes every customer row.
			db.delete(DATABASE_TABLE_Customers, null, null);
		}	
		
		
		//---- To reset database including staff logins
		public static void resetdb() 
		{
            // Lower-case or differently cased names such as "asmtags" and "TempExtras" reach
            // ASMTags and TEMPEXTRAS because SQLite matches table names case-insensitively.
            // OffLineData, ProductsPictures, GpsStamp and Company are not emptied.
            db.delete("AsmEngCodeAuto", null, null );
	        db.delete("ASMActions", null,null);
			db.delete("ASMAttachments",null,null);
			db.delete("ASMCallsProducts", null, null);
			db.delete("ASMSettings", null,null);
		    db.delete("ASMStatusLog", null,null);
			db.delete("ASMUsers", null,null);
			db.delete("ActionType", null,null);
			db.delete("Customers",null, null);
			db.delete("Products", null, null);
		    db.delete("ASMActionOtherDetails", null, null);
		    db.delete("ASMCustomFields", null, null);
		    db.delete("ASMCustomFieldsGroups", null,null );
		    db.delete("asmtags", null,null );
	        db.delete("asmcalltags", null,null );
	        db.delete("asmcalls", null,null );
	        db.delete("customFields", null,null );
	        db.delete("ElementsCustomFields", null,null );
	        db.delete("PriceDetails", null,null );
	        db.delete("PriceHeaders", null,null );
	        db.delete("TempExtras", null,null );

	        db.delete("DynamicFieldsGroups", null,null );
	        db.delete("DynamicFields", null,null );
	        db.delete("ElementsDynamicFields", null,null );
	        db.delete("PLUGINS", null,null );
	        db.delete("STAFF", null,null );
	        db.delete("INTERNALUSERS", null,null );
	        db.delete("SyncSessions", null,null );
	        db.delete("CustomersLocations", null,null );
            
			// Deleting sqlite_sequence resets the AUTOINCREMENT counters, so emptied tables
			// restart at id 1. Tables still holding rows, such as GpsStamp, continue from their
			// largest existing id, because SQLite falls back to the table's largest rowid when no
			// sequence row exists.
			db.execSQL("delete from sqlite_sequence");
		}
				

		//---- Select the call details of one action
		public static Cursor getcalldetails(Integer uniqueid)
		{
		    // DISTINCT read of the action whose UniqueID equals uniqueid, spliced into the WHERE.
		    // A null Integer becomes "UniqueID=null", which matches nothing and yields an empty
		    // cursor.
		    Cursor mcursor = db.query(true, DATABASE_TABLE_ASMActions, new String[] {
		    		UNIQUEID_ASMACTIONS, TYPETITLE_ASMACTIONS, 
					DUEDATE_ASMACTIONS, STATUS_ASMACTIONS, STATUSTITLE_ASMACTIONS,
				    IDNUMBER_ASMACTIONS, CUSTOMERCODE_ASMACTIONS, 
				    CUSTOMERTITLE_ASMACTIONS, CUSTOMERMAILINGADDRESS_ASMACTIONS,
				    MAILINGSTATE_ASMACTIONS, MAILINGCOUNTRY_ASMACTIONS,
				    POSTCODE_ASMACTIONS, CONTACTPHONUMBER_ASMACTIONS, 
				    CONTACTNAME_ASMACTIONS, PONUMBER_ASMACTIONS,
				    REFERENCE_ASMACTIONS, CONTACTEMAIL_ASMACTIONS, 
				    DETAILS1_ASMACTIONS, DETAILS2_ASMACTIONS, 
				    STARTDATETIME_ASMACTIONS,ENDDATETIME_ASMACTIONS,
				    TRAVELDATETIME_ASMACTIONS, TYPE_ASMACTIONS,
				    IDSTAFF_ASMACTIONS, INTERNALUSER_ASMACTIONS }, 
				    UNIQUEID_ASMACTIONS + "=" + uniqueid, null,				    
						null, null, null, null);
			if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
		    return mcursor;	
	  }
		
		
		/**
		 * Every action's UniqueID in no set order; the cursor is not moved.
		 */
		public static Cursor getIDNumber()
		{
			String url = "select UniqueID from "+DATABASE_TABLE_ASMActions;
			Cursor mcursor = db.rawQuery(url,null);
			return mcursor;
			
		}
		
		
		/**
		 * Always one row: the largest UniqueID, or NULL when ASMActions is empty. The caller must
		 * move to it and check for NULL.
		 */
		public static Cursor getMaxIDNumber()
		{
			String url = "select MAX(UniqueID) from "+DATABASE_TABLE_ASMActions;
			Cursor mcursor = db.rawQuery(url,null);
			return mcursor;
		}
		
		
		
		//---- Insert Status Log
		public static long insertstatuslog(Integer uid, Integer previous_id, 
				                            Integer updated_id, String currentdatetime, Integer issynced, String lastsyncedon)
		{   
			// Throws RuntimeException when no action has this UniqueID, so no orphan log row is
			// written. A null uid fails even earlier, with NullPointerException, when it is
			// unboxed to int.
			CheckIfActionExistsAndThrowException(db, uid);
			
			ContentValues cv = new ContentValues();
		    cv.put(ACTIONID_ASMSTATUSLOG, uid);
		    cv.put(PREVIOUSSTATUSID_ASMSTATUSLOG, previous_id);
		    cv.put(UPDATEDSTATUSID_ASMSTATUSLOG, updated_id);
		    // The currentdatetime argument is never stored; UpdatedOn always comes from the device
		    // clock. Example: 9:05 on day 3 of month index 0 gives "YYYY-01-03 9:5" with the real
		    // year, the leading spaces removed by trim().
		    cv.put(UPDATEDON_ASMSTATUSLOG, GetCurrentDateTimeInserStatusLogFormat().trim());
		    cv.put(ISSYNCED_ASMSTATUSLOG, issynced);
		    cv.put(LASTSYNCEDON_ASMSTATUSLOG, lastsyncedon);
		 
			return db.insert(DATABASE_TABLE_ASMStatusLog, null, cv);
		}
		
		//----- Start and End Date format
			private static  String GetCurrentDateTimeEndStartDateFormat()
			{	String datetime[]=GetCurrentDateTimeInserStatusLogFormat().trim().split(" ");	
				
				// Expects the "YYYY-MM-DD H:M" text built below. Example: "YYYY-01-03 9:5" becomes
				// "YYYY-01-03 09:05". If that format changes, the parseInt calls throw
				// NumberFormatException, so the two methods must change together.
				String currentDateStatusFormat=datetime[0];
				String splittedDate[] = datetime[0].split("-");
				int year = Integer.parseInt(splittedDate[0]);
				int month = Integer.parseInt(splittedDate[1]);
				int day = Integer.parseInt(splittedDate[2]);
				
				// datetime[1] holds the unpadded time, such as "9:5"; parsing it to ints is what
				// lets pad add the missing zeros.
				String splittedTime[] = datetime[1].split(":");
				String hour = splittedTime[0];
				String minute = splittedTime[1];
				int hr=Integer.parseInt(hour);
				int min=Integer.parseInt(minute);
						   
			    String curdatetime=new StringBuilder().append(year).append("-")
			    		 							  .append(pad(month)).append("-")
			    		 							  .append(pad(day)).append(" ")
			    		 							  .append(pad(hr)).append(":")
			    		 							  .append(pad(min)).toString();				    		 		
				return curdatetime;
			}
			
			
			//----Log date format---- 
			private static  String GetCurrentDateTimeInserStatusLogFormat()
			{
			// Calendar.getInstance() uses the device's default time zone, so stored times are
			// local times.
			Calendar c = Calendar.getInstance();
		    int hour,minute;
		    hour = c.get(Calendar.HOUR_OF_DAY);
		    minute = c.get(Calendar.MINUTE); 
		    // Hour and minute are left unpadded here: 9:05 becomes "9:5".
		    String hour_minute = new StringBuilder().append(hour).append(":")
					    .append(minute).toString();

		    String year=c.get(Calendar.YEAR)+"";
		    // + is left-associative, so MONTH plus 1 is integer addition before the concatenation:
		    // month index 0 becomes "1", not "01".
		    String month=c.get(Calendar.MONTH)+1+""; // months indexing starts zero base (0-11)
		    String day=c.get(Calendar.DATE)+"";
		    		    		    
		    // The three leading spaces survive into the result; both callers remove them with
		    // trim().
		    year="   "+year;	
		    String currentdate=new StringBuilder().append(year).append("-")
		    		 							  .append(pad(Integer.parseInt(month))).append("-")
		    								  .append(pad(Integer.parseInt(day))).toString();				    		 		
		    String currentdatetime = new StringBuilder().append(currentdate).append(" ")
						    .append(hour_minute).toString();
		    
            return    currentdatetime;
		    
			}
		
			
		//---- Datetime supporting function
		private static  String pad(int c) 
		{
             // Pads to at least two digits: 7 gives "07", 12 stays "12".
             return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
         }
			
		
		//---- Update the Action details  Status & StatusTitle by user action
		public static long updatecalldetailsstatus(Integer uid, Integer update_statusid, String update_status)
		{	   
			// Changing the status also sets IsSynced to 0, so getInsertCallAction and
			// getissyncvalues return this action again. Returns how many rows changed.
			int issynced = 0;
			
			ContentValues cv = new ContentValues();
			cv.put(STATUS_ASMACTIONS, update_statusid);
			cv.put(STATUSTITLE_ASMACTIONS, update_status);
			cv.put(ISSYNCED_ASMACTIONS, issynced);	
			
			return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=" + uid, null);
		} 
		
		
    	/**
    	 * Public and given its own connection, so callers other than insertstatuslog can run the
    	 * same check on whatever connection they hold.
    	 */
    	public static void CheckIfActionExistsAndThrowException(SQLiteDatabase db, int actionId)
    	{
    		// Example: actionId 42 gives "select a.UniqueId from ASMActions a where
    		// a.UniqueID=42".
    		String sqlCommand = String.format("select a.UniqueId from ASMActions a where a.UniqueID=%1$s", actionId);
    		Cursor cursor = db.rawQuery(sqlCommand, null);
    		boolean actionExists = false;
    		// Any row at all means the action exists; the cursor is closed before the decision so
    		// it never leaks.
    		if (cursor.moveToNext())
    		{
    			actionExists = true;
    		}
    		
    		cursor.close();
    		if (actionExists == false)
    		{
		  		try
		  		{
		  			// Throwing and catching on the spot gives ACRA a Throwable with a full stack
		  			// trace and the missing id as its message.
		  			throw new RuntimeException(Integer.toString(actionId) );
		  		}
		  		catch (Throwable e)
		  		{
		  			// Rethrowing after the report still aborts the caller, so insertstatuslog
		  			// never reaches its insert.
		  			ACRA.getErrorReporter().handleException(e); // this is a soft exception.
		  			throw new RuntimeException(e);
		  		}  						
    		}  		    	
    	}
		
		
		//---- Update the issynced value of an action
		public static long updateissync_asmactions(Integer uid, Integer issynced)
		{
			// Writes any given issynced value to one action; uid is spliced into the WHERE.
			ContentValues cv = new ContentValues();
			cv.put(ISSYNCED_ASMACTIONS, issynced);
			return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=" + uid, null);
		}
		

		//---- to count the number of tickets in openactions table
		public static Cursor getcountofopencalls() 
		{
			// Status is NOT NULL, so count(Status) equals the number of actions. count without
			// GROUP BY always yields one row, already moved to.
			String countofopencalls="select count("+STATUS_ASMACTIONS+") as countstatus from " + DATABASE_TABLE_ASMActions;						
			
			Cursor cursor_countofopencalls = db.rawQuery(countofopencalls, null);
			if(cursor_countofopencalls!=null)
			cursor_countofopencalls.moveToFirst();
			return cursor_countofopencalls;
			
		}
		
		
		//----- To get the count of finished from openactions table---- [statusid=? and statusid=? and statusid=?]
		public static Cursor getfinishcallcount() 
		{
			// Counts unsynced actions with status 15, 17 or 18, one row per TypeTitle. Because of
			// GROUP BY, no matching action means no row at all, so moveToFirst returns false
			// instead of giving a zero count.
			String countofopencalls="SELECT count(type) as counttype FROM ASMActions " +
					"where issynced=0 and (status=15 or status=17 or status=18) group by typetitle";						
			
			Cursor cursor_countofopencalls = db.rawQuery(countofopencalls, null);
			if(cursor_countofopencalls!=null)
			cursor_countofopencalls.moveToFirst();
			return cursor_countofopencalls;
			
		}		
		
		
		//---- to count the number of tickets in openactions table based on typeid
		public static Cursor getcountbytypeid(int typeid) 
		{
			// Returns null rather than a cursor when db is null or closed, so callers must check
			// before reading.
			Cursor cursor_countbytypeid = null;
			if( db != null)
			{
				if( db.isOpen() == true)
				{
					String countbytypeid="select count(*) as countstatus from "+DATABASE_TABLE_ASMActions+" where type=?";
					 cursor_countbytypeid = db.rawQuery(countbytypeid, new String[] {String
					.valueOf(typeid).toString()});
					if(cursor_countbytypeid!=null)
					cursor_countbytypeid.moveToFirst();
				}
			}
			return cursor_countbytypeid;			
		}
		
		
		//----- To get the count of finished from openactions table based on typeid---- [statusid=? and statusid=? and statusid=?]
		public static Cursor getfinishcallcount(int typeid) 
		{
			// Same rule as getfinishcallcount() limited to one Type. With no matching action the
			// grouped query yields an empty cursor, not a row holding 0.
			String countbytypeid="SELECT count(type) as counttype FROM ASMActions " +
					"where type =? and issynced=0 and " +
					"(status=15 or status=17 or status=18) group by typetitle";						
			
			Cursor  cursor_countbytypeid= db.rawQuery(countbytypeid, new String[] {String
					.valueOf(typeid).toString()});
			if(cursor_countbytypeid!=null)
			cursor_countbytypeid.moveToFirst();
			return cursor_countbytypeid;
			
		}		
		
		
		//---- to select the no of routine calls in openactions
		public static Cursor getcountofroutine() 
		{
			// An aggregate without GROUP BY returns exactly one row, so when nothing matches
			// countstatus is 0 and TypeTitle is NULL. Statuses 15, 17 and 18 are excluded and Type
			// is fixed at 1.
			String countofroutine="select "+TYPETITLE_ASMACTIONS+","+"count("+STATUS_ASMACTIONS
			+") as countstatus from "+DATABASE_TABLE_ASMActions + 
			" where "+STATUS_ASMACTIONS+"!=15 and " + STATUS_ASMACTIONS + "!=17 and " +STATUS_ASMACTIONS + "!=18 and " + TYPE_ASMACTIONS +"=1";
			
			Cursor cursor_countofroutine = db.rawQuery(countofroutine, null);
			if(cursor_countofroutine!=null)
			cursor_countofroutine.moveToFirst();
			return cursor_countofroutine;
			
		}
		
		
		//---- to select the no of sales trends calls in openactions
		public static Cursor getcountofsalestrends() 
		{
			// Same count as getcountofroutine with Type fixed at 2.
			String countofsalestrends="select "+TYPETITLE_ASMACTIONS+","+"count("+STATUS_ASMACTIONS
			+") as countstatus from "+DATABASE_TABLE_ASMActions + " where "+STATUS_ASMACTIONS+"!=15 and " +
					STATUS_ASMACTIONS + "!=17 and " + STATUS_ASMACTIONS + "!=18 and " + TYPE_ASMACTIONS +"=2";
			
			Cursor cursor_countofsalestrends = db.rawQuery(countofsalestrends, null);
			if(cursor_countofsalestrends!=null)
			cursor_countofsalestrends.moveToFirst();
			return cursor_countofsalestrends;
			
		}
		
		
		//---- to select the no of support ticket calls in openactions
		public static Cursor getcountofsupportticket() 
		{
			// Same count as getcountofroutine with Type fixed at 3.
			String countofsupportticket="select "+TYPETITLE_ASMACTIONS+","+"count("+STATUS_ASMACTIONS
			+") as countstatus from "+DATABASE_TABLE_ASMActions + 
			" where "+STATUS_ASMACTIONS+"!=15 and " + STATUS_ASMACTIONS + "!=17 and " + 
				STATUS_ASMACTIONS + "!=18 and " + TYPE_ASMACTIONS +"=3";
			
			Cursor cursor_countofsupportticket = db.rawQuery(countofsupportticket, null);
			if(cursor_countofsupportticket!=null)
			cursor_countofsupportticket.moveToFirst();
			return cursor_countofsupportticket;
			
		}
		
		
		//---- to get the values from action table to map the UI for resolution activity page
		public static Cursor getresolutiondetails(Integer uniqueid)
		{
		    // DISTINCT read of one action's timing and resolution columns, uniqueid spliced into
		    // the WHERE and the cursor moved to its first row.
		    Cursor mcursor = db.query(true, DATABASE_TABLE_ASMActions, new String[] {
					UNIQUEID_ASMACTIONS,TYPETITLE_ASMACTIONS,DUEDATE_ASMACTIONS,STATUS_ASMACTIONS,
					STATUSTITLE_ASMACTIONS,IDNUMBER_ASMACTIONS,STARTDATETIME_ASMACTIONS,ENDDATETIME_ASMACTIONS,
					TRAVELDATETIME_ASMACTIONS,RESOLUTION_ASMACTIONS }, UNIQUEID_ASMACTIONS + "=" + uniqueid, null,				    
						null, null, null, null);
			if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
		    return mcursor;	
	  }
		
		
		//---- to update the start date time of particular task from resolution activity
		public static long updatestartdatetime(String datetime,Integer uniqueid)
		{
			// datetime is trimmed, so a null value throws NullPointerException. IsSynced 0 puts
			// the action back into the unsynced queries.
			int issynced = 0;
			ContentValues cv = new ContentValues();
			cv.put(STARTDATETIME_ASMACTIONS, datetime.trim());
			cv.put(ISSYNCED_ASMACTIONS, issynced);
			return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=" + uniqueid, null);
		} 

		
		//---- to update the end date time of particular task from resolution activity
		public static long updateenddatetime(String datetime,Integer uniqueid)
		{
			// Same pattern as updatestartdatetime, for EndDateTime.
			int issynced = 0;
			ContentValues cv = new ContentValues();
			cv.put(ENDDATETIME_ASMACTIONS, datetime.trim());
			cv.put(ISSYNCED_ASMACTIONS, issynced);
			return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=" + uniqueid, null);
		} 
		
		
		//---- to update the total travelling hours of particular task from resolution activity
		public static long updatetraveldatetime(String travelhours,Integer uniqueid)
		{
			// Same pattern for TravelDateTime; travelhours is trimmed, so null throws.
			int issynced = 0;
			ContentValues cv = new ContentValues();
			cv.put(TRAVELDATETIME_ASMACTIONS, travelhours.trim());
			cv.put(ISSYNCED_ASMACTIONS, issynced);
			return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=" + uniqueid, null);
		} 
		
		
		//---- to get the resolution comments from Action table
		public static Cursor getresolutioncoments(Integer uniqueid)
		{
		    // DISTINCT read of UniqueID and Resolution for one action, moved to the first row.
		    Cursor mcursor = db.query(true,DATABASE_TABLE_ASMActions, new String[] {
					UNIQUEID_ASMACTIONS,
					RESOLUTION_ASMACTIONS}, UNIQUEID_ASMACTIONS + "=" + uniqueid, null,				    
						null, null, null, null);
			if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
		    return mcursor;	
	  }
			
		
		//---- Update the resolution comments from resolution activity
		public static long updaterescomments(String rescomments,Integer uniqueid)
		{
			// The text is stored untrimmed, and null is allowed and becomes NULL. Resetting
			// IsSynced to 0 queues the action for upload again.
			int issynced = 0;
			ContentValues cv = new ContentValues();
			cv.put(ISSYNCED_ASMACTIONS, issynced);
			cv.put(RESOLUTION_ASMACTIONS, rescomments);
			return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=" + uniqueid, null);
		} 
		
		
		//------- to get the data from asmattachments table from signature activity
		public static Cursor getactionid_asmattachments(Integer uid,String who)
		{
			// The signer label is compared with COLLATE NOCASE, so "customer" matches a stored
			// "Customer". uid is bound as text and converted by the integer affinity of ActionID.
			Cursor c_query = null;
			try 
			{
			c_query=db.query(DATABASE_TABLE_ASMAttachments, new String[] 
	           { ACTIONID_ASMATTACHMENTS,COMMENT_ASMATTACHMENTS,MEMO_ASMATTACHMENTS }, ACTIONID_ASMATTACHMENTS + "=?" +
	           			" and "+COMMENT_ASMATTACHMENTS + "=?COLLATE NOCASE", new String[] { String
						.valueOf(uid).toString(), who  },
					null, null, null, null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
					c_query.getCount();
					int cloumncount=c_query.getColumnCount();
					return c_query;
	
	  }
		
		
		//----- to update the signature details(engineer|customer) to asmattachments table
		public static long updatesignature(Integer actionid,String personname,String whosigned, 
				              byte[] customersign,Integer issynced)
		{	
			// Changes every attachment row of this action with that signer label. A result of 0
			// means no such row exists yet, and customersignature or engineersignature must insert
			// one instead.
			ContentValues cv = new ContentValues();
			cv.put(IMAGEBLOB_ASMATTACHMENTS, customersign);
			cv.put(MEMO_ASMATTACHMENTS, personname);
			cv.put(ISSYNCED_ASMATTACHMENTS, issynced);
			
			//----updating row on particular ActionID
			return db.update(DATABASE_TABLE_ASMAttachments, cv, ACTIONID_ASMATTACHMENTS + "=" + actionid
					+" and "+COMMENT_ASMATTACHMENTS + "=?COLLATE NOCASE", new String[] { whosigned });
			
		}
		
		
		//----- to save the customer signature details to asmattachments table
		public static long customersignature(Integer actionid,byte[] customersign, String datetime,
								String whosigned, String customername,Integer issynced,String lastsyncedon)
		{
			// Inserts a new attachment row with the same body as engineersignature. Calling it
			// twice for one action and signer adds two rows, which updatesignature then changes
			// together.
			ContentValues cv = new ContentValues();
			cv.put(ACTIONID_ASMATTACHMENTS, actionid);
			cv.put(IMAGEBLOB_ASMATTACHMENTS, customersign);
			cv.put(DATEATTACHED_ASMATTACHMENTS, datetime);
			cv.put(COMMENT_ASMATTACHMENTS, whosigned);
			cv.put(MEMO_ASMATTACHMENTS, customername);
			cv.put(ISSYNCED_ASMATTACHMENTS, issynced);
			cv.put(LASTSYNCEDON_ASMATTACHMENTS, lastsyncedon);
					
			return db.insert(DATABASE_TABLE_ASMAttachments, null, cv);
			
		}
		

		//------ to save the engineer signature in asmattachments table
		public static long engineersignature(Integer actionid,byte[] engineersign,String datetime,
							String whosigned, String engineername,Integer issynced,String lastsyncedon)
		{
			// Same insert as customersignature; only the parameter names differ.
			ContentValues cv = new ContentValues();
			cv.put(ACTIONID_ASMATTACHMENTS, actionid);
			cv.put(IMAGEBLOB_ASMATTACHMENTS, engineersign);
			cv.put(DATEATTACHED_ASMATTACHMENTS, datetime);
			cv.put(COMMENT_ASMATTACHMENTS, whosigned);
			cv.put(MEMO_ASMATTACHMENTS, engineername);
			cv.put(ISSYNCED_ASMATTACHMENTS, issynced);
			cv.put(LASTSYNCEDON_ASMATTACHMENTS, lastsyncedon);
					
			return db.insert(DATABASE_TABLE_ASMAttachments, null, cv);
			
		}
		
		
		//--- to get the web server name from login screen URL field
		public static Cursor getsettingsurl()
		{
		    // Whole settings table, moved to the first row. With the table empty, moveToFirst
		    // returns false, which callers can use as the "no settings yet" test.
		    String url = "select * from " + DATABASE_TABLE_ASMSettings;
					
			Cursor mcursor = db.rawQuery(url,null);
			
			 if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
			 
		    return mcursor;
	  }
		
		
		public static Cursor GetABMCompanyInfo_Table_FromSqLite()
		{
		    // Every Company row, moved to the first one; false from moveToFirst means the table is
		    // still empty.
		    String url = "select * from Company";
					
			Cursor mcursor = db.rawQuery(url,null);
			
			 if (mcursor != null)
			 {
					mcursor.moveToFirst();
			 }
			 
		    return mcursor;
	    }
		
		
		//------ to get the webservername from ASMSettings for foreground sync
	 		public static Cursor getsettingsurl_sync()
	 		{
	 			// WebServerName of every settings row; unlike getsettingsurl, the cursor is left
	 			// before its first row.
	 			Cursor mcursor = db.query(DATABASE_TABLE_ASMSettings, new String[] {
	 					WEBSERVERNAME_ASMSETTINGS}, null, null, null,		    
	 						null, null);
	 			
	 			int x= mcursor.getCount();
	 			int y = mcursor.getColumnCount();
	 			
	 		    return mcursor;
	 	    }
		
		
		//----- to synchronise only resolution comments ,start,end,itravel,submitcall changes after 1st sync
		public static Cursor getSetCallResolution()
		{
			// Only the columns needed to upload resolution, status and times of actions whose
			// IsSynced is 0; the cursor is not moved.
			int issynced =0;
			Cursor mcursor  = db.query(DATABASE_TABLE_ASMActions, new String[] {UNIQUEID_ASMACTIONS,RESOLUTION_ASMACTIONS,
					 STATUS_ASMACTIONS,STARTDATETIME_ASMACTIONS,ENDDATETIME_ASMACTIONS,TRAVELDATETIME_ASMACTIONS}, ISSYNCED_ASMACTIONS + "=?",
						                           new String[] { String.valueOf(issynced) }, null,null, null, null);			
		    return mcursor;	
	  }
		
		
		//---- to select particular statusid from statuslog table
		public static Cursor getSetCallStatus() 
		{
			int issynced = 0;
			// Builds "select * from ASMStatusLog where IsSynced=0"; rows whose IsSynced is NULL
			// are not included.
			String countofopencalls="select * from" +" "+DATABASE_TABLE_ASMStatusLog + " " +"where"+ " " + ISSYNCED_ASMSTATUSLOG+"="+issynced;						
			Cursor mcursor = db.rawQuery(countofopencalls, null);
			
			return mcursor;
					
		}
		
		
		//---- to synchronise only updated attachments data after 1st sync 
		public static Cursor getUpdateAttachments()
		{
			int issynced = 0;
			// Unsynced attachment rows with all columns, including the image blob.
			String updateattachments ="select * from"+" "+DATABASE_TABLE_ASMAttachments+" "+
			"where"+" "+ISSYNCED_ASMATTACHMENTS+"=?";
			Cursor mcursor  = db.rawQuery(updateattachments, new String[] {String
					.valueOf(issynced).toString()});
		    return mcursor;	
	  }
		
		
		//---- to synchronise only updated asmcallsproducts table after 1st sync
		public static Cursor getUpdateCallsProducts()
		{
			int issynced = 0;
			// Unsynced product lines with all columns; getUpdateCallsProducts1 returns a narrower
			// column set.
			String updateattachments ="select * from"+" "+DATABASE_TABLE_ASMCallsProducts+" "+
			"where"+" "+ISSYNCED_ASMCALLSPRODUCTS+"=?";
			Cursor mcursor  = db.rawQuery(updateattachments, new String[] {String
					.valueOf(issynced).toString()});
		    return mcursor;	
	  }
		
		
		
		//---- to synchronise only updated asmactions table after 1st sync
	 			public static Cursor getInsertCallAction()
	 		{
	 			int issynced = 0;
	 			// Every unsynced action with all columns, whatever its CallUID.
	 			String updateattachments ="select * from"+" "+DATABASE_TABLE_ASMActions+" "+
	 			"where"+" "+ISSYNCED_ASMACTIONS+"=?";
	 			Cursor mcursor  = db.rawQuery(updateattachments, new String[] {String
	 					.valueOf(issynced).toString()});
	 		    return mcursor;	
	 	  }
	 		
	 		
		//---- Update the issynced values after 1st sync
	 	public static long updateasmactionsissynced(SQLiteDatabase dbParam, String uid)
	 		{
	 			// Marks one action synced and clears NeedsToBeSynced. uid is matched as text, and
	 			// the integer affinity of UniqueID turns " 42 " after trim into 42. Using dbParam
	 			// lets this run on the caller's connection and inside its transaction.
	 			int u_issynced = 1;	 	
	 			ContentValues cv = new ContentValues();
	 			cv.put(ISSYNCED_ASMACTIONS, u_issynced);				
	 			cv.put("NeedsToBeSynced", 0);
	 			long retval = dbParam.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=?",  new String[] { uid.trim() });
	 			return retval;
	 	  }
	 			
		//---- Update the issynced values
			public static long updateasmstatuslogissynced(SQLiteDatabase dbParam, int uid)
			{
				// Marks every status row of the action as synced, not a single change.
				int u_issynced = 1;	 	
				ContentValues cv = new ContentValues();
				cv.put(ISSYNCED_ASMSTATUSLOG, u_issynced);		
				
				long retval = dbParam.update(DATABASE_TABLE_ASMStatusLog, cv, ACTIONID_ASMSTATUSLOG + "=?",  new String[] { String
			                   .valueOf(uid).toString().trim() });
				return retval;
		    }
			
			//---- Update the issynced values asmattachments
			public static long updateasmattachmentsissynced(SQLiteDatabase dbParam, String uid)
			{
				// Matches on ActionID, so the parameter is an action id and all attachments of
				// that action become synced.
				int u_issynced = 1;	 	
				ContentValues cv = new ContentValues();
				cv.put(ISSYNCED_ASMATTACHMENTS, u_issynced);		
				
				long retval = dbParam.update(DATABASE_TABLE_ASMAttachments, cv, ACTIONID_ASMATTACHMENTS + "=?",  new String[] { String
			                   .valueOf(uid).toString().trim() });
				return retval;
		    }
		
		
		//---- Insert Actiontype details to ActionType Table
		public static long insertActionType(int id, String name)
		{
			// name is trimmed, so null throws. An ID already present makes the insert fail with
			// -1.
			ContentValues cv = new ContentValues();
			cv.put(ID_ACTIONTYPE, id);
			cv.put(NAME_ACTIONTYPE, name.trim());
			return db.insert(DATABASE_TABLE_ActionType, null, cv);

		}
		
		
		//---- to get the values from Actiontype table
		public static Cursor getActionType() 
		{
			// Every action type with all columns, moved to the first row.
			String query = "select * from "+DATABASE_TABLE_ActionType;						
			Cursor mcursor = db.rawQuery(query, null);
			if (mcursor != null) 
			{
				mcursor.moveToFirst();
			}
			return mcursor;
				
		}
		
		
		//---- Insert customers details to Customer table
		public static long insertcustomers(String customerUniqueId, String customercode, String customertitle, 
				                            String mailingaddress, String mailingstate, 
				                            String postcode, String mailingcountry, String companyphone,
				                            double balanceopening, double balancenext, double balancecurrent, 
				                            double balanceage1, double balanceage2, double balanceage3, 
				                            double balanceage4, double totaldue, String taxStatus, String CustomerCurrencyName, 
				                            int DefaultPriceScaleNo, double customerExchangeRate,
				                            int groupNo, String category
				                            )
		{
			// customerUniqueId, customercode and customertitle are trimmed and must be non-null.
			// The remaining values are stored as given.
			ContentValues cv = new ContentValues();
			cv.put("CustomerUniqueId",customerUniqueId.trim());
			cv.put(CUSTOMERCODE_CUSTOMERS, customercode.trim());
			cv.put(CUSTOMERTITLE_CUSTOMERS, customertitle.trim());
			cv.put(MAILINGADDRESS_CUSTOMERS, mailingaddress);
			cv.put(MAILINGSTATE_CUSTOMERS, mailingstate);
			cv.put(POSTCODE_CUSTOMERS, postcode);
			cv.put(MAILINGCOUNTRY_CUSTOMERS, mailingcountry);
			cv.put(COMPANYPHONE_CUSTOMERS, companyphone);			
			cv.put(BALANCEOPENING_CUSTOMERS, balanceopening);
			cv.put(BALANCENEXT_CUSTOMERS, balancenext);
			cv.put(BALANCECURRENT_CUSTOMERS, balancecurrent);
			cv.put(BALANCEAGE1_CUSTOMERS, balanceage1);
			cv.put(BALANCEAGE2_CUSTOMERS, balanceage2);
			cv.put(BALANCEAGE3_CUSTOMERS, balanceage3);
			cv.put(BALANCEAGE4_CUSTOMERS, balanceage4);
			cv.put(TOTALDUE_CUSTOMERS, totaldue);
			cv.put("TaxStatus", taxStatus);
			cv.put("CustomerCurrencyName", CustomerCurrencyName);
			cv.put("DefaultPriceScaleNo", DefaultPriceScaleNo);
			cv.put("CustomerExchangeRate", customerExchangeRate);
			cv.put("GroupNo", groupNo);
			cv.put("Category", category);
						 
			return db.insert(DATABASE_TABLE_Customers, null, cv);

		}
		

		//--- To select the values form Account Tables
		public static Cursor getAccountDetails()
		{
		   // DISTINCT code, title and address of every customer, moved to the first row.
		   Cursor mcursor = db.query(true,DATABASE_TABLE_Customers, new String[] {
				    CUSTOMERCODE_CUSTOMERS,CUSTOMERTITLE_CUSTOMERS,
				    MAILINGADDRESS_CUSTOMERS}, null, null, null, null, null, null);
			if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
		   return mcursor;
	    }
		
		
		//---- Search Account Once
		public static Cursor getSearchAccountDetails(String getSearchText)
		{
			// The one bound value fills every @VVV. A NULL column never satisfies LIKE, but
			// CustomerCode is NOT NULL, so each customer can still match on its code.
			String  sqlrawquery="SELECT CustomerCode,CustomerTitle,MailingAddress FROM Customers" +				
						" WHERE CustomerTitle like '%' || @VVV || '%' " +
						"OR CustomerCode like '%' || @VVV || '%' " +
						"OR MailingAddress like '%' || @VVV || '%' " +
						"OR CompanyPhone like '%' || @VVV || '%'";

	        // trim() on the search text means a null argument throws NullPointerException.
	        Cursor mcursor = db.rawQuery(sqlrawquery, new String[] { getSearchText.toString().trim() });						
			if (mcursor != null) 
			{
				mcursor.moveToFirst();
			}
		    return mcursor;
				
		}
		
		
		//------ to get the customer details by customer code
	 		public static Cursor getCustomerDetails(String customercode)
	 		{
	 		    // Exact, case-sensitive match on CustomerCode. Several customers with the same
	 		    // code all come back, since DISTINCT only drops identical rows.
	 		    Cursor mcursor = db.query(true, DATABASE_TABLE_Customers, new String[] {
	 		    		"CustomerUniqueId",CUSTOMERTITLE_CUSTOMERS, 
	 					MAILINGADDRESS_CUSTOMERS, POSTCODE_CUSTOMERS, COMPANYPHONE_CUSTOMERS,
	 					CUSTOMERCODE_CUSTOMERS,MAILINGSTATE_CUSTOMERS,MAILINGCOUNTRY_CUSTOMERS}, 
	 					CUSTOMERCODE_CUSTOMERS + "=?", new String[] { String
								.valueOf(customercode).toString()},				    
							null, null, null, null);
	 			if (mcursor != null) 
	 			{
	 				mcursor.moveToFirst();
	 			}
	 		   return mcursor;
	 	    }
		    
			
			
			//---- Insert Product details to Products table
			public static long insertproducts(String uniqueid, String productcode, String producttitle, String barcode, String status,  
					                           String price11, String price12, String price13, String price14, 
					                           String price15, String price16, String price17, String price18,
					                           String TaxName, String SalesUnit1, double RatioUnit1, double TaxRate, String PriceScaleNames,
					                           double LocalPriceScale1ExcTax, double LocalPriceScale2ExcTax, double LocalPriceScale3ExcTax,
					                           double LocalPriceScale4ExcTax, double LocalPriceScale5ExcTax, double LocalPriceScale6ExcTax,
					                           double LocalPriceScale7ExcTax, double LocalPriceScale8ExcTax, 
					                           String notes,
					                           int groupNo, String category
					                           
					                           )
			{	
				// Every value trimmed below must be non-null, or trim() throws
				// NullPointerException.
				ContentValues cv = new ContentValues();
				cv.put(UNIQUEID_PRODUCTS, uniqueid.trim());
				cv.put(PRODUCTCODE_PRODUCTS, productcode.trim());
				cv.put(PRODUCTTITLE_PRODUCTS, producttitle.trim());
				cv.put(BARCODE_PRODUCTS, barcode.trim());
				cv.put(STATUS_PRODUCTS, status.trim());				
				// The price strings go into decimal columns, whose NUMERIC affinity turns "12.50"
				// into 12.5 and "12" into the integer 12. Text that is not a number is stored as
				// text.
				cv.put(PRICE11_PRODUCTS, price11.trim());
				cv.put(PRICE12_PRODUCTS, price12.trim());
				cv.put(PRICE13_PRODUCTS, price13.trim());
				cv.put(PRICE14_PRODUCTS, price14.trim());
				cv.put(PRICE15_PRODUCTS, price15.trim());
				cv.put(PRICE16_PRODUCTS, price16.trim());
				cv.put(PRICE17_PRODUCTS, price17.trim());
				cv.put(PRICE18_PRODUCTS, price18.trim());
				cv.put(NOTES_PRODUCTS, notes.trim());
				
				// These values are stored untrimmed and may be null.
				cv.put("TaxName", TaxName);
				cv.put("SalesUnit1", SalesUnit1);
				cv.put("RatioUnit1", RatioUnit1);				
				cv.put("TaxRate", TaxRate);
				cv.put("PriceScaleNames", PriceScaleNames);
				cv.put("LocalPriceScale1ExcTax", LocalPriceScale1ExcTax);
				cv.put("LocalPriceScale2ExcTax", LocalPriceScale2ExcTax);
				cv.put("LocalPriceScale3ExcTax", LocalPriceScale3ExcTax);
				cv.put("LocalPriceScale4ExcTax", LocalPriceScale4ExcTax);
				cv.put("LocalPriceScale5ExcTax", LocalPriceScale5ExcTax);
				cv.put("LocalPriceScale6ExcTax", LocalPriceScale6ExcTax);
				cv.put("LocalPriceScale7ExcTax", LocalPriceScale7ExcTax);
				cv.put("LocalPriceScale8ExcTax", LocalPriceScale8ExcTax);
				
				cv.put("Category", category);

				cv.put("GroupNo", groupNo);
									
				return db.insert(DATABASE_TABLE_Products, null, cv);
	        }
			
			
			//----- To select the values from Products Table
			public static Cursor getProductDetails()
			{
			   // DISTINCT title, code, id and barcode of every product, moved to the first row.
			   Cursor mcursor = db.query(true, DATABASE_TABLE_Products, new String[] {
					     PRODUCTTITLE_PRODUCTS, PRODUCTCODE_PRODUCTS, UNIQUEID_PRODUCTS, BARCODE_PRODUCTS },
					     null, null, null, null, null, null);
				if (mcursor != null) 
					{
						mcursor.moveToFirst();
					}
			   return mcursor;
		  }
			
			
			//---- Products matching the search text; for an action only its products with a quantity
			public static Cursor getAllProductsWithQty(final String searchText, final int actionId)
			{	
				Log.i(TAG, "getAllProductsWithQty");			
				Cursor productListingCursor = null;							
				Log.i(TAG, "Action ID :"+actionId);
				
				try
				{
					// A null searchText yields a null cursor, as does any exception raised while
					// building or running the query.
					if (searchText != null)		
					{				
						String query;												
						if (actionId != 0)
						{														
							// The WHERE conditions on asmp drop products that have no line for
							// this action, so only the action's products are returned. Quantity !=
							// 0 also drops lines whose Quantity is 0 or NULL. actionId is spliced
							// into the SQL.
							query = "SELECT p.UniqueID,ProductID,asmp.ActionID,ProductCode, ProductTitle,Quantity, Barcode, p.Price11 "
										+ "FROM Products AS p LEFT JOIN ASMCallsProducts as asmp "
										+ "ON p.UniqueID = asmp.ProductID "
										+ "WHERE Quantity != 0 AND asmp.ActionID = " + actionId
										+ " AND (p.ProductTitle like '%' || @VVV || '%' OR "
										+ "p.ProductCode like '%' || @VVV || '%' OR "
										+ "p.BarCode like '%' || @VVV || '%' OR "
										+ "p.UniqueID like '%' || @VVV || '%')";
						}
						else 
						{
							// With actionId 0 every product whose title, code, barcode or UniqueID
							// contains the text is returned, with no join to product lines.
							query = "SELECT UniqueID,ProductCode, ProductTitle, Barcode, Price11 "
										+ "FROM Products "
										+ " WHERE ProductTitle LIKE '%' || @VVV || '%' OR "
										+ "ProductCode LIKE '%' || @VVV || '%' OR "
										+ "BarCode LIKE '%' || @VVV || '%' OR "
										+ "UniqueID LIKE '%' || @VVV || '%'";
						}					
						
						// The trimmed text is the single argument that fills every @VVV.
						productListingCursor = db.rawQuery(query, new String[] { searchText.toString().trim() });	
					}
				}
				catch(Exception err)
				{
					err.printStackTrace();
				}
				
				return productListingCursor;
			}
			
			
			//------- to defualt the product id in product on click
					public static Cursor getProductId(final String productcode)
					{		
					    // DISTINCT UniqueID of products whose code exactly equals productcode,
					    // moved to the first row.
					    Cursor mcursor = db.query(true, DATABASE_TABLE_Products, new String[] {
					    		UNIQUEID_PRODUCTS}, 
					    		PRODUCTCODE_PRODUCTS + "=?", new String[] { String
										.valueOf(productcode).toString()},				    
									null, null, null, null);
						if (mcursor != null) 
						{
							mcursor.moveToFirst();
						}
					   return mcursor;
				    }
			
			
			//---- Search Products
			public static Cursor getSearchProductDetails(final String getSearchText)
			{
				// Like getAllProductsWithQty with actionId 0, but without matching on UniqueID,
				// and moved to the first row.
				String  sqlrawquery="SELECT ProductCode,ProductTitle,UniqueID,Barcode FROM Products" +
									" WHERE ProductTitle like '%' || @VVV || '%' " +
									"OR ProductCode like '%' || @VVV || '%' " +
									"OR BarCode like '%' || @VVV || '%'";

		        Cursor mcursor = db.rawQuery(sqlrawquery, new String[] { getSearchText.toString().trim() });						
				if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
			    return mcursor;
				
			}
			
			
			//------- To insert the products selected from new sales
			public static long insertasmcallsproducts(Integer serverUniqueId,int actionid, String productid, double quantity, int issynced, double LocalGross, double LocalTax, double ExchangeRate, String BatchNo)
			{
				// The quantity goes into DecimalQty and Quantity stays NULL. productid is trimmed,
				// so null throws; serverUniqueId may be null.
				ContentValues cv = new ContentValues();
				cv.put(ACTIONID_ASMCALLSPRODUCTS, actionid);				
				cv.put(PRODUCTID_ASMCALLSPRODUCTS, productid.trim());
				cv.put("DecimalQty", quantity);
				cv.put("BatchNo", BatchNo);
				cv.put(ISSYNCED_ASMCALLSPRODUCTS, issynced);
				cv.put("LocalGross", LocalGross);				
				cv.put("LocalTax", LocalTax);
				cv.put("ExchangeRate", ExchangeRate);
				
				cv.put(SERVERUNIQUEID_ASMCALLSPRODUCTS, serverUniqueId);
								
				return db.insert(DATABASE_TABLE_ASMCallsProducts, null, cv);
			}
			
			
			//----- To get the rowcount of products
			public static Cursor productsrowcount()
			{
				// One row with the product count in column 0; the cursor is not moved.
				String  sqlrawquery="SELECT count(*) FROM products";
				Cursor mcursor = db.rawQuery(sqlrawquery, null);
				return mcursor;
			}
			
			
			//----- To get all rows of customers
			public static Cursor accountnumbercount()
			{
				// Every customer row with all columns; the caller counts them with getCount().
				String  sqlrawquery="SELECT * FROM customers";
				Cursor mcursor = db.rawQuery(sqlrawquery, null);
				return mcursor;
			}
			
			
			//-------- Count the products of an action in asmcallproducts that have a quantity above zero
			public static int getASMProductsCount(int actionid)
	 		{
	 			// Counts only lines whose DecimalQty is above 0; lines with NULL or 0 are left
	 			// out. The cursor is closed here, so only the number leaves the method.
	 			String sqlrawquery= "select t2.UniqueId from ASMCallsProducts t2 where t2.ActionID=? and t2.DecimalQty>0";
	 			Cursor mcursor = db.rawQuery(sqlrawquery, new String[] { String
								.valueOf(actionid).toString()});
	 			
	 			if (mcursor != null) 
					{
						mcursor.moveToFirst();
					}
	 			// getCount does not depend on the cursor position, so moveToFirst above does not
	 			// change this value.
	 			int countValue=mcursor.getCount();
				mcursor.close();
	 			return countValue;
	 		}
			
			
			//---- To get the ProductID from products table by Product Code or barcode
			public static Cursor getProductUniqueID(String pCode)
			{	
				// Commas are removed so the input cannot span two entries of a comma-delimited
				// barcode list.
				String pCode1=  pCode.toString().trim().replaceAll(",", "");				
				// ProductCode must match whole, ignoring case. Barcode is treated as a list
				// wrapped in commas: ",5011,5099," matches "5099" but not "509". LIMIT 1 without
				// ORDER BY returns one arbitrary product when several match.
				String sqlrawquery = "SELECT UniqueID FROM Products where "
						+ "ProductCode=?"  // full-match
						+ " COLLATE NOCASE"
						+ " OR"
						+ " BarCode like " 
						+ "'%,' || ? || ',%'"
						+ " COLLATE NOCASE"
						+ " LIMIT 1";
				
				// The same cleaned code fills both placeholders.
				Cursor mcursor = db.rawQuery(sqlrawquery, new String[] { pCode1.toString().trim(), pCode1.toString().trim() });
				if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
		        
				return mcursor; 		
				
			}
			
			
			//----- product details by product code or barcode
			public static Cursor searchproductdetails(final String code)
			{
				
				// Same matching rule as getProductUniqueID, but returning code, title, the eight
				// prices, notes and barcode.
				String code1=code.toString().trim().replaceAll(",", "");
				
				String Query = "select " 
								+ DBAdapter_DPSystems.PRODUCTCODE_PRODUCTS			
								+ "," + DBAdapter_DPSystems.PRODUCTTITLE_PRODUCTS 
								+ "," + DBAdapter_DPSystems.PRICE11_PRODUCTS
								+ "," + DBAdapter_DPSystems.PRICE12_PRODUCTS
								+ "," + DBAdapter_DPSystems.PRICE13_PRODUCTS
								+ "," + DBAdapter_DPSystems.PRICE14_PRODUCTS
								+ "," + DBAdapter_DPSystems.PRICE15_PRODUCTS
								+ "," + DBAdapter_DPSystems.PRICE16_PRODUCTS
								+ "," + DBAdapter_DPSystems.PRICE17_PRODUCTS
								+ "," + DBAdapter_DPSystems.PRICE18_PRODUCTS 
								+ "," + DBAdapter_DPSystems.NOTES_PRODUCTS
								+ "," + DBAdapter_DPSystems.BARCODE_PRODUCTS
								+ " from " 
								+ DBAdapter_DPSystems.DATABASE_TABLE_Products 
			                	+ " where " +	DBAdapter_DPSystems.PRODUCTCODE_PRODUCTS  
			                	+ "=?"
			                	+   " collate nocase"
			                	+   " or "
								+  DBAdapter_DPSystems.BARCODE_PRODUCTS +    " like " 
								+ "'%,' || ? || ',%'"
								+ " collate nocase "
								+ "limit 1"; 
								
				// Two bound values, both the cleaned code; the cursor is moved to its single row,
				// if any.
				Cursor mcursor = db.rawQuery(Query, new String[] { code1.toString().trim(), code1.toString().trim() });
		        if (mcursor != null) 
		    	   {
					  mcursor.moveToFirst();
		    	   }		   
				
				return mcursor;		
			}
			
			
			//---- To get the UniqueID and ProductID from ASMCallsProducts by product and action
			public static Cursor getAsmCallsProductId(String pCode,int uId)
			{
				// Both values are bound as text; ActionID's integer affinity converts the action
				// id back to a number.
				String query = "select "  +
                						 DBAdapter_DPSystems.UNIQUEID_ASMCALLSPRODUCTS +
                						 ", " +
                						 DBAdapter_DPSystems.PRODUCTID_ASMCALLSPRODUCTS +
                						 " from " +
                						 DBAdapter_DPSystems.DATABASE_TABLE_ASMCallsProducts +
                						 " where " +
                						 DBAdapter_DPSystems.PRODUCTID_ASMCALLSPRODUCTS + "=?" + " and " + 
                						 DBAdapter_DPSystems.ACTIONID_ASMCALLSPRODUCTS + "=?";
				
				Cursor mcursor = db.rawQuery(query, new String[] { String
							.valueOf(pCode).toString(),String
							.valueOf(uId).toString()});
						
				if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}				
		        return mcursor; 		
				
			}
			
		
				
			
			//------- To change the quantity of a product of an action
			public static int updateProductDetailsWithID(int uniqueID,int actionID, String productID,int quantity, int syncState)
			{
				// UniqueID, ActionID and ProductID are rewritten with the values already matched,
				// so only Quantity actually changes. The result is 0 when no row matches all
				// three.
				int retVal;
				
				ContentValues contentValues = new ContentValues();
				contentValues.put(UNIQUEID_ASMCALLSPRODUCTS, uniqueID);
				contentValues.put(ACTIONID_ASMCALLSPRODUCTS, actionID);
			    contentValues.put(PRODUCTID_ASMCALLSPRODUCTS, productID);
				contentValues.put(QUANTITY_ASMCALLSPRODUCTS,quantity); 
								
				retVal = db.update(DATABASE_TABLE_ASMCallsProducts, contentValues, 
						UNIQUEID_ASMCALLSPRODUCTS + " = ?" +  
						" and " + ACTIONID_ASMCALLSPRODUCTS + " = ?" + 
						" and "+ PRODUCTID_ASMCALLSPRODUCTS + " = ?",
						new String[] {String.valueOf(uniqueID),
						String.valueOf(actionID),
						String.valueOf(productID)});
						
				return retVal;
			}
			
			
			/**
			 * Matches on UniqueID alone, so the line's ProductID can be replaced along with its
			 * Quantity.
			 */
			public static int updateExistingProductDetailsWithID(int uniqueID,int actionID, String productID,int quantity, int syncState)
			{
				int retVal;
				
				ContentValues contentValues = new ContentValues();
			    contentValues.put(PRODUCTID_ASMCALLSPRODUCTS, productID);
				contentValues.put(QUANTITY_ASMCALLSPRODUCTS,quantity); 
								
				retVal = db.update(DATABASE_TABLE_ASMCallsProducts, contentValues, 
						UNIQUEID_ASMCALLSPRODUCTS + " = ?",
						new String[] {String.valueOf(uniqueID)});
						
				return retVal;
			}
			
			//-------- To update the Products Quantity by the product code
			public static int updateasmcallsproducts(String pCode,int pQuantity, double price)
			{
				// Changes every line that holds this ProductID, across all actions, setting
				// Quantity and Price and marking each line unsynced.
				int issynced =0;
				ContentValues cv = new ContentValues();
				cv.put(QUANTITY_ASMCALLSPRODUCTS, pQuantity);	
				cv.put(ISSYNCED_ASMCALLSPRODUCTS, issynced);
				cv.put(PRICE_ASMCALLSPRODUCTS, price);
				return db.update(DATABASE_TABLE_ASMCallsProducts, cv, PRODUCTID_ASMCALLSPRODUCTS + "=?", 
						new String[] { String.valueOf(pCode).trim()});
			}
			
			
			//---- to get the values from ASMcallsproducts table for synchronisation
			public static Cursor getSyncedAsmCallsproducts(int uid)
			{
				// uid is the line's UniqueID; the cursor has a row only if that line is already
				// synced.
				String query="select productid from ASMCallsProducts where uniqueid=? and isSynced=1";						
				
				Cursor c=db.rawQuery(query, new String[] { String
						.valueOf(uid).toString()});
				return c;
			}
			
			
			//-------- To update the Products Quantity from  modifyactivity
			public static long updateasmcallsproducts1(int acpUniqueid,int actionid,String productid,int quantity, int issynced)
			{
				// Rewrites action, product, quantity and sync state of one line found by its
				// UniqueID; productid is trimmed, so null throws.
				ContentValues cv = new ContentValues();
				cv.put(ACTIONID_ASMCALLSPRODUCTS, actionid);
				cv.put(PRODUCTID_ASMCALLSPRODUCTS, productid.trim());
				cv.put(QUANTITY_ASMCALLSPRODUCTS, quantity);
				cv.put(ISSYNCED_ASMCALLSPRODUCTS, issynced);
				return db.update(DATABASE_TABLE_ASMCallsProducts, cv, UNIQUEID_ASMCALLSPRODUCTS + "=?", new String[] 
				        { String.valueOf(acpUniqueid) });
			}
			
			
			//---- To select the Products Quantity from  modifyactivity
			public static Cursor getProductQuantity(int actionid)
			{
				// The comma join acts as an inner join. Lines whose ProductID is not in Products
				// are left out, and so are lines whose Quantity is 0 or NULL, such as lines
				// written only through insertasmcallsproducts.
				String joinQuery ="select t1."+ PRODUCTCODE_PRODUCTS+
								  ", "+
								  "t1."  + PRODUCTTITLE_PRODUCTS   +
								  ","+
				                  "t2." + QUANTITY_ASMCALLSPRODUCTS  + 
				                  ","+
				                  "t2." + UNIQUEID_ASMCALLSPRODUCTS  + 
				                  ","
				                  +"t2." + PRODUCTID_ASMCALLSPRODUCTS 
				                  +
				                  ", "
				                  +"t2." + PRICE_ASMCALLSPRODUCTS 
								  +" from "+ 
				                  DATABASE_TABLE_Products+" t1"
				                  
				                  +"," 
				                  
				                  +DATABASE_TABLE_ASMCallsProducts+" t2 "+
				  				
				                  "where "+"t1."+UNIQUEID_PRODUCTS+"=t2."+PRODUCTID_ASMCALLSPRODUCTS+" "+
				                  
				                  "and t2."+ACTIONID_ASMCALLSPRODUCTS+"=?"+" and t2."+QUANTITY_ASMCALLSPRODUCTS+">0";
				Cursor cursor_Join = db.rawQuery(joinQuery, new String[] { String
						.valueOf(actionid).toString()});
				return cursor_Join;
			}
			
			
			//-------- To reset the Products Quantity from  modifyactivity
			public static int updateasmcallsproductsQuantity(int uniqueID)
			{
				// Setting Quantity to 0 keeps the line but hides it from getProductQuantity, and
				// marks it unsynced.
				int quantity=0;
				int issynced =0;
				ContentValues cv = new ContentValues();
				cv.put(QUANTITY_ASMCALLSPRODUCTS, quantity);	
				cv.put(ISSYNCED_ASMCALLSPRODUCTS, issynced);
				return db.update(DATABASE_TABLE_ASMCallsProducts, cv, UNIQUEID_ASMCALLSPRODUCTS + "=?", 
						new String[] { String.valueOf(uniqueID).trim()});
			}
			
			
			// To get the Quantity and ProductCode from AsmCallsProducts for after inserting product into asmcallsproducts
			public static Cursor getQuanityProductCode(int uid)
			{
			    // DISTINCT Quantity and ProductID of one line, moved to the first row.
			    Cursor mcursor = db.query(true, DATABASE_TABLE_ASMCallsProducts, new String[] {
			    		QUANTITY_ASMCALLSPRODUCTS,PRODUCTID_ASMCALLSPRODUCTS}, UNIQUEID_ASMCALLSPRODUCTS + "=?", 
			    		new String[] { String
								.valueOf(uid).toString()},	 				    
							null, null, null, null);
				if (mcursor != null) 
					{
						mcursor.moveToFirst();
					}
			    return mcursor;		
		  }

			
			//-------- to get the details of a product by its unique id
			public static Cursor getProductID(String pID)
			{
			    // Reads one product by its text UniqueID, moved to the first row; an unknown id
			    // gives an empty cursor.
			    Cursor mcursor = db.query(true, DATABASE_TABLE_Products, new String[] {
			    		PRODUCTCODE_PRODUCTS,BARCODE_PRODUCTS,PRODUCTTITLE_PRODUCTS,
			    		PRICE11_PRODUCTS,PRICE12_PRODUCTS,PRICE13_PRODUCTS,PRICE14_PRODUCTS,
			    		PRICE15_PRODUCTS,PRICE16_PRODUCTS,PRICE17_PRODUCTS,PRICE18_PRODUCTS,
			    		NOTES_PRODUCTS}, UNIQUEID_PRODUCTS + "=?", 
			    		new String[] { String
								.valueOf(pID).toString()},	 				    
							null, null, null, null);
				if (mcursor != null) 
					{
						mcursor.moveToFirst();
					}
			    return mcursor;		
		  }
			
			
			/**
			 * DISTINCT UniqueID of every action; the cursor is not moved.
			 */
			public static Cursor getUniqueid()
			{
				Cursor c_query=db.query(true, DATABASE_TABLE_ASMActions, new String[] 
		           { UNIQUEID_ASMACTIONS }, null, null,
						null, null, null, null);
				return c_query;
	  }
			
				
				/**
				 * Unsynced lines with the fields needed for upload; the quantity is read from
				 * DecimalQty, not Quantity.
				 */
				public static Cursor getUpdateCallsProducts1()
				{
					String query="select UniqueID,ActionID,ProductID,DecimalQty,LocalGross," +
        					"LocalTax,ExchangeRate,ServerUniqueId from "+DATABASE_TABLE_ASMCallsProducts+" where "+ISSYNCED_ASMCALLSPRODUCTS+"=?";
					
					Cursor c_query=db.rawQuery(query, new String[] {String
                     .valueOf(0)});
					
					return c_query;
					
		  }
				
				
				
	 //---- Update the issynced values
		public static long updateasmcallsproductsissynced(SQLiteDatabase dbParam, int uid)
			{
				// Matches on ActionID, so every line of that action becomes synced at once.
				int u_issynced = 1;	 	
				ContentValues cv = new ContentValues();
				cv.put(ISSYNCED_ASMCALLSPRODUCTS, u_issynced);				
				
				long retval = dbParam.update(DATABASE_TABLE_ASMCallsProducts, cv, ACTIONID_ASMCALLSPRODUCTS + "=?",  new String[] { String
			                   .valueOf(uid).toString().trim() });
				return retval;
		    }
				
				
				
			// ------------------------------------------------------------------------
			public static long updateIssynced(Integer uniqueid)
			{
				// Sets IsSynced to 0 so the action shows up in the unsynced queries again.
				int issynced = 0;
				ContentValues cv = new ContentValues();
				cv.put(ISSYNCED_ASMACTIONS, issynced);	
				return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=" + uniqueid, null);
		    }
			
		
			/**
			 * Unsynced actions whose CallUID is still 0; both values are bound as text and
			 * converted by the columns' integer affinity.
			 */
			public static Cursor getAsmActions()
			{
				int issynced = 0;
				String query ="select * from ASMActions where IsSynced=? and CallUID=?";
				Cursor c_query=db.rawQuery(query, new String[] {String
                     .valueOf(issynced).toString(), String
					 .valueOf(0).toString()});

				return c_query;
			}
			
			
			/**
			 * uid is the action's current UniqueID and callactionid its new one. The UNIQUE rule
			 * on UniqueID makes SQLite reject a new id already held by another action. Child rows
			 * still carry the old id, so the *Actionid methods below must be called with that same
			 * old id.
			 */
			public static long updateasmactions(SQLiteDatabase dbParam, Integer uid, String callNumber, 
												int calluid, int callactionid) 
				{			
					int issynced = 1;
					
					ContentValues cv = new ContentValues();
					// After this update the action can no longer be found by its old uid.
					cv.put(UNIQUEID_ASMACTIONS, callactionid);
					cv.put(CALLUID_ASMACTIONS, calluid);
					cv.put(IDNUMBER_ASMACTIONS, callNumber);
					cv.put(ISSYNCED_ASMACTIONS, issynced);
					long retval = dbParam.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=?", new String[] { String.valueOf(uid).trim() });
					return retval;		
			}
			
			
			/**
			 * Moves every attachment of the old action id onto the new one and returns how many
			 * rows moved.
			 */
			public static long updateasmattachmentsActionid(SQLiteDatabase dbParam, int asmactionsuid, int updatedactionid) 
			{				
					ContentValues cv = new ContentValues();
				    cv.put(ACTIONID_ASMATTACHMENTS, updatedactionid);
				    long retval = dbParam.update(DATABASE_TABLE_ASMAttachments, cv, ACTIONID_ASMATTACHMENTS + "=?",  new String[]{String.valueOf(asmactionsuid).trim()});
					 return retval;	
			}
			
			
			/**
			 * Moves the status log rows from the old action id to the new one.
			 */
			public static long updateasmstatuslogActionid(SQLiteDatabase dbParam, int asmactionsuid, int updatedactionid)
			{				
				ContentValues cv = new ContentValues();
			    cv.put(ACTIONID_ASMSTATUSLOG, updatedactionid);
			    long retval = dbParam.update(DATABASE_TABLE_ASMStatusLog, cv, ACTIONID_ASMSTATUSLOG + "=?",  new String[]{String.valueOf(asmactionsuid).trim()});
				 return retval;		
		    }
			
			
			/**
			 * Moves the product lines from the old action id to the new one.
			 */
			public static long updateasmcallsproductsActionid(SQLiteDatabase dbParam, int asmactionsuid, int updatedactionid)
			{				
				ContentValues cv = new ContentValues();
			    cv.put(ACTIONID_ASMCALLSPRODUCTS, updatedactionid);
			    long retval = dbParam.update(DATABASE_TABLE_ASMCallsProducts, cv, ACTIONID_ASMCALLSPRODUCTS + "=?",  new String[]{String.valueOf(asmactionsuid).trim()});
				 return retval;				
		    }
			
			
			//------------------------------------
			
			public static long insertAsmCustomFields(int customfielduid,int calltypeid,
					String typeoffield,int sizeoffield,String nameoffield,
					String descriptionoffield,String detailsoffield,int orderby,
	                Integer customfieldgroupuid)
			{
				
				// The four strings are trimmed and must be non-null. A null customfieldgroupuid
				// breaks the NOT NULL rule on CustomFieldGroupUID, and the insert returns -1.
				ContentValues cv = new ContentValues();
				cv.put(CustomFieldUID_ASMCustomFields, customfielduid);
				cv.put(CallTypeID_ASMCustomFields, calltypeid);
				cv.put(TypeOfField_ASMCustomFields, typeoffield.trim());
				cv.put(SizeOfField_ASMCustomFields, sizeoffield);
				cv.put(NameOfField_ASMCustomFields, nameoffield.trim());
				cv.put(DescriptionOfField_ASMCustomFields, descriptionoffield.trim());				
				cv.put(DetailsOfField_ASMCustomFields, detailsoffield.trim());				
				cv.put(OrderBy_ASMCustomFields, orderby);
				cv.put(CustomFieldGroupUID_ASMCustomFields, customfieldgroupuid);
				return db.insert(DATABASE_TABLE_ASMCustomFields, null,cv);
			}
			
			
			/**
			 * Fields of one call type in OrderBy order, moved to the first row.
			 */
			public static Cursor getASMCustomFieldsValues(int calltypeid)
			{
				
				String recordcount="select * from"+" "+DATABASE_TABLE_ASMCustomFields+" "+"where"+" "
						+CallTypeID_ASMCustomFields+"=?"+" "+"order by"+" "+OrderBy_ASMCustomFields;
				Cursor mCursor=db.rawQuery(recordcount,
						new String[] {String.valueOf(calltypeid).trim()});
				
			  if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
			}
			
			
			//---- custom fields of a group
			 
			public static Cursor getASMCustomFieldsValuesV5(int groupid)
			{
				
				// Same as getASMCustomFieldsValues, but selecting by group instead of call type.
				String recordcount="select * from"+" "+DATABASE_TABLE_ASMCustomFields+" "+"where"+" "
						+CustomFieldGroupUID_ASMCustomFields+"=?"+" "+"order by"+" "+OrderBy_ASMCustomFields;
				Cursor mCursor=db.rawQuery(recordcount,
						new String[] {String.valueOf(groupid).trim()});
				
			  if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
			}
			
			
			//---- To get the count of fields with similar field types, groups
			public static Cursor countTypeOfFieldText(int groupid)
			{
				
				// Counts the group's fields whose TypeOfField is exactly "Text". The column uses
				// SQLite's default BINARY collation, so "text" would not match. Without GROUP BY
				// the cursor always holds one row, 0 when none match.
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
				           +"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						   +TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";						
				Cursor mCursor = db.rawQuery(query,new String[] {"Text",String.valueOf(groupid).trim()});
				
				if (mCursor != null) 
					{
						mCursor.moveToFirst();
					}
				return mCursor;
										
		   }
			
			
			//---- To get the count of fields with similar field types, groups

			public static Cursor countTypeOfFieldMemo(int groupid)
			{
				
				// Same count with the label "Memo".
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
				                  +"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
								  +TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";						
				Cursor mCursor = db.rawQuery(query,new String[] {"Memo",String.valueOf(groupid).trim()});
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
										
					
		     }
			
			
			//---- To get the count of fields with similar field types, groups

			public static Cursor countTypeOfFieldCombo(int groupid)
			{
				
				// Same count with the label "Combo".
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						      +"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						      +TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";	
				Cursor mCursor = db.rawQuery(query,new String[] {"Combo",String.valueOf(groupid).trim()});
				if (mCursor != null) 
					{
						mCursor.moveToFirst();
					}
				return mCursor;
										
					
		     }
			
			
			//---- To get the count of fields with similar field types, groups
			public static Cursor countTypeOfFieldTick(int groupid)
			{
				
				// Same count with the label "Tick Box", space included.
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						      +"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						      +TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";		
				Cursor mCursor = db.rawQuery(query,new String[] {"Tick Box",
                String.valueOf(groupid).trim()});
				
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
					
		   }
			
			
			//---- To get the count of fields with similar field types, groups

			public static Cursor countTypeOfFieldDateAndTime(int groupid)
			{
				
				// Same count with the label "DateAndTime".
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						+"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						+TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";	
				Cursor mCursor = db.rawQuery(query,new String[] {"DateAndTime", String.valueOf(groupid).trim()});
				if (mCursor != null) 
					{
						mCursor.moveToFirst();
					}
				return mCursor;
										
					
		     }
			
			
			//---- To get the count of fields with similar field types, groups

			public static Cursor countTypeOfFieldTime(int groupid)
			{
				
				// Same count with the label "Time".
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						     +"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						     +TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";	
				Cursor mCursor = db.rawQuery(query,new String[] {"Time",String.valueOf(groupid).trim()});
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
										
					
		     }
			
			
			//---- To get the count of fields with similar field types, groups
			
			public static Cursor countTypeOfFieldDate(int groupid)
			{
				
				// Same count with the label "Date"; it does not include "DateAndTime" fields,
				// since the match is exact.
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						+"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						+TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";
				Cursor mCursor = db.rawQuery(query,new String[] {"Date",String.valueOf(groupid).trim()});
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
					
		    }
			
			
			/**
			 * Counts the group's "Number" fields; one row, 0 when none match.
			 */
			public static Cursor countTypeOfFieldNumber(int groupid)
			{
				
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						+"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						+TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";
				Cursor mCursor = db.rawQuery(query,new String[] {"Number",String.valueOf(groupid).trim()});
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
					
					
		    }
			
			
			/**
			 * Counts the group's "Decimal" fields; one row, 0 when none match.
			 */
			public static Cursor countTypeOfFieldDecimal(int groupid)
			{
				
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						+"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						+TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";	
				Cursor mCursor = db.rawQuery(query,new String[] {"Decimal",String.valueOf(groupid).trim()});
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
					
		   }
			
			
			/**
			 * Counts the group's "Photo" fields; one row, 0 when none match.
			 */
			public static Cursor countTypeOfFieldPhoto(int groupid)
			{
				
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						+"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						+TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";		
				Cursor mCursor = db.rawQuery(query,new String[] {"Photo",String.valueOf(groupid).trim()});
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
					
		    }
			
			
			/**
			 * Counts the group's "Signature" fields; one row, 0 when none match.
			 */
			public static Cursor countTypeOfFieldSignature(int groupid)
			{
				
				String query="select" + " "+ "count"+"(" +TypeOfField_ASMCustomFields+")"+" "
						+"from " +DATABASE_TABLE_ASMCustomFields+" "+"where "
						+TypeOfField_ASMCustomFields +"=?"+" "+"and"+" "+CustomFieldGroupUID_ASMCustomFields+"=?";
				Cursor mCursor = db.rawQuery(query,new String[] {"Signature",String.valueOf(groupid).trim()});
				if (mCursor != null) 
				{
					mCursor.moveToFirst();
				}
				return mCursor;
					
		    }		
			
			
			//--------------------------------   ASMActions Other Details ------------------------------------------------------------
			
			public static long insertASMActionsOtherDetails(String classname,int uid,int calltypeid,
					String externaluser, int internaluser,int customfielduid,
					String valueoffield,byte[] valueofphoto)
			{
				
				ContentValues cv = new ContentValues();
				// classname is compared ignoring case. The calltypeid argument is what ends up in
				// IdAction, while uid is stored only in the second branch.
				if(classname.equalsIgnoreCase("OtherDetails"))
				{
					// Rows entered under OtherDetails get an automatic UniqueID, IsSynced 0 and
					// IsFirstTime 1.
					int issynced = 0;
					cv.put(IdAction_ASMActionOtherDetails, calltypeid);
					cv.put(IdStaff_ASMActionOtherDetails, externaluser);
					cv.put(InternalUser_ASMActionOtherDetails, internaluser);
					cv.put(CustomFieldUID_ASMActionOtherDetails, customfielduid);				
					cv.put(ValueOfField_ASMActionOtherDetails, valueoffield);				
					cv.put(ValueOfPhoto_ASMActionOtherDetails, valueofphoto);
					cv.put(IsSynced_ASMActionOtherDetails, issynced);
					cv.put(IsFirstTime_ASMActionOtherDetails, 1);
					
				}
				else if(classname.equalsIgnoreCase("OpenCalls") || classname.equalsIgnoreCase("Synchronize"))
				{
					// OpenCalls and Synchronize rows keep the supplied uid as UniqueID and start
					// synced with IsFirstTime 0; an existing uid makes the insert fail with -1.
					int issynced = 1;
					cv.put(UniqueID_ASMActionOtherDetails, uid);
					cv.put(IdAction_ASMActionOtherDetails, calltypeid);
					cv.put(IdStaff_ASMActionOtherDetails, externaluser);
					cv.put(InternalUser_ASMActionOtherDetails, internaluser);
					cv.put(CustomFieldUID_ASMActionOtherDetails, customfielduid);				
					cv.put(ValueOfField_ASMActionOtherDetails, valueoffield);				
					cv.put(ValueOfPhoto_ASMActionOtherDetails, valueofphoto);
					cv.put(IsSynced_ASMActionOtherDetails, issynced);
					cv.put(IsFirstTime_ASMActionOtherDetails, 0);
				}
								
				// Any other classname leaves cv empty, so no column values are written.
				return db.insert(DATABASE_TABLE_ASMActionOtherDetails, null,cv);
			}
			
			
			/**
			 * flg 1 marks the action unsynced and 2 marks it synced. Any other value leaves cv
			 * empty, and SQLiteDatabase.update throws IllegalArgumentException for empty values.
			 */
			public static long updateasmactions(Integer uid, int flg) 
			{						
					ContentValues cv = new ContentValues();
					if(flg == 1)
					{
						int issynced = 0;					
						cv.put(ISSYNCED_ASMACTIONS, issynced);
					}
					else if(flg == 2)
					{
						int issynced = 1;					
						cv.put(ISSYNCED_ASMACTIONS, issynced);
					}
					// uid is bound as trimmed text and converted by UniqueID's integer affinity.
					return db.update(DATABASE_TABLE_ASMActions, cv, UNIQUEID_ASMACTIONS + "=?", new String[] { String.valueOf(uid).trim() });
			}
			
			
			/**
			 * Every stored field value whose IsSynced is 0; rows whose IsSynced is NULL are left
			 * out.
			 */
			public static Cursor getASMActionOtherDetails()
			{
				int issynced =0;
				String query ="select * from ASMActionOtherDetails where IsSynced=?";
                Cursor mcursor=db.rawQuery(query, new String[] {String
                 .valueOf(issynced).toString()});
				return mcursor;				
				
			}
			
			/**
			 * DISTINCT ids of Photo-type fields that hold a value for this action; the TypeOfField
			 * test sits in the join condition, which for an inner join filters the same way a
			 * WHERE would.
			 */
			public static Cursor getCustomFielduid(int idaction)
			{
				
				String query ="SELECT DISTINCT ASMCustomFields.CustomFieldUID as PhotoFieldID" + " " +
						  "FROM " + "ASMCustomFields" + " " +
						  "JOIN ASMActionOtherDetails ON " + "ASMCustomFields.CustomFieldUID" +" "+ "= "
						  + "ASMActionOtherDetails.CustomFieldUID" +" "+ "AND" +" "+ "ASMCustomFields.TypeOfField='Photo'"+ " AND" +" "+ "ASMActionOtherDetails.idaction=?";
                Cursor mcursor=db.rawQuery(query, new String[] {String
                 .valueOf(idaction).toString()});
				
				return mcursor;
					
				
			}
			
			
			/**
			 * Same join as getCustomFielduid, selecting Signature-type fields instead.
			 */
			public static Cursor getSignatureCustomFielduid(int idaction)
			{
				
				String query ="SELECT DISTINCT ASMCustomFields.CustomFieldUID as SignatureFieldID" + " " +
						  "FROM " + "ASMCustomFields" + " " +
						  "JOIN ASMActionOtherDetails ON " + "ASMCustomFields.CustomFieldUID" +" "+ "= "
						  + "ASMActionOtherDetails.CustomFieldUID" +" "+ "AND" +" "+ "ASMCustomFields.TypeOfField='Signature'"+ " AND" +" "+ "ASMActionOtherDetails.idaction=?";
                Cursor mcursor=db.rawQuery(query, new String[] {String
                 .valueOf(idaction).toString()});
				
				return mcursor;
					
				
			}
			
			
			
			
			/**
			 * The stored values of one field for one action; the ORDER BY has no effect, since
			 * every row shares the same CustomFieldUID.
			 */
			public static Cursor getASMActionOtherDetails(int idaction,int customfielduid)
			{
				String query = "select * from ASMActionOtherDetails where idaction=? and CustomFieldUID=? order by CustomFieldUID";
				 Cursor mcursor=db.rawQuery(query, new String[] {String
		                 .valueOf(idaction).toString(),String
		                 .valueOf(customfielduid).toString()});
				return mcursor;
				
			}
			
			
			
			/**
			 * Moves every stored value from the old action id to the new one, the same re-keying
			 * step as the other *Actionid methods.
			 */
			public static long updateasmactionotherdetailsIdAction(SQLiteDatabase dbParam, int idaction_old, int idaction_new) 
			{	
				Log.i(TAG, "IdAction_new : "+idaction_new);
				Log.i(TAG, "IdAction_old : "+idaction_old);
					
					ContentValues cv = new ContentValues();
					cv.put(IdAction_ASMActionOtherDetails, idaction_new);				
					return dbParam.update(DATABASE_TABLE_ASMActionOtherDetails, cv, IdAction_ASMActionOtherDetails + "=?", new String[] { String.valueOf(idaction_old).trim() });
					
			}
			
			
			/**
			 * Marks every stored value of the action as synced and sets IsFirstTime to 0, so later
			 * edits no longer count as first-time entries.
			 */
			public static long updateasmactionotherdetails(SQLiteDatabase dbParam, Integer uid) 
			{							
					int issynced = 1;
					int isfirsttime = 0;
					
					ContentValues cv = new ContentValues();
					cv.put(IsSynced_ASMActionOtherDetails, issynced);
					cv.put(IsFirstTime_ASMActionOtherDetails, isfirsttime);
					
					return dbParam.update(DATABASE_TABLE_ASMActionOtherDetails, cv, IdAction_ASMActionOtherDetails + "=?", new String[] { String.valueOf(uid).trim() });
			}
			
			
			/**
			 * Rewrites one stored value found by its UniqueID and marks it unsynced; IsFirstTime
			 * is left as it was.
			 */
			public static long updateasmactionotherdetails(int uniqueid,int idaction,String idstaff,
					                     int internaluser,int cuid,String valueoffield,byte[] valueofphoto) 
			{							
					int issynced = 0;
				
					ContentValues cv = new ContentValues();
					cv.put(IdAction_ASMActionOtherDetails, idaction);
					cv.put(IdStaff_ASMActionOtherDetails, idstaff);
					cv.put(InternalUser_ASMActionOtherDetails, internaluser);
					cv.put(CustomFieldUID_ASMActionOtherDetails, cuid);
					cv.put(ValueOfField_ASMActionOtherDetails, valueoffield);
					cv.put(ValueOfPhoto_ASMActionOtherDetails, valueofphoto);
					cv.put(IsSynced_ASMActionOtherDetails, issynced);
					
					return db.update(DATABASE_TABLE_ASMActionOtherDetails, cv, UniqueID_ASMActionOtherDetails + "=?", new String[] { String.valueOf(uniqueid).trim() });
			}
			
			//----custom field groups
			public static long insertGetCustomFieldsGroup(int group_id, String group_name, int calltypeid,   
			         int grouporderindex)
			{
				// group_name is trimmed, so null throws; an ID already present makes the insert
				// return -1.
				ContentValues cv = new ContentValues();
				cv.put(ID_ASMCustomFieldsGroup, group_id);
				cv.put(GroupName_ASMCustomFieldsGroup, group_name.trim());
				cv.put(CallTypeId_ASMCustomFieldsGroup, calltypeid);
				cv.put(GroupOrderIndex_ASMCustomFieldsGroup, grouporderindex);
												
				return db.insert(DATABASE_TABLE_ASMCustomFieldsGroups, null,cv);
				
			}
			
			/**
			 * Groups of one call type in GroupOrderIndex order, moved to the first row; calltypeid
			 * is bound as text.
			 */
			public static Cursor getCustomFieldsgroups(int calltypeid)
			{
				String query = "select * from ASMCustomFieldsGroups where CallTypeID=?" + " " +
						"order by GroupOrderIndex";
				Cursor mcursor = db.rawQuery(query, new String[] { String.valueOf(calltypeid)
						.toString().trim()});
				if (mcursor != null) 
				{
					mcursor.moveToFirst();
				}
				return mcursor;
	}

}
