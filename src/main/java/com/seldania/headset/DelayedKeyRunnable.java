/*
 * Deferred step that keeps the settings, key code, original down time and context given at
 * construction, and when run releases that key through Command.
 */
package com.seldania.headset;

import android.content.Context;

import com.seldania.headset.services.HeadsetControllerService;

final class DelayedKeyRunnable implements Runnable {
    final Preferences settings;
    final int keyCode;
    final long downTime;
    final Context context;

    DelayedKeyRunnable(Preferences settings, int keyCode, long downTime, Context context) {
        this.settings = settings;
        this.keyCode = keyCode;
        this.downTime = downTime;
        this.context = context;
    }

    @Override
    public final void run() {
        Command.releaseKey(settings, keyCode, downTime);
        // A button probe is scheduled afterwards only on platforms flagged by DeviceInfo.
        if (DeviceInfo.needsReceiverRefresh()) {
            HeadsetControllerService.scheduleButtonProbe(context);
        }
    }
}
