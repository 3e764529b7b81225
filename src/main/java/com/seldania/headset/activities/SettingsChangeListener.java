package com.seldania.headset.activities;

import android.preference.Preference;

final class SettingsChangeListener implements
		Preference.OnPreferenceChangeListener {
	final SettingsActivity activity;

	SettingsChangeListener(final SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// The new value is a profile key string. The screen is bound to the old profile's
		// preferences, so the app restarts to show the new one.
		activity.profileManager.selectProfile(activity.profileManager.getProfileByKey((String) newValue),
				true);
		SettingsActivity.returnToStart(activity);
		// Returning false stops the preference from saving the value itself, since the profile
		// manager already holds the choice.
		return false;
	}
}
