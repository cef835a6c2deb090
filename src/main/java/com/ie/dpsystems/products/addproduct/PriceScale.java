package com.ie.dpsystems.products.addproduct;

/**
 * One of a product's price scales, in the customer's currency, with the scale's name when it has one.
 */
public class PriceScale {

    private int _priceScaleNo;
    private double _price;
    /**
     * Stays null until set, as with any String field, so readers must allow for null.
     */
    private String _description;

    public int get_priceScaleNo() {
        return _priceScaleNo;
    }

    public void set_priceScaleNo(int priceScaleNo) {
        _priceScaleNo = priceScaleNo;
    }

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
}
