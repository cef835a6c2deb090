/*
 * Sets up process-wide services at startup: crash reporting is initialised and routed to a custom
 * sender, a database helper is registered with the shared database manager, and the error alarm is
 * started. The instance is kept in a static field so code without a Context can reach the
 * Application.
 */
package com.ie.dpsystems.abmservice;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.ie.dpsystems.common.DatabaseManager;
import com.ie.dpsystems.errorlog.CustomErrorSender;
import com.ie.dpsystems.errorlog.ErrorAlarm;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",formUri = "http://www.backendofyourchoice.com/reportpath")

public class MyApplication extends Application 
{
	public static final String MY_PREFERENCES_MONIKER = "MY_PREFERENCES_MONIKER";
	/**
	 * Null until onCreate runs; getInstance returns whatever is stored here.
	 */
	private static Application mInstance;
	
	@Override
	public void onCreate() 
	{
		ACRA.init(this);
		mInstance = this;
		CustomErrorSender sender = new CustomErrorSender();
        ACRA.getErrorReporter().setReportSender(sender);
        
        SQLiteOpenHelper databaseHelper = DBAdapter_DPSystems.GetNewDBHelper(this.getApplicationContext());
        DatabaseManager.initializeInstance(databaseHelper);
        
        ErrorAlarm.StartAlarm(this.getApplicationContext());
		
		super.onCreate();
	}
	
	public static Application getInstance() {
		return MyApplication.mInstance;
	}
	
}
