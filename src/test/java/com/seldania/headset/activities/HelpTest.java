/*
 * Checks the help screen against the apps the package manager reports for media-button intents.
 * With only a lower-priority foreign receiver, the conflict list and its hint stay hidden, and the
 * controller service is stopped and then started. Once two receivers at the highest possible
 * priority exist, both are listed by label in the order they were registered, and the lower one is
 * left out.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.seldania.headset.R;
import com.seldania.headset.TestHost;
import com.seldania.headset.services.HeadsetControllerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    /**
     * Registers a fake app, package "org."+label, that is returned for ACTION_MEDIA_BUTTON
     * queries; the label becomes its non-localized name, which is the text the help screen shows.
     * Every call adds to the results for the same intent, so receivers pile up within one test.
     */
    private static void receiver(Application app, String label, int priority) {
        ResolveInfo info = new ResolveInfo();
        info.priority = priority;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org." + label;
        info.activityInfo.name = "org." + label + ".Buttons";
        info.activityInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), info);
    }

    @Test
    public void listsTopPriorityReceiversAndRestartsService() {
        Application app = TestHost.setUp();
        // 999 is below Integer.MAX_VALUE, so this receiver is expected not to count as a conflict.
        receiver(app, "Calm", 999);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(View.GONE, help.findViewById(R.id.conflicting_apps).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.conflicting_apps_hint).getVisibility());
        String service = HeadsetControllerService.class.getName();
        // The stop is read before the start, which checks that the service is restarted rather
        // than only started.
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent().getClassName());

        receiver(app, "Rival", Integer.MAX_VALUE);
        receiver(app, "Loud", Integer.MAX_VALUE);
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        TextView apps = help.findViewById(R.id.conflicting_apps);
        assertEquals(View.VISIBLE, apps.getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.conflicting_apps_hint).getVisibility());
        String text = apps.getText().toString();
        // The two max-priority receivers give a count of 2; "Calm" is still registered but must
        // not appear.
        assertTrue(text, text.startsWith("2 other app(s)"));
        assertTrue(text, text.endsWith("\"Rival\", \"Loud\""));
        assertFalse(text.contains("Calm"));
    }
}
