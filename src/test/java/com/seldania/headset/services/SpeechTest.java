/*
 * Tests TextToSpeechService and CheckTTSAvailableActivity against Robolectric's TextToSpeech
 * shadow. The say helper is the shared path: it creates the service for one action intent, issues
 * one start command, then completes engine initialization by hand with a chosen status. This
 * covers speaking the time in 24-hour format, the toast shown when the engine fails, and speaking
 * the chosen profile's label. It also checks that a caller is announced only while the phone
 * rings, on the voice-call stream, and that the engine shuts down once the call is answered.
 */
package com.seldania.headset.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.seldania.headset.Profile;
import com.seldania.headset.ProfileStore;
import com.seldania.headset.R;
import com.seldania.headset.TestHost;
import com.seldania.headset.activities.CheckTTSAvailableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    /** Starts the service with this action and lets the engine come up with this status. */
    private static ShadowTextToSpeech say(Intent intent, int status) {
        // flags 0, startId 1.
        Robolectric.buildService(TextToSpeechService.class, intent).create().startCommand(0, 1);
        // The shadow never finishes initialization by itself, so the init listener of the engine
        // the service just created is invoked directly.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(status);
        return tts;
    }

    @Test
    public void speaksTimeAndProfile() {
        Application app = TestHost.setUp();
        TestHost.center().putString("timeFormat", "h24");
        Intent time = new Intent(app, TextToSpeechService.class).setAction("sayCurrentTime");
        // Hours 0 to 23 with an optional leading zero and minutes 00 to 59, so "7:05" and "23:59"
        // match while "24:00" does not.
        assertTrue(say(time, TextToSpeech.SUCCESS).getLastSpokenText().matches("([01]?\\d|2[0-3]):[0-5]\\d"));

        // A failed init speaks nothing and shows the not-installed toast instead.
        assertNull(say(time, TextToSpeech.ERROR).getLastSpokenText());
        assertEquals(app.getString(R.string.tts_not_installed), ShadowToast.getTextOfLatestToast());

        ProfileStore profiles = new ProfileStore(app);
        profiles.addProfile(new Profile("car", "Car"));
        profiles.selectProfile(profiles.findProfileByKey("car"), false);
        assertEquals("Car", say(new Intent(app, TextToSpeechService.class).setAction("sayCurrentProfile"), TextToSpeech.SUCCESS).getLastSpokenText());
    }

    @Test
    public void announcesCallerOnlyWhileRinging() {
        Application app = TestHost.setUp();
        Intent announce = new Intent(app, TextToSpeechService.class).setAction("announceCaller").putExtra("callerName", "Alice");
        // The headset counts as plugged in, but the call state is still idle, so the announcement
        // is skipped and the engine shut down.
        HeadsetControllerService.headsetState.onPlugged(true);
        ShadowTextToSpeech idle = say(announce, TextToSpeech.SUCCESS);
        assertNull(idle.getLastSpokenText());
        assertTrue(idle.isShutdown());

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        ShadowTextToSpeech tts = say(announce, TextToSpeech.SUCCESS);
        assertEquals("Alice", tts.getLastSpokenText());
        // The stream parameter routes the caller's name to the voice-call stream.
        assertEquals(AudioManager.STREAM_VOICE_CALL, ShadowTextToSpeech.getLastParams().get(TextToSpeech.Engine.KEY_PARAM_STREAM));
        // Moving to off-hook makes the service shut its engine down.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertTrue(tts.isShutdown());
        // and its call state listener is gone
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }

    @Test
    public void ttsCheckReportsWhetherSpeechWorks() {
        TestHost.setUp();
        // Each status gets a fresh activity, since the activity finishes after one check.
        for (int status : new int[] {TextToSpeech.SUCCESS, TextToSpeech.ERROR}) {
            CheckTTSAvailableActivity check = Robolectric.buildActivity(CheckTTSAvailableActivity.class).setup().get();
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(status);
            assertTrue(check.isFinishing());
            // SUCCESS maps to RESULT_OK and ERROR to RESULT_CANCELED.
            assertEquals(status == TextToSpeech.SUCCESS ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
        }
    }
}
