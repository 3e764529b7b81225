/*
 * Sends the media previous key one more time when a handler runs it. It goes through the settings
 * of the target captured when the runnable was built.
 */
package com.seldania.headset;

import android.view.KeyEvent;

final class PreviousKeyAgainRunnable implements Runnable {
    final PreviousTrackCommand owner;
    final HeadsetKeyTarget target;

    PreviousKeyAgainRunnable(PreviousTrackCommand command, HeadsetKeyTarget target) {
        owner = command;
        this.target = target;
    }

    @Override
    public final void run() {
        Command.sendKey(target.getSettings(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }
}
