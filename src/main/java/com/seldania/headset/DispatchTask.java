package com.seldania.headset;

/**
 * Fallback for rejecting a call: sends the end-call key.
 */
final class DispatchTask implements Runnable {

	final PhoneController controller;

    DispatchTask(PhoneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Command.sendEndCallKey(controller.settings);
	}
}
