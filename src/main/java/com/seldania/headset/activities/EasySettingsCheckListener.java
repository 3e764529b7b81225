/*
 * Keeps a CommandHandler's beep setting in step with a checkbox and redraws the easy settings list
 * after each change.
 */
package com.seldania.headset.activities;

import android.widget.CompoundButton;

import com.seldania.headset.CommandHandler;

final class EasySettingsCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final EasySettingsActivity activity;
	final CommandHandler setting;

	EasySettingsCheckListener(EasySettingsActivity activity,
			CommandHandler setting) {
		this.activity = activity;
		this.setting = setting;
	}

	@Override
	public final void onCheckedChanged(CompoundButton b, boolean checked) {
		setting.setBeepEnabled(checked);
		// The list is refreshed after the setting is written, so the rows are redrawn from the
		// updated values.
		activity.refreshList();
	}
}
