/*
 * Menu item handler that asks the user to confirm restoring the current profile's default
 * settings, naming that profile in the message. Both answers go to one
 * RestoreDefaultsConfirmListener.
 */
package com.seldania.headset.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;

import com.seldania.headset.R;

final class RestoreDefaultsMenuListener implements
		MenuItem.OnMenuItemClickListener {
	final SettingsActivity activity;

	RestoreDefaultsMenuListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		DialogInterface.OnClickListener listener = new RestoreDefaultsConfirmListener(
				this);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
				.setMessage(
						activity.getString(R.string.restore_defaults_confirm, activity.profileManager.getChosenProfile().getDisplayLabel()))
				.setPositiveButton(R.string.button_yes, listener)
				.setNegativeButton(R.string.button_no, listener);
		// The dialog is not shown while the activity is finishing, because showing a window for an
		// activity that is closing can fail.
		if (!activity.isFinishing()) {
			builder.show();
		}
		return true;
	}
}
