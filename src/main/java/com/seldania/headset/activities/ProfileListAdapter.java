/*
 * Renders each profile in the ManageProfiles list as a list_row showing its display label. The
 * profile returned by getChosenProfile gets the active icon and white bold text. Every other
 * profile gets the plain icon and gray normal text.
 */
package com.seldania.headset.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldania.headset.Profile;
import com.seldania.headset.R;

import java.util.List;

final class ProfileListAdapter extends
		ArrayAdapter {
	final ManageProfiles profiles;

	ProfileListAdapter(ManageProfiles profiles,
			Context context, List objects) {
		super(context, R.layout.list_row, objects);
		this.profiles = profiles;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		view = convertView == null ? profiles.inflater.inflate(R.layout.list_row, null) : convertView;
		// Entries come from profiles.profiles, not the adapter's own list, so both must match in
		// order and size.
		Profile profile = (Profile) profiles.profiles.get(pos);
		TextView title = (TextView) view.findViewById(R.id.row_title);
		title.setText(profile.getDisplayLabel());
		ImageView icon = (ImageView) view
				.findViewById(R.id.row_icon);
		// Both branches set the icon, colour and typeface, because a recycled row may still carry
		// the other state.
		if (profiles.profileManager.getChosenProfile().equals(profile)) {
			icon.setImageResource(R.drawable.profile_list_active);
			title.setTextColor(profiles.getResources().getColor(
					R.color.white));
			title.setTypeface(null, Typeface.BOLD);
		} else {
			icon.setImageResource(R.drawable.profile_list);
			title.setTextColor(profiles.getResources().getColor(
					R.color.gray));
			title.setTypeface(null, Typeface.NORMAL);
		}

		return view;
	}
}
