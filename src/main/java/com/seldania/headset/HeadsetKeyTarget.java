package com.seldania.headset;

import android.content.Context;

public interface HeadsetKeyTarget extends ProfileRepository {
    String getCommandName();

    void reset();

    boolean isEnabled();

    Context getContext();

    void setSender(Command command);

    Preferences getSettings();
}
