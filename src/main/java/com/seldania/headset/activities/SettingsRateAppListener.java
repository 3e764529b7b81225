package com.seldania.headset.activities;

import android.view.MenuItem;

final class SettingsRateAppListener implements
		MenuItem.OnMenuItemClickListener {
	final SettingsActivity activity;

	SettingsRateAppListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Opens the store listing through the shared result handler; true consumes the click.
		activity.activityResultHandler.openMarketListing(activity);
		return true;
	}
}
