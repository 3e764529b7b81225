package com.seldania.headset;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * Sends the previous key twice, since one press only restarts the track in many players.
 */
final class PreviousTrackCommand extends Command {
    PreviousTrackCommand() {
        super("previousTrack", R.string.command_previous_track);
    }

    /**
     * The first key goes out at once; downTime and state are not used here.
     */
    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        sendKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        // The main looper lets this post from any thread, and the second key follows 500 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new PreviousKeyAgainRunnable(this, target), 500);
    }
}
