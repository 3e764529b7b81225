package com.seldania.headset.activities;

import android.content.DialogInterface;

import com.seldania.headset.Profile;

import java.util.List;

final class ExternalChooseProfileListener implements
		DialogInterface.OnClickListener {
	final ExternalChooseProfileActivity activity;
	final List choices;
	final boolean isShortcut;

	ExternalChooseProfileListener(
			ExternalChooseProfileActivity activity, List choices,
			boolean isShortcut) {
		this.activity = activity;
		this.choices = choices;
		this.isShortcut = isShortcut;
	}

	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		// pos indexes the choices list; isShortcut decides whether a home screen shortcut or a
		// Locale plugin result is returned.
		ExternalChooseProfileActivity.returnProfile(activity,
				(Profile) choices.get(pos), isShortcut);
	}
}
