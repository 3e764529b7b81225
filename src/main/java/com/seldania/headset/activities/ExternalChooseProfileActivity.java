/*
 * The launching intent sets the mode: ACTION_CREATE_SHORTCUT means a shortcut, and any other
 * action is treated as a Locale setting. onCreate lists every profile with nothing preselected.
 * Its listeners call returnProfile or cancel with this activity, and each of these ends it.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a profile, either for a home screen shortcut or as a
 * Locale plugin setting.
 */
public class ExternalChooseProfileActivity
	extends Activity

{
	static void cancel(ExternalChooseProfileActivity activity)
		{
		// RESULT_CANCELED tells the caller that no shortcut or setting is to be created.
		activity.setResult(RESULT_CANCELED);
		activity.finish();
		}

	static void returnProfile(ExternalChooseProfileActivity activity, Profile profile, boolean isShortcut)
		{
		Intent result = new Intent();
		// The same text, an arrow plus the profile label, becomes the shortcut name or the Locale
		// blurb depending on the mode.
		result.putExtra(isShortcut ? Intent.EXTRA_SHORTCUT_NAME : "com.twofortyfouram.locale.intent.extra.BLURB",
			"=> " + profile.getLabel(activity));
		if (isShortcut)
			{
			result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.headphones));
			// The shortcut targets ChangeProfileActivity explicitly and carries the profile key
			// under the extra name that activity reads back.
			Intent changeProfile = new Intent("com.seldania.headsetbutton.intent.CHANGE_PROFILE");
			changeProfile.setClass(activity, ChangeProfileActivity.class);
			changeProfile.putExtra("com.seldania.headsetbutton.intent.extra.CHOSEN_PROFILE", profile.getKey());
			result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, changeProfile);
			}
		else
			{
			// In Locale mode the key travels in a bundle under the Locale BUNDLE extra instead of
			// inside an intent.
			Bundle bundle = new Bundle();
			bundle.putString("com.seldania.headsetbutton.intent.extra.CHOSEN_PROFILE", profile.getKey());
			result.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle);
			}
		activity.setResult(RESULT_OK, result);
		activity.finish();
		}

	@Override
	public void onCreate(final Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);

		boolean isShortcut =
			Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction());
		List<Profile> allProfiles =
			new ProfileStore(this).loadProfiles();
		List<String> labels = new ArrayList<String>();
		for (Profile profile : allProfiles)
			{
			labels.add(profile.getDisplayLabel());
			}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.command_switch_profile);
		builder
			.setSingleChoiceItems(labels.toArray(new String[labels.size()]), -1,
				new ExternalChooseProfileListener(this, allProfiles, isShortcut));
		builder.setCancelable(true);
		builder.setNegativeButton(R.string.button_cancel, new ExternalChooseCancelListener(this));

		final AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new ExternalChooseDismissListener(this));

		if (!isFinishing() && !dialog.isShowing())
			{
			dialog.show();
			}
		}
	}
