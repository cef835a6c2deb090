/*
 * Bundles what a printed docket needs. The receipt header lines come from the print_header
 * preference and do not depend on the docket id. The action header, product lines and custom
 * fields are each looked up by the docket's unique id.
 */
package com.ie.dpsystems.dockets;

import com.ie.dpsystems.products.addedit.ProductEntryLine;

import java.util.ArrayList;

public class Docket {
	public DocketMast Mast;
	public DocketHeader Header;
	public ArrayList<ProductEntryLine> Products;
	public ArrayList<DocketActionCustomField> ActionCustomFields;

	public static Docket GetDocket(int DocketUniqueId) {

		Docket object = new Docket () ;
		
		object.Mast = DocketMast.GetDocketMast();
		object.Header = DocketHeader.GetDocketHeader(DocketUniqueId);
		object.Products = DocketProduct.GetDocketProducts(DocketUniqueId);
		object.ActionCustomFields = DocketActionCustomField.GetDocketProducts(DocketUniqueId);

		return object ;
	}
}
