/*
 * One instance serves both buttons of the delete confirmation; only the positive button deletes
 * the profile and reloads the list, and any other button falls through so the dialog just closes.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.seldania.headset.Profile;

final class DeleteProfileListener implements OnClickListener {

	final ManageProfiles profiles;

	final Profile profile;

	DeleteProfileListener(ManageProfiles profiles, Profile profile) {
		this.profiles = profiles;
		this.profile = profile;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			profiles.profileManager.deleteProfile(profile);
			profiles.onStart();
			break;

		}

	}
}
