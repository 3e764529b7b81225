package com.seldania.headset.activities;

import android.view.MenuItem;

final class ManageProfilesSecondMenuListener implements
		MenuItem.OnMenuItemClickListener {
	final ManageProfiles profiles;

	ManageProfilesSecondMenuListener(ManageProfiles profiles) {
		this.profiles = profiles;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem i) {
	    // Delegates to the activity's accessor; returning true consumes the click.
	    ManageProfiles.confirmRestore(ManageProfilesSecondMenuListener.this.profiles);
		return true;
	}
}
