/*
 * Reply shape for the product sync call, adding product, price-scale, sales and price arrays to
 * inherited error fields.
 */
package com.ie.dpsystems.customfields.dtos;

import com.ie.dpsystems.webservice.common.ErrorResultServer;

public class ProductsListDTO extends ErrorResultServer {	
	
	public ProductDTO[] Products;
    public PriceScaleDTO[] PriceScales;
    public ProductSalesDataDTO[] ProductSalesInformation;
    public Object[] Prices;
    
}
