package com.seldania.headset;

/**
 * Runnable that sends the end-call key with the controller's settings; rejectCall falls back to
 * it.
 */
final class EndCallKeyTask implements Runnable {

	final PhoneController controller;

    EndCallKeyTask(PhoneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Command.sendEndCallKey(controller.settings);
	}
}
