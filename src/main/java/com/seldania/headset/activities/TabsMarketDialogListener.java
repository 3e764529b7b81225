package com.seldania.headset.activities;

import android.content.DialogInterface;

final class TabsMarketDialogListener implements
		DialogInterface.OnClickListener {
	final TabsActivity activity;
	final boolean retainOnCancel;

	TabsMarketDialogListener(TabsActivity tabsActivity, boolean retainOnCancel) {
		this.activity = tabsActivity;
		this.retainOnCancel = retainOnCancel;
	}

	@Override
	public final void onClick(DialogInterface arg0, int result) {
		// -1 is the positive button and -2 the negative one; the negative button extends the trial
		// only when retainOnCancel is false.
		if (result == -1) {
			// openMarketListing is static, so the new dispatcher instance is not used.
			new CommandDispatcher().openMarketListing(activity);
		} else if (result == -2 && !retainOnCancel) {
			activity.settings.getHeadsetHelper().startButtonTrial();
		}
	}

}
