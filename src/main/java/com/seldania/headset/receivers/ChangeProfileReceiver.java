/*
 * Switches the active profile when a broadcast arrives whose bundle extra holds a chosen profile
 * key. The same switch is offered as a static method for other callers. A null key or an unknown
 * key each shows a long toast and changes nothing. A profile that is found shows a short toast
 * with its label and is then selected through ProfileStore.
 */
package com.seldania.headset.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seldania.headset.R;
import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.ToastUtils;

public class ChangeProfileReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle extras = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
		String profileKey = extras.getString("com.seldania.headsetbutton.intent.extra.CHOSEN_PROFILE");
		activateProfile(context, profileKey);
	}

	public static void activateProfile(Context context, String profileKey) {
		if (profileKey == null) {
			ToastUtils.showLongWithTitle(context.getString(R.string.profile_not_selected), context);
			return;
		}
		ProfileStore profileStore = new ProfileStore(context);
		Profile profile = profileStore.findProfileByKey(profileKey);
		if (profile == null) {
			ToastUtils.showLongWithTitle(context.getString(R.string.profile_not_found), context);
		} else {
			// The confirmation toast is shown before the selection is stored.
			ToastUtils.showShortWithTitle(context.getString(R.string.profile_active) + ": " + profile.getLabel(context), context);
			profileStore.selectProfile(profile, true);
		}		
	}
}
