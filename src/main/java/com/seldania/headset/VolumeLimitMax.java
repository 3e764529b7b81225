/*
 * Stores the upper volume bound under volumeLimitMax through EnumPreference, with limit80 as the
 * default mode; VolumeController reads it as the loudest allowed music volume.
 */
package com.seldania.headset;

import android.content.Context;

public final class VolumeLimitMax extends EnumPreference {
    public VolumeLimitMax(Preferences prefs) {
        super(prefs);
    }

    @Override
    protected final VolumeLimit getDefaultMode() {
        return VolumeLimit.limit80;
    }

    @Override
    public final String getChooseTitle(Context context) {
        return context.getString(R.string.volume_limit_max_setting);
    }

    @Override
    public final String getChosenPrefKey() {
        return "volumeLimitMax";
    }
}
