/*
 * Models one sales line for one customer and one product: the quantity, the unit price in the
 * customer's currency before tax, the tax rate and the product's price scales. A line comes from
 * one of two paths. GetNewCustomerProductLine reads the customer and then UpdateSelectedProduct
 * adds a product, or LoadCustomerProductLine rebuilds the line from a saved ASMCallsProducts row.
 * Each query fills fields through a DB.Read callback. Scale prices are stored in local currency,
 * so they are multiplied by the exchange rate when read and divided by it again on save. The
 * default price is the lower of the customer's default scale price and the cheapest special price
 * whose minimum quantity is met.
 */
package com.ie.dpsystems.products.addproduct;

import android.content.ContentValues;
import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsert;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.common.Tools;
import com.ie.dpsystems.specialprices.SpecialPriceEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NewCustomerProductLine {

    /**
     * Row id in ASMCallsProducts, used by SaveExistingProducLine; null for a line built by
     * GetNewCustomerProductLine, which is what IsNew tests.
     */
    private Integer _uniqueId;
    private String _taxName;
    private String _unitName;
    private String _productCode;
    private String _productTitle;
    /**
     * Sales units to stored units: saving multiplies the quantity by it, and loading divides
     * DecimalQty by RatioUnit1.
     */
    private double _ratioUnit;
    /**
     * One-based number of the customer's default price scale, read as index _scaleNo-1 of
     * _priceScalesForeignExcTAX.
     */
    private int _scaleNo;
    private double _quantity;
    /**
     * Selected unit price in customer currency before tax; every total and tax value is derived
     * from it and _quantity.
     */
    private double _foreignPriceExcTAX;
    /**
     * Foreign units per local unit: foreign = local * rate, local = foreign / rate.
     */
    private double _customerExchangeRate;
    private String _customerUniqueId;
    /**
     * Percent, not fraction: 15 means 15%.
     */
    private double _taxRate;
    private String _productUniqueId;
    private String _customerCurrencyName;
    private String _taxStatus;
    /**
     * Scale prices already converted to customer currency, appended in the order ReadPriceScales
     * returns rows.
     */
    private List<PriceScale> _priceScalesForeignExcTAX;
    /**
     * Position n-1 holds the display name of scale n.
     */
    private List<String> _priceScaleNames;
    private List<SpecialPriceEntry> _specialPrices;

    private String _batchno;
    /**
     * Description of the chosen price entry, shown in brackets after the unit price texts.
     */
    private String _selectedPriceDetails;
    public List<SpecialPriceEntry> get_specialPrices() {
        return _specialPrices;
    }

    public void set_specialPrices(List<SpecialPriceEntry> _specialPrices) {
        this._specialPrices = _specialPrices;
    }

    public String get_productUniqueId() {
        return _productUniqueId;
    }


    /**
     * A line counts as valid once a product id is set; ResetModel clears it again.
     */
    public boolean IsValid(){
        return !Tools.IsNullOrEmpty(_productUniqueId);
    }
    public void SetForeignPriceExcTax( PriceEntryLine priceExcTax)
    {
        UpdateForeignPriceExcTax(priceExcTax);
    }
    /**
     * The entry passed in is changed in place to hold the exc-tax price before it is stored, so
     * the caller's object no longer holds the inc-tax value. Example: 115 at 15% gives 115 / 1.15
     * = 100.
     */
    public  void SetForeignPriceIncTax(PriceEntryLine priceIncTax)
    {
        double priceExcTax =  priceIncTax.get_price() / (1 + _taxRate / 100);
        priceIncTax.set_price(priceExcTax);
        UpdateForeignPriceExcTax(priceIncTax);

    }
    public int GetUniqueId(){
        return _uniqueId;
    }
    public Boolean IsNew(){
        return (_uniqueId == null) ? true: false ;
    }
    /**
     * Quantity decides which special prices qualify, so the default price is recomputed and
     * replaces any price chosen earlier.
     */
    public void SetQuantityText(String qtyText){
        _quantity = Tools.ParseDouble(qtyText,0);
        UpdateForeignPriceExcTax(GetDefaultForeignEXCTaxPrice());
    }

    /**
     * Value stored as DecimalQty; for example, 3 sales units with a ratio of 12 store 36.
     */
    private double GetQuantityTimesRatio(){
        return _quantity * _ratioUnit;
    }

    public String GetQuantity2DecimalsText(){
        return String.format(Locale.US,"%.2f",_quantity);
    }

    public void SetBatchNo(String n){
        _batchno = n;
    }
    public String GetBatchNo(){
        return _batchno;
    }
    /**
     * Total is unit price times quantity, formatted with two decimals and a dot, after the
     * currency name and a space.
     */
    public String GetTotalForeignPriceExcTAXValueText()
    {
        String text = String.format(Locale.US,"%.2f",GetTotalForeignPriceExcTAXValue());
        return _customerCurrencyName + " "+ text;
    }
    public String GetForeignPriceExcTAXValueText()
    {

        // Locale.US keeps a dot as the decimal mark whatever the device locale.
        String text = String.format(Locale.US,"%.2f",_foreignPriceExcTAX);
        return _customerCurrencyName + " "+ text + (Tools.IsNullOrEmpty(_selectedPriceDetails) ? "" : " ("+_selectedPriceDetails+")");
    }

    public String GetForeignPriceIncTAXValueText() {

        // Unit price with tax added, followed by the same bracketed description as the exc-tax
        // text.
        String text = String.format(Locale.US, "%.2f", GetForeignPriceIncTaxValue());
        return _customerCurrencyName + " " + text + (Tools.IsNullOrEmpty(_selectedPriceDetails) ? "" : " (" + _selectedPriceDetails + ")");
    }

    public double GetForeignPriceExcTAXValue() {
        return _foreignPriceExcTAX;
    }

    /**
     * Unit price times quantity in customer currency; 0 while no quantity is set.
     */
    private double GetTotalForeignPriceExcTAXValue() {

        return _foreignPriceExcTAX * _quantity;
    }
    /**
     * Converts the foreign total back to local currency; for example, 200 foreign at rate 2 is 100
     * local, the value saved as LocalGross.
     */
    private  double  GetLocalTotalPriceExcTAXValue() {
        return GetTotalForeignPriceExcTAXValue() / _customerExchangeRate;
    }

    /**
     * Only the static factories create lines; the scale list starts empty so ReadPriceScales can
     * append to it.
     */
    private NewCustomerProductLine(Integer uniqueId){

        _uniqueId = uniqueId;
        _priceScalesForeignExcTAX = new ArrayList<>();

    }
    private void SetPriceScaleNames(String priceScaleNamesCSV)
    {
        // Splits on commas and trims spaces around them, so "A , B" gives ["A","B"]; Arrays.asList
        // returns a fixed-size list.
        List<String> items = Arrays.asList(priceScaleNamesCSV.split("\\s*,\\s*"));
        _priceScaleNames = items;
    }
    /**
     * Scale prices from the products table are local, so they are converted here; for example,
     * local 10 at rate 1.5 is stored as 15. SetPriceScaleNames must have run first because
     * SetDescription reads the names.
     */
    private void AddNewPriceScaleLocalExcTAX(int priceScaleNo,double priceValue) {

        PriceScale newPriceScale = new PriceScale();
        double customerPrice = priceValue * _customerExchangeRate;
        SetDescription(priceScaleNo, newPriceScale, customerPrice);
        newPriceScale.set_priceScaleNo(priceScaleNo);
        newPriceScale.set_price(customerPrice);
        _priceScalesForeignExcTAX.add(newPriceScale);
    }

    private void SetDescription(int priceScaleNo, PriceScale newPriceScale, double customerPrice) {
        // Scale n takes the name at index n-1; scales beyond the number of names keep no
        // description.
        if (_priceScaleNames.size()>=priceScaleNo)
        {
            newPriceScale.set_description(_priceScaleNames.get(priceScaleNo -1));
        }

    }

    public String get_productCode() {
        return _productCode;
    }


    private double get_customerExchangeRate() {
        return _customerExchangeRate;
    }
    public String get_productTitle() {
        return _productTitle;
    }

    public String get_unitName() {
        return _unitName;
    }
    public String getQuantityLabelDescription(){

        // Shows the unit only when a product is selected, for example "Qty (Box)"; otherwise plain
        // "Qty".
        String qtyDescription = (IsValid()) ? "Qty (" + _unitName + ")": "Qty";
        return qtyDescription;

    }
    public String  get_taxLabelDescription(){
        // With a product selected and no tax name, the result is "TAX " with a trailing space.
        String taxLabelDesc = (IsValid()) ? "TAX " + (Tools.IsNullOrEmpty(_taxName) ? "" : "(" + _taxName + ")") : "TAX";
        return taxLabelDesc;
    }
    public String get_taxLabelValuePercentage(){
        // One decimal place, so 12.5 becomes "12.5%".
        String s = String.format(Locale.US,"%.1f",_taxRate) ;
        return  (s+"%");
    }
    public String  GetTotalForeignPriceIncTAXValueText()
    {


        String text = String.format(Locale.US,"%.2f",GetTotalForeignPriceIncTaxValue());
        return _customerCurrencyName + " "+ text;
    }
    /**
     * Tax is computed on the whole line total, not rounded per unit, and then added to the exc-tax
     * total.
     */
    public double  GetTotalForeignPriceIncTaxValue()
    {
        double total = GetTotalForeignPriceExcTAXValue();
        return total +  GetForeignTax();

    }

    public double  GetForeignPriceIncTaxValue()
    {
        double total = _foreignPriceExcTAX;
        // For example, 100 at 15% gives 15 tax and 115 in total.
        double tax = _taxRate * total / 100;
        return total +  tax;

    }
    private double  GetForeignTax()
    {
        double total = GetTotalForeignPriceExcTAXValue();
        return _taxRate * total / 100;
    }
    /**
     * Line tax in local currency, saved as LocalTax.
     */
    private double GetLocalTax(){
        return GetForeignTax() / _customerExchangeRate;
    }


    public List<PriceScale> get_priceScalesForeignExcTAX() {
        return _priceScalesForeignExcTAX;
    }

    /**
     * Picks the customer's default scale unless a qualifying special price is at least as cheap.
     * Scale 10 with best special 8 gives 8; special 12 gives scale 10; a scale price of 0 or less
     * always yields the special. On a tie the special wins. Needs _scaleNo within 1..number of
     * scales and _specialPrices set.
     */
    public PriceEntryLine GetDefaultForeignEXCTaxPrice(){

        PriceScale scalePriceForeignExcTAX = _priceScalesForeignExcTAX.get(_scaleNo-1);
        List<SpecialPriceEntry> specialPrices = GetValidSpecialPrices();
        // The special branch runs only when at least one special price's minimum quantity is met.
        boolean specialPricesAvailable = (specialPrices.isEmpty()) ? false : true;
        PriceEntryLine priceEntry = null;
        if (!specialPricesAvailable)
        {

            priceEntry= new PriceEntryLine();
            priceEntry.set_price( scalePriceForeignExcTAX.get_price());
            priceEntry.set_description(scalePriceForeignExcTAX.get_description());
        }
        else
        {
            PriceEntryLine specialForeignExcTaxPrice = CalculateBestSpecialForeignExcTaxPrice(specialPrices);
            if ( scalePriceForeignExcTAX.get_price() <= 0)
            {
                priceEntry = specialForeignExcTaxPrice;
            }
            else if ( specialForeignExcTaxPrice.get_price() >  scalePriceForeignExcTAX.get_price())
            {

                priceEntry= new PriceEntryLine();
                priceEntry.set_price( scalePriceForeignExcTAX.get_price());
                priceEntry.set_description(scalePriceForeignExcTAX.get_description());
            }
            else
                priceEntry = specialForeignExcTaxPrice;
        }

        return priceEntry;


    }
    /**
     * Keeps the lowest converted price and its description; with a strict comparison the first of
     * equal prices wins. Callers pass a non-empty list.
     */
    private PriceEntryLine CalculateBestSpecialForeignExcTaxPrice(List<SpecialPriceEntry> specialPrices) {

        double minPrice = Double.MAX_VALUE;
        PriceEntryLine priceEntry = new PriceEntryLine();

        for (SpecialPriceEntry en : specialPrices) {
            // The entry converts itself to a foreign exc-tax price using this line's exchange rate
            // and tax rate.
            double currentPrice = en.getForeignPriceExcTAX(_customerExchangeRate,_taxRate);
            if (currentPrice < minPrice) {
                minPrice = currentPrice;
                priceEntry.set_price( currentPrice);
                priceEntry.set_description(en.get_description());
            }
        }
        return  priceEntry;
    }

    /**
     * Builds fresh entries from GetPriceForeignExcTAXEntries and adds tax to each in place; for
     * example, 20 at 10% becomes 22.
     */
    public List<PriceEntryLine> GetPriceForeignIncTAXEntries(){

        List<PriceEntryLine> foreignExcTaxPRices = GetPriceForeignExcTAXEntries();
        for (PriceEntryLine p:foreignExcTaxPRices) {
            double price = p.get_price();
            double taxRate = _taxRate;
            double priceWithTax = price + price * taxRate / 100;
            p.set_price(priceWithTax);

        }
        return  foreignExcTaxPRices;

    }
    /**
     * Orders the choices: the default scale first, then the qualifying special prices, then the
     * other scales in list order.
     */
    public List<PriceEntryLine> GetPriceForeignExcTAXEntries(){

        PriceScale priceScale = _priceScalesForeignExcTAX.get(_scaleNo-1);
        PriceEntryLine scalePrice = new PriceEntryLine();
        scalePrice.set_price( priceScale.get_price());
        scalePrice.set_description(priceScale.get_description());
        ArrayList<PriceEntryLine> theList = new ArrayList<>();
        theList.add(scalePrice);

        List<SpecialPriceEntry> specialPrices = GetValidSpecialPrices();
        for (SpecialPriceEntry s:specialPrices)
        {
            PriceEntryLine e = new PriceEntryLine();

            double foreignPriceExcTAX = s.getForeignPriceExcTAX(_customerExchangeRate,_taxRate);
            e.set_price(foreignPriceExcTAX);
            e.set_description(s.get_description());
            theList.add(e);
        }


        for (PriceScale ps:_priceScalesForeignExcTAX) {
            // Compares references, so only the default scale object is skipped, even when another
            // scale has the same price.
            if (priceScale != ps)
            {
                PriceEntryLine e = new PriceEntryLine();
                e.set_price( ps.get_price());
                e.set_description(ps.get_description());
                theList.add(e);
            }
        }
        return theList;
    }

    /**
     * A special price qualifies when the quantity is at least its minimum: quantity 5 meets a
     * minimum of 5 but not 6, and quantity 0 meets only minimums of 0 or less.
     */
    private List<SpecialPriceEntry> GetValidSpecialPrices() {
        ArrayList<SpecialPriceEntry> specialPrices = new ArrayList<>();
        List<SpecialPriceEntry> specialPricesRet = get_specialPrices();
        for (SpecialPriceEntry  p : specialPricesRet) {
            if(_quantity>= p.get_quantity())
            {
                specialPrices.add(p);
            }
        }
        return  specialPrices;
    }


    /**
     * Rebuilds a saved line from its ASMCallsProducts row, then reads the product's scales and the
     * customer's special prices for it.
     */
    public  static NewCustomerProductLine LoadCustomerProductLine(int uniqueId)
    {
        final NewCustomerProductLine line = new NewCustomerProductLine(uniqueId);
        // The query derives sales-unit quantity as DecimalQty / RatioUnit1, the foreign unit price
        // as LocalGross / quantity * ExchangeRate, and the tax rate as LocalTax*100/LocalGross.
        // For example, DecimalQty 24 with ratio 12 gives quantity 2; LocalGross 50 then gives 25
        // local per unit, or 50 at rate 2. CalculateTaxRate is 1 when LocalGross is 0, where no
        // rate can be derived.
        String sqlCommand = String.format("select CASE WHEN ap.LocalGross=0 then cast(1 as bit) else cast(0 as bit) end CalculateTaxRate, " +
                        "p.UniqueId ProductID," +
                        "p.ProductCode," +
                        "p.ProductTitle,"+
                        "p.TaxName,"+
                        "p.SalesUnit1,"+
                        "p.PriceScaleNames,"+
                        "CASE WHEN ap.LocalGross=0 then 0 else cast(ap.LocalTax as real)*100/cast(ap.LocalGross as real) end  TaxRate," +
                        "p.TaxRate ProductTaxRate, "+
                        "p.RatioUnit1,"+
                        "c.TaxStatus," +
                        "c.CustomerCurrencyName,"+
                        "c.DefaultPriceScaleNo,"+
                        "c.CustomerUniqueId,"+
                        "ap.ExchangeRate,"+
                        "cast(ap.DecimalQty as real)/p.RatioUnit1 Quantity,"+
                        "cast(ap.LocalGross as real)/(cast(ap.DecimalQty as real)/p.RatioUnit1)*ap.ExchangeRate ForeignPriceExcTAX," +
                        "\tap.batchno AS batchno " +
                        "from products p " +
                        "join ASMCallsProducts ap on p.UniqueId=ap.ProductID "+
                        "join ASMActions ac on ac.UniqueId=ap.ActionId "+
                        "join Customers c on c.CustomerUniqueID=ac.CustomerID "+

                        "where ap.UniqueId=%1$s"
                    , uniqueId);

        DB.Read(sqlCommand, new DBReader() {
            @Override
            public void Read(Cursor cursor) {

                // With a zero gross the stored line gives no rate, so taxable customers take the
                // product rate and others take 0. Otherwise the rate stored with the line is kept.
                boolean calculateTaxRate =  (cursor.getInt(cursor.getColumnIndex("CalculateTaxRate")) == 1);
                double productTaxRate = cursor.getDouble(cursor.getColumnIndex("ProductTaxRate"));
                double lineTaxRate = cursor.getDouble(cursor.getColumnIndex("TaxRate"));
                String customerTaxStatus = cursor.getString(cursor.getColumnIndex("TaxStatus"));


                double taxRateToUse;
                if (calculateTaxRate)
                {
                    if (customerTaxStatus.equalsIgnoreCase("taxable"))
                        taxRateToUse = productTaxRate;
                    else
                        taxRateToUse = 0;
                }
                else
                    taxRateToUse =lineTaxRate;
                line._productCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
                line._productTitle = cursor.getString(cursor.getColumnIndex("ProductTitle"));
                line._unitName = cursor.getString(cursor.getColumnIndex("SalesUnit1"));
                String priceScales = cursor.getString(cursor.getColumnIndex("PriceScaleNames"));
                line.SetPriceScaleNames(priceScales);
                line._taxRate = taxRateToUse;
                line._ratioUnit = cursor.getDouble(cursor.getColumnIndex("RatioUnit1"));
                line._quantity =  cursor.getDouble(cursor.getColumnIndex("Quantity"));
                line._foreignPriceExcTAX = cursor.getDouble(cursor.getColumnIndex("ForeignPriceExcTAX"));
                line._customerExchangeRate =  cursor.getDouble(cursor.getColumnIndex("ExchangeRate"));
                line._taxStatus = customerTaxStatus;
                line._customerCurrencyName = cursor.getString(cursor.getColumnIndex("CustomerCurrencyName"));
                line._scaleNo = cursor.getInt(cursor.getColumnIndex("DefaultPriceScaleNo"));
                line._productUniqueId = cursor.getString(cursor.getColumnIndex("ProductID"));
                line._customerUniqueId = cursor.getString(cursor.getColumnIndex("CustomerUniqueId"));
                line._batchno = cursor.getString(cursor.getColumnIndex("batchno"));

            }
        });

        // Runs after the row is read because it needs the product id, the exchange rate and the
        // scale names set in the callback.
        ReadPriceScales(line,line._productUniqueId);
        line.set_specialPrices(SpecialPriceEntry.GetSpecialPrices(line._customerUniqueId,line._productUniqueId));

        return line;
    }

    /**
     * Order matters. Product info comes first, setting names, tax and ratio from the existing
     * _taxStatus. The scale list is replaced so old scales are not kept. Quantity is zeroed before
     * the special prices are filtered. Only then is the default price chosen.
     */
    public void UpdateSelectedProduct(String productUniqueID) {
        ReadProductLineInfo(this,_taxStatus,productUniqueID);
        _priceScalesForeignExcTAX =  new ArrayList<>();
        ReadPriceScales(this,productUniqueID);
        _quantity = 0;
        set_specialPrices(SpecialPriceEntry.GetSpecialPrices(_customerUniqueId, productUniqueID));
        PriceEntryLine defaultPriceForeignEXCTax = GetDefaultForeignEXCTaxPrice();
        UpdateForeignPriceExcTax(defaultPriceForeignEXCTax);


    }

    /**
     * Stores both the price and its description, so the price texts show which scale or special
     * price is in use.
     */
    private void UpdateForeignPriceExcTax( PriceEntryLine defaultPriceForeignEXCTax) {
        _foreignPriceExcTAX =  defaultPriceForeignEXCTax.get_price();
        _selectedPriceDetails = defaultPriceForeignEXCTax.get_description();
    }

    /**
     * Afterwards IsValid returns false; prices, scales and customer fields are left as they are.
     */
    public void ResetModel() {
        _productUniqueId = null;
        _quantity = 0;
    }

    /**
     * The line has no row id and no product yet; UpdateSelectedProduct fills the product fields
     * later.
     */
    public static NewCustomerProductLine GetNewCustomerProductLine(String customerUniqueId) {

        NewCustomerProductLine newLine = new NewCustomerProductLine(null);
        ReadCustomerLineInfo(newLine, customerUniqueId);
        return newLine;
    }

    /**
     * Taxable customers use the product's rate and tax name. Any other status gives rate 0 and
     * uses the status text as the tax name, which get_taxLabelDescription then shows.
     * customerTaxStatus must be non-null.
     */
    private static void ReadProductLineInfo(final NewCustomerProductLine line,final String customerTaxStatus ,final String productUniqueID) {
        String sqlCommand = String.format("select p.ProductCode," +
                        "p.ProductTitle,"+
                        "p.TaxName,"+
                        "p.SalesUnit1,"+
                        "p.PriceScaleNames,"+
                        "p.TaxRate,"+
                        "p.RatioUnit1 from products p "+

                        "where p.UniqueId='%1$s'"
                , EscapeSql(productUniqueID));

        DB.Read(sqlCommand, new DBReader() {
            @Override
            public void Read(Cursor cursor) {
                double lineTaxRate = cursor.getDouble(cursor.getColumnIndex("TaxRate"));
                String taxNameFromProduct = cursor.getString(cursor.getColumnIndex("TaxName"));


                double taxRateToUse;
                String taxNameToUse;

                if (customerTaxStatus.equalsIgnoreCase("taxable"))
                {
                    taxRateToUse= lineTaxRate;
                    taxNameToUse = taxNameFromProduct;
                }
                else
                {
                    taxRateToUse = 0;
                    taxNameToUse = customerTaxStatus;
                }


                line._productUniqueId = productUniqueID;
                line._productCode = cursor.getString(cursor.getColumnIndex("ProductCode"));
                line._productTitle = cursor.getString(cursor.getColumnIndex("ProductTitle"));
                line._taxName = taxNameToUse;
                line._unitName = cursor.getString(cursor.getColumnIndex("SalesUnit1"));
                String priceScales = cursor.getString(cursor.getColumnIndex("PriceScaleNames"));
                line.SetPriceScaleNames(priceScales);

                line._taxRate = taxRateToUse;
                line._ratioUnit = cursor.getDouble(cursor.getColumnIndex("RatioUnit1"));


            }
        });
    }

    private static void  ReadPriceScales(final NewCustomerProductLine line,String productUniqueID)
    {
        String escapedId = EscapeSql(productUniqueID);
        // Eight selects joined with union all turn the eight scale price columns into rows tagged
        // 1 to 8, so each row read adds one PriceScale numbered for its column.
        String sqlCommand = String.format("select 1 as PriceScaleNo,p.LocalPriceScale1ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'" ,escapedId)  + " union all\n" +
                String.format("select 2 as PriceScaleNo,p.LocalPriceScale2ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'",escapedId)  + " union all\n"+
                String.format("select 3 as PriceScaleNo,p.LocalPriceScale3ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'",escapedId)  + " union all\n"+
                String.format("select 4 as PriceScaleNo,p.LocalPriceScale4ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'",escapedId)  + " union all\n"+
                String.format("select 5 as PriceScaleNo,p.LocalPriceScale5ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'",escapedId)  + " union all\n"+
                String.format("select 6 as PriceScaleNo,p.LocalPriceScale6ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'",escapedId)  + " union all\n"+
                String.format("select 7 as PriceScaleNo,p.LocalPriceScale7ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'",escapedId)  + " union all\n"+
                String.format("select 8 as PriceScaleNo,p.LocalPriceScale8ExcTax PriceExcTax from Products p where p.UniqueId='%1$s'",escapedId);

               DB.Read(sqlCommand, new DBReader() {
            @Override
            public void Read(Cursor cursor) {

                line.AddNewPriceScaleLocalExcTAX(cursor.getInt(cursor.getColumnIndex("PriceScaleNo")),
                        cursor.getDouble(cursor.getColumnIndex("PriceExcTax")));

            }
        });
    }

    /**
     * Fills only the customer fields: tax status, currency, default scale and the customer's
     * exchange rate.
     */
    private static void ReadCustomerLineInfo(final NewCustomerProductLine line, final String customerId) {
        String sqlCommand = String.format("select  c.TaxStatus,c.CustomerCurrencyName,c.DefaultPriceScaleNo,c.CustomerExchangeRate from Customers c " +
                "where c.CustomerUniqueID='%1$s'", EscapeSql(customerId));


        DB.Read(sqlCommand, new DBReader() {
            @Override
            public void Read(Cursor cursor) {

                line._customerUniqueId = customerId;

                line._taxStatus = cursor.getString(cursor.getColumnIndex("TaxStatus"));

                line._customerCurrencyName = cursor.getString(cursor.getColumnIndex("CustomerCurrencyName"));
                line._scaleNo = cursor.getInt(cursor.getColumnIndex("DefaultPriceScaleNo"));
                line._customerExchangeRate =  cursor.getDouble(cursor.getColumnIndex("CustomerExchangeRate"));


            }
        });

    }


    /**
     * Inserts a new row, converting back to stored units: DecimalQty is quantity times ratio, and
     * LocalGross and LocalTax are the foreign values divided by the exchange rate.
     */
    public static void SaveNewProducLine(final int actionId, final  NewCustomerProductLine line){
        DB.Write("ASMCallsProducts", new DBInsert() {
            @Override
            public void FillContent(ContentValues cv) {

                cv.put("ActionID", actionId);
                cv.put("ProductID", line.get_productUniqueId());
                cv.put("DecimalQty", line.GetQuantityTimesRatio());
                cv.put("LocalGross", line.GetLocalTotalPriceExcTAXValue());
                cv.put("LocalTax", line.GetLocalTax());
                cv.put("ExchangeRate", line.get_customerExchangeRate());
                cv.put("BatchNo", line.GetBatchNo());
            }
        });
    }
    public static void SaveExistingProducLine(final NewCustomerProductLine line){

        // Arguments are positional: %5$s is the row id, even though it sits at the end of the SQL.
        // Locale.US writes a dot as the decimal mark. BatchNo is written as NULL or as an escaped
        // quoted literal. IsSynced=0 is set on every update.
        String strSQL = String.format(Locale.US,"update ASMCallsProducts " +
                " SET IsSynced=0,DecimalQty = %1$f," +
                "LocalGross=%2$f, LocalTax=%3$s," +
                "ExchangeRate=%4$f," +
                "ProductId='%6$s'," +
                "BatchNo = %7$s "+
                " WHERE UniqueId=%5$s",

                line.GetQuantityTimesRatio(),
                line. GetLocalTotalPriceExcTAXValue(),
                line.GetLocalTax(),
                line.get_customerExchangeRate(),
                line.GetUniqueId(),
                EscapeSql(line.get_productUniqueId()),
                line.GetBatchNo() == null ? "NULL" : "'" + EscapeSql(line.GetBatchNo()) + "'");
        DB.Exec(strSQL);
    }
    /**
     * Only the quantity is zeroed; the product and price stay set.
     */
    public void CancelLine() {

        _quantity =0;
    }

    /**
     * Exact comparison with zero, true after ResetModel, CancelLine, UpdateSelectedProduct or an
     * unparsable quantity text.
     */
    public boolean QtyNotSet() {
        return _quantity == 0;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String EscapeSql(String value) {
        // Null passes through unchanged; for example, "O'Brien" becomes "O''Brien".
        return value == null ? null : value.replace("'", "''");
    }
}
