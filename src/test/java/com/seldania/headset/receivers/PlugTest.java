/*
 * Tests how the controller service handles plug events. Before the scheduler is advanced 2000 ms,
 * a plug-in runs nothing. After that, plugging in runs the plugIn action, opens the profile
 * chooser with its timeout and takes a held wake lock when stayAwake is on. Unplugging runs the
 * plugOut action and releases the lock. The second test covers the volume set on plug-in and
 * muting on unplug.
 */
package com.seldania.headset.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.TestHost;
import com.seldania.headset.activities.ChooseProfileActivity;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlugTest {
    private Application app;

    private static boolean wakeLockHeld() throws InterruptedException {
        // Checks the most recent wake lock up to 50 times at 100 ms intervals, about 5 s of real
        // time, because it need not be held as soon as plug returns. It returns false if the lock
        // is never seen held.
        for (int i = 0; i < 50; i++) {
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            if (lock != null && lock.isHeld()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void plugEventsRunTheirActionsOnceStarted() throws InterruptedException {
        app = TestHost.setUp();
        TestHost.center().putString("plugIn", "sayTime");
        TestHost.center().putString("plugOut", "sayProfile");
        // A second profile is what makes plugging in open the chooser.
        new ProfileStore(app).addProfile(new Profile("car", "Car"));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("stayAwake", true).commit();
        Robolectric.buildService(HeadsetControllerService.class).create();
        // Drops the start recorded by creation so that only plug-triggered starts are seen.
        shadowOf(app).clearStartedServices();

        // within the startup delay a plug event runs nothing
        TestHost.plug(1);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowPowerManager.getLatestWakeLock());

        TestHost.idle(2000);
        TestHost.plug(1);
        // The stored action name is mapped to a service action, "sayTime" to "sayCurrentTime".
        assertEquals("sayCurrentTime", shadowOf(app).getNextStartedService().getAction());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseProfileActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra(ChooseProfileActivity.EXTRA_WITH_TIMEOUT, false));
        assertTrue(wakeLockHeld());

        TestHost.plug(0);
        assertEquals("sayCurrentProfile", shadowOf(app).getNextStartedService().getAction());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void plugVolumeAndVolumeLimit() {
        app = TestHost.setUp();
        AudioManager audio = app.getSystemService(AudioManager.class);
        Robolectric.buildService(HeadsetControllerService.class).create();
        TestHost.idle(2000);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Starting at full volume with no plugVolume set, plugging in sets 80 percent, rounded;
        // for example, a maximum of 15 gives Math.round(12.0f) = 12.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        TestHost.plug(1);
        assertEquals(Math.round(max * 0.8f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": 80%"));
        TestHost.plug(0);
        // With the default setting, unplugging does not mute.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        TestHost.center().putString("plugVolume", "minimum");
        TestHost.plug(1);
        // "minimum" sets 20 percent; a maximum of 15 gives Math.round(3.0f) = 3.
        assertEquals(Math.round(max * 0.2f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        TestHost.center().putString("plugVolume", "mute");
        // "mute" takes effect on unplug and mutes the music stream.
        TestHost.plug(0);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}
