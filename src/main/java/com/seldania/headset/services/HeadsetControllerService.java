/*
 * Android service that registers receivers for media-button, headset-plug and screen-off
 * broadcasts and a call-state listener, then keeps this app's claim on the media buttons through a
 * media session or a registered component. Its static fields (audio manager, timers, session,
 * silence player, wake lock) are shared with the package's TimerTask classes and guarded by the
 * class monitor, which the synchronized static methods and the tasks' synchronized blocks both
 * use. initAudio must run before audioManager or mediaButtonRegistry is read, so most static entry
 * points call it first. Timers are created lazily behind null checks so repeated starts never
 * stack, and the stop methods cancel and null them.
 */
package com.seldania.headset.services;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.seldania.headset.ClickTracker;
import com.seldania.headset.DeviceInfo;
import com.seldania.headset.HeadsetSide;
import com.seldania.headset.HeadsetState;
import com.seldania.headset.MediaButtonRegistry;
import com.seldania.headset.MediaButtonSession;
import com.seldania.headset.PhoneController;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.ToastUtils;
import com.seldania.headset.activities.ChooseProfileActivity;
import com.seldania.headset.activities.StartAppActivity;
import com.seldania.headset.receivers.CallStateListener;
import com.seldania.headset.receivers.HeadSetButtonReceiver;
import com.seldania.headset.receivers.HeadSetPlugReceiver;
import com.seldania.headset.receivers.ScreenOffReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeadsetControllerService extends Service {
	/**
	 * Replaced by WakeLockTask on each run and freed by releaseWakeLock, both under the class
	 * lock.
	 */
	static PowerManager.WakeLock wakeLock;
	private static Timer wakeLockTimer;
	private static Timer buttonPollTimer;
	private static MediaButtonSession mediaButtonSession;
	private static MediaButtonRegistry mediaButtonRegistry;
	private static MediaPlayer mediaPlayer;
	public static final HeadsetState headsetState = new HeadsetState();
	HeadSetPlugReceiver plugReceiver;
	private HeadSetButtonReceiver buttonReceiver;
	private ScreenOffReceiver screenOffReceiver;
	private CallStateListener callStateListener;
	static AudioManager audioManager;
	// HashMap of click trackers (per HeadsetSide)
	public static final Map clickTrackers;

	static {
		// One ClickTracker per HeadsetSide value, so a lookup by any side finds an entry.
		clickTrackers = new HashMap();
		for (HeadsetSide side : HeadsetSide.values()) {
			clickTrackers.put(side, new ClickTracker());
		}
	}

	/**
	 * Opens ChooseProfileActivity when hasMultipleProfiles() is true, otherwise StartAppActivity,
	 * as the tap action of both notifications this class posts.
	 */
	private static PendingIntent createLaunchIntent(ProfileStore profileStore, Context context) {
		Class launchActivityClass = profileStore.hasMultipleProfiles() 
				? ChooseProfileActivity.class
				: StartAppActivity.class;
		return PendingIntent.getActivity(context, 0, new Intent(context, 
				launchActivityClass), 0);
	}

	/**
	 * Releases the current wake lock before cancelling; nulling the timer lets a later
	 * startWakeLockTimer build a fresh one.
	 */
	public static synchronized void stopWakeLockTimer() {
		if (wakeLockTimer != null) {
			releaseWakeLock();
			wakeLockTimer.cancel();
			wakeLockTimer = null;
		}
	}

	/**
	 * The polling and reclaim tasks call this again and again, so each branch can be repeated: the
	 * isPlaying check keeps start() off a player that is already running.
	 */
	public static void reclaimMediaButtons(ComponentName componentName, Context context) {
		if (DeviceInfo.usesMediaSession()) {
			mediaButtonSession.activate();
			if (DeviceInfo.usesSilencePlayer()) {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
			}
		} else {
			initAudio(context);
			// mediaButtonRegistry stays null if its creation threw in initAudio, so this call
			// then fails.
			mediaButtonRegistry.registerReceiver(componentName);
		}
	}

	/**
	 * Locks the same class monitor as the synchronized static methods, and that lock is reentrant,
	 * so startWakeLockTimer can take it again inside.
	 */
	public static void checkWakeLock(Context context) {
		synchronized (HeadsetControllerService.class) {
			initAudio(context);
			if (headsetState.isWiredHeadsetOn(audioManager)) {
				startWakeLockTimer(context);
			}
		}
	}

	/**
	 * A null micMonitorTimer means no monitor is running, so repeated calls during one call start
	 * only one; MicMuteMonitorTask nulls it when the call ends. The AtomicBoolean is shared with
	 * the task and holds the last shown mute state, and the notification is posted once here so it
	 * appears before the first check.
	 */
	public static synchronized void startMicMuteMonitor(Preferences prefs) {
		Context context = prefs.getContext();
		initAudio(context);
		if (micMonitorTimer == null) {
			micMonitorTimer = new Timer();
			PhoneController watcher = new PhoneController(prefs);
			NotificationManager notificationManager =
					(NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
			AtomicBoolean muteState = new AtomicBoolean();
			muteState.set(audioManager.isMicrophoneMute());
			ProfileStore profileStore = new ProfileStore(context);
			showMicMuteNotification(notificationManager, muteState.get(), profileStore, context);
			MicMuteMonitorTask task = new MicMuteMonitorTask(watcher, notificationManager,
					muteState, profileStore, context);
			// First check after 2000 ms, then every 2000 ms.
			micMonitorTimer.schedule(task, 2000, 2000);
		}
	}

	/**
	 * Clearing the stored lock after re-enabling makes a second call do nothing.
	 */
	public static void restoreKeyguard() {
		KeyguardManager.KeyguardLock keyguardLock = headsetState.getKeyguardLock();
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			headsetState.setKeyguardLock(null);
		}
	}

	/**
	 * Icon and title follow isMuted; MicMuteMonitorTask cancels the same notification id, so each
	 * notify replaces the previous mute notice and that cancel removes it.
	 */
	static void showMicMuteNotification(NotificationManager notificationManager,
			boolean isMuted, ProfileStore profileManager, Context context) {
		final CharSequence muteTitle = context.getResources().getText(isMuted 
				? R.string.mic_mute	: R.string.mic_unmute);
		Notification notification = new Notification(isMuted 
				? R.drawable.ic_voice_search_disabled 
				: R.drawable.ic_voice_search, muteTitle, System.currentTimeMillis());
		notification.setLatestEventInfo(context, ToastUtils.appTitle, muteTitle,
				createLaunchIntent(profileManager, context));
		notificationManager.notify(394236416, notification);
	}

	/**
	 * Package-visible so MicMuteMonitorTask can cancel and null it; it is read and written under
	 * the class lock.
	 */
	static Timer micMonitorTimer;

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound, so no binder is offered.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ProfileStore profileStore = new ProfileStore(this);
		profileStore.migrateIfNeeded();
		Preferences preferences = profileStore.createSession(HeadsetSide.center);
		if (!preferences.isEnabled()) {
			stopSelf();
			return;
		}

		initAudio(this);
		buttonReceiver = new HeadSetButtonReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// The highest priority lets this receiver get the ordered media-button broadcast before
		// other receivers.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(buttonReceiver, intentFilter);

		if (DeviceInfo.usesMediaSession()) {
			mediaButtonSession = new MediaButtonSession(this);
			if (DeviceInfo.usesSilencePlayer()) {
				// the player of an earlier start is released before it is replaced
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = MediaPlayer.create(this, R.raw.silence);
				// Zero volume on both channels makes the looping silence inaudible while still
				// playing.
				mediaPlayer.setVolume(0, 0);
			}
		}
		if (DeviceInfo.needsButtonPolling() && headsetState.isWiredHeadsetOn(audioManager)) {
			startButtonPolling(this);
		}

		plugReceiver = new HeadSetPlugReceiver();
		registerReceiver(plugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		// The Handler is bound to the thread running onCreate, so the plug receiver's actions are
		// enabled there 2000 ms after start.
		new Handler().postDelayed(new ServiceStartupTask(this), 2000);

		TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		callStateListener = new CallStateListener(this);
		telephonyMgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		screenOffReceiver = new ScreenOffReceiver();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

		preferences.updateStayAwake();
		preferences.updatePressyMode();

		// With several profiles the chosen profile's label is appended, e.g. a label "Work" gives
		// the service-active text followed by " - Work".
		if (preferences.isRunInForeground()) {
			// Set the icon, scrolling text and timestamp
			final Notification notification = new Notification(R.drawable.headphones_gray,
					ToastUtils.appTitle, System.currentTimeMillis());
			String notificationText = getResources().getString(R.string.settings_service_active);
			if (profileStore.hasMultipleProfiles()) {
				notificationText += " - " + profileStore.getChosenProfile().getDisplayLabel();
			}
			notification.setLatestEventInfo(this, ToastUtils.appTitle, notificationText,
					createLaunchIntent(profileStore, this));
			startForeground(312526431, notification);
		} else {
			// Passing true also removes any notification from an earlier foreground start.
			stopForeground(true);
		}
	}

	/**
	 * Does nothing unless dispatch is enabled; initAudio runs first so the registry has had its
	 * one chance to be created.
	 */
	public static void dispatchButtonIfEnabled(ComponentName componentName, Context context) {
		if (DeviceInfo.isButtonDispatchEnabled()) {
			initAudio(context);
			mediaButtonRegistry.registerReceiver(componentName);
		}
	}

	public static void scheduleButtonProbe(final Context context) {
		initAudio(context);
		final ComponentName componentName = HeadSetButtonReceiver.getComponentName(context);
		// The timer is local and not stored, so only ButtonProbeTask, which holds it, can cancel
		// it.
		final Timer wakeUpTimer = new Timer();
		// Claims the media buttons every 10 ms after 50 ms; the probe task cancels this timer at 400 ms,
		// so about 36 claims run.
		wakeUpTimer.schedule(new ButtonReclaimTask(componentName, context), 50, 10);
		wakeUpTimer.schedule(new ButtonProbeTask(wakeUpTimer, context), 400);
	}

	/**
	 * The null check keeps a single poll timer across repeated calls; the first claim runs at
	 * once, then every 2000 ms.
	 */
	public static synchronized void startButtonPolling(Context context) {
		if (DeviceInfo.needsButtonPolling()) {
			if (buttonPollTimer == null) {
				final ComponentName componentName =
					HeadSetButtonReceiver.getComponentName(context);
				buttonPollTimer = new Timer();
				final ButtonPollTask pollTask = new ButtonPollTask(componentName, context);
				buttonPollTimer.schedule(pollTask, 0, 2000);
			}
		}
	}

	@Override
	public void onDestroy() {
		restoreKeyguard();
		if (buttonReceiver != null) {
			unregisterReceiver(buttonReceiver);
		}
		if (plugReceiver != null) {
			unregisterReceiver(plugReceiver);
		}
		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
		}
		if (callStateListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		stopButtonPolling();
		stopWakeLockTimer();
	}

	public static void stopButtonHandling(Context context) {
		// Polling stops first so that no later poll claims the buttons again once they are
		// released below.
		stopButtonPolling();
		if (DeviceInfo.usesMediaSession()) {
			// Mirrors reclaimMediaButtons: whichever path activated button handling is undone here.
			mediaButtonSession.deactivate();
			if (DeviceInfo.usesSilencePlayer()) {
				if (mediaPlayer.isPlaying()) {
					// paused, not stopped: a stopped player cannot start again without prepare()
					mediaPlayer.pause();
				}
			}
		} else {
			initAudio(context);
			mediaButtonRegistry.unregisterReceiver(HeadSetButtonReceiver
					.getComponentName(context));
		}
	}

	private static void initAudio(Context context) {
		// Same class lock as the other static methods, so two threads cannot both create the
		// manager and registry.
		synchronized (HeadsetControllerService.class) {
			// audioManager doubles as the initialised flag, so mediaButtonRegistry is attempted
			// only once even if it failed.
			if (audioManager == null) {
				audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
				try {
					mediaButtonRegistry = new MediaButtonRegistry(audioManager);
				} catch (Throwable t) {
					// the media button controller stays unset if it cannot be created
				}
			}
		}
	}

	private static synchronized void startWakeLockTimer(Context context) {
		// Period 5 minutes while each lock is held for 6 minutes, so every lock outlasts the gap
		// to the next run by one minute; the first run is immediate.
		if (wakeLockTimer == null) {
			wakeLockTimer = new Timer();
			PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
			wakeLockTimer.schedule(new WakeLockTask(powerManager), 0, 5 * 60000);
		}
	}

	static synchronized void releaseWakeLock() {
		// Nothing to release before WakeLockTask has run once.
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	private static synchronized void stopButtonPolling() {
		// startButtonPolling never creates the timer when needsButtonPolling() is false, so both
		// checks agree.
		if (DeviceInfo.needsButtonPolling() && buttonPollTimer != null) {
			buttonPollTimer.cancel();
			buttonPollTimer = null;
		}
	}

}
