/*
 * Dialog button handler on the profile screens that does nothing, so pressing its button only
 * closes the AlertDialog by its default dismissal.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class ManageProfilesCancelListener implements
		DialogInterface.OnClickListener {
	final ManageProfiles profiles;

	ManageProfilesCancelListener(
			final ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		
	}
}
