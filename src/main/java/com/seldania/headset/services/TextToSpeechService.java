/*
 * Started service that maps the intent action to one speaker: sayCurrentTime uses TimeSpeaker,
 * sayCurrentProfile uses ProfileSpeaker, announceCaller speaks the callerName extra with
 * CallAwareSpeaker. Static helpers start the text-to-speech check activity for a result and turn
 * its result code into a boolean.
 */
package com.seldania.headset.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.seldania.headset.R;
import com.seldania.headset.ToastUtils;
import com.seldania.headset.activities.CheckTTSAvailableActivity;
import com.seldania.headset.speech.CallAwareSpeaker;
import com.seldania.headset.speech.ProfileSpeaker;
import com.seldania.headset.speech.TimeSpeaker;

public class TextToSpeechService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The literal is the receiver of equals, so a null action matches no branch and nothing is
		// spoken.
		if ("sayCurrentTime".equals(intent.getAction())) {

			TimeSpeaker timeSpeaker = new TimeSpeaker(this);
			timeSpeaker.speakTime();

		} else if ("sayCurrentProfile".equals(intent.getAction())) {

			ProfileSpeaker profileSpeaker = new ProfileSpeaker(this);
			profileSpeaker.speakProfile();

		} else if ("announceCaller".equals(intent.getAction())) {

			CallAwareSpeaker callAwareSpeaker = new CallAwareSpeaker(this);
			callAwareSpeaker.speak(intent.getStringExtra("callerName"));

		}

		// The system does not recreate the service after killing it, so a request is not replayed.
		return START_NOT_STICKY;
	}

	public static void openTtsCheck(Activity settingsActivity, int checkRequestCode) {
		final Intent ttsIntent = new Intent(settingsActivity, CheckTTSAvailableActivity.class);
		settingsActivity.startActivityForResult(ttsIntent, checkRequestCode);
	}

	/**
	 * Any code other than RESULT_OK, including a cancelled check, shows the not-installed message
	 * and returns false.
	 */
	public static boolean handleTtsCheckResult(int resultCode, Context context) {
		if (resultCode != Activity.RESULT_OK) {
			ToastUtils.showLongRepeated(context.getString(R.string.tts_not_installed), context);
			return false;
		}
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
