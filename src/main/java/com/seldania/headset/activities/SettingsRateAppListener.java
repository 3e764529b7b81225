/*
 * Menu item handler on the settings screen that opens the app's store listing and reports the
 * click as handled.
 */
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
		CommandDispatcher.openMarketListing(activity);
		return true;
	}
}
