/*
 * Writes server ids back onto ASMCallsProducts rows, running one UPDATE per device-to-server id
 * pair through the caller's database handle.
 */
package com.ie.dpsystems.synctoserver;

import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class NewProductsSynchedDTO {
    public int DeviceId;
    public int ServerId;

    public static void UpdateNewProductsSynched(SQLiteDatabase db,
                                                NewProductsSynchedDTO[] productsSynched) {
        // An empty array runs no updates.
        for (NewProductsSynchedDTO line : productsSynched) {
            UpdateNewProductSynched(db, line.DeviceId, line.ServerId);
        }
    }

    private static void UpdateNewProductSynched(SQLiteDatabase db,
                                                int deviceUniqueId, int serverId) {
        // For example, DeviceId 12 and ServerId 340 give SET ServerUniqueId=340 WHERE UniqueId=12.
        String strSQL = String
                .format(Locale.US,
                        "update ASMCallsProducts  SET ServerUniqueId=%1$s WHERE UniqueId=%2$s",
                        serverId, deviceUniqueId);
        db.execSQL(strSQL);
    }

}
