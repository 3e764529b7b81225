/*
 * Releases the media next key through the target's settings. It uses the down time given at
 * construction, so the release pairs with its earlier press.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class ReleaseNextKeyAction extends KeyAction {
    final NextHoldCommand command;
    final long downTime;

    ReleaseNextKeyAction(NextHoldCommand command, long downTime) {
        super(command);
        this.command = command;
        this.downTime = downTime;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_NEXT, downTime);
    }
}
