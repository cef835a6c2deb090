package com.ie.dpsystems.syncfromserver;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Runs a subclass's work on the IntentService worker thread and sends its string result back
 * through the ResultReceiver the client put in the intent.
 */
public abstract class ResultIntentService extends IntentService {
	public final static int ResultIntentService_RESULT_CODE = 123124234;

	public ResultIntentService() {
		super("Android Result Service");
	}

	protected abstract String onHandleIntentImplementation(Intent intent);

	/**
	 * The caller must put a ResultReceiver under INTENT_CODE; without one the send below fails
	 * after the work has already run.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {		
		//run the service implementation
		String result = onHandleIntentImplementation(intent);
		
		//The receiver where the results will be sent to
		ResultReceiver receiver = intent.getParcelableExtra(INTENT_CODE);//reuse the intent code from the client
		Bundle bundle = new Bundle();//bundle containing the response
		bundle.putString(INTENT_RESULT, result);
		//Now send the results back to the client
		receiver.send(ResultIntentService_RESULT_CODE, bundle);
	}

	/**
	 * The two keys must match on both sides: SyncDialog.ExecService stores the receiver under
	 * INTENT_CODE.
	 */
	public static final String INTENT_CODE = "IntentServiceCOde";
	public static final String INTENT_RESULT = "IntentServiceCOdeResult";


}
