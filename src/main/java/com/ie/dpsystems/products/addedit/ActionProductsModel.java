/*
 * Holds an action's product count, net and gross totals, and the product lines. Its getters return
 * the totals as text with two decimals.
 */
package com.ie.dpsystems.products.addedit;

import java.util.List;

/**
 * Some statistics on products
 *
 */
public class ActionProductsModel {
    private int _productsCount;
    private double _totalPriceNET;
    private double _totalGross;

    private List<ProductEntryLine> _lines;


    /**
     * Returns the same field as get_productsCount.
     */
    public int GetProductsCount(){
        return _productsCount;
    }
    public int get_productsCount() {
        return _productsCount;
    }

    public void set_productsCount(int _productsCount) {
        this._productsCount = _productsCount;
    }

    /**
     * Formats with two decimals in the default locale, so 12.5 becomes "12.50", or "12,50" where
     * the locale uses a decimal comma.
     */
    public String get_totalPriceNETText() {
        String description = String.format("%.2f", _totalPriceNET);
        return description;
    }
    public void set_totalPriceNET(double totalPrice) {
        this._totalPriceNET = totalPrice;
    }

    public String get_totalGrossText() {
        String description = String.format("%.2f", _totalGross);
        return description;
    }
    public void set_totalGross(double _totalGross) {
        this._totalGross = _totalGross;
    }

    public List<ProductEntryLine> get_lines() {
        return _lines;
    }
    public void set_lines(List<ProductEntryLine> _lines) {
        this._lines = _lines;
    }
}
