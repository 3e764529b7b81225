package com.seldania.headset;

final class KeyPress90Action extends KeyAction {
    final VolumeUpController owner2;
    final long delay;

    KeyPress90Action(VolumeUpController vuc, long delay) {
        super(vuc);
        owner2 = vuc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.pressKey(target.getSettings(), 90, delay);
    }
}
