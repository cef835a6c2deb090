/*
 * Reports whether the reschedule plugin is installed, by checking the PLUGINS table for its id.
 */
package com.ie.dpsystems.plugins.reschedule;

import android.database.Cursor;

import com.ie.dpsystems.common.DB;
import com.ie.dpsystems.common.DBReaderGen;
import com.ie.dpsystems.plugins.BasePlugin;

public class ReschedulePlugin extends BasePlugin{

	private static final String RESCHEDULE_PLUGIN_ID = "{30B1B19D-7C95-4850-8D9D-C95502E06240}";
	/**
	 * Counts PLUGINS rows with this ServerPluginId and returns true when the count is above zero.
	 */
	public static boolean IsEnabled(){
		final String sqlCommand = String.format("select COUNT(0) from PLUGINS where ServerPluginId='%1$s'", RESCHEDULE_PLUGIN_ID);
		Boolean pluginExists = DB.Read(sqlCommand, new DBReaderGen<Boolean>() {
			@Override
			public Boolean Read(Cursor cursor) {
				return (cursor.getInt(0) > 0)?true:false;
			}
		});
		return pluginExists;
	}
}
