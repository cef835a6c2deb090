/*
 * Describes a price scale by id, name, currency code and tax-inclusion flag.
 */
package com.ie.dpsystems.customfields.dtos;

public class PriceScaleDTO {
    public int UniqueId;
    public String Name;
    public int CurrencyCode;
    public Boolean PriceIncTax;
}
