package com.seldania.headset;

import android.os.Handler;
import android.os.Looper;

/**
 * Sends the previous key twice, since one press only restarts the track in many players.
 */
final class ControlBarController extends Command {
    ControlBarController() {
        super("previousTrack", R.string.command_previous_track);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        sendKey(target.getSettings(), 88);
        new Handler(Looper.getMainLooper()).postDelayed(new KeyPress88Runnable(this, target), 500);
    }
}
