package com.seldania.headset.activities;

import android.content.DialogInterface;

final class ManageProfilesConfirmListener implements
		DialogInterface.OnClickListener {
	final ManageProfiles profiles;

	ManageProfilesConfirmListener(
			final ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int buttonId) {
		// Reloads on any button, since the button id is ignored.
		profiles.reloadProfiles();
	}
}
