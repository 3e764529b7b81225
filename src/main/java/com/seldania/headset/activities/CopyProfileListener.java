/*
 * Handles the copy button of the create-profile dialog: it builds a Profile from the typed name,
 * passes it to copyProfile, selects it and reloads the list through onStart.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.Editable;
import android.widget.EditText;

import com.seldania.headset.Profile;

import java.util.UUID;

final class CopyProfileListener implements OnClickListener {
	final ManageProfiles profiles;

	final EditText nameText;
	
	CopyProfileListener(ManageProfiles profiles, EditText nameText) {
		this.profiles = profiles;
		this.nameText = nameText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Editable value = nameText.getText();
		// The random UUID in the key keeps profiles distinct even when two share the same typed
		// name.
		Profile profile = new Profile("profile" + UUID.randomUUID(), value.toString());
		profiles.profileManager.copyProfile(profile);
		profiles.profileManager.selectProfile(profile, false);
		profiles.onStart();
	}
}
