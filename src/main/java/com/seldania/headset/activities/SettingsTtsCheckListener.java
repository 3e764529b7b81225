/*
 * When the checkbox is clicked into its checked state, starts the text-to-speech check with
 * request code 9233491; CommandDispatcher.onActivityResult handles the result.
 */
package com.seldania.headset.activities;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.seldania.headset.services.TextToSpeechService;

final class SettingsTtsCheckListener implements
		Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	SettingsTtsCheckListener(SettingsActivity activity,
			CheckBoxPreference preference) {
		super();
		this.activity = activity;
		this.preference = preference;
	}

	final CheckBoxPreference preference;

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (this.preference.isChecked()) {
			TextToSpeechService.openTtsCheck(
					activity,
					9233491);
		}
		// Returning false lets the preference's normal click handling go on.
		return false;
	}
}
