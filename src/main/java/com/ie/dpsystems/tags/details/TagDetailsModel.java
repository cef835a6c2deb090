/*
 * Nullable wrapper fields mirror nullable columns, and the Get...Text methods turn them into
 * display strings, with an empty string for null. The static methods read through DB.Read and
 * write through DB.UseTX. The four UpdateTag...Property methods differ only in the value type they
 * put into ContentValues before they share one update path. InsertNewTag writes a tag and its call
 * link inside one DB.RegularTX block.
 */
package com.ie.dpsystems.tags.details;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.common.DBTX;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One ASMTags row (device id UniqueId) with the name of its product, plus the reads and writes
 * the tag screens make. Every edit flags the column as changed and the row as not synced, which
 * is what DeviceTagDTO picks up for the next sync.
 */
public class TagDetailsModel {
	public int UniqueId;
	public String TagNo;
	public String SerialNo;
	public String Description;
	public String Location;
	public String ProductName;
	public Double LocalCost;
	public Double ServiceFee;
	/**
	 * PurchaseDate and WarrantyDate hold milliseconds since the epoch, as FormatDate passes them
	 * to new Date(long).
	 */
	public Long PurchaseDate;
	public Long WarrantyDate;
	public Integer Quantity;

	public String GetLocalCostText() {
		return FormatMoney(LocalCost);
	}

	public String GetServiceFeeText() {
		return FormatMoney(ServiceFee);
	}

	public String GetPurchaseDateText() {
		return FormatDate(PurchaseDate);
	}

	public String GetWarrantyDateText() {
		return FormatDate(WarrantyDate);
	}

	public String GetQuantityText() {
		return Quantity == null ? "" : Integer.toString(Quantity);
	}

	private static String FormatMoney(Double value) {
		// Always two decimals with a dot, whatever the device locale, e.g. 12.5 gives "12.50".
		return value == null ? "" : String.format(Locale.US, "%.2f", value);
	}

