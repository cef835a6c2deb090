/*
 * Pulls the full customer list from the web service and writes it row by row into the local
 * Customers table. Both sync entry points get a CustomersListDTO, from CallToWebService_Customers
 * or, when their FakeJSON flag is set, from an embedded JSON string parsed by Gson. They then hand
 * it to a PROCESS_FROM_WS method that loops over the customers and calls SaveCustomer2Sql for each
 * one. SaveCustomer2Sql asks ExistingCustomerRecord whether the unique id is already stored, picks
 * UPDATE or INSERT, and fills the SQL text by placeholder replacement. The progress variant checks
 * the server first, empties the table before reloading, drives a ProgressDialog and takes currency
 * and price scale from the reply; the plain variant keeps existing rows and writes fixed currency
 * and scale values.
 */
package com.ie.dpsystems.customfields.dtos;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ie.dpsystems.dockets.ABMCompanyInfo;
import com.ie.dpsystems.dockets.DocketHistory;
import com.ie.dpsystems.dockets.Image;
import com.ie.dpsystems.dockets.InputBox;
import com.ie.dpsystems.specialprices.SyncNotificationManager;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

/**
 * Holds no fields; every method works only on its arguments and on the database reached through
 * InputBox.
 */
public class CustomerDTOsync
	{

	/**
	 * Returns true only when the reply held at least one customer. It returns false when the
	 * server did not reply, when the call failed, or when the Customers array was null or empty,
	 * and in each of those cases the stored table is left as it was.
	 */
	public boolean DeviceSync_Customers_ShowProgress(final android.content.Context context, ProgressDialog progress)
			{
			boolean anyCustomers = false;
			
			final String actualServerName = DocketHistory.GetWebServerName();
			// The server is checked before any request is made; if it does not reply, only a toast
			// is shown and false is returned.
			if (ABMCompanyInfo.ServerReplied(actualServerName, context) == false)
					{ Toast.makeText(context, "No Data !", Toast.LENGTH_LONG).show(); }
			else
					{
                    // With FakeJSON false the reply comes from the web service; set to true, the
                    // embedded JSON (five customers in one group) is parsed through the same DTO
                    // instead.
                    final boolean FakeJSON = false;
                    CustomersListDTO wsResult;
                    if (!FakeJSON)
                            { wsResult = CallToWebService_Customers(actualServerName, context); }
                    else
                            {
                            final String JsonWsDummyString4Debug =
                                    "{" +
                                        "\"WebServiceError\":null," +
                                        "\"ErrorType\":null," +
                                        "\"Customers\":[" +
                                        "{\"UniqueId\":\"Cc1XXXXXXXX\",\"CustomerCode\":\"c1\",\"CustomerTitle\":\"c1\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":null,\"AccountsEmail\":null,\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":null,\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
                                        "{\"UniqueId\":\"Cc2XXXXXXXX\",\"CustomerCode\":\"c2\",\"CustomerTitle\":\"c2\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
                                        "{\"UniqueId\":\"Cc3XXXXXXXX\",\"CustomerCode\":\"c3\",\"CustomerTitle\":\"c3\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
                                        "{\"UniqueId\":\"Cc4XXXXXXXX\",\"CustomerCode\":\"c4\",\"CustomerTitle\":\"c4\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
                                        "{\"UniqueId\":\"Cc5XXXXXXXX\",\"CustomerCode\":\"c5\",\"CustomerTitle\":\"c5\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}" +
                                    "]," +
                                    "\"Groups\":[" +
                                        "{\"GroupNo\":1,\"GroupTitle\":\"All Customers\",\"PriceScale\":1}" +
                                    "]" +
                                 "}";
                            final Gson gson = new Gson();
                            // Gson fills CustomersListDTO's Customers and Groups arrays from the
                            // matching JSON keys by field name.
                            wsResult = gson.fromJson(JsonWsDummyString4Debug, CustomersListDTO.class);
                        }
					
                    // A failed call returns null and lands here, so nothing is deleted or written.
                    if (wsResult == null || wsResult.Customers == null) { anyCustomers = false; }
                    else
                            {
                            // The bar is reset to zero and its maximum is set to the customer
                            // count, so the loop's i+1 updates end exactly at the maximum; for
                            // example, 5 customers give max 5 and updates 1 through 5.
                            InputBox.ProgressUpdate(progress, 0);
                            InputBox.ProgressBarSetMax(progress, wsResult.Customers.length);
                            anyCustomers = wsResult.Customers.length > 0;
                            if (anyCustomers == true)
                                    {
                                    // The table is emptied only once a non-empty list is in hand,
                                    // so an empty or failed sync never wipes stored customers.
                                    // After this delete the existence check finds nothing, so each
                                    // row is INSERTed, unless an id repeats in the reply, in which
                                    // case its later copy becomes an UPDATE.
                                    InputBox.SqlRun("DELETE FROM Customers");
                                    PROCESS_FROM_WS_Customers_FullTable_ShowProgress(wsResult, progress);
                                    }
                        }
					}
			
			return (anyCustomers);
			}

	/**
	 * Refreshes customers without a progress dialog and without first checking the server. Rows
	 * are upserted: known ids are updated and new ids are inserted. Customers missing from the
	 * reply stay in the table because nothing is deleted here. A null reply simply skips
	 * processing.
	 */
	public void DeviceSync_Customers(final android.content.Context context)
			{
			final String actualServerName = DocketHistory.GetWebServerName();
			
			final boolean FakeJSON = false;
			CustomersListDTO wsResult;
			if (FakeJSON == false)
					{ wsResult = CallToWebService_Customers(actualServerName, context); }
			else
					{
					final String JsonWsDummyString4Debug =
								"{" +
									"\"WebServiceError\":null," +
									"\"ErrorType\":null," +
									"\"Customers\":[" +
										"{\"UniqueId\":\"Cc1XXXXXXXX\",\"CustomerCode\":\"c1\",\"CustomerTitle\":\"c1\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":null,\"AccountsEmail\":null,\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":null,\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
										"{\"UniqueId\":\"Cc2XXXXXXXX\",\"CustomerCode\":\"c2\",\"CustomerTitle\":\"c2\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
										"{\"UniqueId\":\"Cc3XXXXXXXX\",\"CustomerCode\":\"c3\",\"CustomerTitle\":\"c3\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
										"{\"UniqueId\":\"Cc4XXXXXXXX\",\"CustomerCode\":\"c4\",\"CustomerTitle\":\"c4\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}," +
										"{\"UniqueId\":\"Cc5XXXXXXXX\",\"CustomerCode\":\"c5\",\"CustomerTitle\":\"c5\",\"CustomerGroup\":\"All Customers\",\"CompanyPhone\":\"\",\"AccountsEmail\":\"\",\"MailingAddress\":\"\",\"BalanceOpening\":0.0,\"BalanceNext\":0.0,\"BalanceCurrent\":0.0,\"BalanceAge1\":0.0,\"BalanceAge2\":0.0,\"BalanceAge3\":0.0,\"BalanceAge4\":0.0,\"TotalDue\":0.0,\"LastReceiptAmt\":null,\"LastReceiptDate\":null,\"GroupNo\":1,\"Category\":\"\",\"TaxStatus\":\"Taxable\",\"CurrencyCode\":0}" +
									"]," +
									"\"Groups\":[" +
										"{\"GroupNo\":1,\"GroupTitle\":\"All Customers\",\"PriceScale\":1}" +
									"]" +
								 "}";
					final Gson gson = new Gson();
					wsResult = gson.fromJson(JsonWsDummyString4Debug, CustomersListDTO.class);
					}
			
			if (wsResult != null)
				{
				PROCESS_FROM_WS_Customers_FullTable(wsResult);
				}
			}

	/**
	 * Calls GetAllABMCustomersAndroid on the .asmx service under the given folder and returns the
	 * parsed reply, or null when anything throws.
	 */
	public static
			CustomersListDTO CallToWebService_Customers(final String webServiceUrlDevFolder, final android.content.Context context)
			{
			CustomersListDTO result = null;
			final String webMethodName = "GetAllABMCustomersAndroid";
			
			final Image image = new Image();
			image.new UserCredentialsDTO();
			final Image.UserCredentialsDTO userCredentialsDTO_WrappedObject = Image.GetUserCredentialsDTO();
			
			try
				{
				String webServiceUrl = webServiceUrlDevFolder;
				// The suffix is appended as is; for example, "srv/dev" becomes
				// "srv/dev/Service.asmx", so a name already ending in a slash would produce a
				// double slash.
				webServiceUrl = webServiceUrl + "/Service.asmx";
				
				// The notification is raised before the request is sent, and nothing in this
				// method removes it.
				SyncNotificationManager.ShowNotification(context);
				try
						{
						// The connector is given the method name, the expected result class and
						// the credentials object from Image, and it returns the typed reply.
						result = SimpleNETWebServiceConnector.ExecuteJsonRetrying(context, webServiceUrl, webMethodName, CustomersListDTO.class, userCredentialsDTO_WrappedObject);
						
						// A null result makes this line throw; the catch below logs that error and
						// the method still returns null.
						android.util.Log.d("WTF", result.toString());
						}
				catch (Throwable ex)
						{
						// Every Throwable, Errors included, is logged and swallowed, so callers
						// only ever see a null result.
						android.util.Log.d("WTF", ex.toString());
						ex.printStackTrace();
						}
				}
			catch (Exception ex)
				{
				// This outer catch covers the URL building and the notification call, which sit
				// outside the inner try.
				android.util.Log.d("WTF", ex.toString());
				ex.printStackTrace();
				}
			
			return(result);
			}

	/**
	 * Writes every customer in the reply and moves the progress bar one step per row, then resets
	 * it to zero. Currency name, exchange rate and price scale are taken from the reply. Both the
	 * Customers and Groups arrays must be non-null.
	 */
	public void PROCESS_FROM_WS_Customers_FullTable_ShowProgress(final CustomersListDTO webServiceResult, ProgressDialog progress)
			{
			for (int i = 0;    i < webServiceResult.Customers.length;    i++)
					{
                    // Using i+1 makes the bar count rows started, so it reaches the caller's
                    // maximum on the last row.
                    InputBox.ProgressUpdate(progress, i+1);

                    // Fields are copied into locals so that null strings can be replaced further
                    // down; numeric fields stay boxed and may be null.
                    String UniqueId               = webServiceResult.Customers[i].UniqueId;
					String CustomerCode           = webServiceResult.Customers[i].CustomerCode;
					String CustomerTitle          = webServiceResult.Customers[i].CustomerTitle;
					String CustomerGroup          = webServiceResult.Customers[i].CustomerGroup;
					String CompanyPhone           = webServiceResult.Customers[i].CompanyPhone;
					String AccountsEmail          = webServiceResult.Customers[i].AccountsEmail;
					String MailingAddress         = webServiceResult.Customers[i].MailingAddress;
					final Double BalanceOpening   = webServiceResult.Customers[i].BalanceOpening;
					final Double BalanceNext      = webServiceResult.Customers[i].BalanceNext;
					final Double BalanceCurrent   = webServiceResult.Customers[i].BalanceCurrent;
					final Double BalanceAge1      = webServiceResult.Customers[i].BalanceAge1;
					final Double BalanceAge2      = webServiceResult.Customers[i].BalanceAge2;
					final Double BalanceAge3      = webServiceResult.Customers[i].BalanceAge3;
					final Double BalanceAge4      = webServiceResult.Customers[i].BalanceAge4;
					final Double TotalDue         = webServiceResult.Customers[i].TotalDue;
					final Double LastReceiptAmt   = webServiceResult.Customers[i].LastReceiptAmt;
					final Long   LastReceiptDate  = webServiceResult.Customers[i].LastReceiptDate;
					final Integer  GroupNo        = webServiceResult.Customers[i].GroupNo;
					String Category               = webServiceResult.Customers[i].Category;
					String TaxStatus              = webServiceResult.Customers[i].TaxStatus;
					final Integer  CurrencyCode   = webServiceResult.Customers[i].CurrencyCode;
                    String CustomerCurrencyName = webServiceResult.Customers[i].CustomerCurrencyName;
                    // Only the currency name gets an empty default; a null CustomerExchangeRate is
                    // passed on and is written as the SQL word null.
                    if (CustomerCurrencyName == null) { CustomerCurrencyName = ""; }
                    final Double  CustomerExchangeRate = webServiceResult.Customers[i].CustomerExchangeRate;

                    // No reply field feeds these three, so they are always saved empty.
                    final String MailingState     = "";
                    final String Postcode         = "";
                    final String MailingCountry   = "";

                    // Price scale comes from the customer's group, 1 when the group is not listed
                    int DefaultPriceScaleNo       = 1;
                    // The first group with a matching number wins. A null GroupNo matches no
                    // group and keeps scale 1.
                    for (int g=0;   g < webServiceResult.Groups.length;   g++)
                        if (GroupNo != null && GroupNo.equals(webServiceResult.Groups[g].GroupNo))
                            {
                            // For example, a customer with GroupNo 3 and Groups {1 → scale 1, 3 →
                            // scale 2} gets scale 2; if only group 1 were listed, the scale would
                            // stay 1.
                            DefaultPriceScaleNo = webServiceResult.Groups[g].PriceScale;
                            break;
                            }

					// Null strings must become empty here: otherwise EscapeSql returns null,
					// String.replace throws NullPointerException, and SaveCustomer2Sql catches it
					// and skips the row.
					if (UniqueId == null)        { UniqueId = ""; }
					if (CustomerCode == null)    { CustomerCode = ""; }
					if (CustomerTitle == null)   { CustomerTitle = ""; }
					if (CustomerGroup == null)   { CustomerGroup = ""; }
					if (CompanyPhone == null)    { CompanyPhone = ""; }
					if (AccountsEmail == null)   { AccountsEmail = ""; }
					if (MailingAddress == null)  { MailingAddress = ""; }
					if (Category == null)        { Category = ""; }
					if (TaxStatus == null)       { TaxStatus = ""; }
					
					SaveCustomer2Sql(UniqueId, CustomerCode, CustomerTitle, CustomerGroup, CompanyPhone, AccountsEmail, MailingAddress,
							BalanceOpening, BalanceNext, BalanceCurrent, BalanceAge1, BalanceAge2, BalanceAge3, BalanceAge4,
							TotalDue, LastReceiptAmt, LastReceiptDate, GroupNo, Category, TaxStatus, CurrencyCode,
                            MailingState, Postcode, MailingCountry, CustomerCurrencyName, DefaultPriceScaleNo, CustomerExchangeRate);
					}
            // Resets the bar once all rows have been written.
            InputBox.ProgressUpdate(progress, 0);
			}

	/**
	 * Writes every customer without progress updates. Currency name is always empty, exchange rate
	 * is always 1.0 and price scale is always 1, whatever the reply holds. Customers must be
	 * non-null; Groups is never read.
	 */
	public void PROCESS_FROM_WS_Customers_FullTable(final CustomersListDTO webServiceResult)
			{
			for (int i = 0;    i < webServiceResult.Customers.length;    i++)
					{
					String UniqueId               = webServiceResult.Customers[i].UniqueId;
					String CustomerCode           = webServiceResult.Customers[i].CustomerCode;
					String CustomerTitle          = webServiceResult.Customers[i].CustomerTitle;
					String CustomerGroup          = webServiceResult.Customers[i].CustomerGroup;
					String CompanyPhone           = webServiceResult.Customers[i].CompanyPhone;
					String AccountsEmail          = webServiceResult.Customers[i].AccountsEmail;
					String MailingAddress         = webServiceResult.Customers[i].MailingAddress;
					final Double BalanceOpening   = webServiceResult.Customers[i].BalanceOpening;
					final Double BalanceNext      = webServiceResult.Customers[i].BalanceNext;
					final Double BalanceCurrent   = webServiceResult.Customers[i].BalanceCurrent;
					final Double BalanceAge1      = webServiceResult.Customers[i].BalanceAge1;
					final Double BalanceAge2      = webServiceResult.Customers[i].BalanceAge2;
					final Double BalanceAge3      = webServiceResult.Customers[i].BalanceAge3;
					final Double BalanceAge4      = webServiceResult.Customers[i].BalanceAge4;
					final Double TotalDue         = webServiceResult.Customers[i].TotalDue;
					final Double LastReceiptAmt   = webServiceResult.Customers[i].LastReceiptAmt;
					final Long   LastReceiptDate  = webServiceResult.Customers[i].LastReceiptDate;
					final Integer  GroupNo        = webServiceResult.Customers[i].GroupNo;
					String Category               = webServiceResult.Customers[i].Category;
					String TaxStatus              = webServiceResult.Customers[i].TaxStatus;
					final Integer  CurrencyCode   = webServiceResult.Customers[i].CurrencyCode;

					// The same null-to-empty step as the progress variant, needed for the same
					// String.replace reason.
					if (UniqueId == null)        { UniqueId = ""; }
					if (CustomerCode == null)    { CustomerCode = ""; }
					if (CustomerTitle == null)   { CustomerTitle = ""; }
					if (CustomerGroup == null)   { CustomerGroup = ""; }
					if (CompanyPhone == null)    { CompanyPhone = ""; }
					if (AccountsEmail == null)   { AccountsEmail = ""; }
					if (MailingAddress == null)  { MailingAddress = ""; }
					if (Category == null)        { Category = ""; }
					if (TaxStatus == null)       { TaxStatus = ""; }

					final String MailingState     = "";
					final String Postcode         = "";
					final String MailingCountry   = "";
                    final String CustomerCurrencyName = "";
                    // A fixed rate of 1.0 is written for every customer, whatever the reply sends.
                    final Double CustomerExchangeRate = 1.0;

                    // Groups are not consulted here, so every customer keeps scale 1.
                    int DefaultPriceScaleNo       = 1;


					SaveCustomer2Sql(UniqueId, CustomerCode, CustomerTitle, CustomerGroup, CompanyPhone, AccountsEmail, MailingAddress,
							BalanceOpening, BalanceNext, BalanceCurrent, BalanceAge1, BalanceAge2, BalanceAge3, BalanceAge4,
							TotalDue, LastReceiptAmt, LastReceiptDate, GroupNo, Category, TaxStatus, CurrencyCode,
							MailingState, Postcode, MailingCountry, CustomerCurrencyName, DefaultPriceScaleNo, CustomerExchangeRate);
					}
			}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String EscapeSql(final String value)
			{
			// For example, Joe's becomes Joe''s; a null value comes back as null.
			return (value == null) ? null : value.replace("'", "''");
			}

	/**
	 * Reports whether a Customers row with exactly this unique id exists. It returns false on no
	 * match and on any query error. A null id makes EscapeSql return null, replace throws, and the
	 * catch yields false.
	 */
	public static Boolean ExistingCustomerRecord(final String CustomerID)
			{
			Boolean result;
			try
				{
				// The id sits inside quotes, so it is compared as text with no trimming.
				String query = "SELECT CustomerUniqueId FROM customers WHERE CustomerUniqueId='@CustomerID'";
				query = query.replace("@CustomerID", EscapeSql(CustomerID));
				final String previousHistoryIdFromBBDD = InputBox.SqlSelect(query, "CustomerUniqueId");
				// SqlSelect giving null or an empty string both count as no record.
				if ((previousHistoryIdFromBBDD == null) || (previousHistoryIdFromBBDD.isEmpty() == true))
					{ result = false; } else { result = true; }
				}
			catch (Throwable ex) { result = false; }

			return(result);
			}

	/**
	 * Inserts or updates one customer row, chosen by ExistingCustomerRecord, by filling
	 * placeholders in SQL text and running it through InputBox.SqlRun. Any failure is logged and
	 * swallowed, so a loop calling this moves on to the next customer. All string arguments must
	 * be non-null.
	 */
	public static void SaveCustomer2Sql(
				final String UniqueId, final String CustomerCode, final String CustomerTitle, final String CustomerGroup,
                final String CompanyPhone, final String AccountsEmail, final String MailingAddress,
				final Double BalanceOpening, final Double BalanceNext, final Double BalanceCurrent,
				final Double BalanceAge1, final Double BalanceAge2, final Double BalanceAge3, final Double BalanceAge4,
				final Double TotalDue,
                final Double LastReceiptAmt, final Long LastReceiptDate,
                final Integer GroupNo, final String Category, final String TaxStatus,
                final Integer CurrencyCode,
				final String MailingState, final String Postcode, final String MailingCountry,
                final String CustomerCurrencyName, final int DefaultPriceScaleNo, final Double CustomerExchangeRate
					)
			{
			// An id found at this moment gets UPDATE; a lookup error counts as "not found" and
			// leads to INSERT.
			final boolean currentlyHistoryAlreadyDone = ExistingCustomerRecord(UniqueId);

			try
				{
				String query;
				if (currentlyHistoryAlreadyDone == false)
						{
						// Text columns are quoted in the template and numeric ones are not, so
						// numeric placeholders receive bare values.
						query = "INSERT INTO Customers (CustomerUniqueId, CustomerCode, CustomerTitle,                CompanyPhone, AccountsEmail, MailingAddress, BalanceOpening, BalanceNext, BalanceCurrent, BalanceAge1, BalanceAge2, BalanceAge3, BalanceAge4, TotalDue,                                  GroupNo, Category, TaxStatus,              MailingState,  Postcode,  MailingCountry,  CustomerCurrencyName, DefaultPriceScaleNo, CustomerExchangeRate ) " +
											   "VALUES ('@UniqueId', '@CustomerCode', '@CustomerTitle',                   '@CompanyPhone', '@AccountsEmail', '@MailingAddress', @BalanceOpening, @BalanceNext, @BalanceCurrent, @BalanceAge1, @BalanceAge2, @BalanceAge3, @BalanceAge4, @TotalDue,                                    @GroupNo, '@Category', '@TaxStatus',                '@MailingState',  '@Postcode',  '@MailingCountry',  '@CustomerCurrencyName', @DefaultPriceScaleNo, @CustomerExchangeRate)";
						}
					else
						{
						// The update writes the same id back into its own column and matches rows
						// on the trimmed stored id.
						query = "UPDATE Customers SET  CustomerUniqueId='@UniqueId', CustomerCode='@CustomerCode', CustomerTitle='@CustomerTitle',                                 CompanyPhone='@CompanyPhone', AccountsEmail='@AccountsEmail', MailingAddress='@MailingAddress', BalanceOpening=@BalanceOpening, BalanceNext=@BalanceNext, BalanceCurrent=@BalanceCurrent, BalanceAge1=@BalanceAge1, BalanceAge2=@BalanceAge2, BalanceAge3=@BalanceAge3, BalanceAge4=@BalanceAge4, TotalDue=@TotalDue,                                                                   GroupNo=@GroupNo, Category='@Category', TaxStatus='@TaxStatus'                            , MailingState='@MailingState',  Postcode='@Postcode',  MailingCountry='@MailingCountry',  CustomerCurrencyName='@CustomerCurrencyName', DefaultPriceScaleNo=@DefaultPriceScaleNo, CustomerExchangeRate=@CustomerExchangeRate WHERE TRIM(CustomerUniqueId) = '@UniqueId'";
						}

				// Strings are escaped before they go inside the quotes; for example, Joe's ends up
				// as 'Joe''s'.
				query = query.replace("@UniqueId", EscapeSql(UniqueId));
				query = query.replace("@CustomerCode", EscapeSql(CustomerCode));
				query = query.replace("@CustomerTitle", EscapeSql(CustomerTitle));
				query = query.replace("@CustomerGroup", EscapeSql(CustomerGroup));

				query = query.replace("@CompanyPhone", EscapeSql(CompanyPhone));
				query = query.replace("@AccountsEmail", EscapeSql(AccountsEmail));
				query = query.replace("@MailingAddress", EscapeSql(MailingAddress));

				// Numbers appear as Java prints them: 0.0 stays 0.0, 15000000.0 becomes 1.5E7, and
				// a null Double becomes the bare word null, which SQL reads as NULL.
				query = query.replace("@BalanceOpening", "" +BalanceOpening);
				query = query.replace("@BalanceNext", "" +BalanceNext);
				query = query.replace("@BalanceCurrent", "" +BalanceCurrent);

				query = query.replace("@BalanceAge1", "" +BalanceAge1);
				query = query.replace("@BalanceAge2", "" +BalanceAge2);
				query = query.replace("@BalanceAge3", "" +BalanceAge3);
				query = query.replace("@BalanceAge4", "" +BalanceAge4);

				query = query.replace("@TotalDue", "" +TotalDue);

                query = query.replace("@LastReceiptAmt", "" +LastReceiptAmt);
                query = query.replace("@LastReceiptDate", "" +LastReceiptDate);

                // A null GroupNo is written as null; otherwise its integer text is used.
                query = query.replace("@GroupNo", "" +GroupNo);
                query = query.replace("@Category", EscapeSql(Category));
                query = query.replace("@TaxStatus", EscapeSql(TaxStatus));

                query = query.replace("@CurrencyCode", "" + CurrencyCode);

				query = query.replace("@MailingState", EscapeSql(MailingState));
				query = query.replace("@Postcode", EscapeSql(Postcode));
				query = query.replace("@MailingCountry", EscapeSql(MailingCountry));

                query =	query.replace("@CustomerCurrencyName", EscapeSql(CustomerCurrencyName));
                // The price scale is a primitive int, so it is always a plain number and never
                // null.
                query =	query.replace("@DefaultPriceScaleNo", "" + DefaultPriceScaleNo);
                query =	query.replace("@CustomerExchangeRate", "" + CustomerExchangeRate);

				// Runs the finished statement; a throw here lands in the catch below.
				InputBox.SqlRun(query);
				}
			catch (Throwable ex)
				{ Log.d("WTF", "SaveBoxPin2Sql() : " + ex.toString()); }
			}

		}
