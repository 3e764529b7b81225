package com.seldania.headset;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.seldania.headset.services.HeadsetControllerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of the tests: sounds that open, background tasks that run at once, and the
 * service's static state cleared between tests (Robolectric keeps app classes loaded).
 */
public final class TestHost {
    private TestHost() {
    }

    public static Application setUp() {
        // Every data source reports a 100 ms sound, so players can prepare. AsyncTasks run inline
        // on the caller.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            // Static non-final fields of the service are nulled, and timers are cancelled first so
            // their threads stop. Final ones, such as the tracker map, are kept and refilled
            // below.
            for (Field field : HeadsetControllerService.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    if (field.get(null) instanceof Timer) {
                        ((Timer) field.get(null)).cancel();
                    }
                    field.set(null, null);
                }
            }
            // The shared HeadsetState object is kept, but every one of its fields is set to null.
            for (Field field : HeadsetState.class.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(HeadsetControllerService.headsetState, null);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // A fresh tracker for each side, so no hold or click count carries over between tests.
        for (HeadsetSide side : HeadsetSide.values()) {
            HeadsetControllerService.clickTrackers.put(side, new ClickTracker());
        }
        return RuntimeEnvironment.getApplication();
    }

    public static Preferences center() {
        return new ProfileStore(RuntimeEnvironment.getApplication()).createSession(HeadsetSide.center);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs what the main looper has due within this time, moving the clock on. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A headset with a microphone plugged in (1) or out (0), as the system broadcasts it. */
    public static void plug(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state).putExtra("microphone", 1));
        idle();
    }

    public static Intent mediaButton(int action, int keyCode) {
        // The key event carries only an action and a code, with zero times.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
    }
}