	private static String FormatDate(Long value) {
		// Formatted in the device's default time zone, so the same stored value can show a
		// different day on another device; e.g. 0 gives "01/01/1970" in UTC.
		return value == null ? "" : new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(value));
	}

	/**
	 * Returns null when no tag has this device id.
	 */
	public static TagDetailsModel GetModelByUniqueId(int deviceTagId) {
		// The left join keeps a tag that has no product or an unmatched ProductId, with
		// ProductName then null; the reader looks the column up by the alias ProductName.
		String sqlCommand = "select t.UniqueID,t.TagNo,t.SerialNo,t.Description,t.Location,t.LocalCost,t.ServiceFee,t.PurchaseDate,t.WarrantyDate,t.Quantity,p.ProductTitle ProductName "
				+ "from ASMTags t left join Products p on t.ProductId=p.UniqueID where t.UniqueID=?";
		// The reader looks up each column by the name or alias in the select list, so renaming one
		// there breaks the matching getColumnIndex call.
		return DB.Read(sqlCommand, new String[] { Integer.toString(deviceTagId) }, new DBReaderGen<TagDetailsModel>() {
			@Override
			public TagDetailsModel Read(Cursor cursor) {
				TagDetailsModel model = new TagDetailsModel();
				// UniqueID is read without a null check, since the where clause matches on it.
				model.UniqueId = cursor.getInt(cursor.getColumnIndex("UniqueID"));
				model.TagNo = cursor.isNull(cursor.getColumnIndex("TagNo")) ? null : cursor.getString(cursor.getColumnIndex("TagNo"));
				model.SerialNo = cursor.isNull(cursor.getColumnIndex("SerialNo")) ? null : cursor.getString(cursor.getColumnIndex("SerialNo"));
				model.Description = cursor.isNull(cursor.getColumnIndex("Description")) ? null : cursor.getString(cursor.getColumnIndex("Description"));
				model.Location = cursor.isNull(cursor.getColumnIndex("Location")) ? null : cursor.getString(cursor.getColumnIndex("Location"));
				model.ProductName = cursor.isNull(cursor.getColumnIndex("ProductName")) ? null : cursor.getString(cursor.getColumnIndex("ProductName"));
				model.LocalCost = cursor.isNull(cursor.getColumnIndex("LocalCost")) ? null : cursor.getDouble(cursor.getColumnIndex("LocalCost"));
				model.ServiceFee = cursor.isNull(cursor.getColumnIndex("ServiceFee")) ? null : cursor.getDouble(cursor.getColumnIndex("ServiceFee"));
				model.PurchaseDate = cursor.isNull(cursor.getColumnIndex("PurchaseDate")) ? null : cursor.getLong(cursor.getColumnIndex("PurchaseDate"));
				model.WarrantyDate = cursor.isNull(cursor.getColumnIndex("WarrantyDate")) ? null : cursor.getLong(cursor.getColumnIndex("WarrantyDate"));
				model.Quantity = cursor.isNull(cursor.getColumnIndex("Quantity")) ? null : cursor.getInt(cursor.getColumnIndex("Quantity"));
				return model;
			}
		});
	}

	/**
	 * The caller names both the value column and its flag column, e.g. ("SerialNo",
	 * "SerialNoChanged", 7, "X") sets SerialNo to "X", SerialNoChanged to 1 and IsSynced to 0 on
	 * tag 7.
	 */
	public static void UpdateTagStringProperty(String column, String changedColumn, int deviceTagId, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		UpdateTag(column, changedColumn, deviceTagId, cv);
	}

	/**
	 * Stored as a long, the same millisecond form that FormatDate reads back.
	 */
	public static void UpdateTagDateProperty(String column, String changedColumn, int deviceTagId, long value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		UpdateTag(column, changedColumn, deviceTagId, cv);
	}

	/**
	 * A null Integer is stored as SQL NULL, which clears the column.
	 */
	public static void UpdateTagIntProperty(String column, String changedColumn, int deviceTagId, Integer value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		UpdateTag(column, changedColumn, deviceTagId, cv);
	}

	public static void UpdateTagDoubleProperty(String column, String changedColumn, int deviceTagId, Double value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		UpdateTag(column, changedColumn, deviceTagId, cv);
	}

	/**
	 * The change flag and IsSynced=0 go into the caller's ContentValues with the new value, so one
	 * update writes all three; an id that matches no row updates nothing and does not throw.
	 */
	private static void UpdateTag(String column, String changedColumn, final int deviceTagId, final ContentValues cv) {
		cv.put(changedColumn, 1);
		cv.put("IsSynced", 0);
		DB.UseTX(new DBTX() {
			@Override
			public void Execute(SQLiteDatabase db) {
				db.update("ASMTags", cv, "UniqueID=?", new String[] { Integer.toString(deviceTagId) });
			}
		});
	}

	/**
	 * The device call of the action. Throws a NullPointerException when the action does not
	 * exist, as ChargeTypeModel does.
	 */
	public static int GetCallDeviceByActionId(int actionId) {
		String sqlCommand = "select a.DeviceCallId from ASMActions a where a.UniqueID=?";
		return DB.Read(sqlCommand, new String[] { Integer.toString(actionId) }, new DBReaderGen<Integer>() {
			@Override
			public Integer Read(Cursor cursor) {
				return cursor.getInt(0);
			}
		});
	}

	/**
	 * Creates an empty tag in the group and links it to the call, both not synced, so the next
	 * sync sends them as a new tag (DeviceTagDTO.GetNewItemsToSync) and a new call tag
	 * (DeviceNewCallTagDTO). The server assigns the tag number. Returns the new ASMTags id.
	 */
	public static long InsertNewTag(final int callDeviceId, final String groupName) {
		// A one-element array lets the inner anonymous class set the id, since it can capture only
		// final locals.
		final long[] newTagId = new long[1];
		DB.UseTX(new DBTX() {
			@Override
			public void Execute(SQLiteDatabase db) {
				DB.RegularTX(db, new DBTX() {
					@Override
					public void Execute(SQLiteDatabase dbInner) {
						ContentValues tag = new ContentValues();
						// ServerUniqueId is NULL because no server id has been assigned yet, and
						// every change flag starts at 0 because nothing has been edited.
						tag.putNull("ServerUniqueId");
						tag.put("GroupName", groupName);
						tag.put("DescriptionChanged", 0);
						tag.put("SerialNoChanged", 0);
						tag.put("LocationChanged", 0);
						tag.put("LocalCostChanged", 0);
						tag.put("PurchaseDateChanged", 0);
						tag.put("WarrantyDateChanged", 0);
						tag.put("QuantityChanged", 0);
						tag.put("ServiceFeeChanged", 0);
						tag.put("ProductIdChanged", 0);
						tag.put("IsSynced", 0);
						// insertOrThrow returns the new row id that the call link needs, and
						// throws on failure instead of returning -1, so the link is never written
						// with a -1 tag id.
						newTagId[0] = dbInner.insertOrThrow("ASMTags", null, tag);

						ContentValues callTag = new ContentValues();
						callTag.put("DeviceCallId", callDeviceId);
						callTag.put("DeviceTagId", newTagId[0]);
						callTag.put("Checked", 1);
						callTag.put("IsSynced", 0);
						dbInner.insertOrThrow("ASMCallTags", null, callTag);
					}
				});
			}
		});
		return newTagId[0];
	}
}
