package com.seldania.headset;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The host's part of the tests: sounds that open, background tasks that run at once.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Application setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return RuntimeEnvironment.getApplication();
    }

    public static Preferences center() {
        return new ProfileStore(RuntimeEnvironment.getApplication()).createSession(HeadsetSide.center);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
