package com.ie.dpsystems.tags.list;

import android.content.Context;
import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the tags list: an ASMTags row linked to the action's call through ASMCallTags.
 */
public class TagListItemModel {
	public int UniqueId;
	public String TagNo;
	public String Description;
	public String SerialNo;
	public String Location;

	/**
	 * An action finds its tags through its call: ASMActions.DeviceCallId leads to ASMCalls, then
	 * ASMCallTags. The aliases must match the names ReadTags reads. The action id is the first
	 * "?", so extra conditions are appended after it and their arguments follow it.
	 */
	private static final String SELECT_TAGS_OF_ACTION = "select t.UniqueID UniqueID, t.TagNo TagNo, t.Description Description, t.SerialNo SerialNo, t.Location Location "
			+ "from ASMTags t join ASMCallTags ct on ct.DeviceTagId=t.UniqueId "
			+ "  join ASMCalls c on c.UniqueID=ct.DeviceCallId join ASMActions a on c.UniqueId=a.DeviceCallId where a.UniqueID=? ";

	/**
	 * All the tags of the action, whatever their group.
	 */
	public static List<TagListItemModel> GetTagsByActionId(Context context, int actionId, String groupBy) {
		String sqlCommand = SELECT_TAGS_OF_ACTION + OrderBy(groupBy);
		return ReadTags(sqlCommand, new String[] { Integer.toString(actionId) });
	}

	/**
	 * The tags of the action with a null or empty group name (the "Other" group).
	 */
	public static List<TagListItemModel> GetNotGroupedTagsByActionId(Context context, int actionId, String groupBy) {
		// A null GroupName and an empty one both count as "not grouped".
		String sqlCommand = SELECT_TAGS_OF_ACTION + " and (t.GroupName is null or t.GroupName='') " + OrderBy(groupBy);
		return ReadTags(sqlCommand, new String[] { Integer.toString(actionId) });
	}

	/**
	 * The tags of the action in one group; the GroupName column compares without case.
	 */
	public static List<TagListItemModel> GetTagsByActionIdAndGroupName(Context context, String groupName, int actionId, String groupBy) {
		String sqlCommand = SELECT_TAGS_OF_ACTION + " and t.GroupName=? " + OrderBy(groupBy);
		// The argument order follows the placeholder order: the action id first, then the group
		// name.
		return ReadTags(sqlCommand, new String[] { Integer.toString(actionId), groupName });
	}

	private static String OrderBy(String groupBy) {
		// A column name cannot be bound as a "?" argument, so groupBy is spliced in and must be a
		// column of ASMTags. Ordering by UniqueID as well keeps rows with equal values in a fixed
		// order.
		return " order by t." + groupBy + " asc, t.UniqueID asc";
	}

	/**
	 * Returns the rows in query order. No matching rows give an empty list, not null.
	 */
	private static List<TagListItemModel> ReadTags(final String sqlCommand, final String[] args) {
		final List<TagListItemModel> list = new ArrayList<TagListItemModel>();
		final DBReader reader = new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				TagListItemModel model = new TagListItemModel();
				// Columns are found by the aliases in SELECT_TAGS_OF_ACTION, so renaming an alias
				// there means renaming it here.
				model.UniqueId = cursor.getInt(cursor.getColumnIndex("UniqueID"));
				model.TagNo = cursor.getString(cursor.getColumnIndex("TagNo"));
				model.Description = cursor.getString(cursor.getColumnIndex("Description"));
				model.SerialNo = cursor.getString(cursor.getColumnIndex("SerialNo"));
				model.Location = cursor.getString(cursor.getColumnIndex("Location"));
				list.add(model);
			}
		};
		DB.Read(sqlCommand, args, reader);
		return list;
	}
}
