/*
 * Counts down fifteen seconds while the profile chooser dialog is open. Each tick relabels the
 * dialog's negative button with the seconds left, and the chooser closes when time runs out.
 */
package com.seldania.headset.activities;

import android.app.AlertDialog;
import android.os.CountDownTimer;

import com.seldania.headset.R;

final class ChooseProfileTimeoutTimer extends CountDownTimer {
	final ChooseProfileActivity activity;
	final AlertDialog dialog;

	ChooseProfileTimeoutTimer(ChooseProfileActivity chooseProfileActivity,
			AlertDialog dialog) {
		// The total is 15000 ms with a tick about every 1000 ms, so the label counts down from 14
		// and onFinish closes the chooser.
		super(15000L, 1000L);
		this.activity = chooseProfileActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onFinish() {
		ChooseProfileActivity.closeChooser(this.activity);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The negative button shows the seconds left, e.g. 14999 ms gives "(14)".
		this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(this.activity.getString(
				             		R.string.button_close)
				                + " ("
				                + millisUntilFinished / 1000L + ")");
	}
}
