package com.seldania.headset;

final class KeyPress89Action extends KeyAction {
    final MediaKeyController owner6;
    final long delay;

    KeyPress89Action(MediaKeyController mkc, long delay) {
        super(mkc);
        owner6 = mkc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.pressKey(target.getSettings(), 89, delay);
    }
}
