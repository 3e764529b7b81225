/*
 * Dialog button handler that passes every press to ExternalChooseProfileActivity.cancel, whichever
 * button it is attached to.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class ExternalChooseCancelListener implements
		DialogInterface.OnClickListener {
	final ExternalChooseProfileActivity activity;

	ExternalChooseCancelListener(
			final ExternalChooseProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		ExternalChooseProfileActivity.cancel(activity);
	}
}
