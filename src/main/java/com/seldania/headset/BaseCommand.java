/*
 * Base for a headset-key target whose action is a single Command, stored under the key from
 * getChosenPrefKey and cached after the first read. getCommand loads the value or supplies a
 * default, setCommand checks and stores a new one, and executeCommand runs it. Beeps are off for
 * every subclass.
 */
package com.seldania.headset;

import android.content.Context;
import android.os.SystemClock;

import java.util.List;

public abstract class BaseCommand implements HeadsetKeyTarget {
    private Command command;
    private Preferences preferences;

    public BaseCommand(Preferences prefs) {
        this.preferences = prefs;
    }

    /**
     * Subclasses may narrow this list; setCommand and getProfiles both rely on it.
     */
    protected List supportedCommands() {
        return Command.getAll();
    }

    @Override
    public final String getActiveSummary(Preferences prefs) {
        return getCommand().getSummary(this);
    }

    @Override
    public final void setCommand(Command command) {
        // Only a listed command is cached and written; anything else throws without touching the
        // stored key.
        if (this.supportedCommands().contains(command)) {
            this.command = command;
            this.preferences.putString(getChosenPrefKey(), command.getKey());
            return;
        }
        throw new RuntimeException("Command " + command + " not supported.");
    }

    public final Command getCommand() {
        Command command;
        if (this.command == null) {
            // First call only: a missing key is filled with Command.DISABLED, so later reads find
            // a stored value.
            String stored = this.preferences.getString(getChosenPrefKey(), null);
            if (stored != null) {
                command = Command.fromKey(stored);
            } else {
                command = Command.DISABLED;
                this.preferences.putString(getChosenPrefKey(), command.getKey());
            }
            this.command = command;
        }
        return this.command;
    }

    @Override
    public final List getProfiles() {
        return this.supportedCommands();
    }

    @Override
    public final String getActiveName() {
        return this.getCommand().getKey();
    }

    public final void executeCommand() {
        getCommand().execute(this, null, SystemClock.uptimeMillis());
    }

    @Override
    public final boolean isBeepEnabled() {
        return false;
    }

    @Override
    public final void playBeep() {
    }

    @Override
    public final Preferences getSettings() {
        return this.preferences;
    }

    @Override
    public final Context getContext() {
        return this.preferences.getContext();
    }

    /**
     * The pref key doubles as the name that SelectedApp and ShortcutIntent put in front of their
     * profile keys.
     */
    @Override
    public final String getCommandName() {
        return getChosenPrefKey();
    }
}
