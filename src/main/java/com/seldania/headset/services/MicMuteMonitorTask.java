/*
 * Runs every 2000 ms during a call and reposts the mic-mute notification only when AudioManager's
 * mute state differs from the last one shown, kept in the AtomicBoolean shared with
 * startMicMuteMonitor. Once PhoneController reports no call, it removes the notification and
 * cancels and clears its own timer so a later start can create a new one.
 */
package com.seldania.headset.services;

import android.app.NotificationManager;
import android.content.Context;

import com.seldania.headset.PhoneController;
import com.seldania.headset.ProfileStore;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

final class MicMuteMonitorTask extends TimerTask {
    final PhoneController watcher;
    final NotificationManager notificationManager;
    final AtomicBoolean muteState;
    final ProfileStore profileManager;
    final Context context;

    MicMuteMonitorTask(
            final PhoneController theWatcher, final NotificationManager theNotificationManager,
            final AtomicBoolean theMuteState, final ProfileStore theProfileManager,
            final Context theContext) {
        watcher = theWatcher;
        notificationManager = theNotificationManager;
        muteState = theMuteState;
        profileManager = theProfileManager;
        context = theContext;
    }

    @Override
    public final void run() {
        // Same lock as startMicMuteMonitor, so starting a monitor and this self-cancel cannot
        // interleave on micMonitorTimer.
        synchronized (HeadsetControllerService.class) {
            if (!watcher.isInCall()) {
                notificationManager.cancel(394236416);
                HeadsetControllerService.micMonitorTimer.cancel();
                HeadsetControllerService.micMonitorTimer = null;
            } else {
                // Example: last shown false and mic now muted, so the state becomes true and the
                // muted notice replaces the unmuted one; an unchanged state posts nothing.
                if (muteState.get() != HeadsetControllerService.audioManager
                        .isMicrophoneMute()) {
                    muteState.set(HeadsetControllerService.audioManager
                            .isMicrophoneMute());
                    HeadsetControllerService.showMicMuteNotification(
                            notificationManager, muteState.get(),
                            profileManager, context);
                }
            }
        }
    }
}
