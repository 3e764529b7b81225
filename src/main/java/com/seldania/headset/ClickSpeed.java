/*
 * Defines six click-speed presets, each pairing a delay in milliseconds with a label string, and
 * serves them as their own ProfileRepository. The chosen preset is kept by constant name under the
 * "delaySetting" key. load reads it back, and getActiveSummary calls load, so reading the summary
 * can also store the default.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Click speed setting
 */
public enum ClickSpeed implements Labeled, ProfileRepository {
    /**
     * Delays fall from 1300 ms to 250 ms in declaration order, which is also the order getProfiles
     * lists them in.
     */
    very_very_slow(1300, R.string.volume_control_very_very_slow),
    very_slow(900, R.string.volume_control_very_slow),
    slow(650, R.string.volume_control_slow),
    medium(450, R.string.volume_control_medium),
    fast(350, R.string.volume_control_fast),
    very_fast(250, R.string.volume_control_very_fast);

    private int delayMillis;
    private int labelRes;

    ClickSpeed(int delayMillis, int labelResId) {
        this.delayMillis = delayMillis;
        this.labelRes = labelResId;
    }

    public static ClickSpeed load(Preferences settings) {
        // Medium is returned in two cases: when nothing is stored, after its name is written, and
        // when the stored name matches no constant (e.g. "turbo"), which is left unchanged.
        ClickSpeed choice = medium;
        String delayName = settings.getString("delaySetting", null);
        if (delayName != null) {
            for (ClickSpeed d : values()) {
                if (d.name().equals(delayName)) {
                    return d;
                }
            }
        } else {
            settings.putString("delaySetting", choice.name());
        }
        return choice;
    }

    public final int getDelayMillis() {
        return delayMillis;
    }

    @Override
    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }

    @Override
    public final String getActiveSummary(Preferences settings) {
        Context context = settings.getContext();
        return context.getString(R.string.click_speed_setting_hint) + "\n\n" + load(settings).getLabel(context);
    }

    @Override
    public final String getPreferencesName() {
        return name();
    }

    @Override
    public final List getProfiles() {
        return Arrays.asList(values());
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.click_speed_setting);
    }

    @Override
    public final String getActiveName() {
        return name();
    }

    @Override
    public final String getChosenPrefKey() {
        return "delaySetting";
    }
}
