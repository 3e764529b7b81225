/*
 * Dialog button handler that starts a profile restore through ManageProfiles.startRestore,
 * whichever button was pressed.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class RestoreProfilesConfirmListener implements
		DialogInterface.OnClickListener {
	final ManageProfiles profiles;

	RestoreProfilesConfirmListener(final ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		ManageProfiles.startRestore(profiles);
	}
}
