/*
 * Handles both buttons of the restore-defaults confirmation. Only the positive button starts a
 * RestoreDefaultsTask, which reaches the settings screen through this listener's owner.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class RestoreDefaultsConfirmListener implements
		DialogInterface.OnClickListener {
	final RestoreDefaultsMenuListener owner;

	RestoreDefaultsConfirmListener(RestoreDefaultsMenuListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The "no" button shares this listener and does nothing.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			new RestoreDefaultsTask(this).execute();
		}
	}
}
