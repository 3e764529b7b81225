/*
 * Switches to the profile whose key arrives in the CHOSEN_PROFILE extra, such as a home screen
 * shortcut built by ExternalChooseProfileActivity, then finishes without showing a layout.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.os.Bundle;

import com.seldania.headset.receivers.ChangeProfileReceiver;

public class ChangeProfileActivity
	extends Activity

{
    @Override
    public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		String profileId = getIntent().getStringExtra("com.seldania.headsetbutton.intent.extra.CHOSEN_PROFILE");
		ChangeProfileReceiver.activateProfile(this, profileId);
		finish();
	    }
    }
