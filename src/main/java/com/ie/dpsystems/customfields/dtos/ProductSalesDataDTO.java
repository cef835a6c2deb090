/*
 * Holds a product id, customer id, period number and quantity received as sales data.
 */
package com.ie.dpsystems.customfields.dtos;

public class ProductSalesDataDTO {	

    public String ProductId;
    public String CustomerId;
    public int PeriodNo;
    public double Quantity;
    
}
