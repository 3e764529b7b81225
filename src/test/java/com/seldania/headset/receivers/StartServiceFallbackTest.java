/*
 * Checks the fallback path for a media button pressed while HeadsetControllerService is not
 * running. A NEXT press (down, then up) must start the service and show the "service not running"
 * toast. Once the service is built from that start intent, the key must reach AudioManager only
 * after a delay. The test then reports the service as running and sends the same press again. It
 * checks that no second start is recorded and that the dispatched key still counts two events.
 */
package com.seldania.headset.receivers;

import static android.view.KeyEvent.ACTION_DOWN;
import static android.view.KeyEvent.ACTION_UP;
import static android.view.KeyEvent.KEYCODE_MEDIA_NEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;

import com.seldania.headset.R;
import com.seldania.headset.TestHost;
import com.seldania.headset.ToastUtils;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartServiceFallbackTest {
    @Test
    public void buttonPressStartsTheServiceAndTheKeyStillArrives() {
        Application app = TestHost.setUp();
        app.sendOrderedBroadcast(TestHost.mediaButton(ACTION_DOWN, KEYCODE_MEDIA_NEXT), null);
        TestHost.idle();
        app.sendOrderedBroadcast(TestHost.mediaButton(ACTION_UP, KEYCODE_MEDIA_NEXT), null);
        TestHost.idle();

        // The start intent recorded by the fallback is reused at the buildService call, so the
        // service is created from exactly what the fallback sent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(HeadsetControllerService.class.getName(), start.getComponent().getClassName());
        assertEquals(app.getString(R.string.service_not_running, ToastUtils.appTitle), ShadowToast.getTextOfLatestToast());
        Robolectric.buildService(HeadsetControllerService.class, start).create();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Advancing TestHost's clock by 49 and then by 1 more pins the delivery point: nothing is
        // dispatched after 49, and the key appears only once the 50th unit has passed.
        TestHost.idle(49);
        assertTrue(shadowOf(audio).getDispatchedMediaKeyEvents().isEmpty());
        TestHost.idle(1);
        // the right button's single click: next
        assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
        assertEquals(KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());

        // once the service runs, the fallback leaves the key alone and the service handles it once
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, HeadsetControllerService.class);
        // The shadow ActivityManager now lists the controller service among the running services.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Recorded starts and dispatched keys from the first press are cleared, so the checks
        // below count only the second press.
        shadowOf(app).clearStartedServices();
        shadowOf(audio).clearDispatchedMediaKeyEvents();
        app.sendBroadcast(TestHost.mediaButton(ACTION_DOWN, KEYCODE_MEDIA_NEXT));
        TestHost.idle();
        app.sendBroadcast(TestHost.mediaButton(ACTION_UP, KEYCODE_MEDIA_NEXT));
        TestHost.idle();
        // Null means the second press recorded no new service start.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
    }
}
