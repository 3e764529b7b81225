/*
 * Handles a pick in the easy settings command dialog. It passes the chosen Command and the row's
 * CommandHandler to the activity's CommandDispatcher, then cancels the dialog.
 */
package com.seldania.headset.activities;

import android.content.DialogInterface;

import com.seldania.headset.Command;
import com.seldania.headset.CommandHandler;

import java.util.List;

final class EasySettingsChoiceListener implements
		DialogInterface.OnClickListener {
	final EasySettingsActivity activity;
	final List choices;
	final CommandHandler setting;

	EasySettingsChoiceListener(EasySettingsActivity activity,
			List choices, CommandHandler setting) {
		this.activity = activity;
		this.choices = choices;
		this.setting = setting;
	}

	@Override
	public final void onClick(DialogInterface dialog, int pos) {
		// pos must be a valid index into choices, which must be in the same order as the dialog's
		// items.
		Command choice = (Command) choices.get(pos);
		activity.resultHandler.selectCommand(activity, choice, setting);
		dialog.cancel();
	}
}
