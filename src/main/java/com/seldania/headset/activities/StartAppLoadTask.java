/*
 * Does the app's start-up work behind a loading dialog that cannot be cancelled, then moves on to
 * the main tabs. In the background it migrates stored settings if needed and counts the launch. It
 * then restores profile backups on a first run, resets the session for every HeadsetSide and
 * returns whether a restore happened as a Boolean. On the UI thread it applies the center
 * session's settings only when profiles were restored. It then starts HeadsetControllerService,
 * opens TabsActivity and finishes the start activity.
 */
package com.seldania.headset.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.ProfileBackup;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TrialManager;
import com.seldania.headset.services.HeadsetControllerService;

final class StartAppLoadTask extends AsyncTask {
	final StartAppActivity activity;
	private ProgressDialog progressDialog;
	private ProfileStore settings;

	public StartAppLoadTask(final StartAppActivity activity,
			ProfileStore settings) {
		super();
		this.activity = activity;
		this.settings = settings;
	}

	@Override
	protected final Object doInBackground(Object[] items) {
		// Migration runs before the restore and the resets, so those steps work on migrated
		// settings.
		this.settings.migrateIfNeeded();
		new TrialManager(this.activity).countLaunch();
		boolean hasRestoredProfiles = new ProfileBackup(settings)
				.restoreIfFirstRun();
		for (HeadsetSide side : HeadsetSide.values()) {
			settings.createSession(side).resetAll();
		}
		return Boolean.valueOf(hasRestoredProfiles);
	}

	@Override
	protected final void onPostExecute(Object hasRestoredProfiles) {
		super.onPostExecute(hasRestoredProfiles);
		this.progressDialog.dismiss();
		boolean restoredProfiles = ((Boolean) hasRestoredProfiles)
				.booleanValue();
		if (restoredProfiles) {
			settings.createSession(HeadsetSide.center).applySettings(false);
		}
		activity.startService(new Intent(activity, HeadsetControllerService.class));
		activity.startActivity(new Intent(activity, TabsActivity.class));
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = ProgressDialog.show(activity, null, activity
				.getString(R.string.loading), true, false);
	}
}
