package com.seldania.headset;

import android.content.Context;

import com.seldania.headset.services.HeadsetControllerService;

final class DelayedKeyRunnable implements Runnable {
    final Preferences settings;
    final int keyCode;
    final long delay;
    final Context context;

    DelayedKeyRunnable(Preferences settings, int keyCode, long delay, Context context) {
        this.settings = settings;
        this.keyCode = keyCode;
        this.delay = delay;
        this.context = context;
    }

    @Override
    public final void run() {
        Command.releaseKey(settings, keyCode, delay);
        if (DeviceInfo.needsReceiverRefresh()) {
            HeadsetControllerService.scheduleButtonProbe(context);
        }
    }
}
