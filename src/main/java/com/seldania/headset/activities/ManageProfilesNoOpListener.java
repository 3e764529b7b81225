/*
 * Empty dialog button handler for the profile management screen; a button that uses it just closes
 * its AlertDialog.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class ManageProfilesNoOpListener implements
		DialogInterface.OnClickListener {
	final ManageProfiles profiles;

	ManageProfilesNoOpListener(
			final ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
