package com.seldania.headset;

/**
 * Holds the rewind key (89) while the button is held.
 */
final class MediaKeyController extends Command {
    MediaKeyController() {
        super("rewind", R.string.command_rewind);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyPress89Action(this, downTime).execute(target);
        if (state == null) {
            releaseLater(target, 89, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyRelease89Action(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
