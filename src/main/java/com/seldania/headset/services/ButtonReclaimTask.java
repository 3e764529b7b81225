package com.seldania.headset.services;

import android.content.ComponentName;
import android.content.Context;

import java.util.TimerTask;

/**
 * Repeated by scheduleButtonProbe's timer to claim the media buttons again and again.
 */
final class ButtonReclaimTask extends TimerTask {
    final ComponentName componentName;
    final Context context;

    ButtonReclaimTask(final ComponentName theComponentName, final Context theContext) {
        componentName = theComponentName;
        context = theContext;
    }

    /**
     * Runs on the Timer's own thread, not on the main thread, every time the timer fires.
     */
    @Override
    public final void run() {
        HeadsetControllerService.reclaimMediaButtons(componentName, context);
    }
}
