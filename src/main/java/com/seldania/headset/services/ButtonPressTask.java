package com.seldania.headset.services;

import android.content.ComponentName;
import android.content.Context;

import java.util.TimerTask;

/**
 * Repeated by scheduleButtonProbe's timer to simulate button presses.
 */
final class ButtonPressTask extends TimerTask {
    final ComponentName componentName;
    final Context context;

    ButtonPressTask(final ComponentName theComponentName, final Context theContext) {
        componentName = theComponentName;
        context = theContext;
    }

    @Override
    public final void run() {
        HeadsetControllerService.handleButtonPress(componentName, context);
    }
}
