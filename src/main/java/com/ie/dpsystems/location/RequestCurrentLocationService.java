/*
 * Android service that tries for a single location fix and then stops itself. Each start command
 * runs forceLocationUpdate on a new thread. That method registers the shared listener with the
 * best enabled fine-accuracy provider and schedules a 30-second timeout. Whichever comes first,
 * the first fix or the timeout, removes the listener and calls stopSelf. The fix is also handed to
 * processLocation.
 */
package com.ie.dpsystems.location;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class RequestCurrentLocationService extends Service  {

	private static final String TAG = "LocationBroadcastService";
	
	Runnable mTask = new Runnable(){
		public void run() {
			forceLocationUpdate();
		}
	};

	/**
	 * One listener instance is shared so the same object can be unregistered from the fix
	 * callback, the timeout and the error path.
	 */
	MyLocationListener _listener = new MyLocationListener();
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("Location", TAG + ": onStartCommand");
		Thread thr = new Thread(null, mTask, "LocationBroadcastService");
		thr.start();
		// START_STICKY asks the system to recreate the service if it is killed while still
		// started.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d("Location", TAG + ": onDestroy");

	}

	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private class MyLocationListener implements LocationListener {
		public void onLocationChanged(final Location loc) {
			Log.d("Location", TAG + ": OK");
			LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
			// Updates are removed before handling so later fixes do not reach processLocation
			// again.
			locationManager.removeUpdates(_listener);
			processLocation(getApplicationContext(), loc);
			
			stopSelf();
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
	protected static void processLocation(Context appContext, Location loc){
	}
	
	@TargetApi(9)
	public void forceLocationUpdate() {
		final LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		Criteria criteriaCoarse = new Criteria();
		criteriaCoarse.setAccuracy(Criteria.ACCURACY_FINE);

		try {
			@SuppressWarnings("deprecation")
			String locationProvider = locationManager.getBestProvider(criteriaCoarse , true);
			// Zero minimum time and distance request fixes as fast as the provider delivers them;
			// callbacks are posted to the main looper because the worker thread has no looper of
			// its own.
			locationManager.requestLocationUpdates(locationProvider, 0L, 0.0f, _listener, getMainLooper());
			
			// Here we setup a timer to stop listening after 30 sec.
			Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					locationManager.removeUpdates(_listener);
					stopSelf();
				}
			}, 30000);
		} 
		catch(IllegalArgumentException e){
			// getBestProvider returns null when no enabled provider matches, and
			// requestLocationUpdates rejects that with IllegalArgumentException, so the service
			// unregisters and stops at once.
			LocationManager locationManager1 = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
			locationManager1.removeUpdates(_listener);
			stopSelf();
		}
	}
}
