/*
 * Robolectric tests that bind each command to a click type and check its effect. They cover media
 * keys sent to the AudioManager as down and up pairs, held keys released on button up, and volume
 * holds stepping within limits. They also cover activities, services, profile switches, the
 * keyguard lock and the beep sound. key sends one media-button intent and then idles. press builds
 * click sequences from it, and keys drains dispatched events as a "d"/"u" string, so each check
 * sees only the last sequence. waitFor polls for results that arrive later.
 */
package com.seldania.headset;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_HEADSETHOOK;
import static android.view.KeyEvent.KEYCODE_MEDIA_NEXT;
import static android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;

import com.seldania.headset.receivers.HeadSetButtonReceiver;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    private Application app;
    private AudioManager audio;
    private Preferences center;

    @Before
    public void setUp() {
        app = TestHost.setUp();
        Robolectric.buildService(HeadsetControllerService.class).create();
        audio = app.getSystemService(AudioManager.class);
        center = TestHost.center();
        // Services started during setup are cleared so the started-service checks see only the
        // test's own.
        shadowOf(app).clearStartedServices();
    }

    private void key(int action, int keyCode, long idleAfter) {
        new HeadSetButtonReceiver().onReceive(app, TestHost.mediaButton(action, keyCode));
        // Each key is followed by idleAfter ms of idling, which is how press sets the gaps between
        // presses.
        TestHost.idle(idleAfter);
    }

    /** Clicks n times, the last press held down if asked (and left down). */
    private void press(int keyCode, int clicks, boolean hold) {
        for (int i = 0; i < clicks; i++) {
            key(ACTION_DOWN, keyCode, 50);
            // The last up of a sequence idles 600 ms so the click window closes and the command
            // runs. With a hold to follow, 50 ms keeps the hold in the same sequence. For example,
            // press(code, 2, false) idles 50, 50, 50, then 600.
            key(ACTION_UP, keyCode, i < clicks - 1 || hold ? 50 : 600);
        }
        if (hold) {
            // The held press is left down, and tests send the up themselves when they need the
            // release.
            key(ACTION_DOWN, keyCode, 600);
        }
    }

    private void click(Command command) {
        // Binds the command to the center profile's single click, which the one-click hook press
        // below triggers.
        ButtonPress.singleClick.getHandler(center).setCommand(command);
        press(KEYCODE_HEADSETHOOK, 1, false);
    }

    /** The keys sent the system's way since the last call, e.g. "d85 u85". */
    private String keys() {
        StringBuilder keys = new StringBuilder();
        for (KeyEvent e : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            // Downs and ups are both listed, so a missing release changes the string.
            keys.append(e.getAction() == ACTION_DOWN ? " d" : " u").append(e.getKeyCode());
        }
        shadowOf(audio).clearDispatchedMediaKeyEvents();
        return keys.toString().trim();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms up to 500 times, about five seconds, then asserts so a timeout fails
        // the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void mediaKeysArePressedAndReleased() {
        // With nothing bound, the hook key's single click sends play/pause (85) as a down followed
        // by an up.
        press(KEYCODE_HEADSETHOOK, 1, false);
        assertEquals("d85 u85", keys());
        // Binds the single click of the left side's session, which the previous key below reaches.
        ButtonPress.singleClick.getHandler(new ProfileStore(app).createSession(HeadsetSide.left)).setCommand(Command.PREVIOUS_TRACK);
        press(KEYCODE_MEDIA_PREVIOUS, 1, false);
        // Previous track sends the key twice. The second pair comes from the runnable posted with
        // a 500 ms delay, which falls inside the 600 ms idle after the last up.
        assertEquals("d88 u88 d88 u88", keys());
    }

    @Test
    public void heldKeysArePressedOnHoldAndReleasedAtTheNextKey() {
        // A hold of the previous key with no click before it presses rewind (89) and leaves it
        // down.
        press(KEYCODE_MEDIA_PREVIOUS, 0, true);
        assertEquals("d89", keys());
        // Releasing the button sends the matching up of rewind.
        key(ACTION_UP, KEYCODE_MEDIA_PREVIOUS, 600);
        assertEquals("u89", keys());
    }

    @Test
    public void volumeHoldsStepWithinTheLimits() throws InterruptedException {
        // each side has its own hold state, so a finished hold's thread can't run on with the next
        center.putString("volumeControlSpeed", "very_very_fast");
        ButtonPress.doubleClickAndHold.getHandler(new ProfileStore(app).createSession(HeadsetSide.left)).setCommand(Command.VOLUME_DOWN);
        ButtonPress.tripleClickAndHold.getHandler(new ProfileStore(app).createSession(HeadsetSide.right)).setCommand(Command.VOLUME_CONTROL);
        int music = AudioManager.STREAM_MUSIC;
        int max = audio.getStreamMaxVolume(music);
        // Limits are 80% and 20% of the stream maximum, rounded; for example, a maximum of 15
        // gives 12 and 3.
        int limit = Math.round(max * 0.8f);
        int min = Math.round(max * 0.2f);

        // Starting one step below the upper limit shows the one-click hold on the hook key stops
        // at the limit instead of passing it.
        audio.setStreamVolume(music, limit - 1, 0);
        press(KEYCODE_HEADSETHOOK, 1, true);
        waitFor(() -> audio.getStreamVolume(music) == limit);
        // Waits for the center tracker's hold to stop, so the assertion below sees the final
        // volume.
        waitFor(((ClickTracker) HeadsetControllerService.clickTrackers.get(HeadsetSide.center))::isHoldStopped);
        assertEquals(limit, audio.getStreamVolume(music));

        audio.setStreamVolume(music, min + 1, 0);
        // Two clicks and a hold on the previous key run the volume down bound above, starting one
        // step above the lower limit.
        press(KEYCODE_MEDIA_PREVIOUS, 2, true);
        waitFor(() -> audio.getStreamVolume(music) == min);
        waitFor(((ClickTracker) HeadsetControllerService.clickTrackers.get(HeadsetSide.left))::isHoldStopped);
        assertEquals(min, audio.getStreamVolume(music));

        // volume control starts at the minimum and climbs while held
        audio.setStreamVolume(music, limit, 0);
        // Three clicks and a hold on the next key run the volume control bound on the right
        // session.
        press(KEYCODE_MEDIA_NEXT, 3, true);
        waitFor(() -> audio.getStreamVolume(music) == min);
        waitFor(() -> audio.getStreamVolume(music) == min + 2);
        // Releasing the next key ends the running hold.
        key(ACTION_UP, KEYCODE_MEDIA_NEXT, 0);
    }

    @Test
    public void volumeMuteMutesTheMusic() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        click(Command.VOLUME_MUTE);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void startAppLaunchesItAndUnlocksUntilScreenOff() {
        // The selected app is stored as package, a dash, then class name. The started intent must
        // name that class.
        center.putProfileString("singleClick_selectedApp", "com.example.app-com.example.app.Main");
        center.putProfileBoolean("singleClick_unlockKeyguard", true);
        click(Command.START_APP);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals("com.example.app.Main", started.getComponent().getClassName());
        // The keyguard lock is disabled after the launch because unlockKeyguard was set.
        KeyguardManager.KeyguardLock lock = HeadsetControllerService.headsetState.getKeyguardLock();
        assertFalse(shadowOf(lock).isEnabled());

        // A screen-off broadcast, with an idle so it is handled, must enable the lock again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        assertTrue(shadowOf(lock).isEnabled());
    }

    @Test
    public void startShortcutStartsTheStoredIntent() {
        // The shortcut is stored as the URI form of an intent. The started activity must carry the
        // same action and data.
        center.putProfileString("singleClick_startShortcut", new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")).toURI());
        click(Command.START_SHORTCUT);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:123", started.getDataString());
    }

    @Test
    public void speechCommandsStartTheSpeechService() {
        click(Command.SAY_TIME);
        // The speech commands show up only as services started with these actions.
        assertEquals("sayCurrentTime", shadowOf(app).getNextStartedService().getAction());
        click(Command.SAY_PROFILE);
        assertEquals("sayCurrentProfile", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void switchProfileChoosesTheNextProfile() {
        // With a second profile added, one switch makes "second" the chosen profile.
        new ProfileStore(app).addProfile(new Profile("second", "Second"));
        click(Command.SWITCH_PROFILE);
        assertEquals("second", new ProfileStore(app).getChosenProfile().getKey());
    }

    @Test
    public void disabledDoesNothing() {
        // Disabled must leave no key, activity or service behind.
        click(Command.DISABLED);
        assertEquals("", keys());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void beepPlaysTheClickSound() throws InterruptedException {
        List<MediaPlayer> players = new ArrayList<>();
        // Records each MediaPlayer as it is created, so the test can read its data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Turns a file-descriptor source into its offset as text, so the raw resource played can
        // be told by where it starts.
        DataSource.setFileDescriptorTransform((fd, offset) -> "" + offset);
        // The beep is enabled on the center double click, which the two-click press below
        // triggers.
        ButtonPress.doubleClick.getHandler(center).setBeepEnabled(true);
        press(KEYCODE_HEADSETHOOK, 2, false);
        // The player and its source may appear after the press returns, so the test polls for
        // both.
        waitFor(() -> !players.isEmpty() && shadowOf(players.get(0)).getDataSource() != null);
        // The expected source is the start offset of the beep2 raw resource, in the same text form
        // the transform produces.
        long beep2 = app.getResources().openRawResourceFd(R.raw.beep2).getStartOffset();
        assertEquals(DataSource.toDataSource("" + beep2), shadowOf(players.get(0)).getDataSource());
    }
}
