package com.ie.dpsystems.tags.Groups;

import android.content.Context;

import com.ie.dpsystems.common.BaseController;

import java.util.List;

/**
 * Holds the action id and loads its groups into the view.
 */
public class TagsGroupsController extends BaseController<ITagsGroupsView> {

	private int _actionId;

	public int GetActionId() {
		return _actionId;
	}

	public TagsGroupsController(ITagsGroupsView view, int actionId) {
		super(view);
		_actionId = actionId;
	}

	/**
	 * Reads the database on the calling thread and binds the result immediately.
	 */
	public void GetTagsGroupsByActionId(Context context) {
		// returns the list of Tags Groups for the action
		List<TagGroupModel> tagsGroups = TagGroupModel.GetTagsGroupsByActionId(context, _actionId);

		// pass the result to the view
		super.GetControllerView().BindList(tagsGroups);

	}
}
