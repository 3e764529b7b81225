package com.seldania.headset;

final class KeyPress88Action extends KeyAction {
    final VolumeDownController owner4;
    final long delay;

    KeyPress88Action(VolumeDownController vdc, long delay) {
        super(vdc);
        owner4 = vdc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.pressKey(target.getSettings(), 88, delay);
    }
}
