/*
 * Lists the delays before an incoming call is answered automatically, each a whole number of
 * seconds, and stores the choice by constant name under the shared key autoAnswerCallSetting. load
 * reads that key back, and getLabel and getFormattedTitle turn a constant into display text. The
 * ProfileRepository methods let a chooser list every constant and show the stored one in its
 * summary.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public enum AutoAnswerDelay implements Labeled, ProfileRepository {
    disabled(-1),
    second(1),
    twoSeconds(2),
    threeSeconds(3),
    fourSeconds(4),
    fiveSeconds(5),
    sixSeconds(6),
    sevenSeconds(7),
    eightSeconds(8),
    nineSeconds(9),
    tenSeconds(10),
    fifteenSeconds(15),
    twentySeconds(20);
    
    /**
     * Delay in seconds; disabled holds -1, so getMillis returns -1000 for it.
     */
    private int seconds;

    private AutoAnswerDelay(int seconds) {
        this.seconds = seconds;
    }

    /**
     * A missing key is written as disabled before disabled is returned; an unrecognised stored
     * name also returns disabled but leaves the key unchanged.
     */
    public static AutoAnswerDelay load(Preferences prefs) {
        String name = prefs.getString("autoAnswerCallSetting", null);
        if (name == null) {
            prefs.putString("autoAnswerCallSetting", disabled.name());
            return disabled;
        }
        for (AutoAnswerDelay delay : values()) {
            if (delay.name().equals(name)) {
                return delay;
            }
        }
        return disabled;
    }

    public final int getMillis() {
        return this.seconds * 1000;
    }

    @Override
    public final String getLabel(Context context) {
        // The singular string is used only for one second: second gives the singular text with 1,
        // twoSeconds the plural text with 2.
        return !this.isEnabled() ? context.getString(R.string.command_disabled) : context.getString(R.string.after, context.getString(this.seconds > 1 ? R.string.second_plural : R.string.second_singular, Integer.valueOf(this.seconds)));
    }

    @Override
    public final String getActiveSummary(Preferences prefs) {
        Context context = prefs.getContext();
        // Reads the stored choice rather than using this constant, so the summary matches whatever
        // is saved.
        AutoAnswerDelay chosen = load(prefs);
        String state = chosen == disabled ? context.getString(R.string.command_disabled) : context.getString(R.string.enabled) + ": " + chosen.getLabel(context);
        return context.getString(R.string.if_headset_plugged) + "\n\n" + state;
    }

    @Override
    public final String getPreferencesName() {
        return name();
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.auto_answer_call_setting);
    }

    @Override
    public final String getChosenPrefKey() {
        return "autoAnswerCallSetting";
    }

    public final String getFormattedTitle(Context context) {
        return context.getString(R.string.auto_answer_call_in, this.getLabel(context));
    }

    @Override
    public final List getProfiles() {
        return Arrays.asList(values());
    }

    @Override
    public final String getActiveName() {
        return name();
    }

    public final boolean isEnabled() {
        return this != disabled;
    }
}
