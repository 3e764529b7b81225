/*
 * Holds the fixed set of commands, found by key through ALL, and the key-sending helpers they
 * share. execute plays the target's beep and then calls run; a command whose recordsClick is true
 * is a hold, where run presses and finish releases with the same downTime. Media keys go through
 * dispatch to the receivers named by the target music app setting, or by the system route when it
 * names none. On Froyo and later the app's own button handling is stopped around each send.
 * Commands that first need a choice, an app or a shortcut, open a chooser in isRunnable and bind
 * in onActivityResult.
 */
package com.seldania.headset;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.seldania.headset.activities.ChooseAppActivity;
import com.seldania.headset.activities.ChooseShortcutActivity;
import com.seldania.headset.activities.CommandHost;
import com.seldania.headset.receivers.ChangeProfileReceiver;
import com.seldania.headset.services.HeadsetControllerService;
import com.seldania.headset.services.TextToSpeechService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a button press, a plug event or a profile change runs. The instances are fixed and stored
 * by their key.
 */
public abstract class Command implements Labeled {
    /**
     * Has no run of its own, so executing it only plays the beep; fromKey falls back to it for
     * unknown keys, and ButtonPress for null defaults.
     */
    public static final Command DISABLED = new Command("disabled", R.string.command_disabled) {
    };
    public static final Command PLAY_PAUSE = new MediaKey("playPause", R.string.command_play_pause, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    public static final Command NEXT = new MediaKey("next", R.string.command_next, KeyEvent.KEYCODE_MEDIA_NEXT);
    public static final Command PREVIOUS = new MediaKey("previous", R.string.command_previous, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    public static final Command PREVIOUS_TRACK = new PreviousTrackCommand();
    public static final Command STOP = new MediaKey("stop", R.string.command_stop, KeyEvent.KEYCODE_MEDIA_STOP);
    public static final Command NEXT_HOLD = new NextHoldCommand();
    public static final Command PREVIOUS_HOLD = new PreviousHoldCommand();
    public static final Command REWIND = new RewindCommand();
    public static final Command FAST_FORWARD = new FastForwardCommand();
    public static final Command VOLUME_UP = new Volume("volumeUp", R.string.command_volume_up);
    public static final Command VOLUME_DOWN = new Volume("volumeDown", R.string.command_volume_down);
    public static final Command VOLUME_CONTROL = new Volume("volumeControl", R.string.command_volume_control);
    public static final Command VOLUME_MUTE = new Command("volumeMute", R.string.command_volume_mute) {
        @Override
        protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            new VolumeController(target.getSettings()).muteUnlessSilent();
        }

        @Override
        public boolean isInstant() {
            return true;
        }
    };
    public static final Command START_APP = new Command("startApp", R.string.command_start_app) {
        @Override
        protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            // Nothing happens when no app was saved for this binding.
            SelectedApp app = SelectedApp.load(target);
            if (app != null) {
                Context context = target.getContext();
                // The answer to the unlock question is stored per binding.
                if (target.getSettings().getProfileBoolean(confirmKeyFor(target))) {
                    // The keyguard is disabled before startActivity so the launched app does not
                    // open behind the lock screen. The lock is passed to the service's shared
                    // headset state rather than kept in this method.
                    KeyguardManager.KeyguardLock lock = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("HBC");
                    lock.disableKeyguard();
                    HeadsetControllerService.headsetState.setKeyguardLock(lock);
                }
                // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that
                // is not an Activity, such as a service.
                context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(app.toComponentName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        @Override
        public String getSummary(HeadsetKeyTarget target) {
            SelectedApp app = SelectedApp.load(target);
            return app == null ? super.getSummary(target) : super.getSummary(target) + ": " + app.getLabel();
        }

        @Override
        public boolean isRunnable(HeadsetKeyTarget binding, CommandHost host) {
            // Opens the app chooser and returns false, so nothing is bound yet; the choice comes
            // back through onActivityResult under REQUEST_CODE_CHOOSE_APP.
            host.getActivity().startActivityForResult(new Intent(host.getActivity(), ChooseAppActivity.class), ChooseAppActivity.REQUEST_CODE_CHOOSE_APP);
            return false;
        }

        @Override
        public void onActivityResult(CommandHost host, HeadsetKeyTarget binding, int requestCode, int resultCode, Intent data) {
            // Other request codes and a cancelled chooser leave the binding as it was.
            if (requestCode == ChooseAppActivity.REQUEST_CODE_CHOOSE_APP && resultCode == Activity.RESULT_OK) {
                Activity activity = host.getActivity();
                ResolveInfo app = data.getParcelableExtra("selectedApp");
                // The app is saved and the command bound before the unlock question appears. Both
                // dialog buttons go to one listener, which is given the binding and host to act on
                // the answer.
                SelectedApp.fromAppChoice(new ReceiverItem(app, activity.getPackageManager())).save(binding);
                binding.setCommand(this);
                DialogInterface.OnClickListener listener = new ConfirmClickListener(this, binding, host);
                new AlertDialog.Builder(activity).setMessage(R.string.command_start_app_unlock)
                        .setPositiveButton(R.string.button_yes, listener).setNegativeButton(R.string.button_no, listener).show();
            }
        }
    };
    public static final Command START_SHORTCUT = new Command("startShortcut", R.string.command_start_shortcut) {
        @Override
        protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            ShortcutIntent shortcut = ShortcutIntent.load(target, this);
            if (shortcut != null) {
                // load gives null when nothing was saved, and then nothing starts. The saved
                // intent is copied into a new Intent before the flag is added, so the flag lands
                // on the copy.
                target.getContext().startActivity(new Intent(shortcut.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

        @Override
        public String getSummary(HeadsetKeyTarget target) {
            ShortcutIntent shortcut = ShortcutIntent.load(target, this);
            return shortcut == null ? super.getSummary(target) : super.getSummary(target) + ": " + shortcut.getLabel();
        }

        @Override
        public boolean isRunnable(HeadsetKeyTarget binding, CommandHost host) {
            host.getActivity().startActivityForResult(new Intent(host.getActivity(), ChooseShortcutActivity.class), ChooseShortcutActivity.REQUEST_CODE_SHORTCUT);
            return false;
        }

        @Override
        public void onActivityResult(CommandHost host, HeadsetKeyTarget binding, int requestCode, int resultCode, Intent data) {
            if (requestCode == ChooseShortcutActivity.REQUEST_CODE_SHORTCUT && resultCode == Activity.RESULT_OK) {
                // Unlike START_APP, no unlock question is asked; the shortcut is saved, bound and
                // applied through the host at once.
                ShortcutIntent.fromIntent(data).save(binding, this);
                binding.setCommand(this);
                host.applyAction(binding);
            }
        }
    };
    public static final Command SAY_TIME = new Speech("sayTime", R.string.command_say_time, "sayCurrentTime");
    public static final Command SAY_PROFILE = new Speech("sayProfile", R.string.command_say_profile, "sayCurrentProfile");
    public static final Command SWITCH_PROFILE = new Command("switchProfile", R.string.command_switch_profile) {
        @Override
        protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            ProfileStore store = new ProfileStore(target.getContext());
            List profiles = store.loadProfiles();
            // Picks the profile after the chosen one and wraps around. With three profiles and the
            // chosen one at index 2, (2 + 1) % 3 = 0 gives the first. A chosen profile missing
            // from the list gives indexOf -1, so index 0.
            Profile next = (Profile) profiles.get((profiles.indexOf(store.getChosenProfile()) + 1) % profiles.size());
            ChangeProfileReceiver.activateProfile(target.getContext(), next.getKey());
        }
    };

    /**
     * Must follow the constants, since static fields start in declaration order and entries placed
     * earlier would still be null. A constant left out here is never returned by fromKey or
     * getAll, and its key maps to DISABLED.
     */
    private static final Command[] ALL = {DISABLED, PLAY_PAUSE, NEXT, PREVIOUS, PREVIOUS_TRACK, STOP, NEXT_HOLD, PREVIOUS_HOLD,
            REWIND, FAST_FORWARD, VOLUME_UP, VOLUME_DOWN, VOLUME_CONTROL, VOLUME_MUTE, START_APP, START_SHORTCUT, SAY_TIME,
            SAY_PROFILE, SWITCH_PROFILE};

    private final String key;
    private final int labelRes;

    Command(String key, int labelRes) {
        this.key = key;
        this.labelRes = labelRes;
    }

    /**
     * A new list on each call, so callers may remove from it.
     */
    public static List<Command> getAll() {
        return new ArrayList<>(Arrays.asList(ALL));
    }

    /**
     * An unknown key gives DISABLED.
     */
    public static Command fromKey(String key) {
        for (Command command : ALL) {
            // Each constant passes a literal key, so command.key is not null here; a null key
            // matches nothing and gives DISABLED.
            if (command.key.equals(key)) {
                return command;
            }
        }
        return DISABLED;
    }

    public static String confirmKeyFor(HeadsetKeyTarget target) {
        // START_APP reads the profile boolean under this key to decide whether to unlock; the key
        // is the binding's command name followed by _unlockKeyguard.
        return target.getCommandName() + "_unlockKeyguard";
    }

    /**
     * Presses and releases a key in the target music app, with the app's own button handling
     * stopped meanwhile so that the key does not come back to it.
     */
    public static void sendKey(Preferences settings, int keyCode) {
        Context context = settings.getContext();
        if (DeviceInfo.needsReceiverRefresh()) {
            prepareKeyEvent(settings, context);
        }
        // Press and release share one downTime so receivers see a single press; the button probe
        // scheduled afterwards starts the app's own handling again.
        long downTime = SystemClock.uptimeMillis();
        pressKey(settings, keyCode, downTime);
        releaseKey(settings, keyCode, downTime);
        if (DeviceInfo.needsReceiverRefresh()) {
            HeadsetControllerService.scheduleButtonProbe(context);
        }
    }

    public static void pressKey(Preferences settings, int keyCode, long downTime) {
        // The event time is taken now while downTime comes from the caller, so a hold's release
        // sent later carries the same downTime and a later event time.
        dispatch(settings, new KeyEvent(downTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0));
    }

    public static void releaseKey(Preferences settings, int keyCode, long downTime) {
        dispatch(settings, new KeyEvent(downTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
    }

    /**
     * The target music app setting names the receivers; with none the key takes the system route.
     */
    private static void dispatch(Preferences settings, KeyEvent event) {
        List<ComponentName> targets = TargetMusicApp.load(settings).findTargets(settings);
        // The loop below then runs over an empty list, so the event goes out by exactly one route.
        if (targets.isEmpty()) {
            sendToSystem(settings.getContext(), event);
        }
        for (ComponentName target : targets) {
            settings.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(target)
                    .putExtra(Intent.EXTRA_KEY_EVENT, event).putExtra("HBC_alreadyProcessed", true));
        }
    }

    private static void sendToSystem(Context context, KeyEvent event) {
        // KitKat and later hand the event to AudioManager; older versions get an ordered
        // ACTION_MEDIA_BUTTON broadcast with no required permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(event);
        } else {
            context.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)
                    .putExtra("HBC_alreadyProcessed", true), null);
        }
    }

    /**
     * Sends a key the system's way whatever the target music app is, so a call gets it.
     */
    public static void sendKeyCode(Preferences settings, int keyCode) {
        long downTime = SystemClock.uptimeMillis();
        // Both events use downTime as their event time, giving a press of zero length, and the
        // target music app setting is not consulted.
        sendToSystem(settings.getContext(), new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0));
        sendToSystem(settings.getContext(), new KeyEvent(downTime, downTime, KeyEvent.ACTION_UP, keyCode, 0));
    }

    /**
     * A long press of the hook key, which declines a ringing call.
     */
    public static void sendEndCallKey(Preferences settings) {
        long downTime = SystemClock.uptimeMillis();
        int hook = KeyEvent.KEYCODE_HEADSETHOOK;
        sendToSystem(settings.getContext(), new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, hook, 0));
        // Repeats the down one second later with repeat count 1 and FLAG_LONG_PRESS, and the up
        // carries that same later time. With downTime 5000 the three events are stamped 5000, 6000
        // and 6000. They are all sent at once; only their timestamps describe the hold.
        sendToSystem(settings.getContext(), new KeyEvent(downTime, downTime + 1000, KeyEvent.ACTION_DOWN, hook, 1, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_LONG_PRESS));
        sendToSystem(settings.getContext(), new KeyEvent(downTime, downTime + 1000, KeyEvent.ACTION_UP, hook, 0));
    }

    /**
     * Stops the app's own button handling; scheduleButtonProbe starts it again.
     */
    public static void prepareKeyEvent(Preferences settings, Context context) {
        HeadsetControllerService.stopButtonHandling(context);
    }

    public final String getKey() {
        return key;
    }

    @Override
    public final String getLabel(Context context) {
        return context.getString(labelRes);
    }

    @Override
    public final String getPreferencesName() {
        return key;
    }

    public String getSummary(HeadsetKeyTarget target) {
        return getLabel(target.getContext());
    }

    public Command getDefaultCommand() {
        return this;
    }

    public boolean isDefaultable() {
        return false;
    }

    /**
     * May run during a call.
     */
    public boolean isInstant() {
        return false;
    }

    /**
     * A hold command: execute starts it and finish, on the next key event, ends it.
     */
    public boolean recordsClick() {
        return false;
    }

    /**
     * The state is null when no button runs the command (plug events, profile changes).
     */
    public final void execute(HeadsetKeyTarget target, ClickTracker state, long downTime) {
        // playBeep comes before run for every command, DISABLED included.
        target.playBeep();
        run(target, state, downTime);
    }

    protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
    }

