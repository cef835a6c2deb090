/*
 * Receives a background service's result on the given Handler's thread and passes it to the
 * activity's listener. On each result it closes the progress dialog if it is still showing, then
 * reads the IntentServiceCOdeResult string. When Tools.IsNullOrEmpty reports that string as null
 * or empty, onReceiveResult is called. Otherwise the text goes to HandleFullSyncError, but only
 * while the dialog was still showing. DisplayErrorMessage shows such text in an alert with a
 * single OK button.
 */
package com.ie.dpsystems.syncfromserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.ie.dpsystems.common.Tools;

public class IntentServiceResultReceiver extends ResultReceiver {
    private final ProgressDialog _dialog;
	private final Activity _activity;

    /**
     * The handler decides which thread runs onReceiveResult; pass one bound to the main looper
     * before touching the dialog or the activity.
     */
    public IntentServiceResultReceiver(Handler handler, final Activity activity, ProgressDialog dialog) {
    	
        super(handler);

        _dialog=dialog;
    	_activity=activity;
    	
        
    }

    public interface Listener{
    	
    	void onReceiveResult();
    	
    	void HandleFullSyncError(String onResponse);
    	
    }
    
    /**
     * Set through setListener. Results that arrive while it is null are ignored, and the dialog is
     * left open.
     */
    private Listener listener;

    public void setListener(Listener listener){
    	
    	this.listener = listener;
    	
    }

    

    @Override

    protected void onReceiveResult( int resultCode, Bundle resultData) {
    
    	if (listener!=null){
    		// Check if the context is valid
     		boolean activityIsDistroyed = _dialog.isShowing()==false;
    		
    		if ( !activityIsDistroyed ) {
    			_dialog.dismiss();
    		}
    		
    		// An empty or missing result string means the service finished without an error
    		// message.
    		String result = resultData.getString("IntentServiceCOdeResult");
 		
    		if (Tools.IsNullOrEmpty(result))
    			listener.onReceiveResult();
    		else {
    			
    			if(!activityIsDistroyed)
    				listener.HandleFullSyncError(result);
    		}
    		
    	}

     }
    
    /**
     * Builds and shows a dialog titled "Synch" with result as its message. The activity passed in
     * must still be running for the dialog to show.
     */
    public static void DisplayErrorMessage(Activity activity, String result){
    	
    	AlertDialog.Builder network_alert = new AlertDialog.Builder(activity);
		
		network_alert.setTitle("Synch");
		network_alert.setMessage(result);
        
		network_alert.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int id) {				                     
                     dialog.dismiss();
                 }
             });
             
            
		network_alert.show();
		
    	
    }
}
