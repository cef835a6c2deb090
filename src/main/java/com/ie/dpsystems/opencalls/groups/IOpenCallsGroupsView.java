/*
 * View contract for a screen that shows the list of call groups.
 */
package com.ie.dpsystems.opencalls.groups;

import com.ie.dpsystems.common.ICommonView;

import java.util.List;

public interface IOpenCallsGroupsView extends ICommonView
{
    void BindList (List<CallsGroupModel> groups);
}
