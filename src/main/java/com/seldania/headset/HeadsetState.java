package com.seldania.headset;

import android.app.KeyguardManager;
import android.media.AudioManager;

import java.lang.reflect.Method;

public final class HeadsetState {
    private Boolean overrideSet;
    private Boolean override;
    private KeyguardManager.KeyguardLock keyguardLock;

    public final synchronized void setKeyguardLock(KeyguardManager.KeyguardLock klock) {
        this.keyguardLock = klock;
    }

    public final synchronized void onPlugged(Boolean connected) {
        overrideSet = true;
        override = connected;
    }

    public final synchronized boolean isConnected() {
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

    /**
     * Whether the hidden AudioSystem call that forces the headset output, which pressy mode
     * relies on, exists on this platform.
     */
    public final boolean isSupported() {
        try {
            for (Method method : Class.forName("android.media.AudioSystem").getMethods()) {
                if (method.getName().equals("setDeviceConnectionState") && method.getParameterTypes()[0] == int.class) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public final synchronized KeyguardManager.KeyguardLock getKeyguardLock() {
        return keyguardLock;
    }

    public final synchronized void onUnplugged() {
        overrideSet = false;
    }
}
