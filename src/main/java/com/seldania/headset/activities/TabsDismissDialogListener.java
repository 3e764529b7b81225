/*
 * Dialog button handler for the tabs screen that does nothing on click, so the AlertDialog's
 * default dismissal is the only effect.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

final class TabsDismissDialogListener implements
		DialogInterface.OnClickListener {
	final TabsActivity tabs;

	TabsDismissDialogListener(TabsActivity tabsActivity) {
		this.tabs = tabsActivity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
	}

}
