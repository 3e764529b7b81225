package com.seldania.headset;

final class KeyPress87Action extends KeyAction {
    final PhoneKeyController owner8;
    final long delay;

    KeyPress87Action(PhoneKeyController pkc, long delay) {
        super(pkc);
        owner8 = pkc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.pressKey(target.getSettings(), 87, delay);
    }
}
