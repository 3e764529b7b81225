/*
 * Tab container for the settings screens. onCreate adds one tab per SettingsTab, sets every tab
 * indicator to 40dp, opens the advanced or easy tab depending on the store's mode and bolds the
 * open tab's label with selectTab. It then shows an expiry dialog, after trying an automatic
 * backup, when the trial has ended, and a separate dialog when the licence check fails.
 */
package com.seldania.headset.activities;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.TabActivity;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.seldania.headset.HeadsetSide;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileBackup;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.ToastUtils;

public class TabsActivity extends TabActivity {
	
	private TextView selectedTabText;
	Preferences settings;
	ProfileStore profileManager;
	
	private AlertDialog expiredDialog;
	
	private AlertDialog licenceFailedDialog;
		
	/**
	 * The last selected text view keeps its SettingsTab in its tag, so that tab can restore its
	 * own style before the new one is bolded.
	 */
	protected final void selectTab(SettingsTab selectedTab) {
		if (selectedTabText != null) {
			// deselect last one
			((SettingsTab) selectedTabText.getTag()).deselect(selectedTabText);
		}
		
		// getCurrentTabView is read here, so callers must switch the tab host to the new tab
		// before calling.
		selectedTabText = (TextView) getTabHost().getCurrentTabView().findViewById(R.id.tabsText);
		selectedTabText.setTypeface(null, Typeface.BOLD);
		selectedTabText.setTag(selectedTab);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		profileManager = new ProfileStore(this);
		settings = profileManager.createSession(HeadsetSide.center);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_screen_tabs);
		
		StartAppActivity.setHeaderLabel(this);

		SettingsTab[] tabs = SettingsTab.values();
		for (SettingsTab t : tabs) {
			t.addTo(this);
		}
		
		TabHost tabHost = getTabHost();
		TabWidget tabWidget = tabHost.getTabWidget();
		
		float scale = getResources().getDisplayMetrics().density;
		// 40dp is converted to pixels with rounding: at density 1.5 this gives 40*1.5+0.5 = 60.5,
		// truncated to 60 px.
		int heightInPixels = (int) (40 * scale + 0.5f);

		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = heightInPixels;
		}

		// The current tab is set before the change listener is attached, so this first selection
		// doesn't reach TabChangeListener.
		SettingsTab selectedTab = (profileManager.isAdvancedMode()) ? SettingsTab.advanced : SettingsTab.easy;
		tabHost.setCurrentTabByTag(selectedTab.name());
		selectTab(selectedTab);

		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		
		if (settings.getHeadsetHelper().isTrialExpired()) {
			// The dialog is built once and kept in a field, and the isShowing check below keeps a
			// second show from stacking it.
			if (expiredDialog == null) {
				
				boolean isBackupSuccess = false;
				String state = Environment.getExternalStorageState();
				// The backup needs writable storage; a failure is logged and only leaves the
				// backup line off the message.
				if(Environment.MEDIA_MOUNTED.equals(state)) {
					// auto backup of profile if external is available
					try {
						new ProfileBackup(profileManager).writeBackup();
						isBackupSuccess = true;
					} catch (Exception e) {
						Log.e("SettingsActivity", "Error while backup!", e);
					}
				}
				
				boolean wasTrial = settings.getHeadsetHelper().hasButtonStarted();
				OnClickListener listener = new TabsMarketDialogListener(this, wasTrial);

				// If the button had already started a trial, the negative button is a plain
				// cancel; otherwise it offers to extend the trial. Both buttons share one
				// listener, which is told wasTrial.
				int restartTrialTextId = (wasTrial) ? R.string.button_cancel : R.string.licence_extend_trial;
				
				Builder builder = new AlertDialog.Builder(this);
				StringBuilder message = new StringBuilder()
					.append(ToastUtils.appTitle + "\n\n") 
					.append(getString(R.string.licence_trial_expired))
					.append("\n\n")
					.append(getString(R.string.licence_trial_expired_txt, getString(R.string.buy_app_button)));
				
				if (isBackupSuccess) {
					message.append("\n\n").append(getString(R.string.profile_auto_backup_done));
				}
				
				builder
					.setMessage(message.toString())
					.setPositiveButton(R.string.buy_app_button, listener)
					.setNegativeButton(restartTrialTextId, listener);
				
				expiredDialog = builder.create();
			}
			
			if (!isFinishing() && !expiredDialog.isShowing()) {
				expiredDialog.show();
			}
		}
		
		// Checked independently of the trial expiry, so both dialogs can appear one after the
		// other.
		if (!settings.getHeadsetHelper().checkLicense()) {
			if (licenceFailedDialog == null) {

				Builder builder = new AlertDialog.Builder(this);
				builder
					.setMessage(ToastUtils.appTitle
							+ "\n\n" + getString(R.string.licence_check_failed)
							+ "\n\n" + getString(R.string.licence_check_failed_help))
					.setPositiveButton(R.string.button_ok, new TabsDismissDialogListener(this));
				
				licenceFailedDialog = builder.create();
			}
			
			if (!isFinishing() && !licenceFailedDialog.isShowing()) {
				licenceFailedDialog.show();
			}
		}
	}
	
}
