/*
 * Tests how the running controller service reacts to calls while a headset is plugged in. Phone
 * state is driven through the TelephonyManager shadow, and results are read from dispatched media
 * keys, started services, toasts, the notification manager and a fake content provider.
 * startWithHeadset has to run before any phone state change. Notification checks poll with real
 * sleeps rather than relying on scheduler idling alone.
 */
package com.seldania.headset.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.seldania.headset.R;
import com.seldania.headset.TestHost;
import com.seldania.headset.services.HeadsetControllerService;
import com.seldania.headset.services.TextToSpeechService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /** A provider whose rows come newest first. */
    public static class Rows extends ContentProvider {
        /**
         * Package-private so that tests can seed and inspect rows directly; list order is
         * insertion order.
         */
        final List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() { return true; }

        public Cursor query(Uri uri, String[] cols, String s, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(cols);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[cols.length];
                for (int c = 0; c < cols.length; c++) row[c] = rows.get(i).get(cols[c]);
                cursor.addRow(row);
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }

        public int delete(Uri uri, String s, String[] args) {
            // Expects a selection argument holding the "_id" to remove; a null args array would
            // throw. The returned count is always 1.
            rows.removeIf(v -> args[0].equals(v.getAsString("_id")));
            return 1;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        public String getType(Uri uri) { return null; }
    }

    private Application app;
    private TelephonyManager phone;
    private AudioManager audio;

    /**
     * The service is created, destroyed and created again before its 2000 ms startup window is
     * waited out. Only then is the headset reported as plugged in.
     */
    private void startWithHeadset() {
        app = TestHost.setUp();
        phone = app.getSystemService(TelephonyManager.class);
        audio = app.getSystemService(AudioManager.class);
        // restarted once, as a profile switch does
        Robolectric.buildService(HeadsetControllerService.class).create().destroy();
        Robolectric.buildService(HeadsetControllerService.class).create();
        TestHost.idle(2000);
        TestHost.plug(1);
    }

    private static <T> T poll(Supplier<T> value, T expected) throws InterruptedException {
        // Re-reads the value up to 100 times with 100 ms sleeps, about 10 s of real time, and
        // stops early on a match. The last value is returned either way, so the caller's
        // assertEquals reports any mismatch.
        for (int i = 0; i < 100 && !expected.equals(value.get()); i++) Thread.sleep(100);
        return value.get();
    }

    private int lastKey() {
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        // Returns 0 when no media key has been dispatched, which the second-call check relies on.
        return keys.isEmpty() ? 0 : keys.get(keys.size() - 1).getKeyCode();
    }

    @Test
    public void ringingStopsMusicAnnouncesCallerAndAnswersWhileHeadsetIn() {
        startWithHeadset();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("stopMusicWhenRinging", true)
                .putBoolean("announceCaller", true).putString("autoAnswerCallSetting", "twoSeconds").commit();
        ContentValues alice = new ContentValues();
        alice.put(ContactsContract.PhoneLookup.DISPLAY_NAME, "Alice");
        // The contacts row holds only DISPLAY_NAME, so every lookup finds "Alice" whatever number
        // is queried.
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY).rows.add(alice);
        // Clears the services started during setup so that the first one seen is the announcement.
        shadowOf(app).clearStartedServices();

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        // Ringing with stopMusicWhenRinging set dispatches MEDIA_STOP at once, and the toast names
        // the two-second delay.
        assertEquals(KeyEvent.KEYCODE_MEDIA_STOP, lastKey());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("2 seconds"));
        // With "twoSeconds", nothing starts at 1900 ms. At 2000 ms the caller is announced and the
        // call is answered with a HEADSETHOOK key, which follows the earlier MEDIA_STOP.
        TestHost.idle(1900);
        assertNull(shadowOf(app).getNextStartedService());
        TestHost.idle(100);
        Intent say = shadowOf(app).getNextStartedService();
        assertEquals(TextToSpeechService.class.getName(), say.getComponent().getClassName());
        assertEquals("announceCaller", say.getAction());
        assertEquals("Alice", say.getStringExtra("callerName"));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, lastKey());

        // unplugged before the delay: not answered
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        shadowOf(audio).clearDispatchedMediaKeyEvents();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        // Unplugging inside the delay: after 3000 ms the last key is still the MEDIA_STOP from
        // ringing, not HEADSETHOOK.
        TestHost.plug(0);
        TestHost.idle(3000);
        assertEquals(KeyEvent.KEYCODE_MEDIA_STOP, lastKey());
    }

    @Test
    public void micMuteNotificationFollowsTheCall() throws InterruptedException {
        startWithHeadset();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("autoAnswerCallSetting", "second").commit();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Supplier<Object> shown = () -> {
            // Reads the notification by the id the service posts it under; its ticker text tells
            // the two mute states apart.
            Notification n = shadowOf(notifications).getNotification(394236416);
            return n == null ? null : n.tickerText.toString();
        };
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        // With the mic not muted, the ticker must be the mic_unmute text; after muting it changes
        // to the mic_mute text.
        assertEquals(app.getString(R.string.mic_unmute), shown.get());
        audio.setMicrophoneMute(true);
        assertEquals(app.getString(R.string.mic_mute), poll(shown, app.getString(R.string.mic_mute)));

        // a second call ringing during this one is not auto-answered
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
        // With auto-answer set to "second", two seconds of ringing during an off-hook call must
        // dispatch no key at all.
        TestHost.idle(2000);
        assertEquals(0, lastKey());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // A removed notification is mapped to "" because poll calls equals on the expected value,
        // so null could not be expected.
        assertEquals("", poll(() -> shown.get() == null ? "" : shown.get(), ""));
    }

    @Test
    public void htcRedialFixLeavesOneEmptyOutgoingCallOnTop() {
        // The manufacturer is set before the service starts.
        ShadowBuild.setManufacturer("HTC");
        Rows log = Robolectric.setupContentProvider(Rows.class, CallLog.AUTHORITY);
        ContentValues old = new ContentValues();
        old.put("_id", "1");
        old.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        old.put(CallLog.Calls.NUMBER, "");
        old.put(CallLog.Calls.DURATION, 0);
        ContentValues call = new ContentValues();
        call.put("_id", "2");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.NUMBER, "123");
        // "1", an empty zero-length outgoing entry, is inserted first and the incoming call "2"
        // second, so queries see "2" first.
        log.rows.add(old);
        log.rows.add(call);
        startWithHeadset();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("htcRedialFix", true).commit();

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        TestHost.idle(5000);
        // The list is in insertion order, so index 1 is the row a query returns first. "2" now at
        // index 0 means "1" was deleted, and the empty outgoing entry at index 1 was inserted
        // after the incoming call.
        assertEquals(2, log.rows.size());
        assertEquals("2", log.rows.get(0).getAsString("_id"));
        assertEquals("", log.rows.get(1).getAsString(CallLog.Calls.NUMBER));
        assertEquals(CallLog.Calls.OUTGOING_TYPE, (int) log.rows.get(1).getAsInteger(CallLog.Calls.TYPE));
    }
}
