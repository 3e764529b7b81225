package com.seldania.headset;

/**
 * Holds the previous key (88) while the button is held.
 */
final class VolumeDownController extends Command {
    VolumeDownController() {
        super("previousHold", R.string.command_previous_hold);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyPress88Action(this, downTime).execute(target);
        if (state == null) {
            releaseLater(target, 88, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyRelease88Action(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
