package com.seldania.headset.activities;

import android.content.DialogInterface;

import com.seldania.headset.Profile;

import java.util.List;

final class ExternalChooseProfileListener implements
		DialogInterface.OnClickListener {
	final ExternalChooseProfileActivity activity;
	final List choices;
	final boolean finishAfter;

	ExternalChooseProfileListener(
			ExternalChooseProfileActivity activity, List choices,
			boolean finishAfter) {
		this.activity = activity;
		this.choices = choices;
		this.finishAfter = finishAfter;
	}

	@Override
	public final void onClick(DialogInterface arg0, int pos) {
		// pos indexes the choices list; finishAfter decides whether the activity closes after
		// selecting.
		ExternalChooseProfileActivity.returnProfile(activity,
				(Profile) choices.get(pos), finishAfter);
	}
}
