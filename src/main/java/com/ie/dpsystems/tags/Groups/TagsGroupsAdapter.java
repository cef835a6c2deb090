/*
 * Turns each TagGroupModel into a list row showing the group name and its bracketed tag count, and
 * opens the tags list for that group when the row is tapped. The adapter keeps the owning activity
 * so that a tap can fetch the action id from the activity's controller. Rows are recycled through
 * convertView, with a ViewHolder stored as the view's tag.
 */
package com.ie.dpsystems.tags.Groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.tags.list.TagsListActivity;

import java.util.List;

public class TagsGroupsAdapter extends ArrayAdapter<TagGroupModel> {
	private final TagsGroupsActivity _activity;
	private final List<TagGroupModel> values;

	/**
	 * The list is both passed to ArrayAdapter and kept in a field; getCount and getView read from
	 * that field.
	 */
	public TagsGroupsAdapter(TagsGroupsActivity activity, List<TagGroupModel> values) {
		super(activity, R.layout.listview_call_tag, values);
		this._activity = activity;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public long getItemId(int position) {
		// The models carry no key, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// reuse views
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.listview_call_tag_groups, parent, false);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tagGroupNameView = (TextView) rowView.findViewById(R.id.tags_group_name);
			viewHolder.TagsCountView = (TextView) rowView.findViewById(R.id.tags_count);
			rowView.setTag(viewHolder);
		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		// The model is captured as final so the listener opens the group shown when the row was
		// bound; the listener is replaced on every bind, so a recycled row never keeps its
		// previous group.
		final TagGroupModel model = values.get(position);

		holder.tagGroupNameView.setText(model.GroupName);
		holder.TagsCountView.setText(model.GetTagsCountDescription());

		// handling touch on item
		rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// open the tags list for the touched group
				int actionId = _activity.GetController().GetActionId();
				TagsListActivity.OpenTagsListActivityByGroup(_activity, actionId, model);
			}
		});

		return rowView;
	}

	/*
	 * caches the row's child views to avoid repeated findViewById calls
	 */
	class ViewHolder {
		public TextView tagGroupNameView;
		public TextView TagsCountView;
	}
}
