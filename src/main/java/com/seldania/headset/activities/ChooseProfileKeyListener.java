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
		// Returning true consumes the back key so the dialog's default back handling does not run.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			ChooseProfileActivity.closeChooser(activity);
			return true;
		}
		return false;
	}
}
