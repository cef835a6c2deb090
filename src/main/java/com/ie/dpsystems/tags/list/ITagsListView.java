package com.ie.dpsystems.tags.list;

import android.content.SharedPreferences;

import com.ie.dpsystems.common.ICommonView;

import java.util.List;

/**
 * View for the tags list screen; receives the loaded tags and supplies the preferences that
 * hold the grouping choice (an Activity satisfies getSharedPreferences).
 */
public interface ITagsListView extends ICommonView {
	void BindList(List<TagListItemModel> tags);

	/**
	 * mode takes the Context constants, such as MODE_PRIVATE.
	 */
	SharedPreferences getSharedPreferences(String name, int mode);
}
