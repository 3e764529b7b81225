package com.seldania.headset;

/**
 * Holds the fast-forward key (90) while the button is held.
 */
final class VolumeUpController extends Command {
    VolumeUpController() {
        super("fastForward", R.string.command_fast_forward);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyPress90Action(this, downTime).execute(target);
        if (state == null) {
            releaseLater(target, 90, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyRelease90Action(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
