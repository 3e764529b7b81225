/*
 * Applies the rename dialog: it sets the held profile's label to the typed text, stores it with
 * replaceProfile and reloads the list. This code leaves the profile's key untouched, so only the
 * shown name changes.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.Editable;
import android.widget.EditText;

import com.seldania.headset.Profile;

final class RenameProfileListener implements OnClickListener {
	final ManageProfiles profiles;

	final Profile profile;

	final EditText nameText;

	RenameProfileListener(ManageProfiles profiles, Profile profile, EditText nameText) {
		this.profiles = profiles;
		this.profile = profile;
		this.nameText = nameText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Editable value = nameText.getText();
		profile.setLabel(value.toString());
		profiles.profileManager.replaceProfile(profile);
		profiles.onStart();
	}
}
