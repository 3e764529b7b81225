/*
 * Runs a held next key: run presses with the button's downTime and finish releases with that same
 * time. When no ClickTracker exists, no finish follows, so releaseLater sends the release after a
 * second.
 */
package com.seldania.headset;

import android.view.KeyEvent;

/**
 * Holds the next key (87) while the button is held.
 */
final class NextHoldCommand extends Command {
    NextHoldCommand() {
        super("nextHold", R.string.command_next_hold);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new PressNextKeyAction(this, downTime).execute(target);
        if (state == null) {
            releaseLater(target, KeyEvent.KEYCODE_MEDIA_NEXT, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new ReleaseNextKeyAction(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
