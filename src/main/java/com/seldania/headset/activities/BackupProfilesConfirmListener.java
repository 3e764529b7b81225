/*
 * Dialog button handler on the ManageProfiles screen that starts a profile backup when the
 * confirmation dialog's button is pressed.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class BackupProfilesConfirmListener implements
		DialogInterface.OnClickListener {
	final ManageProfiles profiles;

	BackupProfilesConfirmListener(
			final ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int buttonId) {
		// Starts the backup; the button id is ignored.
		profiles.startBackup();
	}
}
