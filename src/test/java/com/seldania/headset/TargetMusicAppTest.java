/*
 * Checks which music app receives the headset's next-button keys under each TargetMusicApp mode.
 * setUp registers media-button receivers for three packages, a, b and c. running fakes the
 * running-services list of a and b with start times. receivers presses next, down then up, through
 * HeadSetButtonReceiver and collects the packages that explicit broadcasts reached. With no mode
 * applied, no explicit broadcast is sent and both keys go through AudioManager instead.
 */
package com.seldania.headset;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_MEDIA_NEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.seldania.headset.receivers.HeadSetButtonReceiver;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Music apps a, b and c have media-button receivers "<app>.Button"; the keys come from the right button's next. */
@RunWith(RobolectricTestRunner.class)
public class TargetMusicAppTest {
    private Application app;
    private Preferences prefs;

    @Before
    public void setUp() {
        app = TestHost.setUp();
        // create() runs only onCreate, so the service exists before any press without being
        // started.
        Robolectric.buildService(HeadsetControllerService.class).create();
        prefs = TestHost.center();
        for (String pkg : new String[] {"a", "b", "c"}) {
            ResolveInfo receiver = new ResolveInfo();
            receiver.activityInfo = new ActivityInfo();
            receiver.activityInfo.packageName = pkg;
            receiver.activityInfo.name = pkg + ".Button";
            // Each call adds another resolved receiver for the same media-button intent, so a
            // query for it returns a, b and c.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), receiver);
        }
    }

    /** Runs a and b's services, started at the given times. */
    private void running(long aSince, long bSince) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String pkg : new String[] {"a", "b"}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(pkg, pkg + ".Playback");
            // activeSince tells the apps apart by recency, and the higher value is the later
            // start. running(2, 1) gives a 2 and b 1, so a counts as the last used.
            info.activeSince = pkg.equals("a") ? aSince : bSince;
            services.add(info);
        }
        // setServices replaces the whole list, so each call describes only a and b with the new
        // times.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(services);
    }

    /** Presses next and returns the packages its down and up keys were sent to, e.g. "a a". */
    private String receivers() {
        // A fresh receiver handles each event. The down key comes before the up key, as a real
        // press sends them.
        new HeadSetButtonReceiver().onReceive(app, TestHost.mediaButton(ACTION_DOWN, KEYCODE_MEDIA_NEXT));
        new HeadSetButtonReceiver().onReceive(app, TestHost.mediaButton(ACTION_UP, KEYCODE_MEDIA_NEXT));
        // Runs the handling the receiver queued on the main looper, so the forwarded broadcasts
        // are recorded before they are read.
        TestHost.idle();
        StringBuilder sent = new StringBuilder();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Counts only broadcasts aimed at a component that carry next. The system route sends
            // none of these, so it yields an empty string.
            if (intent.getComponent() != null && key.getKeyCode() == KEYCODE_MEDIA_NEXT) {
                // Each forwarded intent must carry HBC_alreadyProcessed set to true and must
                // target the package's "<pkg>.Button" class.
                assertTrue(intent.getBooleanExtra("HBC_alreadyProcessed", false));
                assertEquals(intent.getComponent().getPackageName() + ".Button", intent.getComponent().getClassName());
                sent.append(" ").append(intent.getComponent().getPackageName());
            }
        }
        // Clearing makes the next call see only its own broadcasts;
        // lastUsedAppGetsTheKeysAndIsRemembered calls this three times in a row.
        shadowOf(app).clearBroadcastIntents();
        // trim drops the leading space, so " a a" becomes "a a".
        return sent.toString().trim();
    }

    @Test
    public void oneSpecificAppGetsTheKeys() {
        running(1, 2);
        TargetMusicApp.ONE_SPECIFIC_APP.apply(prefs);
        // selectedMusicApp joins package and class with '-'. c gets both keys even though only a
        // and b are running.
        prefs.putString("selectedMusicApp", "c-c.Button");
        assertEquals("c c", receivers());
    }

    @Test
    public void tickedRunningAppsGetTheKeys() {
        running(1, 2);
        TargetMusicApp.RUNNING_APPS.apply(prefs);
        // ignoredMusicApps joins package and class with '/'. Unticking b leaves a as the only
        // running app that is still ticked.
        prefs.putString("ignoredMusicApps", "b/b.Button");
        assertEquals("a a", receivers());
    }

    @Test
    public void lastUsedAppGetsTheKeysAndIsRemembered() {
        TargetMusicApp.LAST_USED_APP.apply(prefs);
        // a started at 2 and b at 1, so a is the last used; the next call reverses the times.
        running(2, 1);
        assertEquals("a a", receivers());
        running(1, 2);
        assertEquals("b b", receivers());
        // With nothing running, the app remembered from the previous press, b, still gets the
        // keys.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(new ArrayList<>());
        assertEquals("b b", receivers());
    }

    @Test
    public void systemRouteDispatchesTheKeys() {
        running(1, 2);
        // No mode was applied, so the default route forwards nothing to a specific package.
        assertEquals("", receivers());
        List<KeyEvent> keys = shadowOf(app.getSystemService(AudioManager.class)).getDispatchedMediaKeyEvents();
        // Both the down and the up key are dispatched, in order, so the second one is the up key
        // of next.
        assertEquals(2, keys.size());
        assertEquals(KEYCODE_MEDIA_NEXT, keys.get(1).getKeyCode());
        assertEquals(ACTION_UP, keys.get(1).getAction());
    }
}
