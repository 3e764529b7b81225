/*
 * Keeps the audio manager and phone controller needed for an auto-answer. When run, it answers the
 * call only if the shared headset state reports a wired headset at that moment. The check happens
 * at run time, not at construction, so unplugging during the delay prevents the answer.
 */
package com.seldania.headset.receivers;

import android.media.AudioManager;

import com.seldania.headset.PhoneController;
import com.seldania.headset.services.HeadsetControllerService;

/**
 * Delayed auto-answer: answers the call if a wired headset is still plugged in.
 */
final class AutoAnswerTask implements Runnable {
    final CallStateListener owner;
    final AudioManager audioManager;
    final PhoneController phoneController;

    AutoAnswerTask(CallStateListener owner, AudioManager audioManager,
            PhoneController phoneController) {
        this.owner = owner;
        this.audioManager = audioManager;
        this.phoneController = phoneController;
    }

    @Override
    public final void run() {
        // headsetState is a static field of the service, so this reads the state shared across the
        // app when the task runs.
        if (HeadsetControllerService.headsetState.isWiredHeadsetOn(this.audioManager)) {
            this.phoneController.answerCall();
        }
    }
}
