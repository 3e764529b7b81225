/*
 * Once the player is prepared, sets the gain from the ConfirmTonePlayer volume and starts
 * playback.
 */
package com.seldania.headset;

import android.media.MediaPlayer;

final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    private MediaPlayer player;
    private ConfirmTonePlayer tonePlayer;

    SoundPreparedListener(ConfirmTonePlayer confirmTonePlayer, MediaPlayer mediaPlayer) {
        this.tonePlayer = confirmTonePlayer;
        this.player = mediaPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.player.seekTo(0);
        // Maps the 0-100 volume setting onto a logarithmic gain
        float gain = (float) (1.0d - (Math.log((double) (100 - this.tonePlayer.volume)) / Math.log(100.0d)));
        this.player.setVolume(gain, gain);
        this.player.start();
    }
}
