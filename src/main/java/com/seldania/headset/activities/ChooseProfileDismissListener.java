/*
 * Calls ChooseProfileActivity.closeChooser every time the chooser dialog is dismissed, whatever
 * caused the dismissal.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class ChooseProfileDismissListener implements
		DialogInterface.OnDismissListener {
	final ChooseProfileActivity activity;

	ChooseProfileDismissListener(
			final ChooseProfileActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		ChooseProfileActivity.closeChooser(activity);
	}
}
