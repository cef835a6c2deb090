/*
 * Screen that lists an action's tag groups and can re-sync that single action. A caller starts it
 * through OpenTagsGroupsActivity, which stores the action id in the intent, and GetNewController
 * reads it back to build the controller. onResume asks the controller to load the groups, and the
 * controller returns them through BindList, which fills the list with a TagsGroupsAdapter. The
 * sync button runs SyncManager on a background thread behind a progress dialog the user cannot
 * cancel.
 */
package com.ie.dpsystems.tags.Groups;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ie.dpsystems.abmservice.R;
import com.ie.dpsystems.common.GenericActivity;
import com.ie.dpsystems.syncfromserver.SyncManager;

import java.util.List;

import org.acra.ACRA;

public class TagsGroupsActivity extends GenericActivity<TagsGroupsController> implements ITagsGroupsView {

	// Listview
	private ListView _tagsGroupsListView;

	public static void OpenTagsGroupsActivity(Context context, int actionId) {
		Intent intent = new Intent(context, TagsGroupsActivity.class);
		intent.putExtra("actionId", actionId);
		context.startActivity(intent);
	}

	@Override
	public TagsGroupsController GetNewController(Bundle savedInstanceState, Bundle extras) {
		// Bundle.getInt yields 0 when the key is absent, so the controller would then target
		// action 0.
		int actionId = extras.getInt("actionId");
		return new TagsGroupsController(this, actionId);
	}

	/**
	 * Reloading on every resume rebuilds the list each time the screen comes back to the front,
	 * for example after the tags list for a group is closed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// loads the Groups
		GetController().GetTagsGroupsByActionId(GetContext());
	}

	@Override
	public void BindList(List<TagGroupModel> tagsGroups) {
		_tagsGroupsListView.setAdapter(new TagsGroupsAdapter(this, tagsGroups));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_tags_groups_list);

		_tagsGroupsListView = (ListView) findViewById(R.id.call_tags_groups_listview);

		// the back button has the back action
		ImageView backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// goes back
				finish();
			}
		});
		// The dialog is built once and captured by the click handler; the cancel settings stop the
		// user from dismissing it while the sync runs.
		final ProgressDialog progressdialog;
		progressdialog = new ProgressDialog(this);
		progressdialog.setCancelable(false);
		progressdialog.setCanceledOnTouchOutside(false);
		progressdialog.setMessage("Synching....");
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setProgress(0);
		progressdialog.setMax(100);

		ImageView syncButton = (ImageView) findViewById(R.id.sortButton);
		syncButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressdialog.show();
				// The sync runs off the UI thread; nothing here reloads the list afterwards.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
								SyncManager.SyncIndivualAction(GetContext(), GetController().GetActionId());
							} catch (Throwable e) {

								// An OutOfMemoryError is reported to ACRA and then rethrown
								// wrapped in a RuntimeException, which ends the thread; any other
								// failure is only reported, so the dialog steps below still run.
								if (e instanceof OutOfMemoryError) {
									ACRA.getErrorReporter().handleException(e);
									throw new RuntimeException(e);
								} else {
									ACRA.getErrorReporter().handleException(e);
								}
							}
							progressdialog.setProgress(100);
							progressdialog.dismiss();
						}
				});
				thread.start();
			}
		});
	}
}
