/*
 * Releases the media fast-forward key through the target's settings. It passes the down time
 * stored at construction, so the up event belongs to the press that began then.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class ReleaseFastForwardKeyAction extends KeyAction {
    final FastForwardCommand command;
    final long downTime;

    ReleaseFastForwardKeyAction(FastForwardCommand command, long downTime) {
        super(command);
        this.command = command;
        this.downTime = downTime;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, downTime);
    }
}
