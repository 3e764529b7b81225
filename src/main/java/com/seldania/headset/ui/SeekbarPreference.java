/*
 * Shows a new SeekBar each time the dialog opens. The bar's position is saved as an int preference
 * when the dialog is confirmed.
 */
package com.seldania.headset.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A 0-100 value chosen with a seek bar in a dialog; 80 until one is stored.
 */
public final class SeekbarPreference extends DialogPreference {
	private SeekBar seekBar;

	public SeekbarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View onCreateDialogView() {
		seekBar = new SeekBar(getContext());
		seekBar.setMax(100);
		// The range is set to 0-100 first. getPersistedInt gives 80 when no value is stored yet.
		seekBar.setProgress(getPersistedInt(80));
		return seekBar;
	}

	@Override
	protected final void onDialogClosed(boolean positiveResult) {
		// The value is saved only on the positive button and only if the change listener accepts
		// it. Cancelling keeps the stored value.
		if (positiveResult && callChangeListener(seekBar.getProgress())) {
			persistInt(seekBar.getProgress());
		}
	}
}
