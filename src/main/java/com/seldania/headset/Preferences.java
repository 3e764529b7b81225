/*
 * Wraps one SharedPreferences file for a given headset side, with typed getters and setters whose
 * writes are all committed synchronously. Keys carrying the HeadsetSide prefix belong to that
 * side, while plain keys are shared. Several getters detect and store a default on first read, and
 * resetAll calls the setting loaders to fill in absent values. applySettings, restartService,
 * updateStayAwake and updatePressyMode push stored settings into the running service and the audio
 * routing.
 */
package com.seldania.headset;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.seldania.headset.services.HeadsetControllerService;

public final class Preferences {
    private Context context;
    private SharedPreferences sharedPreferences;
    private TrialManager trialManager;
    private Boolean debug;
    /**
     * Supplies the prefix added to profile keys, so each side reads and writes its own copy of
     * those settings.
     */
    private HeadsetSide headsetSide;

    public Preferences(Context context, HeadsetSide monitoredHeadset, SharedPreferences sharedPreferences) {
        this.context = context;
        this.headsetSide = monitoredHeadset;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Writes a shared, unprefixed key; profile booleans go through putProfileBoolean.
     */
    private void putBoolean(String key, boolean value) {
        this.sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public final Context getContext() {
        return this.context;
    }

    public final void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void debugLog(String message) {
        if (isDebug()) {
            Log.d("HBC", message);
        }
    }

    public final void putInt(String key, int value) {
        this.sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * Example: with side prefix P, key k is stored as P followed by k.
     */
    public final void putProfileString(String key, String value) {
        this.sharedPreferences.edit().putString(this.headsetSide.getPrefix() + key, value).commit();
    }

    public final void putProfileBoolean(String key, boolean value) {
        this.sharedPreferences.edit().putBoolean(this.headsetSide.getPrefix() + key, value).commit();
    }

    /**
     * Order matters: stay-awake, then a service restart, then volume routing when a headset is
     * connected. The profile-activated action runs only when asked for and no call is active.
     */
    public final void applySettings(boolean runActivatedAction) {
        updateStayAwake();
        restartService();
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (HeadsetControllerService.headsetState.isWiredHeadsetOn(audioManager)) {
            // The plug-in volume is applied to the music stream only while a wired headset reports
            // as on.
            PlugVolume.load(this).onPlug(this, new VolumeController(this, AudioManager.STREAM_MUSIC));
        }
        if (runActivatedAction && !new PhoneController(this).isActive()) {
            getProfileActivatedAction().executeCommand();
        }
        updatePressyMode();
    }

    public final int getInt(String key, int defaultValue) {
        return this.sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Created on first use and reused for the life of this object.
     */
    public final TrialManager getHeadsetHelper() {
        if (this.trialManager == null) {
            this.trialManager = new TrialManager(this.context);
        }
        return this.trialManager;
    }

    public final void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public final void putString(String key, String value) {
        this.sharedPreferences.edit().putString(key, value).commit();
    }

    public final boolean contains(String key) {
        return this.sharedPreferences.contains(key);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        return this.sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Defaults to true, so a fresh install counts as enabled; restartService and updateStayAwake
     * use the same default.
     */
    public final boolean isEnabled() {
        return this.getBoolean("enabled", true);
    }

    public final boolean containsProfileKey(String key) {
        return this.sharedPreferences.contains(this.headsetSide.getPrefix() + key);
    }

    public final String getProfileString(String key, String defaultValue) {
        return this.sharedPreferences.getString(this.headsetSide.getPrefix() + key, defaultValue);
    }

    public final boolean isHtcRedialFix() {
        // Detection runs only once; its result is stored, and later calls just read it.
        if (!this.contains("htcRedialFix")) {
            this.detectHtcRedialFix();
        }
        return this.getBoolean("htcRedialFix", false);
    }

    public final boolean getProfileBoolean(String key) {
        return this.sharedPreferences.getBoolean(this.headsetSide.getPrefix() + key, false);
    }

    public final void detectHtcRedialFix() {
        // Requires both DeviceInfo.needsRedialFix and a manufacturer name containing htc in any
        // letter case; a null Build.MANUFACTURER gives false.
        boolean needsFix = DeviceInfo.needsRedialFix() && Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("htc");
        this.putBoolean("htcRedialFix", needsFix);
    }

    public final boolean isRunInForeground() {
        // The first read stores the device preference from DeviceInfo, and later reads keep that
        // value until disableRunInForeground.
        if (!this.contains("runInForeground")) {
            this.putBoolean("runInForeground", DeviceInfo.prefersForeground());
        }
        return this.getBoolean("runInForeground", false);
    }

    public final void disableRunInForeground() {
        this.putBoolean("runInForeground", false);
    }

    public final boolean isDebug() {
        // Cached on first read: a later change to the debug key is not seen by this instance, so
        // debugLog keeps its first answer.
        if (this.debug == null) {
            this.debug = this.getBoolean("debug", false);
        }
        return this.debug.booleanValue();
    }

    public final int getBeepVolume() {
        return this.getInt("beepVolume", 80);
    }

    public final boolean isStopMusicWhenRinging() {
        return this.getBoolean("stopMusicWhenRinging", false);
    }

    public final void disableSwitchProfilePlugIn() {
        this.putBoolean("showSwitchProfilePlugIn", false);
    }

    public final boolean isShowSwitchProfilePlugIn() {
        return this.getBoolean("showSwitchProfilePlugIn", true);
    }

    public final boolean isAnnounceCaller() {
        return this.getBoolean("announceCaller", false);
    }

    public final void disableAnnounceCaller() {
        this.putBoolean("announceCaller", false);
    }

    /**
     * Removes every key in the wrapped file, shared and profile alike.
     */
    public final void clearAll() {
        this.sharedPreferences.edit().clear().commit();
    }

    public final void resetAll() {
        // Each call reads a setting through its own getter or loader. AutoAnswerDelay.load,
        // VolumeControlSpeed.load, isHtcRedialFix and isRunInForeground write their default when
        // the key is missing, so after clearAll this call fills those values back in.
        for (CommandHandler handler : CommandHandler.allCommands(this)) {
            handler.getCommand();
            handler.getPrimaryOption();
            handler.getSecondaryOption();
            handler.isBeepEnabled();
        }
        AutoAnswerDelay.load(this);
        VolumeControlSpeed.load(this);
        PlugVolume.load(this);
        ClickSpeed.load(this);
        TimeFormat.load(this);
        TargetMusicApp.load(this);
        getPlugInAction().getCommand();
        getPlugOutAction().getCommand();
        getProfileActivatedAction().getCommand();
        getVolumeLimitMinSetting();
        getVolumeLimitMaxSetting();
        this.isHtcRedialFix();
        this.isRunInForeground();
    }

    /**
     * A new wrapper is built on each call, so nothing is cached between reads.
     */
    public final VolumeLimitMax getVolumeLimitMaxSetting() {
        return new VolumeLimitMax(this);
    }

    public final VolumeLimitMin getVolumeLimitMinSetting() {
        return new VolumeLimitMin(this);
    }

    public final PlugInAction getPlugInAction() {
        return new PlugInAction(this);
    }

    public final PlugOutAction getPlugOutAction() {
        return new PlugOutAction(this);
    }

    public final ProfileActivatedAction getProfileActivatedAction() {
        return new ProfileActivatedAction(this);
    }

    public final HeadsetSide getHeadsetSide() {
        return this.headsetSide;
    }

    public final String getHeadsetSideName() {
        return this.headsetSide.name();
    }

    public final void restartService() {
        // Always stops the service first, then starts it again only when enabled is true (true by
        // default), so turning enabled off leaves the service stopped.
        Intent intent = new Intent(this.context, HeadsetControllerService.class);
        this.context.stopService(intent);
        if (this.getBoolean("enabled", true)) {
            this.context.startService(intent);
        }
    }

    public final void updateStayAwake() {
        // The wake lock is kept only while both enabled and stayAwake are true; otherwise the
        // wake-lock timer is stopped.
        if (this.getBoolean("enabled", true) && this.getBoolean("stayAwake", false)) {
            HeadsetControllerService.checkWakeLock(this.context);
        } else {
            HeadsetControllerService.stopWakeLockTimer();
        }
    }

    public final void updatePressyMode() {
        boolean pressyMode = this.getBoolean("pressyMode", false);
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        // Nothing changes on unsupported devices. Otherwise headset output is on only while a
        // wired headset is plugged in and pressyMode is false.
        if (HeadsetControllerService.headsetState.isSupported()) {
            if (HeadsetControllerService.headsetState.isWiredHeadsetOn(audioManager) && !pressyMode) {
                AudioDeviceHelper.enableHeadsetOutput();
            } else {
                AudioDeviceHelper.disableHeadsetOutput();
            }
        }
    }
}
