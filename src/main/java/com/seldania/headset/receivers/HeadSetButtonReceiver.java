/*
 * Handles media button broadcasts for three keys: hook maps to the center side, media next to the
 * right side, and media previous to the left side. For an enabled profile whose helper is started,
 * a handled key is passed to a KeyEventHandler together with that side's ClickTracker from
 * HeadsetControllerService, and the ordered broadcast is aborted. Other keys, on devices with
 * headset key support, are aborted and re-sent as an ordered copy marked HBC_alreadyProcessed;
 * both button receivers ignore such copies.
 */
package com.seldania.headset.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.seldania.headset.ClickTracker;
import com.seldania.headset.DeviceInfo;
import com.seldania.headset.HeadsetSide;
import com.seldania.headset.KeyEventHandler;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.activities.StartAppActivity;
import com.seldania.headset.services.HeadsetControllerService;

/**
 * Receives intents for headset buttons.
 */
public class HeadSetButtonReceiver extends BroadcastReceiver {
    /**
     * Builds the component from this app's package name and this class's name, so the result
     * depends only on the context given.
     */
    public static ComponentName getComponentName(final Context context) {
        return new ComponentName(context.getPackageName(),
                HeadSetButtonReceiver.class.getName());
    }

    /**
     * abortBroadcast applies only to ordered broadcasts, so the check keeps it from being called
     * on a normal one.
     */
    private void abortBroadcastIfOrdered() {
        if (isOrderedBroadcast())
            abortBroadcast();
    }

    /**
     * Tests whether the FLAG_CANCELED bit is set in the event's flags.
     */
    public static boolean isCanceled(final KeyEvent keyEvent) {
        return (keyEvent.getFlags() & KeyEvent.FLAG_CANCELED) == KeyEvent.FLAG_CANCELED;
    }

    public static boolean isHandledKey(final KeyEvent keyEvent) {
        return mapKeyToButton(keyEvent) != null;
    }

    /**
     * Returns null for a null event or any other key code; isHandledKey relies on that null.
     */
    private static HeadsetSide mapKeyToButton(final KeyEvent keyEvent) {
        HeadsetSide button = null;

        if (keyEvent != null)
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    button = HeadsetSide.center;
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    button = HeadsetSide.right;
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    button = HeadsetSide.left;
                    break;
            }

        return button;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final KeyEvent keyEvent = intent
                .getParcelableExtra(Intent.EXTRA_KEY_EVENT);

        final boolean alreadyProcessed = intent.getBooleanExtra(
                "HBC_alreadyProcessed", false);

        // Copies re-sent by this receiver carry the flag, so returning here stops them from being
        // handled or re-sent a second time.
        if (alreadyProcessed)
            return;

        if (isHandledKey(keyEvent)) {
            final HeadsetSide headsetSide = mapKeyToButton(keyEvent);
            final Preferences prefs = new ProfileStore(context).createSession(headsetSide);

            if (prefs.isEnabled()) {
                // keyEvent cannot be null here, because isHandledKey already returned true for it.
                prefs.debugLog(keyEvent.toString());

                // A canceled event is swallowed without reaching the click tracker.
                if (isCanceled(keyEvent)) {
                    prefs.debugLog("Event canceled!");
                    abortBroadcastIfOrdered();
                } else {
                    // When the helper is not running, the event is dropped and the broadcast is
                    // not aborted, so other receivers still get it.
                    if (!prefs.getHeadsetHelper().isStarted()) {
                        final Intent startAppIntent = new Intent(context, StartAppActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(startAppIntent);
                    } else {
                        // Holds the tracker map's monitor while the side's tracker is read and the
                        // handler runs on it.
                        synchronized (HeadsetControllerService.clickTrackers) {
                            final ClickTracker clickTracker = (ClickTracker) HeadsetControllerService.clickTrackers
                                    .get(headsetSide);
                            final KeyEventHandler keyEventHandler =
                                    new KeyEventHandler(keyEvent, clickTracker, prefs);
                            keyEventHandler.onKeyEvent();
                            abortBroadcastIfOrdered();
                        }
                    }
                }
            }
        } else if (DeviceInfo.hasHeadsetKeySupport()) {
            // The original is aborted before its copy is sent, so receivers further down see only
            // the marked copy.
            abortBroadcastIfOrdered();
            if (keyEvent != null) {
                // Re-send the key to the other receivers, marked as already handled here
                HeadsetControllerService.stopButtonHandling(context);
                final Intent rebroadcastIntent = new Intent(intent);
                // Clearing the component turns the copy into an implicit broadcast that reaches
                // every matching receiver, not just this class.
                rebroadcastIntent.setComponent(null);
                rebroadcastIntent.putExtra("HBC_alreadyProcessed",
                        true);
                rebroadcastIntent.putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(keyEvent));
                context.sendOrderedBroadcast(rebroadcastIntent, null);
                HeadsetControllerService.scheduleButtonProbe(context);
            }
        }
    }
}
