package com.seldania.headset;

import android.app.KeyguardManager;
import android.media.AudioManager;

public final class HeadsetState {
    private Boolean overrideSet;
    private Boolean override;
    private KeyguardManager.KeyguardLock keyguardLock;

    public final synchronized void setKeyguardLock(KeyguardManager.KeyguardLock klock) {
        this.keyguardLock = klock;
    }

    public final synchronized void setOverride(Boolean connected) {
        overrideSet = true;
        override = connected;
    }

    public final synchronized boolean isHeadsetConnected() {
        boolean connected;

        if (override != null) {
            connected = override;
        } else {
            new AudioDeviceHelper();
            connected = AudioDeviceHelper.isWiredHeadsetConnected();
        }
        return connected;
    }

    public final synchronized boolean isWiredHeadsetOn(AudioManager audioManager) {
        return overrideSet != null ? overrideSet : audioManager.isWiredHeadsetOn();
    }

    public final synchronized KeyguardManager.KeyguardLock getKeyguardLock() {
        return keyguardLock;
    }

    public final synchronized void clearOverride() {
        overrideSet = false;
    }
}
