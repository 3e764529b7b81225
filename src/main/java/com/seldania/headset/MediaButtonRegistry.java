/*
 * Thin wrapper that registers and unregisters media button receiver components with an
 * AudioManager.
 */
package com.seldania.headset;

import android.content.ComponentName;
import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;

public final class MediaButtonRegistry {
    private Map receivers = new HashMap<>();
    private AudioManager audioManager;

    static {
        // Both methods are looked up when the class initializes. If either is absent, the
        // RuntimeException surfaces as an ExceptionInInitializerError at first use of this class,
        // so none of its methods can be called.
        try {
            AudioManager.class.getMethod("registerMediaButtonEventReceiver", ComponentName.class);
            AudioManager.class.getMethod("unregisterMediaButtonEventReceiver", ComponentName.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public MediaButtonRegistry(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public final void registerReceiver(ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }

    public final void unregisterReceiver(ComponentName receiver) {
        audioManager.unregisterMediaButtonEventReceiver(receiver);
    }
}
