/*
 * Releases the media rewind key through the target's settings. It uses the down time stored at
 * construction, so the release pairs with the press.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class ReleaseRewindKeyAction extends KeyAction {
    final RewindCommand command;
    final long downTime;

    ReleaseRewindKeyAction(RewindCommand command, long downTime) {
        super(command);
        this.command = command;
        this.downTime = downTime;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_REWIND, downTime);
    }
}
