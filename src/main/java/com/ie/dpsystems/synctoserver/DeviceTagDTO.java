/*
 * Reads ASMTags rows that are not yet synced (IsSynced=0) into objects with one field per column,
 * split into two batches: tags that already have a server id and tags that do not. Both public
 * queries select the same column list and pass it to BuildList, which turns each row handed to the
 * DB.Read callback into one DTO. Each editable value is paired with a Changed flag, so a receiver
 * can tell which fields were edited on the device.
 */
package com.ie.dpsystems.synctoserver;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;

public class DeviceTagDTO {
    public int DeviceUniqueId;
    /**
     * Non-null for every tag from GetItemsToSync and null for every tag from GetNewItemsToSync,
     * because their WHERE clauses split on ServerUniqueId.
     */
    public Integer ServerTagId;
    public String Location;
    /**
     * Each Changed flag is true only when its column holds exactly 1; 0 or any other number gives
     * false.
     */
    public boolean LocationChanged;
    public Double LocalCost;
    public boolean LocalCostChanged;
    public Long PurchaseDate;
    public boolean PurchaseDateChanged;
    public Long WarrantyDate;
    public boolean WarrantyDateChanged;
    public Integer Quantity;
    public boolean QuantityChanged;
    public Double ServiceFee;
    public boolean ServiceFeeChanged;
    public String ProductId;
    public boolean ProductIdChanged;
    public String Description;
    public boolean DescriptionChanged;
    public String SerialNo;
    public boolean SerialNoChanged;
    public String GroupName;

    public static DeviceTagDTO[] GetItemsToSync()
    {
        // ServerUniqueId must be aliased as ServerTagId because BuildList looks the column up by
        // that alias. String.format gets no arguments here, so the text passes through unchanged.
        String sqlCommand = String.format("select t.UniqueID,t.ServerUniqueId ServerTagId,t.Location,t.LocationChanged,t.LocalCost,t.LocalCostChanged,t.PurchaseDate,t.PurchaseDateChanged,t.WarrantyDate,t.WarrantyDateChanged,t.Quantity,t.QuantityChanged,t.ServiceFee,t.ServiceFeeChanged,t.ProductId,t.ProductIdChanged,t.Description,t.DescriptionChanged,t.SerialNo,t.SerialNoChanged,t.GroupName from ASMTags t where  t.ServerUniqueId is not null and t.IsSynced=0");
        return BuildList(sqlCommand);
    }

    /**
     * Shared by both public queries, so sqlCommand must return every column read below under the
     * same names. The list is final so the anonymous callback can append to it, and an empty
     * result gives a zero-length array.
     */
    private static DeviceTagDTO[] BuildList(String sqlCommand) {
        final ArrayList<DeviceTagDTO> list = new ArrayList<DeviceTagDTO>();

        DB.Read(sqlCommand, new DBReader() {
            @Override
            public void Read(Cursor cursor) {

                DeviceTagDTO Tag = new DeviceTagDTO();

                Tag.DeviceUniqueId = cursor.getInt(cursor.getColumnIndex("UniqueID"));
                // Nullable columns are tested with isNull first, so a SQL NULL stays a Java null
                // instead of becoming 0 or 0.0.
                Tag.ServerTagId = cursor.isNull(cursor.getColumnIndex("ServerTagId")) ? null : cursor.getInt(cursor.getColumnIndex("ServerTagId"));
                Tag.Location = cursor.isNull(cursor.getColumnIndex("Location")) ? null : cursor.getString(cursor.getColumnIndex("Location"));
                Tag.LocationChanged = cursor.getInt(cursor.getColumnIndex("LocationChanged")) == 1 ? true : false;
                Tag.LocalCost = cursor.isNull(cursor.getColumnIndex("LocalCost")) ? null : cursor.getDouble(cursor.getColumnIndex("LocalCost"));
                Tag.LocalCostChanged = cursor.getInt(cursor.getColumnIndex("LocalCostChanged")) == 1 ? true : false;
                Tag.PurchaseDate = cursor.isNull(cursor.getColumnIndex("PurchaseDate")) ? null : cursor.getLong(cursor.getColumnIndex("PurchaseDate"));
                Tag.PurchaseDateChanged = cursor.getInt(cursor.getColumnIndex("PurchaseDateChanged")) == 1 ? true : false;
                Tag.WarrantyDate = cursor.isNull(cursor.getColumnIndex("WarrantyDate")) ? null : cursor.getLong(cursor.getColumnIndex("WarrantyDate"));
                Tag.WarrantyDateChanged = cursor.getInt(cursor.getColumnIndex("WarrantyDateChanged")) == 1 ? true : false;
                Tag.Quantity = cursor.isNull(cursor.getColumnIndex("Quantity")) ? null : cursor.getInt(cursor.getColumnIndex("Quantity"));
                Tag.QuantityChanged = cursor.getInt(cursor.getColumnIndex("QuantityChanged")) == 1 ? true : false;
                Tag.ServiceFee = cursor.isNull(cursor.getColumnIndex("ServiceFee")) ? null : cursor.getDouble(cursor.getColumnIndex("ServiceFee"));
                Tag.ServiceFeeChanged = cursor.getInt(cursor.getColumnIndex("ServiceFeeChanged")) == 1 ? true : false;
                Tag.ProductId = cursor.isNull(cursor.getColumnIndex("ProductId")) ? null : cursor.getString(cursor.getColumnIndex("ProductId"));
                Tag.ProductIdChanged = cursor.getInt(cursor.getColumnIndex("ProductIdChanged")) == 1 ? true : false;
                Tag.SerialNo = cursor.isNull(cursor.getColumnIndex("SerialNo")) ? null : cursor.getString(cursor.getColumnIndex("SerialNo"));
                Tag.SerialNoChanged = cursor.getInt(cursor.getColumnIndex("SerialNoChanged")) == 1 ? true : false;
                Tag.Description = cursor.isNull(cursor.getColumnIndex("Description")) ? null : cursor.getString(cursor.getColumnIndex("Description"));
                Tag.DescriptionChanged = cursor.getInt(cursor.getColumnIndex("DescriptionChanged")) == 1 ? true : false;
                Tag.GroupName = cursor.isNull(cursor.getColumnIndex("GroupName")) ? null : cursor.getString(cursor.getColumnIndex("GroupName"));

                list.add(Tag);
            }
        });

        return list.toArray(new DeviceTagDTO[list.size()]);
    }

    /**
     * Same columns as GetItemsToSync, but only unsynced tags with no server id, so ServerTagId is
     * null on every result.
     */
    public static DeviceTagDTO[] GetNewItemsToSync()
    {
        String sqlCommand = String.format("select t.UniqueID,t.ServerUniqueId ServerTagId,t.Location,t.LocationChanged,t.LocalCost,t.LocalCostChanged,t.PurchaseDate,t.PurchaseDateChanged,t.WarrantyDate,t.WarrantyDateChanged,t.Quantity,t.QuantityChanged,t.ServiceFee,t.ServiceFeeChanged,t.ProductId,t.ProductIdChanged,t.Description,t.DescriptionChanged,t.SerialNo,t.SerialNoChanged,t.GroupName from ASMTags t where  t.ServerUniqueId is null and t.IsSynced=0");
        return BuildList(sqlCommand);
    }


}
