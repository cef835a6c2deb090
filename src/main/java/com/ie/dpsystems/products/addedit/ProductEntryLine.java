/*
 * Holds one product line: code, name, batch number, quantity, unit, gross and net price, plus an
 * integer unique id. The text getters format the numbers for list rows. Each getter uses Locale.US
 * and two decimals, so a quantity of 2.5 shows as "2.50" and 1234.567 as "1234.57", with a dot
 * separator whatever the device locale. Unset numbers read "0.00".
 */
package com.ie.dpsystems.products.addedit;

import java.util.Locale;

public class ProductEntryLine {

    private String _code;
    private String _name;
    private String _BatchNo;
    private double _qty;
    private double _price;
    private double _grossPrice;
    private double _netPrice;
    /**
     * Public, and read by row taps through GetUniqueId to choose which line AddProductActivityV2
     * opens.
     */
    public int _uniqueId;

    public int GetUniqueId() {
        return _uniqueId;
    }

    public void SetNETPrice(double value) {
        _netPrice = value;
    }
    public String get_code() {
        return _code;
    }

    public void set_code(String _code) {
        this._code = _code;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_BatchNo() {
        return _BatchNo;
    }

    public void set_BatchNo(String _name) {
        this._BatchNo = _name;
    }

    public double getQty() {
        return _qty;
    }

    public String getQtyText() {
        // Uses no grouping separator, so 1500 shows as "1500.00", not "1,500.00".
        String description = String.format(Locale.US, "%.2f", _qty);
        return description;
    }

    public void set_qty(double _qty) {
        this._qty = _qty;
    }

    public String getPriceText() {
        String description = String.format(Locale.US, "%.2f", _price);
        return description;
    }

    public void set_price(double _price) {
        this._price = _price;
    }

    public String getGrossPriceText() {
        String description = String.format(Locale.US, "%.2f", _grossPrice);
        return description;
    }

    /**
     * Returns the value stored by SetNETPrice, formatted like the other prices.
     */
    public String getNETPriceText() {
        String description = String.format(Locale.US, "%.2f", _netPrice);
        return description;
    }

    public void set_grossPrice(double _grossPrice) {
        this._grossPrice = _grossPrice;
    }
}
