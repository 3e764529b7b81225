/*
 * Sends only the key-down of media rewind, with the downTime from RewindCommand, so the matching
 * release belongs to the same press.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class PressRewindKeyAction extends KeyAction {
    final RewindCommand command;
    final long downTime;

    PressRewindKeyAction(RewindCommand command, long downTime) {
        super(command);
        this.command = command;
        this.downTime = downTime;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.pressKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_REWIND, downTime);
    }
}
