/*
 * Extends ProfileRepository with the context, settings, beep control and command setter that a
 * command works against.
 */
package com.seldania.headset;

import android.content.Context;

public interface HeadsetKeyTarget extends ProfileRepository {
    String getCommandName();

    void playBeep();

    boolean isBeepEnabled();

    Context getContext();

    void setCommand(Command command);

    Preferences getSettings();
}
