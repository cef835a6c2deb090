package com.ie.dpsystems.products.addproduct;

import com.ie.dpsystems.common.Tools;

import java.util.Locale;

/**
 * One price the user can pick for a product line: the price and, when it has one, what it is (a scale or special price).
 */
public class PriceEntryLine {

    private double _price;
    private String _description;

    public double get_price() {
        return _price;
    }

    public void set_price(double price) {
        _price = price;
    }

    public String get_description() {
        return _description;
    }

    public void set_description(String description) {
        _description = description;
    }

    @Override
    public String toString() {
        // Always two decimals with a dot; 12.5 with description Special gives 12.50 (Special).
        String text = String.format(Locale.US, "%.2f", _price);
        // A null or empty description adds nothing, giving just 12.50.
        return text + (Tools.IsNullOrEmpty(_description) ? "" : " (" + _description + ")");
    }
}
