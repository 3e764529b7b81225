/*
 * Shows a single-choice dialog of all stored profiles with the chosen profile preselected. The
 * dialog is rebuilt on each onStart and taken down on each onStop. Its listeners get this
 * activity. closeChooser finishes it, first turning off the profile prompt for the center profile
 * when the do-not-show-again box exists and is ticked. When started with EXTRA_WITH_TIMEOUT true,
 * the dialog also carries that box and a ChooseProfileTimeoutTimer is started on it.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseProfileActivity
	extends Activity

{
	public static String EXTRA_WITH_TIMEOUT = "WITH_TIMEOUT";

	/**
	 * Only set when the activity was started with the timeout flag; stays null otherwise.
	 */
	CheckBox doNotShowAgainBox;
	ProfileStore profiles;
	private AlertDialog dialog;
	private ChooseProfileTimeoutTimer timeOutTimer;


	static void closeChooser(ChooseProfileActivity activity)
		{
		// The null check covers starts without the timeout flag, where no box was inflated.
		if (activity.doNotShowAgainBox != null && activity.doNotShowAgainBox.isChecked())
			{
			activity.profiles.createSession(HeadsetSide.center).disableSwitchProfilePlugIn();
			}
		activity.finish();
		}

	@Override
	protected void onStart()
		{
		super.onStart();
		boolean isStartup =
			getIntent().getBooleanExtra(EXTRA_WITH_TIMEOUT, false);

		profiles = new ProfileStore(this);
		List<Profile> allProfiles = profiles.loadProfiles();
		List<String> labels = new ArrayList<String>();
		int selectedIndex = -1;
		Profile chosenProfile = profiles.getChosenProfile();
		for (Profile profile : allProfiles)
			{
			labels.add(profile.getDisplayLabel());
			}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.profile_choose);
		// indexOf relies on Profile equality; if the chosen profile is not in the list it yields
		// -1 and no item is checked.
		selectedIndex = allProfiles.indexOf(chosenProfile);
		builder.setSingleChoiceItems(labels.toArray(new String[0]), selectedIndex,
				new ChooseProfileDialogListener(this, allProfiles));
		builder.setCancelable(true);
		builder.setNegativeButton(R.string.button_cancel, new ChooseProfileCloseListener(this));
		builder.setPositiveButton(R.string.settings, new ChooseProfileStartListener(this));
		builder.setOnKeyListener(new ChooseProfileKeyListener(this));

		dialog = builder.create();
		// Set after create because the builder is not given a dismiss listener here.
		dialog.setOnDismissListener(new ChooseProfileDismissListener(this));

		// abort automatically, if no one is interested here any more
		if (isStartup)
			{
				LayoutInflater inflater = LayoutInflater.from(this);
				View checkBoxView = inflater.inflate(R.layout.checkbox, null);
				doNotShowAgainBox = (CheckBox)checkBoxView.findViewById(R.id.checkbox);
				doNotShowAgainBox.setText(R.string.do_not_show_again);
				dialog.setView(checkBoxView);

				timeOutTimer =
					new ChooseProfileTimeoutTimer(this, dialog);

				timeOutTimer.start();
			}
		// Guards against showing a dialog for an activity that is already closing or a dialog
		// already on screen.
		if (!isFinishing() && !dialog.isShowing())
			{
			dialog.show();
			}
		}

	/**
	 * Takes down this start's dialog and timer without closing the chooser; the next start builds
	 * both again.
	 */
	@Override
	protected void onStop()
		{
		super.onStop();
		if (timeOutTimer != null)
			{
			timeOutTimer.cancel();
			}
		// Cleared before dismiss so this dismissal does not reach ChooseProfileDismissListener.
		dialog.setOnDismissListener(null);
		dialog.dismiss();
		}
	}
