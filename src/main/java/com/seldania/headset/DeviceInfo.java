package com.seldania.headset;

import android.os.Build;

/**
 * Checks on the platform level and maker that choose between the ways of holding the media
 * buttons.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * From Lollipop on, media buttons go to a media session.
     */
    public static boolean usesMediaSession() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * From Oreo on, they go to the session that played last, so a silent player keeps it playing.
     */
    public static boolean usesSilencePlayer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Other apps take over the media buttons (the receiver from Froyo, the session later), so they
     * are claimed again and again while a headset is plugged in.
     */
    public static boolean needsButtonPolling() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * This is the inverse of usesMediaSession: true only below Lollipop.
     */
    public static boolean isButtonDispatchEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The media-button receiver (from Froyo) and the session get every media key, so those the app
     * does not handle are sent on to the other receivers.
     */
    public static boolean hasHeadsetKeySupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * HTC's older dialers redial from the newest call log entry.
     */
    public static boolean needsRedialFix() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isHtcDevice() {
        // MANUFACTURER is checked for null first. Any maker name containing "htc" matches.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("htc");
    }

    /**
     * From Oreo on, a background service is stopped soon.
     */
    public static boolean prefersForeground() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * A key the app sends would come back to its own receiver or session, so that is stopped
     * meanwhile.
     */
    public static boolean needsReceiverRefresh() {
        // This uses the same Froyo threshold as needsButtonPolling and hasHeadsetKeySupport.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
