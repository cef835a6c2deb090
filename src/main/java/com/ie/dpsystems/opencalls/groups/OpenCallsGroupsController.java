/*
 * Loads call groups, binds them to the view, and owns their icon bitmaps: each reload recycles the
 * previous list's bitmaps, and disposal recycles the last list.
 */
package com.ie.dpsystems.opencalls.groups;

import com.ie.dpsystems.common.BaseController;

import java.util.List;

public class OpenCallsGroupsController  extends BaseController<IOpenCallsGroupsView> {

    private List<CallsGroupModel> _loadedCallsGroups;
    public OpenCallsGroupsController(IOpenCallsGroupsView activity) {
        super(activity);
    }
    public void GetAllCallsGroups(){
        final List<CallsGroupModel> callsGroups = CallsGroupModel.GetAllCallsGroups();
        super.GetControllerView().BindList(callsGroups);

        // Recycling happens only after the view is bound to the new list, so the list never draws
        // an already recycled bitmap.
        if(_loadedCallsGroups != null)
        {
            DisposeList(_loadedCallsGroups);
        }
        _loadedCallsGroups = callsGroups;
    }

    @Override
    public void OnDispose(){
        super.OnDispose();
        if(_loadedCallsGroups != null)
        {
            DisposeList(_loadedCallsGroups);
        }
        _loadedCallsGroups = null;
    }

    private static void DisposeList( List<CallsGroupModel> callsGroups){
        for(CallsGroupModel model : callsGroups)
        {
            if(model.IconBMP != null)
            {
                model.IconBMP.recycle();
            }
        }
    }
}
