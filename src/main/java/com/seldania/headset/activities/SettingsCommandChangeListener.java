/*
 * Turns a change to a command preference into a CommandDispatcher.selectCommand call for this
 * screen's headset key target.
 */
package com.seldania.headset.activities;

import android.preference.Preference;

import com.seldania.headset.Command;
import com.seldania.headset.HeadsetKeyTarget;

final class SettingsCommandChangeListener implements
		Preference.OnPreferenceChangeListener {
	final HeadsetKeyTarget setting;
	final SettingsActivity activity;

	SettingsCommandChangeListener(SettingsActivity activity,
			HeadsetKeyTarget setting) {
		super();
		this.activity = activity;
		this.setting = setting;
	}

	@Override
	public boolean onPreferenceChange(Preference preference,
			Object newValue) {
		Command command = Command.fromKey((String) newValue);
		activity.activityResultHandler.selectCommand(activity,
				command, setting);
		// Returning false keeps the old preference value; the dispatcher either applies the
		// command itself or waits for an activity result.
		return false;
	}
}
