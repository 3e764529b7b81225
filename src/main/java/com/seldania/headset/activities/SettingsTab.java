/*
 * Defines the three tabs of the settings screen, each with a label and the activity shown as its
 * content. addTo builds an indicator from the tab_indicator layout and registers the tab under its
 * constant name. deselect returns a tab's text to a normal typeface. activate records whether the
 * advanced settings tab was the last one chosen.
 */
package com.seldania.headset.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldania.headset.R;

/**
 * The tabs of TabsActivity; the constant names are the tab tags.
 */
enum SettingsTab {
	easy(R.string.tab_easy, EasySettingsActivity.class),
	advanced(R.string.tab_advanced, SettingsActivity.class),
	help(R.string.tab_help, HelpActivity.class);

	private final int labelRes;
	private final Class activityClass;

	SettingsTab(int labelRes, Class activityClass) {
		this.labelRes = labelRes;
		this.activityClass = activityClass;
	}

	final void addTo(TabsActivity tabs) {
		// The indicator is inflated without a parent and handed to the tab spec below.
		View indicator = LayoutInflater.from(tabs).inflate(R.layout.tab_indicator, null);
		((TextView) indicator.findViewById(R.id.tabsText)).setText(labelRes);
		TabHost tabHost = tabs.getTabHost();
		tabHost.addTab(tabHost.newTabSpec(name()).setIndicator(indicator).setContent(new Intent(tabs, activityClass)));
	}

	final void deselect(TextView tabText) {
		tabText.setTypeface(null, Typeface.NORMAL);
	}

	/**
	 * Remembers the easy or advanced tab as the one to open next time.
	 */
	final void activate(TabsActivity tabs) {
		// Choosing help leaves the stored mode unchanged, so the settings tab last chosen still
		// counts.
		if (this != help) {
			tabs.profileManager.setAdvancedMode(this == advanced);
		}
	}
}
