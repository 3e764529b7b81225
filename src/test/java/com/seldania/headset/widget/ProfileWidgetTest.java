/*
 * Tests ChooseProfileWidgetProvider through Robolectric's AppWidgetManager shadow. A new widget
 * shows "Default". Choosing a row in ManageProfiles shows "Car", and a relabel saved through
 * replaceProfile shows "Van". Clicking the label launches ChooseProfileActivity. The widget's
 * label view is fetched again after each change, so each assertion sees the most recent update.
 */
package com.seldania.headset.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TestHost;
import com.seldania.headset.activities.ChooseProfileActivity;
import com.seldania.headset.activities.ManageProfiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ProfileWidgetTest {
    @Test
    public void showsChosenProfileAndOpensChooser() {
        Application app = TestHost.setUp();
        ProfileStore store = new ProfileStore(app);
        store.addProfile(new Profile("car", "Car"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ChooseProfileWidgetProvider.class, R.layout.profile_widget);
        assertEquals("Default", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_profile)).getText().toString());

        ManageProfiles manage = Robolectric.buildActivity(ManageProfiles.class).setup().get();
        // Clicking list position 1 makes Car the chosen profile, as the next assertion shows.
        manage.getListView().performItemClick(null, 1, 0);
        TextView text = widgets.getViewFor(id).findViewById(R.id.widget_profile);
        assertEquals("Car", text.getText().toString());
        // a rename of the chosen profile shows too
        Profile car = store.getChosenProfile();
        car.setLabel("Van");
        store.replaceProfile(car);
        text = widgets.getViewFor(id).findViewById(R.id.widget_profile);
        assertEquals("Van", text.getText().toString());

        // Clicking the label must fire the widget's intent for the profile chooser.
        text.performClick();
        assertEquals(ChooseProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
