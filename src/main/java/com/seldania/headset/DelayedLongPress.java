package com.seldania.headset;

/**
 * Fires after the hold delay; unless the release or a further press cancelled it, the hold
 * command runs.
 */
final class DelayedLongPress implements Runnable {

	final KeyEventHandler handler;
    final ButtonPress type;

    DelayedLongPress(KeyEventHandler handler, ButtonPress type) {
        this.handler = handler;
        this.type = type;
    }

    @Override
    public final void run() {
        handler.state.setPressed(type, false);
		if (!handler.state.isCancelled(type)) {
            handler.newDispatcher().runCommandOnce(type, true);
		}
	}
}
