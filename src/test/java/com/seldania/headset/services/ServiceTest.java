/*
 * Exercises HeadsetControllerService's lifecycle, registrations and media handling under
 * Robolectric. The first test covers starting on boot and restarting through Preferences, where
 * the "enabled" flag decides whether a start follows the stop. The second covers the receivers
 * registered on create and the foreground notification, whose target and text depend on whether a
 * profile is chosen. The third covers the silent MediaPlayer and MediaSession following the
 * headset plug state, and the keyguard lock being restored on screen off. The helpers share one
 * path: create builds a fresh service, field reaches private state by reflection, and notified
 * checks the foreground notification.
 */
package com.seldania.headset.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.preference.PreferenceManager;

import com.seldania.headset.Preferences;
import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.TestHost;
import com.seldania.headset.activities.ChooseProfileActivity;
import com.seldania.headset.activities.StartAppActivity;
import com.seldania.headset.receivers.HeadSetButtonReceiver;
import com.seldania.headset.receivers.HeadSetPlugReceiver;
import com.seldania.headset.receivers.ScreenOffReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Each call builds and creates a new service instance, so a later call reflects the
     * preferences and profiles current at that moment.
     */
    private static ShadowService create() {
        return shadowOf(Robolectric.buildService(HeadsetControllerService.class).create().get());
    }

    /**
     * Passing null as owner reads a static field; an unknown name throws NoSuchFieldException, a
     * ReflectiveOperationException.
     */
    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String notified(ShadowService service, Class<?> opens) {
        Notification notification = service.getLastForegroundNotification();
        // The foreground notification must use this fixed id.
        assertEquals(312526431, service.getLastForegroundNotificationId());
        // The target activity is read from the Intent saved inside the notification's
        // PendingIntent.
        assertEquals(opens.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The notification text is returned so callers can check whether a profile label is
        // appended.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void startsOnBootAndRestartsUnlessDisabled() {
        Application app = TestHost.setUp();
        Preferences prefs = TestHost.center();
        // Drops any start recorded before the boot broadcast, so the next recorded start is the
        // one the broadcast caused.
        shadowOf(app).clearStartedServices();
        String service = HeadsetControllerService.class.getName();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestHost.idle();
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A restart records a stop and then a start, checked here in that order.
        prefs.restartService();
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());

        // commit writes synchronously, so the restart below already sees the service as disabled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enabled", false).commit();
        prefs.restartService();
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // When disabled, a newly created service stops itself and registers no headset-plug
        // receiver.
        assertTrue(create().isStoppedBySelf());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)));
    }

    @Test
    public void registersReceiversAndNotifiesTheProfile() {
        Application app = TestHost.setUp();
        // With no chosen profile, the notification opens StartAppActivity and its text carries no
        // " - label" suffix.
        String text = notified(create(), StartAppActivity.class);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON)).stream().anyMatch(r -> r instanceof HeadSetButtonReceiver));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG)).get(0) instanceof HeadSetPlugReceiver);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).get(0) instanceof ScreenOffReceiver);
        assertFalse(text.contains(" - "));

        ProfileStore profiles = new ProfileStore(app);
        profiles.addProfile(new Profile("car", "Car"));
        profiles.selectProfile(profiles.findProfileByKey("car"), false);
        // Once "car" is chosen, a new service's notification opens ChooseProfileActivity and its
        // text ends with the profile label.
        assertTrue(notified(create(), ChooseProfileActivity.class).endsWith(" - Car"));
    }

    @Test
    public void holdsMediaButtonsAndRestoresKeyguardOnScreenOff() throws ReflectiveOperationException, InterruptedException {
        Application app = TestHost.setUp();
        create();
        TestHost.idle(2000);
        // mediaPlayer is static, so it is read with a null owner.
        MediaPlayer player = (MediaPlayer) field(null, HeadsetControllerService.class, "mediaPlayer");
        // EMULATE makes the shadow player react to calls made in an invalid state as a device
        // would, instead of ignoring them.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The MediaSession is two levels deep: the static mediaButtonSession object, then its
        // private session field.
        MediaSession session = (MediaSession) field(field(null, HeadsetControllerService.class, "mediaButtonSession"), com.seldania.headset.MediaButtonSession.class, "session");
        // plugged in, the button polling claims the session
        TestHost.plug(1);
        // Activation happens asynchronously, so this waits up to 50 × 100 ms = 5 s before the
        // assertions run.
        for (int i = 0; i < 50 && !session.isActive(); i++) {
            Thread.sleep(100);
        }
        assertTrue(player.isPlaying());
        assertTrue(session.isActive());
        // Unplugging stops the player and releases the session at once, so no wait is needed here.
        TestHost.plug(0);
        assertFalse(player.isPlaying());
        assertFalse(session.isActive());
        // plugged in again, the silent player plays again
        TestHost.plug(1);
        for (int i = 0; i < 50 && !player.isPlaying(); i++) {
            Thread.sleep(100);
        }
        assertTrue(player.isPlaying());

        // A lock disabled by the test is handed to headsetState, and screen off must re-enable it
        // and clear the reference.
        KeyguardManager.KeyguardLock lock = app.getSystemService(KeyguardManager.class).newKeyguardLock("test");
        lock.disableKeyguard();
        HeadsetControllerService.headsetState.setKeyguardLock(lock);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        assertTrue(shadowOf(lock).isEnabled());
        assertNull(HeadsetControllerService.headsetState.getKeyguardLock());
    }
}
