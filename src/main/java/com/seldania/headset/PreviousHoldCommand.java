/*
 * Maps a button hold to a held media previous key. run presses the key with the button's down
 * time, and finish releases it with that same down time. When run gets no click tracker, it
 * schedules the release through releaseLater instead.
 */
package com.seldania.headset;

import android.view.KeyEvent;

/**
 * Holds the previous key (88) while the button is held.
 */
final class PreviousHoldCommand extends Command {
    PreviousHoldCommand() {
        super("previousHold", R.string.command_previous_hold);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new PressPreviousKeyAction(this, downTime).execute(target);
        // With no tracker, the release is scheduled here at once, keyed by the same code and down
        // time as the press.
        if (state == null) {
            releaseLater(target, KeyEvent.KEYCODE_MEDIA_PREVIOUS, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new ReleasePreviousKeyAction(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
