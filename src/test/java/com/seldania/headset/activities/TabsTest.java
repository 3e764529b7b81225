/*
 * Checks the tabs screen. With advanced mode stored, it opens on the "advanced" tab. Selecting
 * "easy" clears the stored mode, and only the current tab's label is bold. Moving to "help" leaves
 * the stored mode as it was.
 */
package com.seldania.headset.activities;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TabHostShadow;
import com.seldania.headset.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class TabsTest {
    /**
     * Reads the label of whichever tab is current, so it must be called after switching.
     */
    private static TextView label(TabHost host) {
        return host.getCurrentTabView().findViewById(R.id.tabsText);
    }

    private static boolean bold(TextView text) {
        // Tests only the BOLD bit, so bold italic also counts; a null typeface counts as not bold.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void remembersTabAndBoldsOnlyItsLabel() {
        ProfileStore store = new ProfileStore(TestHost.setUp());
        store.setAdvancedMode(true);
        TabHost host = Robolectric.buildActivity(TabsActivity.class).setup().get().getTabHost();
        assertEquals("advanced", host.getCurrentTabTag());
        TextView advanced = label(host);
        assertEquals("Advanced", advanced.getText().toString());
        assertTrue(bold(advanced));

        // advanced still holds the advanced tab's label view, so after this switch it must lose
        // its bold.
        host.setCurrentTabByTag("easy");
        assertFalse(store.isAdvancedMode());
        assertTrue(bold(label(host)));
        assertFalse(bold(advanced));
        // help is not remembered: the easy/advanced choice stays
        host.setCurrentTabByTag("help");
        assertEquals("Help", label(host).getText().toString());
        assertFalse(store.isAdvancedMode());
        host.setCurrentTabByTag("advanced");
        assertTrue(store.isAdvancedMode());
    }
}
