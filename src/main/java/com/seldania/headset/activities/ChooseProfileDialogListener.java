/*
 * Handles a tap on a profile in the chooser: the tapped position picks a Profile from choices,
 * that profile is selected, and the chooser closes.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

import com.seldania.headset.Profile;

import java.util.List;

final class ChooseProfileDialogListener implements
		DialogInterface.OnClickListener {
	final ChooseProfileActivity activity;
	final List choices;

	ChooseProfileDialogListener(ChooseProfileActivity activity,
			List choices) {
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		// pos must be a valid index into choices, which must be in the same order as the items
		// shown in the dialog.
		Profile profile = (Profile) choices.get(pos);
		activity.profiles.selectProfile(profile, true);
		ChooseProfileActivity.closeChooser(activity);
	}
}
