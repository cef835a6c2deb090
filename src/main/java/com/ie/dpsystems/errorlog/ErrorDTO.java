/*
 * One error-log row: the report text, its millisecond timestamp and its local row id.
 */
package com.ie.dpsystems.errorlog;

public class ErrorDTO {
	public long AndroidDateTime;
	public String Report;
	public long ReportDeviceID;
}
