/*
 * Listens for connectivity broadcasts, reads the NetworkInfo extra and turns its state into a word
 * kept in the static mState, then sets the static mNetworkAvailable flag from it. On a
 * disconnected, disconnecting or suspended state it creates a syncAndReInsertData on the stored
 * context, calls cancel(true) on it and shows a non-cancelable alert. The static mContext keeps
 * the last context received, which closeAllActivities later uses to bring up
 * OpenCallsGroupsActivity.
 */
package com.ie.dpsystems.abmservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.ie.dpsystems.opencalls.groups.OpenCallsGroupsActivity;

// Receives network changes and alerts the user when the connection is lost
public class ConnectivityReceiver extends BroadcastReceiver {

	public static final String TAG = ConnectivityReceiver.class.getSimpleName();
	/**
	 * Shared by all instances; set true only on Connected and false only on the three lost states,
	 * so Connecting or an unlisted state leaves the previous value.
	 */
	public static boolean mNetworkAvailable = false;
	public static String mState;

	private static Context mContext = null;
	private String infoString = "";
	private Dialog alertDialog = null;
	public AlertDialog dialog =  null;

	private Synchronize mSynchronize = new Synchronize();
	private Synchronize.syncAndReInsertData syncandreinsertdata = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "Action :" + intent.getAction());

		mContext = context;

		NetworkInfo info = (NetworkInfo) intent
				.getParcelableExtra("networkInfo");
		// With no networkInfo extra, mState keeps the value from an earlier broadcast and the
		// checks below act on that.
		if (info != null) {
			mState = getNetworkState(info.getState());
			// Commas in the NetworkInfo text become line breaks, so infoString shows one field per
			// line.
			String stateString = info.toString().replace(',', '\n');

			infoString = String.format(
					"Network Type: %s \n Network State : %s \n \n %s",
					info.getType(), info.getState(), stateString);
		}
	if ("Connected".equalsIgnoreCase(mState)) {
				mNetworkAvailable = true;
				Log.i(TAG, "Network connection available !");
			
		} else if (("Disconnected".equalsIgnoreCase(mState))
				|| ("Disconnecting".equalsIgnoreCase(mState))
				|| ("Suspended".equalsIgnoreCase(mState))) {
				mNetworkAvailable = false;
				Log.i(TAG, "Sorry, Network connection not available !");
				
				displayAlert();	
			}
		}

	/**
	 * Returns the capitalised name that onReceive compares case-insensitively; any state not
	 * listed, such as UNKNOWN, yields an empty string and matches neither branch.
	 */
	private String getNetworkState(NetworkInfo.State state) {
		String stateString = "";
		switch (state) {
		case CONNECTED:
			stateString = "Connected";
			break;
		case CONNECTING:
			stateString = "Connecting";
			break;
		case DISCONNECTED:
			stateString = "Disconnected";
			break;
		case DISCONNECTING:
			stateString = "Disconnecting";
			break;
		case SUSPENDED:
			stateString = "Suspended";
			break;
		default:
			break;
		}

		return stateString;
	}

	private void displayAlert(){
		Log.i(TAG,"displayAlert");
				
		// Cancel Insert and Sync Data
		mSynchronize.new syncAndReInsertData(mContext).cancel(true);
		// Creating Alert Dialog	 
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);	 
		builder.setTitle("Alert");
		builder.setMessage("Can't connect to the Internet. Please check your connection and try again.");
		builder.setCancelable(false);
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		
		
	}

	//to open Open Calls Group Page
	public void closeAllActivities() {

		Log.i(TAG, "closeAllActivities");

		// Skipped when the stored context is already OpenCallsGroupsActivity; otherwise
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing one in the task. Needs
		// onReceive to have run first, since mContext starts null.
		if (!(mContext instanceof OpenCallsGroupsActivity)) {

			Intent intent = new Intent(mContext, OpenCallsGroupsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);

		}
	}

	}
