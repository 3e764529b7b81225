/*
 * Answers a confirmation dialog for a command by recording the choice in the target's profile
 * settings, then handing the target to the host to apply.
 */
package com.seldania.headset;

import android.content.DialogInterface;

import com.seldania.headset.activities.CommandHost;

/**
 * Stores the dialog answer as a setting, then applies the command
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Command owner;
    final HeadsetKeyTarget target;
    final CommandHost host;

    ConfirmClickListener(Command command, HeadsetKeyTarget target, CommandHost host) {
        this.owner = command;
        this.target = target;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button stores true; negative, neutral or any other value stores false.
        target.getSettings().putProfileBoolean(Command.confirmKeyFor(target), which == DialogInterface.BUTTON_POSITIVE);
        host.applyAction(target);
    }
}
