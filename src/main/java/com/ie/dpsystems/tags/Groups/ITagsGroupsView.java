/*
 * View contract the tag-groups controller uses to hand loaded groups to the screen.
 */
package com.ie.dpsystems.tags.Groups;

import com.ie.dpsystems.common.ICommonView;

import java.util.List;

public interface ITagsGroupsView extends ICommonView {
	void BindList(List<TagGroupModel> tagsGroups);
}
