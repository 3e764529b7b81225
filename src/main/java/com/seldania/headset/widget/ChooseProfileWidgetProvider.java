/*
 * Draws every placed copy of the profile widget with one RemoteViews. The views hold the given
 * profile's display label and a tap that opens ChooseProfileActivity. updateWidgets is static and
 * takes the profile to show, and onUpdate calls it with the profile ProfileStore has chosen.
 */
package com.seldania.headset.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.activities.ChooseProfileActivity;

/**
 * Home-screen widget that shows the chosen profile; a tap opens the profile chooser.
 */
public class ChooseProfileWidgetProvider extends AppWidgetProvider {

	public static void updateWidgets(Context context, Profile profile) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Ids of all instances of this provider are gathered, so all of them get the same views.
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, ChooseProfileWidgetProvider.class));
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.profile_widget);
		views.setTextViewText(R.id.widget_profile, profile.getDisplayLabel());
		views.setOnClickPendingIntent(R.id.widget_profile,
				PendingIntent.getActivity(context, 0, new Intent(context, ChooseProfileActivity.class), 0));
		manager.updateAppWidget(ids, views);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The ids passed in are not used; every instance is redrawn through updateWidgets.
		updateWidgets(context, new ProfileStore(context).getChosenProfile());
	}
}
