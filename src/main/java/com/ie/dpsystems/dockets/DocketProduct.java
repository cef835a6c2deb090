/*
 * Loads the product lines recorded against one action and turns each row into a ProductEntryLine.
 * The query joins the action's product rows to the product master, the action and its customer,
 * converts local amounts with the customer's exchange rate, and keeps only lines with a positive
 * quantity.
 */
package com.ie.dpsystems.dockets;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.products.addedit.ProductEntryLine;

import java.util.ArrayList;

public class DocketProduct {
    public static ArrayList<ProductEntryLine> GetDocketProducts(final int actionId) {
        // Quantity is DecimalQty divided by RatioUnit1, and Price is the converted gross divided
        // by that quantity; the casts to real stop SQLite doing integer division. For example,
        // gross 50, rate 1, DecimalQty 10 and RatioUnit1 2 give quantity 5 and price 10. NET is
        // gross plus tax, converted the same way.
        String sqlCommand = String.format("select ap.UniqueID,p.ProductCode,p.ProductTitle,cast(ap.LocalGross as real)*cu.CustomerExchangeRate/(cast(ap.DecimalQty as real)/p.RatioUnit1) Price ,cast(ap.DecimalQty as real)/p.RatioUnit1 Quantity,ap.LocalGross*cu.CustomerExchangeRate Gross,(ap.LocalGross+ap.LocalTax)*cu.CustomerExchangeRate NET,ap.BatchNo BatchNo from Products p join  ASMCallsProducts ap on ap.ProductId=p.UniqueID join asmactions act on act. UniqueID=ap.ActionID join Customers cu on cu.CustomerUniqueID=act.CustomerID where ap.ActionID=%1$s and ap.DecimalQty>0", actionId);
        final ArrayList<ProductEntryLine> list = new ArrayList<>();
        DB.Read(sqlCommand, new DBReader() {
            @Override
            public void Read(Cursor cursor) {
                // Builds one entry from the cursor's current row, reading each column by its alias
                // in the query.
                ProductEntryLine object = new ProductEntryLine();
                object.set_code(cursor.getString(cursor.getColumnIndex("ProductCode")));
                object.set_name(cursor.getString(cursor.getColumnIndex("ProductTitle")));
                object.set_price(cursor.getDouble(cursor.getColumnIndex("Price")));
                object.set_qty(cursor.getDouble(cursor.getColumnIndex("Quantity")));
                object.set_grossPrice(cursor.getDouble(cursor.getColumnIndex("Gross")));
                object.SetNETPrice(cursor.getDouble(cursor.getColumnIndex("NET")));
                object.set_BatchNo(cursor.getString(cursor.getColumnIndex("BatchNo")));
                // This is the ASMCallsProducts row id (ap.UniqueID), not the product's id.
                object._uniqueId=cursor.getInt(cursor.getColumnIndex("UniqueID"));
                list.add(object);

            }
        });
        return list;
    }

}
