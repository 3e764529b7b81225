/*
 * Maps a button hold to a held media rewind key. run presses the key with the button's down time,
 * and finish releases it with the same down time. Without a click tracker, run schedules the
 * release through releaseLater.
 */
package com.seldania.headset;

import android.view.KeyEvent;

/**
 * Holds the rewind key (89) while the button is held.
 */
final class RewindCommand extends Command {
    RewindCommand() {
        super("rewind", R.string.command_rewind);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new PressRewindKeyAction(this, downTime).execute(target);
        if (state == null) {
            releaseLater(target, KeyEvent.KEYCODE_MEDIA_REWIND, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new ReleaseRewindKeyAction(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
