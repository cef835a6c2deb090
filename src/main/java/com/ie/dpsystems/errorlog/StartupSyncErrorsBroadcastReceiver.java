/*
 * On any broadcast it is registered for, reschedules the error-sync alarm through
 * ErrorAlarm.StartAlarm.
 */
package com.ie.dpsystems.errorlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupSyncErrorsBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ErrorAlarm.StartAlarm(context);
	}
}
