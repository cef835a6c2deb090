/*
 * Represents a call's charge type as an id plus a display name, and reads and writes that id in
 * the local ASMCalls table. Actions link to calls through ASMActions.DeviceCallId, so both
 * database methods first resolve an action's UniqueID to its call. Names come only from
 * GetChargeTypeDescription, which accepts just the three constant ids.
 */
package com.ie.dpsystems.calls;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.common.DBTX;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChargeTypeModel {
    /**
     * Values stored in ASMCalls.ChargeTypeId. GetChargeTypeDescription throws for any other value.
     */
    public static final int NonApplicable = 1;
    public static final int NonChargeable = 2;
    public static final int Chargeable = 3;

    public int ChargeTypeId;
    public String ChargeTypeName;

    @Override
    public String toString() {
        return ChargeTypeName;
    }

    /**
     * Builds a fresh list on each call, in the order Non Applicable, Chargeable, Non Chargeable.
     * That is the order ChargeTypeDialog shows, and it differs from the numeric ids 1, 3, 2.
     */
    public static List<ChargeTypeModel> GetAllChargeTypes() {
        ArrayList<ChargeTypeModel> models = new ArrayList<ChargeTypeModel>();

        ChargeTypeModel model = new ChargeTypeModel();

        model.ChargeTypeId = NonApplicable;
        model.ChargeTypeName = GetChargeTypeDescription(model.ChargeTypeId);
        models.add(model);

        model = new ChargeTypeModel();
        model.ChargeTypeId = Chargeable;
        model.ChargeTypeName = GetChargeTypeDescription(model.ChargeTypeId);
        models.add(model);

        model = new ChargeTypeModel();
        model.ChargeTypeId = NonChargeable;
        model.ChargeTypeName = GetChargeTypeDescription(model.ChargeTypeId);
        models.add(model);


        return models;

    }

    /**
     * Sets the charge type on the call that owns the action and resets that call's IsSynced to 0.
     */
    public static void UpdateCallChargeTypeByActionId(int actionId, final int chargeTypeId) {
        String getCallIDCommand = String.format("select a.DeviceCallId from ASMActions a where	 a.UniqueID=%1$s", actionId);
        // DB.Read keeps the value from the last row. If no action matches, it returns null, and
        // unboxing that null into the int throws a NullPointerException before any update.
        final int deviceCallId = DB.Read(getCallIDCommand, new DBReaderGen<Integer>() {
            @Override
            public Integer Read(Cursor cursor) {
                return cursor.getInt(0);
            }
        });

        DB.UseTX(new DBTX() {
            @Override
            public void Execute(SQLiteDatabase db) {

                // The update runs in a begin/commit transaction on the connection UseTX opened,
                // and it is rolled back if execSQL throws.
                DB.RegularTX(db, new DBTX() {
                    @Override
                    public void Execute(SQLiteDatabase dbInner) {
                        // Locale.US keeps the ids as plain ASCII digits whatever the device
                        // locale.
                        String strSQL = String.format(Locale.US, "update ASMCalls  set ChargeTypeId=%1$s, IsSynced=0 where UniqueId=%2$s", chargeTypeId, deviceCallId);
                        dbInner.execSQL(strSQL);
                    }
                });


            }
        });
    }

    /**
     * A NULL ChargeTypeId and a missing action both leave chargeTypeId null, which then falls back
     * to NonApplicable.
     */
    public static ChargeTypeModel GetChargeTypeModelByActionId(int actionId) {
        String sqlCommand = String.format("select c.ChargeTypeId from ASMCalls c join ASMActions a on c.UniqueID=a.DeviceCallId where	 a.UniqueID=%1$s", actionId);
        DBReaderGen<Integer> reader = new DBReaderGen<Integer>() {
            @Override
            public Integer Read(Cursor cursor) {
                return cursor.isNull(0) ? null : cursor.getInt(0);
            }
        };
        Integer chargeTypeId = DB.Read(sqlCommand, reader);

        ChargeTypeModel model = new ChargeTypeModel();

        model.ChargeTypeId = (chargeTypeId != null) ? chargeTypeId : NonApplicable;
        model.ChargeTypeName = GetChargeTypeDescription(model.ChargeTypeId);
        return model;
    }

    private static String GetChargeTypeDescription(int chargeTypeId) {
        String s;
        switch (chargeTypeId) {
            case NonApplicable:
                s = "Non Applicable";
                break;
            case NonChargeable:
                s = "Non Chargeable";
                break;
            case Chargeable:
                s = "Chargeable";
                break;
            default:
                // Any other id, for example 4 read from the database, fails here with the id as
                // the exception message.
                throw new RuntimeException(Integer.toString(chargeTypeId));
        }
        return s;
    }
}
