package com.ie.dpsystems.abmservice;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Print settings, opened from Server Settings. The entries edit the default SharedPreferences
 * under the keys the printing, sync and new-call code reads (res/xml/preferences.xml).
 */
public class Preferences extends PreferenceActivity
{
	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity; this annotation only
	 * silences that warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
