/*
 * Timer task that frees the previous wake lock and acquires a fresh partial one that also wakes
 * the screen.
 */
package com.seldania.headset.services;

import android.os.PowerManager;

import java.util.TimerTask;

final class WakeLockTask extends TimerTask {
    final PowerManager powerManager;

    WakeLockTask(final PowerManager thePowerManager) {
        powerManager = thePowerManager;
    }

    @Override
    public final void run() {
        synchronized (HeadsetControllerService.class) {
            HeadsetControllerService.releaseWakeLock();
            // Non-reference-counted, so a single release frees it; the 6-minute timeout bounds it
            // if no later run comes.
            HeadsetControllerService.wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "My-HBC-WL-PERMANENT-Tag");
            HeadsetControllerService.wakeLock.setReferenceCounted(false);
            HeadsetControllerService.wakeLock.acquire(6 * 60000);
        }
    }
}
