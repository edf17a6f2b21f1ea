/*
 * Builds the wallpaper's settings screen from R.xml.settings.
 */
package com.jallezo.livewallpaper.kite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The wallpaper's settings screen, on the preferences named settings. */
public class SettingsActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, so the screen reads and writes the settings
        // file rather than the default preferences.
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.settings);
    }
}
