/*
 * Binds each CommandHandler in the easy settings list to a click_setting_row view that shows its
 * icon, title and summary text. getView reuses the recycled row when it is given one and inflates
 * a new row otherwise, then fills every field.
 */
package com.seldania.headset.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldania.headset.CommandHandler;
import com.seldania.headset.R;

import java.util.List;

final class EasySettingsAdapter extends
		ArrayAdapter {
	final EasySettingsActivity activity;

	EasySettingsAdapter(EasySettingsActivity activity,
			Context context, List items) {
		super(context, R.layout.click_setting_row, items);
		this.activity = activity;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.click_setting_row, null);
		}
		// Rows are read from activity.items rather than from the list given to the constructor, so
		// both must hold the same entries in the same order.
		CommandHandler setting = (CommandHandler) activity.items.get(pos);
		((ImageView) (convertView
				.findViewById(R.id.row_icon))).setImageResource(setting
				.getImageRes());
		((TextView) (convertView
				.findViewById(R.id.row_title))).setText(setting.getTitle());
		((TextView) (convertView.findViewById(R.id.row_summary)))
				.setText(setting.getSummaryText());
		return convertView;
	}
}
