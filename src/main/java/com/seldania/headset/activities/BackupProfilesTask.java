/*
 * Runs the profile backup on a background thread, so the backup does not block the UI thread; it
 * returns no result and has no completion step.
 */
package com.seldania.headset.activities;

import android.os.AsyncTask;

import com.seldania.headset.ProfileBackup;

final class BackupProfilesTask extends AsyncTask {
	final ManageProfiles profiles;

	BackupProfilesTask(final ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	protected final Object doInBackground(Object[] items) {
		new ProfileBackup(profiles.profileManager).backupProfiles();
		return null;
	}
}
