/*
 * Lists the tags for one action, optionally limited to a tag group, and lets the user add tags in
 * that context. The chosen grouping is saved in SharedPreferences by SetGroupBy and read back by
 * GetGroupBy each time CalculateTagsList runs, so a new choice only shows once the list is
 * recalculated. The group passed at construction picks both the query used for the list and the
 * group name given to a new tag.
 */
package com.ie.dpsystems.tags.list;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ie.dpsystems.common.BaseController;
import com.ie.dpsystems.tags.Groups.TagGroupModel;
import com.ie.dpsystems.tags.details.TagDetailsModel;

import java.util.List;

public class TagsListController extends BaseController<ITagsListView> {
    
    public int GetActionId() {
    	return _actionId;
    }
    
    
    //group by
    private static final String PREFS_NAME_GROUPING_TYPE = "TagsListGrouping";
    private static final String PREFS_NAME = "TagsGroupingSetting";
    
	/**
	 * commit writes synchronously, so a CalculateTagsList call made right after this already sees
	 * the new value.
	 */
	public void SetGroupBy(String CurrentGroupBy) {
		//want to save current grouping type in application
    	
    	SharedPreferences settings = GetControllerView().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREFS_NAME_GROUPING_TYPE, CurrentGroupBy);
    	editor.commit();
	}
	
	private String GetGroupBy()
	{
		SharedPreferences settings = GetControllerView().getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
		// "TagNo" is used until SetGroupBy has stored a value.
		String groupBy = settings.getString(PREFS_NAME_GROUPING_TYPE, "TagNo");
		return groupBy;
	}
    
    
    public TagsListController(ITagsListView view, int actionId) {
        super(view);
        _actionId = actionId;
    }
    /**
     * A null group means all tags for the action, the same as the two-argument constructor.
     */
    public TagsListController(ITagsListView view, int actionId, TagGroupModel group){
    	super(view);
    	_actionId = actionId;
		_group = group;
    }

    public long AddNewTag() {
        int callDevId = TagDetailsModel.GetCallDeviceByActionId(_actionId);
        String groupName;
        // No group, or the special not-assigned group, stores the new tag with an empty group
        // name.
        if (_group != null && !_group.IsNotAssignedGroup) {
            groupName = _group.GroupName;
        } else
            groupName = "";
        return TagDetailsModel.InsertNewTag(callDevId, groupName);
    }

    public void CalculateTagsList(Context context) {       
    	String groupBy = GetGroupBy();
    	List<TagListItemModel> list;
    	
        // Three cases: no group lists every tag for the action, the not-assigned group lists tags
        // without a group, and any other group filters by its GroupName.
        if (_group == null)
        	list = TagListItemModel.GetTagsByActionId(context, _actionId, groupBy);
        else if (_group.IsNotAssignedGroup)
            list = TagListItemModel.GetNotGroupedTagsByActionId(context, _actionId, groupBy);
        else
            list = TagListItemModel.GetTagsByActionIdAndGroupName(context, _group.GroupName,_actionId, groupBy);

        GetControllerView().BindList(list);
    }
    
    
    private TagGroupModel _group;
    private int _actionId;
}
