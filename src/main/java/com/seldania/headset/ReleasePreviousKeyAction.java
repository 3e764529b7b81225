/*
 * Releases the media previous key through the target's settings. It passes the down time kept from
 * construction, so the up event matches the press it ends.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class ReleasePreviousKeyAction extends KeyAction {
    final PreviousHoldCommand command;
    final long downTime;

    ReleasePreviousKeyAction(PreviousHoldCommand command, long downTime) {
        super(command);
        this.command = command;
        this.downTime = downTime;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_PREVIOUS, downTime);
    }
}
