package com.seldania.headset;

/**
 * Holds the next key (87) while the button is held.
 */
final class PhoneKeyController extends Command {
    PhoneKeyController() {
        super("nextHold", R.string.command_next_hold);
    }

    @Override
    protected final void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyPress87Action(this, downTime).execute(target);
        if (state == null) {
            releaseLater(target, 87, downTime);
        }
    }

    @Override
    public final void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        new KeyRelease87Action(this, downTime).execute(target);
    }

    @Override
    public final boolean recordsClick() {
        return true;
    }
}
