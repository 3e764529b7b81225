package com.seldania.headset.activities;

import android.preference.Preference;

import com.seldania.headset.TargetMusicApp;

final class SettingsModeChangeListener implements
		Preference.OnPreferenceChangeListener {
	final SettingsActivity activity;

	SettingsModeChangeListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// The value must be an exact TargetMusicApp constant name; any other string throws
		// IllegalArgumentException.
		TargetMusicApp changedSetting = TargetMusicApp.valueOf((String) newValue);
		return changedSetting.applyTo(activity);
	}
}
