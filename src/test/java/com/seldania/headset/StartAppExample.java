/*
 * Drives the app's launch path under Robolectric with native graphics. It builds the entry
 * activity from the package's launch intent, then builds the activity that one started. When that
 * activity is a TabActivity, it moves the tab indicators and the current tab's content into place
 * by hand, using TabHostShadow for the indicator view. Finally it lays the front window out at 480
 * by 800, prints its visible texts and the latest toast, and writes the drawn window to a PNG.
 */
package com.seldania.headset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldania.headset.activities.StartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, plays Android's part (the next activity, the tab host),
 * prints the screen in front and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppExample {
    @Test
    public void start() throws Exception {
        // Resets the controller service's static state and makes sounds open and background tasks
        // run at once, before any activity exists.
        Application app = TestHost.setUp();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = Robolectric.buildActivity(StartAppActivity.class, launch).setup().get();
        // Runs what the start activity posted to the main looper, so any startActivity it queued
        // has been recorded before the next line reads it.
        TestHost.idle();
        Intent next = shadowOf(front).getNextStartedActivity();
        // Robolectric only records a started intent and never launches it, so the next activity is
        // built from that intent and becomes the one in front.
        front = Robolectric.buildActivity(activityOf(next), next).setup().get();
        TestHost.idle();
        if (front instanceof TabActivity) {
            showTabs((TabActivity) front);
        }

        View root = front.getWindow().getDecorView();
        // Measuring and laying out the decor view by hand gives every view a real size; without
        // these two calls the views stay at zero size and draw nothing. The 480 by 800 size
        // matches the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("In front: " + front.getClass().getSimpleName());
        // Walks the laid-out tree depth-first and prints the non-empty texts of visible views.
        print(root);
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());

        // ARGB_8888 keeps full colour and alpha; GraphicsMode NATIVE is what makes draw write real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // Creates target/ when it is missing; mkdirs just returns false when the directory already
        // exists.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** What a real TabHost does: the indicators in the tab bar, the current tab's activity below. */
    private static void showTabs(TabActivity tabs) throws ClassNotFoundException {
        TabHost host = tabs.getTabHost();
        ViewGroup bar = tabs.findViewById(android.R.id.tabs);
        // Always takes child 0 because removing it shifts the rest down. Each indicator gets a
        // fixed 160 by 60 size, so three tabs would fill the 480 width.
        while (host.getChildCount() > 0) {
            View indicator = host.getChildAt(0);
            host.removeView(indicator);
            bar.addView(indicator, new ViewGroup.LayoutParams(160, 60));
        }
        ((android.widget.TabWidget) bar).setCurrentTab(host.getCurrentTab());
        // TabHost has no public getter for a tab's content intent, so the shadows of the host and
        // of its current TabSpec supply it.
        Intent content = Shadow.<ShadowTabHost.ShadowTabSpec>extract(Shadow.<ShadowTabHost>extract(host).getCurrentTabSpec()).getContentAsIntent();
        // Builds the current tab's activity, as a real TabHost would start it inside its own
        // content area.
        Activity tab = Robolectric.buildActivity(activityOf(content), content).setup().get();
        ViewGroup tabView = tab.findViewById(android.R.id.content);
        // A view can have only one parent, so the tab activity's first content child is detached
        // before it is added under tabcontent.
        View view = tabView.getChildAt(0);
        tabView.removeView(view);
        ((ViewGroup) tabs.findViewById(android.R.id.tabcontent)).addView(view);
    }

    /**
     * Loads the class named by the intent's explicit component. Throws if the intent has no
     * component, and throws ClassCastException if the class is not an Activity.
     */
    private static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void print(View view) {
        // A view that is invisible or gone skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their texts are printed too; views with empty
        // text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
