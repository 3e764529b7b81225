/*
 * Releases the MediaPlayer once its sound finishes, so each tone that ConfirmTonePlayer plays
 * frees its own player at the end.
 */
package com.seldania.headset;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    private ConfirmTonePlayer tonePlayer;

    SoundCompletionListener(ConfirmTonePlayer confirmTonePlayer) {
        this.tonePlayer = confirmTonePlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
