/*
 * Dialog button handler that cancels its dialog; Dialog.cancel also fires that dialog's cancel
 * listener if one is set.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class EasySettingsCancelListener implements
		DialogInterface.OnClickListener {
	final EasySettingsActivity activity;

	EasySettingsCancelListener(
			final EasySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
