/*
 * Dialog button handler that closes the profile chooser through
 * ChooseProfileActivity.closeChooser, whichever button it is attached to.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class ChooseProfileCloseListener implements
		DialogInterface.OnClickListener {
	final ChooseProfileActivity activity;

	ChooseProfileCloseListener(final ChooseProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		ChooseProfileActivity.closeChooser(activity);
	}
}
