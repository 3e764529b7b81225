package com.seldania.headset;

/**
 * Runs the click command unless the button was held since the click started.
 */
final class DelayedClick implements Runnable {

	final KeyEventHandler l;
    final ButtonPress type;

    DelayedClick(KeyEventHandler l, ButtonPress type) {
        this.l = l;
        this.type = type;
    }

    @Override
    public final void run() {
        l.state.setPressed(type, false);
		if (!l.state.isHeld(type)) {
            l.newDispatcher().runCommandOnce(type, false);
		}
	}
}
