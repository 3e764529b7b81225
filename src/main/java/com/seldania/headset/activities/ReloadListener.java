/*
 * Dialog listener that reloads the profile list by rerunning the activity's onStart, so a
 * cancelled dialog still shows any selection it changed.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ReloadListener implements OnClickListener {

	final ManageProfiles profiles;
	
	ReloadListener(ManageProfiles profiles) {
		this.profiles = profiles;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		profiles.onStart();
	}
}
