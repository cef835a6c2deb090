package com.ie.dpsystems.syncfromserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.ie.dpsystems.common.Tools;

public class SyncDialog {	
	
	public static ProgressDialog GetSyncProgressDialog(Activity activity) {
		// Prepare the progress dialog.
		final ProgressDialog progressdialog = new ProgressDialog(activity);
		progressdialog.setCancelable(false);
		progressdialog.setCanceledOnTouchOutside(false);
		progressdialog.setMessage("Synching....");
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setProgress(0);
		progressdialog.setMax(100);
		return progressdialog;
	}
	
	/**
	 * This function is called to start the ResultIntentService passed as a parameter
	 * This operation implements Async downloading and does it with a Progress dialog and a Result Receiver
	 *  
	 * @param context
	 * @param progressdialog
	 * @param servicetoExecute
	 * @param fullSync
	 * @param finalActions
	 */
	public static void ExecService(Activity context, final ProgressDialog progressdialog, Class<?> servicetoExecute, boolean fullSync, IntentServiceResultReceiver.Listener finalActions) {
		//Check the network
		if(CheckForNetworkConnectionPromptingWarning(context)){
			
			//Prepare the intent
			final Intent intent = new Intent(context, servicetoExecute);
			
			//Prepare the responder
			IntentServiceResultReceiver reciever = new IntentServiceResultReceiver(new Handler(), context, progressdialog);
			reciever.setListener(finalActions);
			
			//Pass the responder into the Service
			intent.putExtra(ResultIntentService.INTENT_CODE, reciever);
			intent.putExtra("forceFullSync", fullSync);
			
			progressdialog.show();
			
			//Start the service
			context.startService(intent);
		}
	}
	
	/**
	 * Returns false after showing the warning dialog, so callers simply skip their work.
	 */
	private static boolean CheckForNetworkConnectionPromptingWarning(Activity context) {
		if(!IsConnectedToTheNetwork(context)){
			//Display Warning

			AlertDialog.Builder network_alert = new AlertDialog.Builder(context);
			network_alert.setTitle("Network Information");
			network_alert.setMessage("No Network Connectivity");
			network_alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			network_alert.show();
			return false;//just show the dialog and continue
		}
		return true;
	}
	
	/**
	 * All three checks are needed: there may be no active network, or one that exists but is
	 * unavailable or not connected.
	 */
	public static boolean IsConnectedToTheNetwork(Context context) {
		ConnectivityManager connection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// now check if we are connected
		return (connection.getActiveNetworkInfo() != null && connection.getActiveNetworkInfo().isAvailable() && connection
				.getActiveNetworkInfo().isConnected());
	}
	
	public static abstract class Operation<T> {
		public abstract T Execute();
	}
	
	public static abstract class OnPost<T> {
		public abstract void OnPostExecution(T result);
	}
	
	/**
	 * This function has been setup for async tasks with a return type = String
	 * 
	 * @param activity
	 * @param operation
	 * @param onPost
	 */
	public static void Exec(final Activity activity
					, final Operation<String> operation
					, final OnPost<String> onPost
	) {
		//Check the network
		if(CheckForNetworkConnectionPromptingWarning(activity)){
			
			// Prepare the progress dialog.
			final ProgressDialog progressdialog = new ProgressDialog(activity);
			progressdialog.setCancelable(false);
			progressdialog.setCanceledOnTouchOutside(false);
			progressdialog.setMessage("Synching....");
			progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressdialog.setProgress(0);
			progressdialog.setMax(100);
			progressdialog.show();

			AsyncTask<Void, Void, String> async = new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return operation.Execute();
				}
				@Override
				protected void onPostExecute(String result) {					
					//Now hide the dialog if it is showing
					progressdialog.setProgress(100);
					if(progressdialog.isShowing())
					{
						progressdialog.dismiss();
					}
					else{
						progressdialog.setProgress(100);
					}
					
					// An empty result means success, so onPost receives null or empty; any other
					// text is shown to the user as an error and onPost is not called.
					if(Tools.IsNullOrEmpty(result)){
						onPost.OnPostExecution(result);
					}
					else{
						DisplayErrorMessage(result);
					}

				}
				
				private void DisplayErrorMessage(String result) {
					AlertDialog.Builder network_alert = new AlertDialog.Builder(activity);
					network_alert.setTitle("Synch");
					network_alert.setMessage(result);
					network_alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					network_alert.show();
				}
			};		
			
			//Execute the Asynch task
			async.execute();
		}

	}
}
