/*
 * Base for actions a Command runs on a HeadsetKeyTarget: subclasses supply perform, and callers
 * use execute.
 */
package com.seldania.headset;

import android.content.Context;

import com.seldania.headset.services.HeadsetControllerService;

public abstract class KeyAction {
    final Command owner;

    protected KeyAction(Command command) {
        owner = command;
    }

    protected abstract void perform(HeadsetKeyTarget target);

    /**
     * Runs {@link #perform}, with the service hooks around it when the platform needs them
     */
    protected final void execute(HeadsetKeyTarget target) {
        Context context = target.getContext();
        if (DeviceInfo.needsReceiverRefresh()) {
            // The prepare step must run before perform and the probe after it; both are skipped
            // unless DeviceInfo flags the platform.
            Command.prepareKeyEvent(target.getSettings(), context);
        }
        perform(target);
        if (DeviceInfo.needsReceiverRefresh()) {
            HeadsetControllerService.scheduleButtonProbe(context);
        }
    }
}
