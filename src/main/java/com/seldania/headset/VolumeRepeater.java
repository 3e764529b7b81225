package com.seldania.headset;

import android.content.Context;
import android.media.AudioManager;

/**
 * Runs one volume-hold gesture on a worker thread, stepping until the hold ends or the volume
 * stops changing.
 */
public final class VolumeRepeater implements Runnable {
	private ClickTracker state;
	private int delay;
	private Command command;
	private VolumeController tone;
	private VolumeController stepper;
	private int toneLevel;
	private Context context;
	private int increment;
	private int beepVolume;
	private boolean beepEnabled;

    public VolumeRepeater(Command command, ClickTracker state, HeadsetKeyTarget target) {
		this.state = state;
		context = target.getSettings().getContext();
		this.command = command;
        Preferences prefs = target.getSettings();
        int streamId = VolumeController.getDefaultStream(prefs);
		// During a call a music-stream controller is kept too, so the beep level can follow the
		// call volume and be restored afterwards.
		if (streamId == AudioManager.STREAM_VOICE_CALL) {
			tone = new VolumeController(prefs, AudioManager.STREAM_MUSIC);
			toneLevel = tone.getVolume();
		}

		stepper = new VolumeController(prefs, streamId);
		int fixedDelay = VolumeControlSpeed.load(prefs).getDelayMillis();
		// Example: a 400 ms speed with a limit fraction of 0.5 gives 600 ms; otherwise 400 * 1.2
		// gives 480 ms.
		if (!hasTone() && command.equals(Command.VOLUME_CONTROL)) {
			// Initial delay to decide on the volume we want.
			delay = Math.round(fixedDelay + fixedDelay * prefs.getVolumeLimitMinSetting().getMode().getFraction());
		} else {
			// Initial delay to confirm the minimum volume we selected
			delay = (int) Math.round(fixedDelay * 1.2);
		}

        beepVolume = prefs.getBeepVolume();
		// Only VOLUME_CONTROL slows down each step, by 15% of the first delay; e.g. 480 ms adds 72
		// ms per step.
		increment = (int) (command.equals(Command.VOLUME_CONTROL) ? Math.round(delay * 0.15) : 0);
        beepEnabled = target.isBeepEnabled();
	}

	private boolean hasTone() {
		return tone != null;
	}

    private void beep() {
        if (beepEnabled) {
            if (hasTone()) {
                // The tone goes to 80% of the stepped stream, e.g. 50% becomes 40%.
                tone.setPercent(Math.round(stepper.getPercent() * 0.8f));
            }
            ConfirmTonePlayer.play(context, R.raw.beep1, beepVolume);
        }
    }

    @Override public final void run() {
		// Clearing the flag starts the loop; another thread, or the loop itself at a volume limit,
		// sets it again to stop.
		state.setHoldStopped(false);
		stepper.unmuteIfSilent();
		if (command.equals(Command.VOLUME_CONTROL)) {
			// Always start quiet.
            stepper.resetToMinimum();
            beep();
            try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// Thread interrupted; ignore.
			}
		}

		while (!state.isHoldStopped()) {
			boolean isVolumeChanged = command.equals(Command.VOLUME_DOWN) ? stepper.decreaseVolume() : stepper.increaseVolume();
			if (isVolumeChanged) {
                beep();
            } else {
				// Changing had no effect, probably because we are at min or max volume.  Stop the looping.
				state.setHoldStopped(true);
			}

			// Linear gets increasingly too fast.  Add a bit to keep it sane.
			delay += increment;
            try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				// Thread interrupted; ignore
			}
		}
		// Puts the music stream back to the level saved before the beeps changed it.
		if (hasTone()) {
			tone.setVolume(toneLevel, false);
		}
	}
}
