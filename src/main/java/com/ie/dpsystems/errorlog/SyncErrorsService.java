/*
 * Background service started by the error alarm. Each intent it receives is handled on a worker
 * thread by calling CustomErrorSender.SyncroniseErrors, which clears the stored error log.
 */
package com.ie.dpsystems.errorlog;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class SyncErrorsService extends IntentService {

	static public final String ActionName = "com.ie.dpsystems.errorlog.SyncErrorsService";

	public SyncErrorsService() {
		super("SyncErrorsService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("SyncErrorsService", "Handling message");
		CustomErrorSender.SyncroniseErrors();
	}

}
