package com.seldania.headset.activities;

import android.view.MenuItem;

final class ManageProfilesFirstMenuListener implements
		MenuItem.OnMenuItemClickListener {
	final ManageProfiles profiles;

	ManageProfilesFirstMenuListener(ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem i) {
	    // Delegates to the activity's accessor; returning true marks the click as consumed so no
	    // other handler runs.
	    ManageProfiles.confirmBackup(ManageProfilesFirstMenuListener.this.profiles);
		return true;
	}
}
