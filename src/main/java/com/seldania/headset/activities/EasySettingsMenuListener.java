/*
 * Menu item handler on the easy settings screen that opens the app's store listing and reports the
 * click as handled.
 */
package com.seldania.headset.activities;

import android.view.MenuItem;

final class EasySettingsMenuListener implements
		MenuItem.OnMenuItemClickListener {
	final EasySettingsActivity activity;

	EasySettingsMenuListener(final EasySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		CommandDispatcher.openMarketListing(activity);
		return true;
	}
}
