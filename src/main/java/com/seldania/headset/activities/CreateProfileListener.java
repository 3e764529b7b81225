/*
 * Handles the create button of the new-profile dialog: it builds a Profile from the typed name,
 * adds it to the store, selects it and reloads the list through onStart.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.Editable;
import android.widget.EditText;

import com.seldania.headset.Profile;

import java.util.UUID;

final class CreateProfileListener implements OnClickListener {
	final ManageProfiles profiles;

	final EditText nameText;
	
	CreateProfileListener(ManageProfiles profiles, EditText nameText) {
		this.profiles = profiles;
		this.nameText = nameText;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Editable value = nameText.getText();
		// An empty name is accepted as typed, since the random UUID in the key keeps the profile
		// unique.
		Profile profile = new Profile("profile" + UUID.randomUUID(), value.toString());
		profiles.profileManager.addProfile(profile);
		profiles.profileManager.selectProfile(profile, false);
		profiles.onStart();
	}
}
