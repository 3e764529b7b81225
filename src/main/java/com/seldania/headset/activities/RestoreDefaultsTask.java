/*
 * Resets the settings screen to defaults in three steps. onPreExecute unregisters the activity's
 * listener. doInBackground clears all stored settings off the UI thread. onPostExecute applies the
 * cleared settings, refreshes the screens and shows a success toast.
 */
package com.seldania.headset.activities;

import android.os.AsyncTask;

import com.seldania.headset.R;
import com.seldania.headset.ToastUtils;

final class RestoreDefaultsTask extends AsyncTask<Void, Void, Void> {
	final RestoreDefaultsConfirmListener owner;

	RestoreDefaultsTask(RestoreDefaultsConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	protected final Void doInBackground(Void... args) {
		owner.owner.activity.getSettings().clearAll();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		owner.owner.activity.getSettings().applySettings(false);
		owner.owner.activity.refreshScreens();
		ToastUtils
		.showLongRepeated(owner.owner.activity.getString(R.string.restore_defaults_successfully),
						owner.owner.activity);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// This runs on the UI thread before clearAll starts in the background.
		owner.owner.activity.unregisterListener();
	}
}
