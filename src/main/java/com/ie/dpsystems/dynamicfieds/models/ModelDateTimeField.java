/*
 * Stores a Date in JSON as its epoch milliseconds number and rebuilds the Date from that number.
 */
package com.ie.dpsystems.dynamicfieds.models;

import com.ie.dpsystems.webservice.Json.JsonWrapper;

import java.util.Date;

public class ModelDateTimeField extends ModelBaseField {
	@Override
	public Object GetValue(String json) {
		final long milliseconds = JsonWrapper.FromJson(json, long.class);
		return new Date(milliseconds);
	}
	
	@Override
	public String GetJson(Object value) {
		// The value must be a Date, or the cast throws ClassCastException.
		final Date dateValue = (Date)value;
		return JsonWrapper.ToJson(dateValue.getTime());
		}
}
