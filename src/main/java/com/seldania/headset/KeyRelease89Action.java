package com.seldania.headset;

final class KeyRelease89Action extends KeyAction {
    final MediaKeyController owner7;
    final long delay;

    KeyRelease89Action(MediaKeyController mkc, long delay) {
        super(mkc);
        owner7 = mkc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), 89, delay);
    }
}
