/*
 * Handles wired headset plug broadcasts for the enabled center-side profile. Every plug or unplug
 * event first updates the shared headset state in HeadsetControllerService. Only after
 * enableActions has been called on this instance does it also start or stop button handling. It
 * then either launches StartAppActivity, when the helper is not started, or runs the plug-in or
 * plug-out work. That work covers volume restore, unmute, pressy mode, the configured command
 * outside calls and an optional profile chooser.
 */
package com.seldania.headset.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.seldania.headset.Command;
import com.seldania.headset.CommandHandler;
import com.seldania.headset.HeadsetSide;
import com.seldania.headset.PhoneController;
import com.seldania.headset.PlugVolume;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.VolumeController;
import com.seldania.headset.activities.ChooseProfileActivity;
import com.seldania.headset.activities.StartAppActivity;
import com.seldania.headset.services.HeadsetControllerService;

public class HeadSetPlugReceiver extends BroadcastReceiver {

    /** Set by enableActions(); enables the plug and unplug actions. */
    private boolean actionsEnabled = false;

    /**
     * Returns true as soon as any side's session has a VOLUME_MUTE binding; all sides are checked
     * before returning false.
     */
    private static boolean hasVolumeMuteBinding(Context context) {
        ProfileStore profiles = new ProfileStore(context);
        for (HeadsetSide side : HeadsetSide.values()) {
            for (CommandHandler binding : CommandHandler.allCommands(profiles.createSession(side))) {
                if (Command.VOLUME_MUTE.equals(binding.getCommand())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Until this is called, plug events only update the headset state and run no actions.
     */
    public final void enableActions() {
        this.actionsEnabled = true;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Preferences prefs = new ProfileStore(context).createSession(HeadsetSide.center);

        if (!prefs.isEnabled()) {
            return;
        }

        // A "state" of 0 means unplugged and 1 or 2 means plugged. Any other value, for example 3,
        // updates nothing, yet with actions enabled and the helper not started it still launches
        // StartAppActivity.
        int state = intent.getExtras().getInt("state");

        boolean unplugged = state == 0;
        boolean plugged = state == 2 || state == 1;

        if (unplugged) {
            HeadsetControllerService.headsetState.onUnplugged();
        } else if (plugged) {
            // The "microphone" extra equal to 1 records a headset with a microphone, which
            // CallStateListener requires before any ringing handling.
            HeadsetControllerService.headsetState.onPlugged(intent.getExtras()
                    .getInt("microphone") == 1);
        }

        // The flag belongs to this instance, so only the instance on which enableActions was
        // called runs these actions.
        if (this.actionsEnabled) {
            if (unplugged) {
                HeadsetControllerService.stopButtonHandling(context);
                HeadsetControllerService.stopWakeLockTimer();
            } else if (plugged) {
                HeadsetControllerService.startButtonPolling(context);
                prefs.updateStayAwake();
            }

            if (!prefs.getHeadsetHelper().isStarted()) {
                final Intent startAppIntent = new Intent(context, StartAppActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startAppIntent);
            } else if (unplugged) {
                VolumeController volumePanel = new VolumeController(prefs, AudioManager.STREAM_MUSIC);
                PlugVolume.load(prefs).onUnplug(prefs, volumePanel);
                // A silent music stream is unmuted only when some side binds VOLUME_MUTE.
                if (hasVolumeMuteBinding(prefs.getContext())) {
                    volumePanel.unmuteIfSilent();
                }
                prefs.updatePressyMode();
                // The unplug action is skipped while the phone is active, so it does not run
                // during a call.
                if (!new PhoneController(prefs).isActive()) {
                    prefs.getPlugOutAction().executeCommand();
                }
            } else if (plugged) {
                // Starting the mute monitor here covers a headset plugged in during a call, when
                // no off-hook callback follows.
                if (new PhoneController(prefs).isInCall()) {
                    HeadsetControllerService.startMicMuteMonitor(prefs);
                }
                if (!new PhoneController(prefs).isActive()) {
                    prefs.getPlugInAction().executeCommand();
                }
                // The plug volume is applied after the plug-in command, and the limit clamp comes
                // after the restore so it has the last say.
                VolumeController volumePanel = new VolumeController(prefs, AudioManager.STREAM_MUSIC);
                PlugVolume.load(prefs).onPlug(prefs, volumePanel);
                volumePanel.clampToLimit(prefs.getContext());

                // The chooser opens with its timeout extra set, and only when more than one
                // profile exists.
                if (prefs.isShowSwitchProfilePlugIn()
                        && new ProfileStore(prefs.getContext()).hasMultipleProfiles()) {
                    Intent switchProfilesIntent = new Intent(prefs.getContext(),
                            ChooseProfileActivity.class);
                    switchProfilesIntent.putExtra(ChooseProfileActivity.EXTRA_WITH_TIMEOUT, true);
                    switchProfilesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    prefs.getContext().startActivity(switchProfilesIntent);
                }

                // Pressy mode is updated last in both the plug and the unplug branch.
                prefs.updatePressyMode();
            }
        }
    }
}
