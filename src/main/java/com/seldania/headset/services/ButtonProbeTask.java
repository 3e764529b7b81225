/*
 * One-shot task that ends the short reclaim burst from scheduleButtonProbe and then hands over to
 * periodic polling only while a wired headset is still detected.
 */
package com.seldania.headset.services;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

final class ButtonProbeTask extends TimerTask {
    final Timer timer;
    final Context context;

    ButtonProbeTask(final Timer theTimer, final Context theContext) {
        timer = theTimer;
        context = theContext;
    }

    @Override
    public final void run() {
        // This task shares the timer with ButtonReclaimTask, so cancelling stops both.
        timer.cancel();
        if (HeadsetControllerService.headsetState.isWiredHeadsetOn(HeadsetControllerService.audioManager)) {
            HeadsetControllerService.startButtonPolling(context);
        }
    }
}
