package com.ie.dpsystems.tags.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.tags.Groups.TagGroupModel;
import com.ie.dpsystems.tags.details.TagDetailsActivity;

import java.util.List;

/**
 * Lists the tags of one action, or of one of its tag groups; a tap opens the tag's details and
 * the add button creates a new tag on the action's call.
 */
public class TagsListActivity extends GenericActivity<TagsListController> implements ITagsListView {

	private ListView _tagsListView;

	/**
	 * All the tags of the action; the action id travels as the "actionId" extra.
	 */
	public static void OpenTagsListActivityByActionId(Context context, int actionId) {
		Intent intent = new Intent(context, TagsListActivity.class);
		intent.putExtra("actionId", actionId);
		context.startActivity(intent);
	}

	/**
	 * The tags of one group. TagGroupModel cannot travel in an intent, so its name and its
	 * "not assigned" flag are passed and the model is rebuilt in GetNewController.
	 */
	public static void OpenTagsListActivityByGroup(Context context, int actionId, TagGroupModel group) {
		// These keys must match the ones GetNewController reads.
		Intent intent = new Intent(context, TagsListActivity.class);
		intent.putExtra("actionId", actionId);
		intent.putExtra("groupName", group.GroupName);
		intent.putExtra("isNotAssignedGroup", group.IsNotAssignedGroup);
		context.startActivity(intent);
	}

	@Override
	public TagsListController GetNewController(Bundle savedInstanceState, Bundle extras) {
		// Bundle.getInt gives 0 when "actionId" is absent.
		int actionId = extras.getInt("actionId");
		// Only OpenTagsListActivityByGroup puts "isNotAssignedGroup", and it always does. This
		// boolean key, not the group name, tells the two modes apart, because the name may be
		// null.
		if (extras.containsKey("isNotAssignedGroup")) {
			TagGroupModel group = new TagGroupModel();
			group.GroupName = extras.getString("groupName");
			group.IsNotAssignedGroup = extras.getBoolean("isNotAssignedGroup");
			return new TagsListController(this, actionId, group);
		}
		return new TagsListController(this, actionId);
	}

	/**
	 * Reloading on every resume shows the edits made in the details screen and new tags.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GetController().CalculateTagsList(GetContext());
	}

	@Override
	public void BindList(List<TagListItemModel> tags) {
		// Each reload replaces the adapter, so the list shows exactly the latest query.
		_tagsListView.setAdapter(new TagsListAdapter(this, tags));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_tags_list);

		_tagsListView = (ListView) findViewById(R.id.call_tags_listview);

		_tagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item at a position is the TagListItemModel the adapter was given.
				TagListItemModel model = (TagListItemModel) parent.getItemAtPosition(position);
				TagDetailsActivity.OpenTagDetailsActivity(TagsListActivity.this, model.UniqueId);
			}
		});

		// the back button has the back action
		ImageView backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// a new tag joins the list's group and opens at once for editing
		Button addButton = (Button) findViewById(R.id.call_tags_add);
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The new id is narrowed to int, as TagListItemModel.UniqueId is an int.
				int newTagId = (int) GetController().AddNewTag();
				TagDetailsActivity.OpenTagDetailsActivity(TagsListActivity.this, newTagId);
			}
		});
	}

	/**
	 * One listview_call_tag row per tag.
	 */
	private static class TagsListAdapter extends ArrayAdapter<TagListItemModel> {

		public TagsListAdapter(Context context, List<TagListItemModel> values) {
			super(context, R.layout.listview_call_tag, values);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// A recycled row is reused. A new row is inflated without attaching it, because the
			// ListView adds it itself.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.listview_call_tag, parent, false);
			}

			// Every text view is set on each call, so a recycled row never keeps the previous
			// tag's text.
			TagListItemModel model = getItem(position);
			((TextView) rowView.findViewById(R.id.tag_no)).setText(model.TagNo);
			((TextView) rowView.findViewById(R.id.tag_description)).setText(model.Description);
			((TextView) rowView.findViewById(R.id.tag_serial)).setText(model.SerialNo);
			((TextView) rowView.findViewById(R.id.tag_location)).setText(model.Location);

			return rowView;
		}
	}
}
