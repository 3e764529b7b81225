/*
 * Robolectric tests that feed media-button key events to HeadSetButtonReceiver and check what each
 * click pattern does. They check which media keys reach the AudioManager, which speech action
 * starts as a service, what the debug toasts say, and how ringing and in-call states replace the
 * bound command. Each test starts from TestHost.setUp with a created HeadsetControllerService.
 * press replays a timed run of downs and ups. keys drains both the dispatched key list and the
 * next started service, so each check sees only what the last run produced.
 */
package com.seldania.headset;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_HEADSETHOOK;
import static android.view.KeyEvent.KEYCODE_MEDIA_NEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.seldania.headset.receivers.HeadSetButtonReceiver;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ButtonPressTest {
    private Application app;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = TestHost.setUp();
        Robolectric.buildService(HeadsetControllerService.class).create();
        audio = app.getSystemService(AudioManager.class);
        // Services started during setup are cleared so the first keys call does not report one of
        // them.
        shadowOf(app).clearStartedServices();
    }

    private void key(KeyEvent event) {
        // Each event is wrapped in a media-button intent carrying it as EXTRA_KEY_EVENT.
        new HeadSetButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
    }

    /** Clicks n times, then holds (down 600 ms) if asked, at click speed; returns the keys pressed (down) meanwhile. */
    private String press(int keyCode, int clicks, boolean hold) {
        // This makes clicks short presses plus one extra press when hold is set. For example,
        // press(code, 2, true) makes three presses, the third held.
        for (int i = 0; i < clicks + (hold ? 1 : 0); i++) {
            key(new KeyEvent(ACTION_DOWN, keyCode));
            // Short presses stay down 50 ms and the held one 600 ms. The 50 ms gaps between
            // presses keep them in one click sequence.
            TestHost.idle(i < clicks ? 50 : 600);
            key(new KeyEvent(ACTION_UP, keyCode));
            TestHost.idle(50);
        }
        return keys();
    }

    private String keys() {
        // It waits 600 ms first so a pending click sequence times out and its command runs before
        // anything is read.
        TestHost.idle(600);
        StringBuilder keys = new StringBuilder();
        for (KeyEvent e : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Only downs are recorded, so a press and release of play/pause reads "85" and two
            // hook presses read "79 79".
            keys.append(e.getAction() == ACTION_DOWN ? " " + e.getKeyCode() : "");
        }
        shadowOf(audio).clearDispatchedMediaKeyEvents();
        Intent service = shadowOf(app).getNextStartedService();
        // The action of the next started service, if any, is appended right after the keys, so a
        // speech command reads for example "sayCurrentTime".
        return keys.toString().trim() + (service == null ? "" : service.getAction());
    }

    @Test
    public void clickTypesRunTheirSideCommands() {
        Preferences center = TestHost.center();
        // Binds the quadruple click and the four hold types of the center profile. The single,
        // double and triple clicks keep the profile's commands, which the first three checks
        // expect.
        ButtonPress.quadrupleClick.getHandler(center).setCommand(Command.STOP);
        ButtonPress.longClick.getHandler(center).setCommand(Command.REWIND);
        ButtonPress.singleClickAndHold.getHandler(center).setCommand(Command.FAST_FORWARD);
        ButtonPress.doubleClickAndHold.getHandler(center).setCommand(Command.SAY_TIME);
        ButtonPress.tripleClickAndHold.getHandler(center).setCommand(Command.SAY_PROFILE);

        // Expected values are Android media key codes: play/pause 85, next 87, previous 88, and
        // the stop key 86 bound above for four clicks.
        assertEquals("85", press(KEYCODE_HEADSETHOOK, 1, false));
        assertEquals("87", press(KEYCODE_HEADSETHOOK, 2, false));
        assertEquals("88", press(KEYCODE_HEADSETHOOK, 3, false));
        assertEquals("86", press(KEYCODE_HEADSETHOOK, 4, false));
        // A hold with no click before it is the long click, bound to rewind (89). One click then a
        // hold is fast forward (90).
        assertEquals("89", press(KEYCODE_HEADSETHOOK, 0, true));
        assertEquals("90", press(KEYCODE_HEADSETHOOK, 1, true));
        // The speech commands press no key and show up only as the started service's action.
        assertEquals("sayCurrentTime", press(KEYCODE_HEADSETHOOK, 2, true));
        assertEquals("sayCurrentProfile", press(KEYCODE_HEADSETHOOK, 3, true));
        // right: next, and nothing else bound to follow, so it runs at once
        key(new KeyEvent(ACTION_DOWN, KEYCODE_MEDIA_NEXT));
        key(new KeyEvent(ACTION_UP, KEYCODE_MEDIA_NEXT));
        // No idle passes between down and up, yet both events are already dispatched.
        TestHost.idle();
        // Two events are the down and the up of the next key, sent without waiting out the 600 ms
        // click window.
        assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
        assertEquals(KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }

    @Test
    public void canceledKeysAreSwallowedAndOtherKeysResent() {
        // FLAG_CANCELED is set on both the down and the up. The check below expects neither to
        // produce a key or a service.
        key(new KeyEvent(0, 0, ACTION_DOWN, KEYCODE_MEDIA_NEXT, 0, 0, -1, 0, KeyEvent.FLAG_CANCELED));
        key(new KeyEvent(0, 0, ACTION_UP, KEYCODE_MEDIA_NEXT, 0, 0, -1, 0, KeyEvent.FLAG_CANCELED));
        assertEquals("", keys());

        // Play (126) is not taken by the button handling. It is broadcast again as a media-button
        // intent with HBC_alreadyProcessed set to true and the same key code.
        key(new KeyEvent(ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        Intent resent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_BUTTON, resent.getAction());
        assertTrue(resent.getBooleanExtra("HBC_alreadyProcessed", false));
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, resent.<KeyEvent>getParcelableExtra(Intent.EXTRA_KEY_EVENT).getKeyCode());
        // Nothing reaches the AudioManager for play; it is only rebroadcast.
        assertEquals("", keys());
    }

    @Test
    public void debugModeToastsEachStep() {
        // commit writes the debug flag synchronously, so it is set before the first key arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("debug", true).commit();
        // A hold of the right side's next key, expected to run fast forward as that side's long
        // click.
        press(KEYCODE_MEDIA_NEXT, 0, true);
        String ff = Command.FAST_FORWARD.getLabel(app);
        // The first toast names the click type, the side and the chosen command. The latest one
        // reports the held command finishing on release.
        assertTrue(ShadowToast.showedToast(ButtonPress.longClick.getLabel(app) + " (right)\n\n=> " + ff));
        assertEquals("Finish: " + ff, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callOptionsActInsteadOfTheCommand() {
        // Marks a wired headset as plugged in and the phone as ringing, so the ringing options of
        // each click type act.
        HeadsetControllerService.headsetState.onPlugged(true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        // While ringing, a single click sends the hook key (79) instead of play/pause.
        assertEquals(String.valueOf(KEYCODE_HEADSETHOOK), press(KEYCODE_HEADSETHOOK, 1, false));
        // long click: its command is disabled but its ringing option rejects (a long-pressed hook key)
        assertEquals("79 79", press(KEYCODE_HEADSETHOOK, 0, true));
        // in a call, a double click bound to mute mutes the microphone
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        // The mute option is stored under the double click's secondary key in the center profile,
        // the key the in-call option is read from.
        TestHost.center().putProfileString(ButtonPress.doubleClick.getSecondaryKey(), Option.MUTE.getPreferencesName());
        press(KEYCODE_HEADSETHOOK, 2, false);
        assertTrue(audio.isMicrophoneMute());
    }
}
