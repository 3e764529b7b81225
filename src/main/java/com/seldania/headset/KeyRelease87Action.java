package com.seldania.headset;

final class KeyRelease87Action extends KeyAction {
    final PhoneKeyController owner9;
    final long delay;

    KeyRelease87Action(PhoneKeyController pkc, long delay) {
        super(pkc);
        owner9 = pkc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), 87, delay);
    }
}
