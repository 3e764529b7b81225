/*
 * Dialog button handler that opens StartAppActivity from the profile chooser and then closes the
 * chooser.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class ChooseProfileStartListener implements
		DialogInterface.OnClickListener {
	final ChooseProfileActivity activity;

	ChooseProfileStartListener(final ChooseProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, StartAppActivity.class));
		ChooseProfileActivity.closeChooser(activity);
		// Passing 0, 0 turns off the window transition animation for this switch.
		activity.overridePendingTransition(0, 0);
	}
}
