/*
 * Lists volume bounds from 0 to 100 percent in steps of 5, each giving its percent as a fraction
 * and as a label, and each stored by constant name.
 */
package com.seldania.headset;

import android.content.Context;

public enum VolumeLimit implements Labeled {
    limit0(0),
    limit5(5),
    limit10(10),
    limit15(15),
    limit20(20),
    limit25(25),
    limit30(30),
    limit35(35),
    limit40(40),
    limit45(45),
    limit50(50),
    limit55(55),
    limit60(60),
    limit65(65),
    limit70(70),
    limit75(75),
    limit80(80),
    limit85(85),
    limit90(90),
    limit95(95),
    limit100(100);
    
    private int percent;

    private VolumeLimit(int percent) {
        this.percent = percent;
    }

    /**
     * An unknown or null name falls back to limit50.
     */
    static VolumeLimit fromName(String name) {
        for (VolumeLimit volumeLimit : values()) {
            if (volumeLimit.name().equals(name)) {
                return volumeLimit;
            }
        }
        return limit50;
    }

    public final float getFraction() {
        // Example: limit80 gives 0.8, which VolumeController multiplies by the stream maximum.
        return ((float) this.percent) / 100.0f;
    }

    @Override
    public final String getLabel(Context context) {
        return context.getString(R.string.volume_percent, Integer.valueOf(this.percent));
    }

    @Override
    public final String getPreferencesName() {
        return name();
    }
}
