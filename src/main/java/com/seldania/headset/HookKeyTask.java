package com.seldania.headset;

import android.view.KeyEvent;

/**
 * Runnable that sends the headset-hook key code with the controller's settings; answerCall and
 * endCall fall back to it.
 */
final class HookKeyTask implements Runnable {

	final PhoneController controller;

    HookKeyTask(PhoneController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Command.sendKeyCode(controller.settings, KeyEvent.KEYCODE_HEADSETHOOK);
	}
}
