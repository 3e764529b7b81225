package com.seldania.headset;

final class KeyRelease90Action extends KeyAction {
    final VolumeUpController owner3;
    final long delay;

    KeyRelease90Action(VolumeUpController vuc, long delay) {
        super(vuc);
        owner3 = vuc;
        this.delay = delay;
    }

    @Override
    protected final void perform(HeadsetKeyTarget target) {
        Command.releaseKey(target.getSettings(), 90, delay);
    }
}
