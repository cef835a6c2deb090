/*
 * Dialog that shows an action's current assigned resource and lets the user pick a new one. The
 * constructor turns the server action id into the device action id. Init builds the dialog, fills
 * the name and the list, and shows it. Tapping an item writes the choice through
 * UpdateActionExtension, fires the listener, and then closes the dialog.
 */
package com.ie.dpsystems.plugins.reschedule;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ie.dpsystems.abmservice.R;

import java.util.List;

public class ChangeResourceDialog {
    private final Activity _app;
    private ListView _resourceListView;
    private OnResourceChanged _resourceChangedListener;
    private Dialog _dialog;
    /**
     * Resolved once in the constructor, and used for every later query and update.
     */
    private final int _deviceActionId;

    public ChangeResourceDialog(Activity app, int serverActionId){
        _app = app;
        _deviceActionId = BaseResource.GetDeviceActionIdByServerActionId(serverActionId);
    }

    /**
     * Must run before SetList, because SetList uses the list view and the listener assigned here.
     */
    public void Init(OnResourceChanged resourceChangedListener) {
        _resourceChangedListener = resourceChangedListener;

        _dialog = new Dialog(_app);
        _dialog.setContentView(R.layout.assigned_resource_selection);

        _resourceListView = (ListView) _dialog.findViewById(R.id.resource_list_view);
        TextView assignedResourceText = (TextView)_dialog.findViewById(R.id.current_assigned_resource);
        // Shows the name of the resource currently assigned to the action.
        assignedResourceText.setText(BaseResource.GetResourceNameByDeviceActionId(_deviceActionId));

        _dialog.setTitle("Change Assigned Resource");

        // The list type (staff or users) follows the action's IdActionType. An unknown type throws
        // here, before the dialog is shown.
        List<BaseResource> resources = BaseResource.GetResourcesByDeviceActionId(_deviceActionId);
        SetList(resources);

        _dialog.show();
    }

    /**
     * Binds the resources to the list view, and replaces any earlier adapter and click handler.
     */
    public void SetList(List<BaseResource> resources) {
        final ArrayAdapter<BaseResource> myAdapter = new ArrayAdapter<BaseResource>(_app,
                android.R.layout.simple_list_item_1, resources);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _resourceListView.setAdapter(myAdapter);
        _resourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View view,
                                    int position,
                                    long id) {
                BaseResource entry = (BaseResource) parent.getItemAtPosition(position);
                // The database is updated before the listener fires, so the listener sees the new
                // assignment.
                entry.UpdateActionExtension(_deviceActionId);
                _resourceChangedListener.ResourceChangedEvent();
                _dialog.cancel();
            }
        });
    }

    /**
     * Callback the caller supplies to react once a new resource has been saved.
     */
    public static abstract class OnResourceChanged{
        public abstract void ResourceChangedEvent();
    }
}
