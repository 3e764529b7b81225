/*
 * Entry screen that sets the header layout and label and starts StartAppLoadTask with a new
 * ProfileStore each time it comes to the front. The layout is set in onStart rather than onCreate,
 * so it is rebuilt on every start.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TrialManager;

public class StartAppActivity extends Activity {
	
	public static void setHeaderLabel(Activity activity) {
		// The label is HTML; a small superscript is appended when TrialManager reports the app as
		// not paid.
		String label = "<b>Headset</b>Button Controller";
		if (!new TrialManager(activity).isPaidVersion()) {
			label += " <sup><font color='#dddddd'><small>Pro</small></font></sup>";
		}
		TextView textView = (TextView) activity.findViewById(R.id.headerLabel);
		textView.setText(Html.fromHtml(label));
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		setContentView(R.layout.header);

		setHeaderLabel(this);
		new StartAppLoadTask(this, new ProfileStore(this)).execute(new Void[0]);
	}

}
