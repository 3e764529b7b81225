/*
 * Calls ExternalChooseProfileActivity.cancel every time the external profile chooser dialog is
 * dismissed, whatever caused the dismissal.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class ExternalChooseDismissListener implements
		DialogInterface.OnDismissListener {
	final ExternalChooseProfileActivity activity;

	ExternalChooseDismissListener(
			final ExternalChooseProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		ExternalChooseProfileActivity.cancel(activity);
	}
}
