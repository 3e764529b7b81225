/*
 * Timer task that hands the stored component and context to
 * HeadsetControllerService.reclaimMediaButtons on each run, so startButtonPolling can repeat the
 * claim at a fixed period.
 */
package com.seldania.headset.services;

import android.content.ComponentName;
import android.content.Context;

import java.util.TimerTask;

final class ButtonPollTask extends TimerTask {
    final ComponentName componentName;
    final Context context;

    ButtonPollTask(final ComponentName theComponentName, final Context theContext) {
        componentName = theComponentName;
        context = theContext;
    }

    @Override
    public final void run() {
        HeadsetControllerService.reclaimMediaButtons(componentName, context);
    }
}
