/*
 * Menu item handler that shows the restore confirmation through ManageProfiles.confirmRestore
 * instead of restoring at once.
 */
package com.seldania.headset.activities;

import android.view.MenuItem;

final class RestoreProfilesMenuListener implements
		MenuItem.OnMenuItemClickListener {
	final ManageProfiles profiles;

	RestoreProfilesMenuListener(ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
	    ManageProfiles.confirmRestore(profiles);
		// Returning true marks the click as handled.
		return true;
	}
}
