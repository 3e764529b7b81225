package com.seldania.headset.receivers;

import android.media.AudioManager;

import com.seldania.headset.PhoneController;
import com.seldania.headset.services.HeadsetControllerService;

/**
 * Delayed auto-answer: answers the call if the audio check still passes.
 */
final class MuteCheckTask implements Runnable {
    final CallStateListener owner;
    final AudioManager audioManager;
    final PhoneController profileState;

    MuteCheckTask(CallStateListener owner, AudioManager audioManager,
            PhoneController profileState) {
        this.owner = owner;
        this.audioManager = audioManager;
        this.profileState = profileState;
    }

    @Override
    public final void run() {
        if (HeadsetControllerService.keyguardHelper.isWiredHeadsetOn(this.audioManager)) {
            this.profileState.answerCall();
        }
    }
}
