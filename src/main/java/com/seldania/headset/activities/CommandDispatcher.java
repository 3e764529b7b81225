/*
 * Handles command choices and activity results for screens that implement CommandHost.
 * selectCommand either binds a supported command to a headset key target at once or stores the
 * command and target as a pending pair. onActivityResult handles results from the music app
 * chooser and the text-to-speech check itself. It hands any other result, except one from the
 * multiple-app chooser, to the pending command and then clears the pair. The pending pair is the
 * only state the two methods share, so the same instance must receive both calls for a pending
 * command to complete.
 */
package com.seldania.headset.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.seldania.headset.Command;
import com.seldania.headset.HeadsetKeyTarget;
import com.seldania.headset.Preferences;
import com.seldania.headset.R;
import com.seldania.headset.ReceiverItem;
import com.seldania.headset.SelectedMusicApp;
import com.seldania.headset.TargetMusicApp;
import com.seldania.headset.ToastUtils;
import com.seldania.headset.services.TextToSpeechService;

public final class CommandDispatcher {
	public static void openMarketListing(final Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent
				.setData(Uri
						.parse("market://search?q=pname:com.seldania.headsetbutton"));
		context.startActivity(intent);
	}

	private Command pendingCommand;
	private HeadsetKeyTarget pendingBinding;

	public CommandDispatcher() {
		super();
	}

	public final void onActivityResult(final CommandHost host,
			int requestCode, int resultCode, final Intent data,
			final Preferences prefs) {
		// Only RESULT_OK carries the selectedMusicApp extra; other results leave
		// the settings unchanged.
		if (requestCode == ChooseMusicAppActivity.REQUEST_CODE_MUSIC) {
			if (resultCode == Activity.RESULT_OK) {
				ResolveInfo singleMusicApp = data
						.<ResolveInfo> getParcelableExtra("selectedMusicApp");
				SelectedMusicApp
						.fromAppChoice(
								new ReceiverItem(singleMusicApp, host
										.getActivity().getPackageManager()))
						.save(prefs);
				TargetMusicApp.ONE_SPECIFIC_APP.apply(prefs);
				host.applyAction(TargetMusicApp.ONE_SPECIFIC_APP);
			}
		} else if (requestCode == 9233491) {
			// 9233491 is the request code that SettingsTtsCheckListener passes to openTtsCheck;
			// when the check reports false, caller announcement is turned off.
			if (!TextToSpeechService.handleTtsCheckResult(resultCode, host
					.getActivity())) {
				prefs.disableAnnounceCaller();
			}
		} else if (requestCode != ChooseMultipleMusicAppsActivity.REQUEST_CODE_MULTIPLE) {
			// selectCommand sets both pending fields together, so a non-null binding means a
			// command is waiting. Both are cleared after the call, so a later result does not
			// reach the same command again.
			if (pendingBinding != null) {
				pendingCommand.onActivityResult(host, pendingBinding,
						requestCode, resultCode, data);
				pendingBinding = null;
				pendingCommand = null;
			}
		}
	}

	public final void selectCommand(CommandHost host, Command command,
			HeadsetKeyTarget binding) {
		Activity activity = host.getActivity();
		if (!command.isSupported(activity)) {
			ToastUtils.showLong(
					activity.getString(R.string.command_not_supported, command
							.getLabel(activity)), activity);
			return;
		}
		if (command.isRunnable(binding, host)) {
			binding.setCommand(command);
			host.applyAction(binding);
		} else {
			// Only the latest selection that cannot run at once is kept; any earlier pending pair
			// is overwritten.
			this.pendingCommand = command;
			this.pendingBinding = binding;
		}
	}
}
