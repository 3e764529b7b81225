/*
 * Leaves the settings screen for ManageProfiles. It records the chosen profile as activeProfile,
 * unregisters the activity's listener, starts ManageProfiles without a transition animation and
 * finishes the settings activity.
 */
package com.seldania.headset.activities;

import android.content.Intent;
import android.preference.Preference;

final class SettingsOpenProfilesListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	SettingsOpenProfilesListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.activeProfile = activity.profileManager.getChosenProfile();
		activity.unregisterListener();
		activity.startActivity(new Intent(activity, ManageProfiles.class));
		activity.overridePendingTransition(0, 0);
		activity.finish();
		return true;
	}
}
