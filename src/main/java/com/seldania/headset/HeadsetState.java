/*
 * Caches the wired-headset plug state and microphone flag reported by onPlugged and onUnplugged,
 * plus a keyguard lock, behind one monitor so that threads see consistent values. Until a plug
 * event arrives these fields are null, and the queries fall back to live system checks.
 */
package com.seldania.headset;

import android.app.KeyguardManager;
import android.media.AudioManager;

import java.lang.reflect.Method;

public final class HeadsetState {
    private Boolean plugged;
    private Boolean hasMicrophone;
    private KeyguardManager.KeyguardLock keyguardLock;

    public final synchronized void setKeyguardLock(KeyguardManager.KeyguardLock lock) {
        this.keyguardLock = lock;
    }

    public final synchronized void onPlugged(Boolean hasMicrophone) {
        plugged = true;
        this.hasMicrophone = hasMicrophone;
    }

    public final synchronized boolean hasMicrophone() {
        boolean connected;

        if (hasMicrophone != null) {
            // onPlugged(null) also lands in the fallback below, and onUnplugged leaves the last
            // flag in place.
            connected = hasMicrophone;
        } else {
            connected = AudioDeviceHelper.isWiredHeadsetConnected();
        }
        return connected;
    }

    public final synchronized boolean isWiredHeadsetOn(AudioManager audioManager) {
        // Once any plug event has arrived, AudioManager is no longer consulted.
        return plugged != null ? plugged : audioManager.isWiredHeadsetOn();
    }

    /**
     * Whether the hidden AudioSystem call that forces the headset output, which pressy mode
     * relies on, exists on this platform.
     */
    public final boolean isSupported() {
        // Any failure, such as the class not existing, is swallowed and reported as unsupported.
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
        plugged = false;
    }
}
