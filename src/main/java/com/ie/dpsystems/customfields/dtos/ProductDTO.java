/*
 * Carries one product record with stock figures, sales units and their ratios, tax details and
 * price fields; it is data only, with no behaviour.
 */
package com.ie.dpsystems.customfields.dtos;

public class ProductDTO {


    /**
     * The id is text here, unlike the int ids used by the other DTOs.
     */
    public String UniqueId;

    public String ProductCode;
    public String ProductTitle;
    public String Category;
    public Integer GroupNo;
    public Boolean HasPicture;
    public Double QtyOnHand;
    public Double ReservedStock;
    public Double FreeStock;
    /**
     * LastInCost, RatioUnit1 and TaxRate are primitive doubles, so they default to 0 and cannot
     * hold null, while most other numeric fields are boxed and may be null.
     */
    public double LastInCost;
    public Double SuppOrders;
    public Double CONotRes;
    public Double NetStock;
    public String Notes;
    public String Remarks;
    public double RatioUnit1;
    public double TaxRate;
    public String TaxName;
    public int TaxNo;
    public String SalesUnit1;
    public String SalesUnit2;
    public String SalesUnit3;
    public String SalesUnit4;
    public Double RatioUnit2;
    public Double RatioUnit3;
    public Double RatioUnit4;
    /**
     * There are eight Price1x fields, then four runs of eight LPrice fields numbered 11-18, 21-28,
     * 31-38 and 41-48.
     */
    public Double Price11;
    public Double Price12;
    public Double Price13;
    public Double Price14;
    public Double Price15;
    public Double Price16;
    public Double Price17;
    public Double Price18;
    public Double LPrice11ExcTax;
    public Double LPrice12ExcTax;
    public Double LPrice13ExcTax;
    public Double LPrice14ExcTax;
    public Double LPrice15ExcTax;
    public Double LPrice16ExcTax;
    public Double LPrice17ExcTax;
    public Double LPrice18ExcTax;
    public Double LPrice21ExcTax;
    public Double LPrice22ExcTax;
    public Double LPrice23ExcTax;
    public Double LPrice24ExcTax;
    public Double LPrice25ExcTax;
    public Double LPrice26ExcTax;
    public Double LPrice27ExcTax;
    public Double LPrice28ExcTax;
    public Double LPrice31ExcTax;
    public Double LPrice32ExcTax;
    public Double LPrice33ExcTax;
    public Double LPrice34ExcTax;
    public Double LPrice35ExcTax;
    public Double LPrice36ExcTax;
    public Double LPrice37ExcTax;
    public Double LPrice38ExcTax;
    public Double LPrice41ExcTax;
    public Double LPrice42ExcTax;
    public Double LPrice43ExcTax;
    public Double LPrice44ExcTax;
    public Double LPrice45ExcTax;
    public Double LPrice46ExcTax;
    public Double LPrice47ExcTax;
    public Double LPrice48ExcTax;
    public String BarCode;
}
