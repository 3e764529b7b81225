package com.seldania.headset;

/**
 * Fires after the hold delay; if the button is still held and was not marked otherwise, the hold
 * command runs.
 */
final class DelayedLongPress implements Runnable {

	final KeyEventHandler l;
    final ButtonPress type;

    DelayedLongPress(KeyEventHandler l, ButtonPress type) {
        this.l = l;
        this.type = type;
    }

    @Override
    public final void run() {
        l.state.setPressed(type, false);
		if (!l.state.isHeld(type)) {
            l.newDispatcher().runCommandOnce(type, true);
		}
	}
}
