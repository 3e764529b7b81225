/*
 * Stores the lower volume bound under volumeLimitMin through EnumPreference, with limit20 as the
 * default mode; VolumeController reads it as the quietest music step that decreaseVolume reaches.
 */
package com.seldania.headset;

import android.content.Context;

public final class VolumeLimitMin extends EnumPreference {
    public VolumeLimitMin(Preferences prefs) {
        super(prefs);
    }

    @Override
    protected final VolumeLimit getDefaultMode() {
        return VolumeLimit.limit20;
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.volume_limit_min_setting);
    }

    @Override
    public final String getChosenPrefKey() {
        return "volumeLimitMin";
    }
}
