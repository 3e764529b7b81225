/*
 * Lists the speeds for stepping the volume, each pairing a label resource with a delay in
 * milliseconds, from 850 down to 250 in steps of 100. The choice is stored by name under the
 * shared key volumeControlSpeed and read back by load.
 */
package com.seldania.headset;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public enum VolumeControlSpeed implements Labeled, ProfileRepository {
    very_very_slow(850, R.string.volume_control_very_very_slow),
    very_slow(750, R.string.volume_control_very_slow),
    slow(650, R.string.volume_control_slow),
    medium(550, R.string.volume_control_medium),
    fast(450, R.string.volume_control_fast),
    very_fast(350, R.string.volume_control_very_fast),
    very_very_fast(250, R.string.volume_control_very_very_fast);
    
    /**
     * Faster names hold smaller delays: very_very_slow is 850, medium 550 and very_very_fast 250.
     */
    private int delayMillis;
    private int labelRes;

    private VolumeControlSpeed(int delayMillis, int labelRes) {
        this.delayMillis = delayMillis;
        this.labelRes = labelRes;
    }

    public static VolumeControlSpeed load(Preferences prefs) {
        // A missing key is written as medium, which is then returned; an unknown name also returns
        // medium but leaves the key unchanged.
        String name = prefs.getString("volumeControlSpeed", null);
        if (name == null) {
            prefs.putString("volumeControlSpeed", medium.name());
            return medium;
        }
        for (VolumeControlSpeed speed : values()) {
            if (speed.name().equals(name)) {
                return speed;
            }
        }
        return medium;
    }

    public final int getDelayMillis() {
        return this.delayMillis;
    }

    @Override
    public final String getLabel(Context context) {
        return context.getString(this.labelRes);
    }

    @Override
    public final String getActiveSummary(Preferences prefs) {
        // Describes the stored speed, not this constant.
        return load(prefs).getLabel(prefs.getContext());
    }

    @Override
    public final String getPreferencesName() {
        return name();
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.volume_control_speed);
    }

    @Override
    public final String getChosenPrefKey() {
        return "volumeControlSpeed";
    }

    @Override
    public final List getProfiles() {
        // Every constant in declaration order, slowest first.
        return Arrays.asList(values());
    }

    @Override
    public final String getActiveName() {
        return name();
    }
}
