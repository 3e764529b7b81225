/*
 * Presents a CommandHandler's call-active command as a ProfileRepository. The choices come from
 * the handler's trigger, and the current choice, its label and its preference key come from the
 * handler's secondary option and key.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.List;

final class CallActiveCommand implements ProfileRepository {
    final CommandHandler owner;

    CallActiveCommand(CommandHandler handler) {
        owner = handler;
    }

    @Override
    public final List getProfiles() {
        return owner.trigger.getCallActiveProfiles();
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.call_active_command);
    }

    @Override
    public final String getActiveSummary(Preferences settings) {
        // Labels are resolved with the Context of the settings passed in.
        return owner.getSecondaryOption().getLabel(settings.getContext());
    }

    @Override
    public final String getActiveName() {
        return owner.getSecondaryOption().getPreferencesName();
    }

    @Override
    public final String getChosenPrefKey() {
        return owner.getSecondaryKey();
    }
}
