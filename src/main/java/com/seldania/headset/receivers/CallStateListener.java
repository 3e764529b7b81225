/*
 * Reacts to phone call state changes using a fresh center-side profile session each time. While
 * the phone rings and a wired headset with a microphone is plugged in, it can send a media-stop
 * key, post a delayed caller-name announcement through CallerAnnouncementTask, and post an
 * AutoAnswerTask after the configured delay. Going off-hook starts the microphone mute monitor
 * instead. On HTC devices with the redial fix enabled, any state change posts two delayed passes
 * of cleanUpCallLog. lastCallState keeps the previous state between callbacks, so auto-answer can
 * tell a fresh call from one that rings while another is off-hook.
 */
package com.seldania.headset.receivers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.seldania.headset.AutoAnswerDelay;
import com.seldania.headset.Command;
import com.seldania.headset.DeviceInfo;
import com.seldania.headset.HeadsetSide;
import com.seldania.headset.PhoneController;
import com.seldania.headset.Preferences;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.ToastUtils;
import com.seldania.headset.activities.StartAppActivity;
import com.seldania.headset.services.HeadsetControllerService;

/**
 * Call state change listener: stops media and announces the caller while
 * ringing, schedules auto-answer and cleans up the call log on HTC devices.
 */
public final class CallStateListener extends PhoneStateListener {

    /**
     * Package-visible so that CallerAnnouncementTask can start its service through the owner
     * listener's context.
     */
    Context context;
    /**
     * Updated at the end of every callback, including when the profile is disabled, so it always
     * holds the state from the previous callback.
     */
    private int lastCallState;

    public CallStateListener(Context context) {
        this.context = context;
        this.lastCallState = TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Makes sure the newest call log entry is an empty outgoing call: an older
     * such entry is removed and a fresh one inserted, or one is added if none exists.
     */
    static void cleanUpCallLog(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        // Holds the _ID of an empty outgoing entry found below the newest row; stays null if there
        // is none or if the newest row is already one.
        String id = null;
        // Stays true when the log is empty or the cursor is null, so a fresh entry is then
        // inserted.
        boolean needFix = true;

        Cursor callLogCursor = null;
        try {
            // The default sort order is newest first, so the first row read is the most recent
            // entry and the firstRow test depends on that.
            callLogCursor = contentResolver.query(
                    CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID,
                            CallLog.Calls.TYPE, CallLog.Calls.NUMBER,
                            CallLog.Calls.DURATION }, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);

            boolean firstRow = true;
            while (callLogCursor != null && callLogCursor.moveToNext()) {
                final String rowId = callLogCursor.getString(0);
                final int type = callLogCursor.getInt(1);
                final String number = callLogCursor.getString(2);
                final long duration = callLogCursor.getLong(3);

                // For example, an outgoing call with duration 0 and number "  " counts, while a
                // null number or any non-blank number does not.
                final boolean isGarbage = type == CallLog.Calls.OUTGOING_TYPE
                        && duration == 0
                        && number != null
                        && "".equals(number.trim());

                if (isGarbage) {
                    // Trace: rows [empty, real] set needFix false and nothing changes; rows [real,
                    // empty] set id to the second row, which is deleted and then re-created on
                    // top. The loop stops at the first match, so older empty entries stay.
                    if (firstRow) {
                        needFix = false;
                    } else {
                        id = rowId;
                    }
                    break;
                }
                firstRow = false;
            }
        } finally {
            if (callLogCursor != null) {
                callLogCursor.close();
            }
        }

        if (id != null) {
            contentResolver.delete(CallLog.Calls.CONTENT_URI,
                    CallLog.Calls._ID + "=?", new String[] { id });
        }

        // The new entry gets the current time as its date, so it sorts first; the second delayed
        // pass then finds it on top and changes nothing.
        if (needFix) {
            final ContentValues values = new ContentValues();
            values.put(CallLog.Calls.NUMBER, "");
            values.put(CallLog.Calls.DATE, System.currentTimeMillis());
            values.put(CallLog.Calls.DURATION, 0L);
            values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
            contentResolver.insert(CallLog.Calls.CONTENT_URI, values);
        }
    }

