package com.seldania.headset;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * What plugging and unplugging a headset does to the music volume; a profile applied while a
 * headset is plugged in does the same as plugging it in.
 */
public enum PlugVolume implements Labeled, ProfileRepository {
    unchanged(R.string.plug_volume_unchanged),
    minimum(R.string.plug_volume_minimum),
    mute(R.string.plug_volume_mute);

    private int labelRes;

    PlugVolume(int labelRes) {
        this.labelRes = labelRes;
    }

    /**
     * A missing setting is stored as unchanged; an unknown name gives unchanged.
     */
    public static PlugVolume load(Preferences prefs) {
        // Unlike ClickSpeed, a missing name still goes through the loop below. A null matches
        // nothing, so the result is unchanged.
        String name = prefs.getString("plugVolume", null);
        if (name == null) {
            prefs.putString("plugVolume", unchanged.name());
        }
        for (PlugVolume volume : values()) {
            if (volume.name().equals(name)) {
                return volume;
            }
        }
        return unchanged;
    }

    /**
     * minimum starts at the lower volume limit; mute gives the sound back that unplugging muted.
     */
    public final void onPlug(Preferences prefs, VolumeController volume) {
        // unchanged leaves the volume alone on both plug and unplug.
        if (this == minimum) {
            volume.resetToMinimum();
        } else if (this == mute) {
            // This undoes the muteUnlessSilent that onUnplug did for mute.
            volume.unmuteIfSilent();
        }
    }

    /**
     * mute keeps the speaker quiet once the headset is out.
     */
    public final void onUnplug(Preferences prefs, VolumeController volume) {
        if (this == mute) {
            volume.muteUnlessSilent();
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

    @Override
    public final String getActiveName() {
        return name();
    }

    @Override
    public final List getProfiles() {
        return Arrays.asList(values());
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.plug_volume);
    }

    @Override
    public final String getChosenPrefKey() {
        return "plugVolume";
    }

    @Override
    public final String getActiveSummary(Preferences prefs) {
        // load may write the default setting while the summary is being built.
        return load(prefs).getLabel(prefs.getContext());
    }
}
