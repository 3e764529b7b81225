/*
 * Launches the app through its launcher intent and checks that the start screen shows its header,
 * starts the controller service and opens the tabs screen. It also checks that default button
 * settings are written for every side, both unprefixed and right_ prefixed keys.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.seldania.headset.R;
import com.seldania.headset.TabHostShadow;
import com.seldania.headset.TestHost;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class StartTest {
    @Test
    public void launcherStartsServiceAndOpensTabs() {
        Application app = TestHost.setUp();
        // Uses the package manager's launch intent so that the manifest's launcher entry is what
        // gets exercised.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class, launch).setup().get();
        TestHost.idle();

        assertTrue(((TextView) start.findViewById(R.id.headerLabel)).getText().toString().contains("Button Controller"));
        assertEquals(HeadsetControllerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(TabsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // every side's defaults are filled
        assertEquals("playPause", TestHost.center().getString("singleClick", null));
        assertEquals("next", TestHost.center().getString("right_singleClick", null));
    }
}
