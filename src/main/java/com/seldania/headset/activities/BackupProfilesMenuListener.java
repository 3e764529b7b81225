/*
 * Menu item handler that asks ManageProfiles to show its backup confirmation instead of backing up
 * at once.
 */
package com.seldania.headset.activities;

import android.view.MenuItem;

final class BackupProfilesMenuListener implements
		MenuItem.OnMenuItemClickListener {
	final ManageProfiles profiles;

	BackupProfilesMenuListener(ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
	    ManageProfiles.confirmBackup(profiles);
		// Returning true marks the click as handled.
		return true;
	}
}
