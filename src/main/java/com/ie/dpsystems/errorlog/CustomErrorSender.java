/*
 * Receives ACRA crash reports and stores each report's text in the local error log. It then calls
 * SyncroniseErrors, which deletes every stored row. SynchErrors and SyncWithServer upload the
 * pending rows with device info when the network is connected, then delete only the acknowledged
 * rows.
 */
package com.ie.dpsystems.errorlog;

import android.content.Context;

import com.ie.dpsystems.abmservice.MyApplication;
import com.ie.dpsystems.syncfromserver.SyncDialog;
import com.ie.dpsystems.syncfromserver.SyncManager;
import com.ie.dpsystems.synctoserver.DeviceInfoDTO;
import com.ie.dpsystems.webservice.common.SimpleNETWebServiceConnector;

import java.util.List;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CustomErrorSender implements ReportSender {

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		SQLLiteStore.InsertErrorLog(MyApplication.getInstance(), report.toString());
		SyncroniseErrors();
	}

	public static void SyncroniseErrors() {

		SQLLiteStore.DeleteAllErrors(MyApplication.getInstance());
	}

	/**
	 * Does nothing when the log is empty or the device is offline, leaving the rows stored.
	 */
	private static void SynchErrors(Context context) throws Throwable {
		List<ErrorDTO> errors = SQLLiteStore.GetNotSynchedErrors(context);
		if (errors.size() > 0) {
			if (SyncDialog.IsConnectedToTheNetwork(context)) {
				SyncWithServer(context, errors);
			}
		}
	}

	private static void SyncWithServer(Context context, List<ErrorDTO> errors) throws Throwable {

		ErrorsReportsDTO fullReport = new ErrorsReportsDTO();
		fullReport.DeviceInfo = DeviceInfoDTO.GetDeviceInfo(context);
		fullReport.WebServiceURL = SyncManager.GetURL();
		fullReport.ErrorsToSync = errors.toArray(new ErrorDTO[errors.size()]);

		SyncedErrorsDTO syncedErrors = SimpleNETWebServiceConnector.ExecuteJsonRetryingNotHandlingException(
				context, "http://203.0.113.10:8888/SmartphoneErrorLog/Service.asmx", "InsertFullErrorsReport",
				SyncedErrorsDTO.class, fullReport);

		// Deletes only the rows whose ids the server returned; all other rows stay stored.
		for (long id : syncedErrors.SyncedDeviceErrorIds) {
			SQLLiteStore.DeleteError(context, id);
		}
	}
}
