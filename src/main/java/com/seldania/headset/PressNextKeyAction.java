/*
 * Sends only the key-down of media next, with the downTime chosen by NextHoldCommand, so the
 * matching release carries the same press time.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class PressNextKeyAction extends KeyAction {
    final NextHoldCommand command;
    final long downTime;

    PressNextKeyAction(NextHoldCommand command, long downTime) {
        super(command);
        this.command = command;
        this.downTime = downTime;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.pressKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_NEXT, downTime);
    }
}
