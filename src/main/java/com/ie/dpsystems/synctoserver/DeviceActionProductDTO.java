/*
 * Reads the ASMCallsProducts rows whose IsSynced flag is 0 and returns them as an array of
 * DeviceActionProductDTO objects for upload. GetItemsToSync hands its query to DB.Read with a
 * callback. The callback turns the cursor's current row into one DTO and appends it to a list, and
 * that list becomes the returned array.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceActionProductDTO {
    public int UniqueID;
    public int ActionID;
    public String ProductID;
    public Integer ServerUniqueId;
    public double Quantity;
    public double LocalExcTax;
    public double LocalTax;
    public double ExchangeRate;
    public String BatchNo;

    public static DeviceActionProductDTO[] GetItemsToSync() {
        // String.format gets no arguments and the text has no format specifiers, so it returns the
        // query text unchanged.
        String query = String.format("select ap.UniqueID,ap.ActionID,ap.ProductID,ap.ServerUniqueId,"
                +"ap.DecimalQty,ap.LocalGross,ap.LocalTax,ap.ExchangeRate,ap.BatchNo "
                +"from ASMCallsProducts ap "
                +"where ap.IsSynced=0");

        final ArrayList<DeviceActionProductDTO> results= new ArrayList<DeviceActionProductDTO>();

        DB.Read(query, new DBReader() {
            @Override
            public void Read(Cursor lectura)
            {
                DeviceActionProductDTO oActionProduct = new DeviceActionProductDTO();

                // Columns are looked up by name, so the order of the select list does not matter.
                // DecimalQty fills Quantity, and LocalGross fills LocalExcTax.
                oActionProduct.ActionID = lectura.getInt(lectura.getColumnIndex("ActionID"));
                oActionProduct.UniqueID = lectura.getInt(lectura.getColumnIndex("UniqueID"));
                oActionProduct.ProductID = lectura.getString(lectura.getColumnIndex("ProductID"));
                // ServerUniqueId is a boxed Integer, and checking isNull before getInt lets a NULL
                // column stay null instead of turning into a number.
                oActionProduct.ServerUniqueId = lectura.isNull(lectura.getColumnIndex("ServerUniqueId"))?null:lectura.getInt(lectura.getColumnIndex("ServerUniqueId"));
                oActionProduct.Quantity = lectura.getDouble(lectura.getColumnIndex("DecimalQty"));
                oActionProduct.LocalExcTax = lectura.getDouble(lectura.getColumnIndex("LocalGross"));
                oActionProduct.LocalTax = lectura.getDouble(lectura.getColumnIndex("LocalTax"));
                oActionProduct.ExchangeRate = lectura.getDouble(lectura.getColumnIndex("ExchangeRate"));
                oActionProduct.BatchNo = lectura.getString(lectura.getColumnIndex("BatchNo"));

                results.add(oActionProduct);
            }
        });

        // When no rows match, the result is an empty array, not null.
        return results.toArray(new DeviceActionProductDTO[results.size()]);
    }
}