    public void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
    }

    public boolean isSupported(Activity activity) {
        return true;
    }

    /**
     * False when the command first asks for something; it then binds in onActivityResult.
     */
    public boolean isRunnable(HeadsetKeyTarget binding, CommandHost host) {
        return true;
    }

    public void onActivityResult(CommandHost host, HeadsetKeyTarget binding, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Without a button to release, a held key is released after this time.
     */
    static void releaseLater(HeadsetKeyTarget target, int keyCode, long downTime) {
        // Posted on the main looper with a 1000 ms delay. FastForwardCommand and NextHoldCommand
        // use it when run without a ClickTracker, since no finish will follow.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedKeyRunnable(target.getSettings(), keyCode, downTime, target.getContext()), 1000);
    }

    private static final class MediaKey extends Command {
        private final int keyCode;

        MediaKey(String key, int labelRes, int keyCode) {
            super(key, labelRes);
            this.keyCode = keyCode;
        }

        @Override
        protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            // A complete press and release on each run, so recordsClick stays false and these
            // commands remain open to click presses.
            sendKey(target.getSettings(), keyCode);
        }
    }

    private static final class Volume extends Command {
        Volume(String key, int labelRes) {
            super(key, labelRes);
        }

        /**
         * Without a button the volume moves until it reaches its limit.
         */
        @Override
        protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            // The repeater runs on its own thread and is handed the same ClickTracker that finish
            // later marks.
            new Thread(new VolumeRepeater(this, state == null ? new ClickTracker() : state, target)).start();
        }

        @Override
        public void finish(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            // Marks the ClickTracker the repeater thread was given in run, so the button's release
            // reaches it.
            state.setHoldStopped(true);
        }

        @Override
        public boolean isInstant() {
            return true;
        }

        @Override
        public boolean recordsClick() {
            // As a hold command it is left out of the allowed lists of presses that end in a
            // release.
            return true;
        }
    }

    private static final class Speech extends Command {
        private final String action;

        Speech(String key, int labelRes, String action) {
            super(key, labelRes);
            this.action = action;
        }

        @Override
        protected void run(HeadsetKeyTarget target, ClickTracker state, long downTime) {
            // The action string picks the request sent to TextToSpeechService.
            target.getContext().startService(new Intent(target.getContext(), TextToSpeechService.class).setAction(action));
        }

        /**
         * Needs a text-to-speech engine.
         */
        @Override
        public boolean isSupported(Activity activity) {
            // Any installed service answering the TTS engine intent is enough; an empty query
            // result makes the command unsupported.
            return !activity.getPackageManager().queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).isEmpty();
        }
    }
}
