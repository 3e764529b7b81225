/*
 * Sends only the key-down of media previous, using the downTime from PreviousHoldCommand, so the
 * release sent later carries the same press time.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class PressPreviousKeyAction extends KeyAction {
    final PreviousHoldCommand command;
    final long downTime;

    PressPreviousKeyAction(PreviousHoldCommand command, long downTime) {
        super(command);
        this.command = command;
        this.downTime = downTime;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.pressKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_PREVIOUS, downTime);
    }
}
