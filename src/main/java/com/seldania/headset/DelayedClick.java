package com.seldania.headset;

/**
 * Runs the click command unless a further press cancelled it.
 */
final class DelayedClick implements Runnable {

	final KeyEventHandler handler;
    final ButtonPress type;

    DelayedClick(KeyEventHandler handler, ButtonPress type) {
        this.handler = handler;
        this.type = type;
    }

    @Override
    public final void run() {
        handler.state.setPressed(type, false);
		if (!handler.state.isCancelled(type)) {
            handler.newDispatcher().runCommandOnce(type, false);
		}
	}
}
