/*
 * Loads the tags attached to one action's call, totalled per group name, and can also report
 * whether any named group exists at all. GetTagsGroupsByActionId runs two SQL queries through
 * DB.Read. ReadTagsGroup turns each query's rows into models and appends them to one shared list,
 * so named groups come first and the unnamed bucket comes last. TagsCount stays private and
 * reaches the UI only as the bracketed text from GetTagsCountDescription.
 */
package com.ie.dpsystems.tags.Groups;

import android.content.Context;
import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReader;
import com.ie.dpsystems.common.DBReaderGen;

import java.util.ArrayList;
import java.util.List;

public class TagGroupModel {
	public String GroupName;
	private int TagsCount;
	/**
	 * True only for the 'Other' row, which is built from tags whose group name is null or empty;
	 * the value comes from the constant 0 or 1 column each query selects.
	 */
	public boolean IsNotAssignedGroup;

	public String GetTagsCountDescription() {
		// Example: a count of 3 gives "(3)".
		return String.format("(%1$s)", TagsCount);
	}

	/**
	 * Returns the list of Tags Groups for the action
	 * 
	 * @param context
	 * @param actionId
	 * @return
	 */
	public static List<TagGroupModel> GetTagsGroupsByActionId(Context context, int actionId) {
		List<TagGroupModel> groups = new ArrayList<TagGroupModel>();

		// Returns one row per distinct non-empty group name among the tags linked to this action's
		// call, in alphabetical order, with IsNotAssignedGroup fixed at 0. Example: tags in groups
		// B, A, A give ("A", 2) then ("B", 1).
		String sqlGroupedCommand = String
				.format("select t.GroupName GroupName, count(t.UniqueID) TagsCount, 0 as IsNotAssignedGroup from ASMTags t join ASMCallTags ct on ct.DeviceTagId=t.UniqueId "
						+
						"  join ASMCalls c on c.UniqueID=ct.DeviceCallId join ASMActions a on c.UniqueId=a.DeviceCallId where t.GroupName is not null and t.GroupName<>'' and a.UniqueID=%1$s group by t.GroupName order by t.GroupName asc",
						actionId);
		ReadTagsGroup(context, sqlGroupedCommand, groups);

		// adding the No Group Item
		String sqlNotGroupedCommand = String
				.format(
						" select 'Other' GroupName,count(t.UniqueID) TagsCount, 1 as IsNotAssignedGroup from ASMTags t join ASMCallTags ct on ct.DeviceTagId=t.UniqueId  "
								+
								" join ASMCalls c on c.UniqueID=ct.DeviceCallId join ASMActions a on c.UniqueId=a.DeviceCallId where (t.GroupName is null or t.GroupName='') and a.UniqueID=%1$s  "
								+
								"group by coalesce(t.GroupName,'') having count(t.UniqueID)>0",
						actionId);
		ReadTagsGroup(context, sqlNotGroupedCommand, groups);
		return groups;
	}

	private static void ReadTagsGroup(Context context, String sqlCommand, final List<TagGroupModel> list) {
		DB.Read(sqlCommand, new DBReader() {
			@Override
			public void Read(Cursor cursor) {
				TagGroupModel model = new TagGroupModel();
				// Columns are looked up by name, so these strings must match the aliases used in
				// both SQL queries.
				model.TagsCount = cursor.getInt(cursor.getColumnIndex("TagsCount"));
				model.GroupName = cursor.getString(cursor.getColumnIndex("GroupName"));
				model.IsNotAssignedGroup = cursor.getInt(cursor.getColumnIndex("IsNotAssignedGroup")) == 1;
				list.add(model);
			}
		});
	}

	/**
	 * Returns if the specified action has tags with groups details
	 * 
	 * @param actionId
	 * @return
	 */
	public static boolean TagsHasGroups(int actionId) {
		// Uses the same joins and filter as the grouped query but without grouping, so it yields a
		// single total of grouped tags for the action.
		String sqlCommand = String
				.format("select count(t.UniqueID) TagsCount from ASMTags t join ASMCallTags ct on ct.DeviceTagId=t.UniqueId "
						+
						"  join ASMCalls c on c.UniqueID=ct.DeviceCallId join ASMActions a on c.UniqueId=a.DeviceCallId where t.GroupName is not null and t.GroupName<>'' and a.UniqueID=%1$s",
						actionId);

		return DB.Read(sqlCommand, new DBReaderGen<Boolean>() {
			@Override
			public Boolean Read(Cursor cursor) {
				int tagsCount = cursor.getInt(cursor.getColumnIndex("TagsCount"));
				// A single grouped tag is enough to make this true.
				return tagsCount > 0 ? true : false;
			}
		});
	}
}
