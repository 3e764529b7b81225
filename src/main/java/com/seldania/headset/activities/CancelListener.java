/*
 * Dialog button listener whose click does nothing, so pressing its button only closes the dialog
 * and leaves every profile and the list as they were.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelListener implements OnClickListener {
	final ManageProfiles profiles;
	
	CancelListener(ManageProfiles profiles) {
		this.profiles = profiles;
	}
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Canceled.
	}
}
