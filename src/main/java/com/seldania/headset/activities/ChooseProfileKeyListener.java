package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ChooseProfileKeyListener implements
		DialogInterface.OnKeyListener {
	final ChooseProfileActivity activity;

	ChooseProfileKeyListener(
			final ChooseProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog,
			int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK; true consumes it so the dialog's default back handling does
		// not run as well.
		if ((event.getKeyCode() == 4)) {
			ChooseProfileActivity.closeChooser(activity);
			return true;
		}
		return false;
	}
}