    /**
     * Returns true only when the helper is already started; otherwise it launches StartAppActivity
     * with NEW_TASK, which starting an activity from a non-activity context needs, and returns
     * false so the caller drops the ringing work.
     */
    private boolean ensureAppStarted(Preferences prefs) {
        final boolean result;

        if (!prefs.getHeadsetHelper().isStarted()) {
            final Intent startAppIntent = new Intent(this.context, StartAppActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.context.startActivity(startAppIntent);
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Every step is skipped when the profile is disabled, apart from recording the new state.
     */
    @Override
    public final void onCallStateChanged(final int state,
            final String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        // A new session is built on every callback, so changed settings take effect without
        // re-registering the listener.
        Preferences prefs = new ProfileStore(this.context).createSession(HeadsetSide.center);
        AudioManager audioManager =
                (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        if (prefs.isEnabled()) {
            // Without a wired headset that has a microphone, none of the ringing or off-hook work
            // runs; only the HTC cleanup below can.
            if (HeadsetControllerService.headsetState.isWiredHeadsetOn(audioManager)
                    && HeadsetControllerService.headsetState.hasMicrophone()) {
                // Inside the labeled block, each "break ringing" abandons the rest of the ringing
                // work, including auto-answer, not just the current step.
                if (state == TelephonyManager.CALL_STATE_RINGING) ringing: {
                    if (prefs.isStopMusicWhenRinging()) {
                        // Unlike ensureAppStarted, this path does not launch the app, but it still
                        // skips the announcement and auto-answer when the helper is not started.
                        if (!prefs.getHeadsetHelper().isStarted()) {
                            break ringing;
                        } else {
                            Command.sendKey(prefs, KeyEvent.KEYCODE_MEDIA_STOP);
                        }
                    }

                    if (prefs.isAnnounceCaller()) {
                        if (!ensureAppStarted(prefs)) {
                            break ringing;
                        } else {
                            String callerName = null;

                            // Look up the caller's display name
                            if (incomingNumber != null && incomingNumber.length() != 0) {
                                Uri contactUri = Uri.withAppendedPath(
                                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                        Uri.encode(incomingNumber));
                                String[] projection = new String[] {
                                    ContactsContract.PhoneLookup.DISPLAY_NAME
                                };
                                Cursor cursor = this.context.getContentResolver().query(contactUri,
                                        projection, null, null, null);
                                if (cursor.moveToFirst()) {
                                    callerName = cursor.getString(
                                            cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                                }
                                cursor.close();
                                if (callerName != null) {
                                    Runnable task = new CallerAnnouncementTask(this, callerName);
                                    // The announcement runs 2000 ms later on the looper of the
                                    // thread that created this Handler.
                                    new Handler().postDelayed(task, 2000);
                                }
                            }
                        }
                    }
                    AutoAnswerDelay autoAnswerDelay = AutoAnswerDelay.load(prefs);
                    if (autoAnswerDelay.isEnabled()) {
                        // When the previous state was off-hook, the ringing belongs to a second
                        // call during an active one, so no auto-answer is scheduled for it.
                        if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK) {
                            if (!ensureAppStarted(prefs)) {
                                break ringing;
                            } else {
                                ToastUtils.showLongWithTitle(
                                        autoAnswerDelay.getFormattedTitle(
                                                prefs.getContext()), this.context);
                            }

                            PhoneController phoneController = new PhoneController(prefs);
                            Runnable task = new AutoAnswerTask(this, audioManager,
                                    phoneController);
                            // The call is answered only after the configured delay, and only if
                            // a wired headset is still plugged in then.
                            new Handler().postDelayed(task, autoAnswerDelay.getMillis());
                        }
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // The mute monitor starts only when the helper is already running; this branch
                    // never launches the app.
                    if (prefs.getHeadsetHelper().isStarted()) {
                        HeadsetControllerService.startMicMuteMonitor(prefs);
                    }
                }
            }

            // Clean up the call log on HTC devices
            if (prefs.isHtcRedialFix()
                    && prefs.getHeadsetHelper().isStarted() && DeviceInfo.isHtcDevice()) {
                // This runs on every state change, not only ringing. The passes at 1 s and 5 s are
                // repeatable, because once the first pass puts an empty entry on top, the second
                // finds it and does nothing.
                Runnable task = new CallLogCleanupTask(this, this.context);
                new Handler().postDelayed(task, 1000);
                task = new CallLogRetryTask(this, this.context);
                new Handler().postDelayed(task, 5000);
            }
        }
        lastCallState = state;
    }
}
