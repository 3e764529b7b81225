/*
 * Holds the shared state of headset button presses: one ClickTimer per press type, plus the last
 * press, its time, and the clickInProgress and holdStopped flags. Every method is synchronized on
 * the tracker, so a key handler and delayed checks on other threads see consistent values.
 */
package com.seldania.headset;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class ClickTracker {

    /**
     * Keys are the seven ButtonPress values put in by the constructor; a press with no entry makes
     * the timer lookups below throw NullPointerException.
     */
    private Map timers;
    private ButtonPress lastPress;

    private boolean clickInProgress;
    private boolean holdStopped;

    /**
     * -1 means no press is recorded.
     */
    private long lastPressTime = -1;

    public ClickTracker() {
        this.timers = new HashMap();
        this.timers.put(ButtonPress.singleClick, new ClickTimer());
        this.timers.put(ButtonPress.doubleClick, new ClickTimer());
        this.timers.put(ButtonPress.tripleClick, new ClickTimer());
        this.timers.put(ButtonPress.longClick, new ClickTimer());
        this.timers.put(ButtonPress.singleClickAndHold, new ClickTimer());
        this.timers.put(ButtonPress.doubleClickAndHold, new ClickTimer());
        this.timers.put(ButtonPress.tripleClickAndHold, new ClickTimer());
    }

    /**
     * Cancels only the four hold kinds, which are long click and the three click-and-hold presses;
     * the plain single, double and triple timers keep their state.
     */
    public final synchronized void cancelHolds() {
        ((ClickTimer) this.timers.get(ButtonPress.longClick)).setCancelled(true);
        ((ClickTimer) this.timers.get(ButtonPress.singleClickAndHold)).setCancelled(true);
        ((ClickTimer) this.timers.get(ButtonPress.doubleClickAndHold)).setCancelled(true);
        ((ClickTimer) this.timers.get(ButtonPress.tripleClickAndHold)).setCancelled(true);
    }

    /**
     * The time should come from SystemClock.uptimeMillis(), because getLastClickTime compares
     * against that clock.
     */
    public final synchronized void setLastClick(long time, ButtonPress press) {
        this.lastPressTime = time;
        this.lastPress = press;
    }

    public final synchronized void setPressed(ButtonPress press, boolean pressed) {
        ((ClickTimer) this.timers.get(press)).setPressed(pressed);
    }

    public final synchronized void setHoldStopped(boolean stopped) {
        this.holdStopped = stopped;
    }

    public final synchronized boolean isPressed(ButtonPress press) {
        return ((ClickTimer) this.timers.get(press)).isRecent();
    }

    // The last press time is forgotten after two minutes
    public final synchronized long getLastClickTime() {
        // Example: a press at 1000 ms read at 121000 ms is 120000 ms old, which reaches the limit
        // and returns -1; read at 120999 ms, the result is still 1000.
        return this.lastPressTime == -1 ? -1 : SystemClock.uptimeMillis() - this.lastPressTime >= 120000 ? -1 : this.lastPressTime;
    }

    public final synchronized void setCancelled(ButtonPress press, boolean cancelled) {
        ((ClickTimer) this.timers.get(press)).setCancelled(cancelled);
    }

    public final synchronized void setClickInProgress(boolean inProgress) {
        this.clickInProgress = inProgress;
    }

    public final synchronized boolean isCancelled(ButtonPress press) {
        return ((ClickTimer) this.timers.get(press)).isCancelled();
    }

    public final synchronized ButtonPress getLastClickType() {
        return this.lastPress;
    }

    public final synchronized boolean isHoldStopped() {
        return this.holdStopped;
    }

    public final synchronized boolean isClickInProgress() {
        return this.clickInProgress;
    }
}
