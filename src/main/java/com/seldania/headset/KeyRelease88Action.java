package com.seldania.headset;

final class KeyRelease88Action extends KeyAction {
    final VolumeDownController owner5;
    final long delay;

    KeyRelease88Action(VolumeDownController vdc, long delay) {
        super(vdc);
        owner5 = vdc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), 88, delay);
    }
}
