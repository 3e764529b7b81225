/*
 * Runs a held fast-forward: run presses the key with the button's downTime and finish releases it
 * with the same time, so both events belong to one hold. Without a ClickTracker no finish follows,
 * so releaseLater lets go after a second.
 */
package com.seldania.headset;

import android.view.KeyEvent;

/**
 * Holds the fast-forward key (90) while the button is held.
 */
final class FastForwardCommand extends Command {
    FastForwardCommand() {
        super("fastForward", R.string.command_fast_forward);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new PressFastForwardKeyAction(this, downTime).execute(target);
        if (state == null) {
            releaseLater(target, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new ReleaseFastForwardKeyAction(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
