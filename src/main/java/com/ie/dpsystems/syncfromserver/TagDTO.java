/*
 * Row model for ASMTags, plus writes that replace the table from server data and clear local
 * change flags once the server accepts tag edits. InsertData empties the table and reinserts every
 * tag as synced with its change flags zeroed. UpdateSynchedTags and UpdateNewSyncedTags reset the
 * flags on accepted device tags; the latter also stores the server id and tag number and marks the
 * linked call-tag association synced. Both update paths also mark the tag's custom field elements
 * synced through the same db.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBInsertTyped;
import com.ie.dpsystems.customfields.dtos.GenericCustomFieldElementDTO;

import java.util.Locale;

public class TagDTO {

    /**
     * GetIntValue hands this id to DB.WriteMultipleTX together with serverIdToDeviceId.
     */
    public int ServerUniqueId;

    public String Description;
    public String TagNo;
    public String SerialNo;
    public String TagGroupName;
    public String Location;
    public Double LocalCost;
    public Long PurchaseDate;
    public Long WarrantyDate;

    public Integer Quantity;
    public String ProductId;
    public Double ServiceFee;

    public static void InsertData(SQLiteDatabase db, TagDTO[] lines, final SparseArray<Long> serverIdToDeviceId) {
        // A null where-clause deletes every row, so any tag not in lines, including one with
        // unsynced local edits, is gone after this call.
        db.delete("ASMTags", null, null);

        DB.WriteMultipleTX(db, "ASMTags", lines, serverIdToDeviceId, new DBInsertTyped<TagDTO>() {

            @Override
            public void FillContent(ContentValues cv, TagDTO line) {
                // Nullable wrapper fields are stored as SQL NULL; each change flag is written as 0
                // and IsSynced as 1 because these rows come straight from the server.
                cv.put("ServerUniqueId", line.ServerUniqueId);
                {

                    cv.put("Description", line.Description);
                    cv.put("SerialNo", line.SerialNo);
                    cv.put("TagNo", line.TagNo);
                    cv.put("GroupName", line.TagGroupName);

                    cv.put("Location", line.Location);
                    cv.put("LocationChanged", 0);

                    cv.put("LocalCost", line.LocalCost);
                    cv.put("LocalCostChanged", 0);


                    cv.put("PurchaseDate", line.PurchaseDate);
                    cv.put("PurchaseDateChanged", 0);

                    cv.put("WarrantyDate", line.WarrantyDate);
                    cv.put("WarrantyDateChanged", 0);

                    cv.put("Quantity", line.Quantity);
                    cv.put("QuantityChanged", 0);

                    cv.put("ServiceFee", line.ServiceFee);
                    cv.put("ServiceFeeChanged", 0);

                    cv.put("ProductId", line.ProductId);
                    cv.put("ProductIdChanged", 0);
                }
                cv.put("IsSynced", 1);
            }

            @Override
            public int GetIntValue(TagDTO item) {
                return item.ServerUniqueId;
            }
        });
    }

    /**
     * Runs one UPDATE per device id; an empty array changes nothing.
     */
    public static void UpdateSynchedTags(SQLiteDatabase db, int[] synchedDeviceTagsIds) {
        for (int tagDeviceId : synchedDeviceTagsIds)
            UpdateSynchedTag(db, tagDeviceId);
    }

    private static void UpdateSynchedTag(SQLiteDatabase db,
                                         int tagDeviceId) {
        // Locale.US keeps the id in ASCII digits, and the row is found by its device UniqueId.
        String tagSQL = String.format(Locale.US,
                "update ASMTags  SET IsSynced=1," +
                        "LocationChanged=0," +
                        "LocalCostChanged=0," +
                        "PurchaseDateChanged=0," +
                        "WarrantyDateChanged=0," +
                        "QuantityChanged=0," +
                        "ServiceFeeChanged=0," +
                        "ProductIdChanged=0," +
                        "SerialNoChanged=0," +
                        "DescriptionChanged=0" +

                        "  WHERE UniqueId=%1$s", tagDeviceId);
        db.execSQL(tagSQL);
        // Marks this tag's custom field elements synced with the same db handle.
        GenericCustomFieldElementDTO.UpdateSynchedElements(db, tagDeviceId);
    }

    public static void UpdateNewSyncedTags(SQLiteDatabase db, NewTagCreatedDTO[] synchedNewTagsCreated) {
        // Arguments are passed as DeviceTagId then ServerTagId, matching %1$s in WHERE and %2$s in
        // SET, even though %2$s appears first in the text.
        for (NewTagCreatedDTO tagCreated : synchedNewTagsCreated) {
            // the tag number is bound as a parameter
            String tagSQL = String.format(Locale.US,
                    "update ASMTags  SET IsSynced=1," +
                            "LocationChanged=0," +
                            "LocalCostChanged=0," +
                            "PurchaseDateChanged=0," +
                            "WarrantyDateChanged=0," +
                            "QuantityChanged=0," +
                            "ServiceFeeChanged=0," +
                            "ProductIdChanged=0," +
                            "SerialNoChanged=0," +
                            "DescriptionChanged=0," +
                            "ServerUniqueId=%2$s," +
                            "TagNo=?" +

                            "  WHERE UniqueId=%1$s", tagCreated.DeviceTagId, tagCreated.ServerTagId);

            db.execSQL(tagSQL, new Object[]{tagCreated.ServerTagNumber});
            GenericCustomFieldElementDTO.UpdateSynchedElements(db, tagCreated.DeviceTagId);
            // Also marks the tag's call-tag association synced using DeviceCallTagId.
            CallTagAssocDTO.UpdateSynchedCallTag(db, tagCreated.DeviceCallTagId);
        }
    }

}
