/*
 * Contract for screens used by CommandDispatcher and the tab switcher: expose the Activity, apply
 * changed settings and refresh.
 */
package com.seldania.headset.activities;

import android.app.Activity;

import com.seldania.headset.ProfileRepository;

public interface CommandHost {
	Activity getActivity();
	void refresh();
	void applyAction(ProfileRepository settings);
}
