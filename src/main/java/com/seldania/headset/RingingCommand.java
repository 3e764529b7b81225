/*
 * Presents a CommandHandler's ringing command as a ProfileRepository. The choices come from the
 * handler's trigger, and the current choice, its label and its preference key come from the
 * handler's primary option and key.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.List;

final class RingingCommand implements ProfileRepository {
    final CommandHandler owner;

    RingingCommand(CommandHandler handler) {
        owner = handler;
    }

    @Override
    public final List getProfiles() {
        return owner.trigger.getRingingProfiles();
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.ringing_command);
    }

    @Override
    public final String getActiveSummary(Preferences settings) {
        // Takes its Context from the handler's own settings; the settings argument is not read.
        return owner.getPrimaryOption().getLabel(owner.settings.getContext());
    }

    @Override
    public final String getActiveName() {
        return owner.getPrimaryOption().getPreferencesName();
    }

    @Override
    public final String getChosenPrefKey() {
        return owner.getPrimaryKey();
    }
}
