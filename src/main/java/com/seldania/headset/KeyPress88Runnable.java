package com.seldania.headset;

final class KeyPress88Runnable implements Runnable {
    final ControlBarController owner;
    final HeadsetKeyTarget target;

    KeyPress88Runnable(ControlBarController cbc, HeadsetKeyTarget target) {
        owner = cbc;
        this.target = target;
    }

    @Override
    public final void run() {
        Command.sendKey(target.getSettings(), 88);
    }
}
