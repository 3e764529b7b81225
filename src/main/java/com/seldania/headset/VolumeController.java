/*
 * Reads and changes the volume of one audio stream in device steps, kept between a lower and an
 * upper bound. For the music stream the bounds come from the stored VolumeLimitMin and
 * VolumeLimitMax settings; other streams use 0 and the stream maximum. increaseVolume and
 * decreaseVolume move one step and report whether they moved, and clampToLimit pulls a stream that
 * is too loud down to the upper bound.
 */
package com.seldania.headset;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeController {
    private int minVolume;
    private int maxVolume;
    private int limitVolume;
    private int stream;
    private AudioManager audioManager;

    public VolumeController(Preferences prefs) {
        this(prefs, getDefaultStream(prefs));
    }

    public VolumeController(Preferences prefs, int stream) {
        this.stream = stream;
        this.audioManager = (AudioManager) prefs.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(this.stream);
        // The configured limits only apply to the music stream
        this.minVolume = stream == AudioManager.STREAM_MUSIC ? toVolume(prefs.getVolumeLimitMinSetting().getMode()) : 0;
        // Example: a stream maximum of 15 with limit20 and limit80 gives a minVolume of 3 and a
        // limitVolume of 12.
        this.limitVolume = stream == AudioManager.STREAM_MUSIC ? toVolume(prefs.getVolumeLimitMaxSetting().getMode()) : this.maxVolume;
    }

    public static int getDefaultStream(Preferences preferences) {
        // Uses the voice call stream while a call is in progress and the music stream otherwise.
        return new PhoneController(preferences).isInCall() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }

    public final int toPercent(float volume) {
        return Math.round(volume / ((float) this.maxVolume) * 100.0f);
    }

    public final int toVolume(VolumeLimit volumeLimit) {
        return Math.round(volumeLimit.getFraction() * ((float) this.maxVolume));
    }

    public final void resetToMinimum() {
        setVolume(this.minVolume, true);
    }

    public final void setPercent(int percent) {
        // Example: 50 percent of a maximum of 15 is 7.5, which Math.round makes 8; the bounds are
        // not applied here.
        setVolume(Math.round(((float) percent) / 100.0f * ((float) this.maxVolume)), false);
    }

    public final void setVolume(int volume, boolean showUi) {
        this.audioManager.setStreamVolume(this.stream, volume, showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }

    public final void clampToLimit(Context context) {
        // A null context lowers the volume without a toast; the toast shows the bound as a
        // percent, so 12 of 15 reads 80%.
        if (getVolume() > this.limitVolume) {
            if (context != null) {
                ToastUtils.showLongWithTitle(context.getString(R.string.volume_reduced) + ": " + this.toPercent((float) this.limitVolume) + "%", context);
            }
            setVolume(this.limitVolume, true);
        }
    }

    public final boolean increaseVolume() {
        int volume = getVolume();
        // Returns false without any change at or above the upper bound, so stepping up stops at
        // that bound.
        if (volume >= this.limitVolume) {
            return false;
        }
        setVolume(volume + 1, true);
        return true;
    }

    public final boolean decreaseVolume() {
        int volume = getVolume();
        if (volume <= this.minVolume) {
            return false;
        }
        setVolume(volume - 1, true);
        return true;
    }

    public final int getVolume() {
        return this.audioManager.getStreamVolume(this.stream);
    }

    public final int getPercent() {
        return this.toPercent((float) this.getVolume());
    }

    public final void muteUnlessSilent() {
        // Works as a toggle: a stream at 0 is unmuted and clamped instead of being muted.
        if (!this.unmuteIfSilent()) {
            this.audioManager.setStreamMute(this.stream, true);
        }
    }

    public final boolean unmuteIfSilent() {
        if (this.getVolume() != 0) {
            return false;
        }
        this.audioManager.setStreamMute(this.stream, false);
        this.clampToLimit(null);
        return true;
    }
}
