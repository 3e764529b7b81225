/*
 * Restores profiles from backup off the UI thread. Back on the UI thread, it applies the
 * center-side session's settings and calls ManageProfiles.onStart again.
 */
package com.seldania.headset.activities;

import android.os.AsyncTask;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.ProfileBackup;

final class RestoreProfilesTask extends AsyncTask {
	final ManageProfiles profiles;

	RestoreProfilesTask(final ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	protected final Object doInBackground(Object[] items) {
		new ProfileBackup(profiles.profileManager).restoreProfiles();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// This runs only after restoreProfiles has finished, so it applies the restored data.
		profiles.profileManager.createSession(HeadsetSide.center).applySettings(
				false);
		profiles.onStart();
	}
}
