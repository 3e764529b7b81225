/*
 * On each tab change, maps the tab tag to a SettingsTab, selects and activates that tab, and
 * refreshes the tab's activity when it is a CommandHost.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.widget.TabHost;

final class TabChangeListener implements
		TabHost.OnTabChangeListener {
	final TabsActivity tabs;

	TabChangeListener(TabsActivity tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onTabChanged(String tabTag) {
		// Tab tags must be SettingsTab constant names, or valueOf throws.
		SettingsTab page = SettingsTab.valueOf(tabTag);
		tabs.selectTab(page);
		page.activate(tabs);
		Activity activeTabActivity = tabs.getCurrentActivity();
		// A tab activity that is not a CommandHost is not refreshed.
		if (activeTabActivity instanceof CommandHost) {
			((CommandHost) activeTabActivity).refresh();
		}
	}
}
