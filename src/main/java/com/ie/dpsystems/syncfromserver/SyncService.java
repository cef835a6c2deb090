/*
 * Background intent handler that runs a full sync and returns null on success. On failure it
 * returns a JSON FullSyncError describing the error, except for out-of-memory errors, which are
 * rethrown.
 */
package com.ie.dpsystems.syncfromserver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ie.dpsystems.webservice.Json.JsonWrapper;

import org.acra.ACRA;

public class SyncService extends ResultIntentService {
	@Override
	protected String onHandleIntentImplementation(Intent intent) {
		try
		{
			System.gc();
			Bundle extras = intent.getExtras();
			// getBoolean yields false when the key is absent, so a plain intent runs a normal,
			// non-forced sync.
			boolean forceFullSync=extras.getBoolean("forceFullSync");
			SyncManager.FullSync(getApplicationContext(),forceFullSync);
			System.gc();
			return null;
		}catch(Throwable e)
		{
			// Out-of-memory is reported to ACRA and rethrown wrapped, rather than converted into a
			// JSON result.
			if (e instanceof OutOfMemoryError )
			{
				ACRA.getErrorReporter().handleException(e);
				throw new RuntimeException(e);
			}
			else if (e instanceof  NotAllActionsSyncedException)
			{
				FullSyncError syncError=new FullSyncError();
				syncError.ErrorMessage= e.getMessage();
				// Carries the unacknowledged action ids so the caller can see which actions
				// failed.
				syncError.ActionsNotSynced=((NotAllActionsSyncedException) e)._actionsNotSynced;
				ACRA.getErrorReporter().handleException(e);
				return JsonWrapper.ToJson(syncError);
			}
			else
			{
				ACRA.getErrorReporter().handleException(e);
				FullSyncError syncError=new FullSyncError();
				syncError.ErrorMessage= e.getMessage();
				Log.d("EclipseCannotLogError",Log.getStackTraceString(e));
				return JsonWrapper.ToJson(syncError);
			}
		}

	}

}
