/*
 * Saves and reads string settings in the app's default SharedPreferences, using the context
 * supplied by _global.
 */
package com.ie.dpsystems.dockets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ie.dpsystems.abmservice._global;

public class PersistantData {

	public static void Set(String SharedPreferencesName, String SharedPreferencesValue) {

		Context c = _global.GetContext();
		{
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_global.GetContext());
			SharedPreferences.Editor e = settings.edit();
			e.putString(SharedPreferencesName, SharedPreferencesValue);
			// commit writes synchronously before returning.
			e.commit();
		}

	}

	public static String Get(String SharedPreferencesName, String DefaultSharedPreferencesValue) {

		Context c = _global.GetContext();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_global.GetContext());
		// Returns the given default when the key was never set.
		return settings.getString(SharedPreferencesName, DefaultSharedPreferencesValue);

	}

}
