/*
 * Draws each row of an app chooser from the owning activity's apps list. It reuses the recycled
 * row or inflates the activity's row layout, fills the icon and title from the ReceiverItem at
 * that position, and then hands the row to the activity's bindRow so it can set up any further
 * widgets for that item.
 */
package com.seldania.headset.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldania.headset.R;
import com.seldania.headset.ReceiverItem;

import java.util.List;

final class ChooseAppAdapter extends ArrayAdapter {

	final AbstractChooseAppActivity activity;

	ChooseAppAdapter(AbstractChooseAppActivity activity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
        View row;

        if (convertView == null) {
            LayoutInflater inflater = activity.inflater;
            row = inflater.inflate(activity.getRowLayoutId(), null);
        } else {
            row = convertView;
        }

        // Items are read from activity.apps, not from the adapter's own list, so both must keep
        // the same size and order or positions will point at the wrong app.
        ReceiverItem item = (ReceiverItem) activity.apps.get(position);
    	ImageView icon = (ImageView) row.findViewById(R.id.row_icon);
    	icon.setImageDrawable(item.getIcon());
    	TextView title = (TextView) row.findViewById(R.id.row_title);
    	title.setText(item.getLabel());
    	activity.bindRow(row, item);
    	return row;
    }
	
}
