package com.seldania.headset;

import android.content.Context;

/**
 * What a button does to a call while it rings or is active, instead of its command.
 */
public enum Option implements Labeled {
    DISABLED(R.string.command_disabled),
    ANSWER(R.string.option_answer),
    REJECT(R.string.option_reject),
    END_CALL(R.string.option_end_call),
    TOGGLE_MUTE(R.string.option_toggle_mute),
    MUTE(R.string.option_mute),
    UNMUTE(R.string.option_unmute);

    private final int labelRes;

    Option(int labelRes) {
        this.labelRes = labelRes;
    }

    /**
     * An unknown name gives DISABLED.
     */
    public static Option fromName(String name) {
        // A null or unknown name matches no constant and gives DISABLED.
        for (Option option : values()) {
            if (option.name().equals(name)) {
                return option;
            }
        }
        return DISABLED;
    }

    /**
     * Performs the option and returns whether it acted; it does not when the phone is not in the
     * needed state.
     */
    public final boolean perform(Preferences settings) {
        // Each call builds a new controller from the settings.
        PhoneController phone = new PhoneController(settings);
        switch (this) {
            case ANSWER:
                return phone.answerCall();
            case REJECT:
                return phone.rejectCall();
            case END_CALL:
                return phone.endCall();
            case TOGGLE_MUTE:
                return phone.toggleMute();
            case MUTE:
                return phone.mute();
            case UNMUTE:
                return phone.unmute();
            // DISABLED never acts, so it always returns false.
            default:
                return false;
        }
    }

    @Override
    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }

    @Override
    public final String getPreferencesName() {
        return name();
    }
}
