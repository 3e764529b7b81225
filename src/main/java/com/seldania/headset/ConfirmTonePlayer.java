/*
 * Plays a raw sound resource once, on its own thread, at a volume from 0 to 100. play starts the
 * thread and run prepares a MediaPlayer from the resource. SoundPreparedListener then sets the
 * gain and starts playback, and SoundCompletionListener releases the player.
 */
package com.seldania.headset;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public final class ConfirmTonePlayer extends Thread {
    private final Context context;
    private final int resId;
    /**
     * Package-private so SoundPreparedListener can read it when it computes the gain.
     */
    int volume;

    private ConfirmTonePlayer(Context context, int resId, int volume) {
        this.context = context;
        this.resId = resId;
        this.volume = volume;
    }

    public static void play(Context context, int resId, int volume) {
        // A volume of 0 means the thread is never created.
        if (volume != 0) {
            new ConfirmTonePlayer(context, resId, volume).start();
        }
    }

    @Override
    public final void run() {
        AssetFileDescriptor openRawResourceFd = this.context.getResources().openRawResourceFd(this.resId);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnPreparedListener(new SoundPreparedListener(this, mediaPlayer));
            mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
            mediaPlayer.setDataSource(openRawResourceFd.getFileDescriptor(), openRawResourceFd.getStartOffset(), openRawResourceFd.getDeclaredLength());
            // The resource descriptor is closed on every path, whether prepare returns or fails.
            // An IOException ends the thread quietly with no tone; any other error is rethrown
            // after closing.
            mediaPlayer.prepare();
            if (openRawResourceFd != null) {
                try {
                    openRawResourceFd.close();
                } catch (IOException e) {
                }
            }
        } catch (IOException e2) {
            if (openRawResourceFd != null) {
                try {
                    openRawResourceFd.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (openRawResourceFd != null) {
                try {
                    openRawResourceFd.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
    }
}
