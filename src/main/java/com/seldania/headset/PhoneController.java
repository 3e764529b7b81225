/*
 * Answers, ends, rejects and mutes calls, each only when the telephony call state allows it, and
 * returns whether it acted. Call control goes through TelephonyManager's hidden ITelephony by
 * reflection; if any step of that throws, a key-event task runs instead. Each mute change plays a
 * confirmation tone before switching the microphone.
 */
package com.seldania.headset;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class PhoneController {
	private TelephonyManager telephony;
	private AudioManager audio;
	Preferences settings;

    public PhoneController(Preferences settings) {
		this.settings = settings;
		telephony = (TelephonyManager) settings.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		audio = (AudioManager) settings.getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	private void setMicMute(AudioManager audio, boolean mute) {
		// The tone plays at volume 100, whatever the beep volume setting.
		ConfirmTonePlayer.play(settings.getContext(), mute ? R.raw.mute : R.raw.unmute, 100);
		audio.setMicrophoneMute(mute);
	}

	// Calls method on ITelephony
	private void invokeTelephony(String methodName, Runnable fallback) {
		// Any exception here, including a missing method or refused access, runs the fallback at
		// once on this thread.
		try {
			Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
			getITelephony.setAccessible(true);
			Object telephonyService = getITelephony.invoke(telephony);
			Method method = telephonyService.getClass().getDeclaredMethod(methodName);
			method.setAccessible(true);
			method.invoke(telephonyService);
		} catch (Exception e) {
			fallback.run();
		}
	}

	private Runnable createFallback() {
		return new HookKeyTask(this);
	}

	/**
	 * Returns true whenever a call was ringing, even when the fallback key was sent instead.
	 */
	public final boolean answerCall() {
		boolean result = false;
		if (isRinging()) {
			result = true;
			invokeTelephony("answerRingingCall", createFallback());
		}
		return result;
	}

	public final boolean endCall() {
		boolean result = false;
		if (isInCall()) {
			result = true;
			invokeTelephony("endCall", createFallback());
		}
		return result;
	}

	public final boolean toggleMute() {
		boolean result = false;
		if (isInCall()) {
			result = true;
			setMicMute(audio, !audio.isMicrophoneMute());
		}
		return result;
	}

	public final boolean mute() {
		boolean result = false;
		if (isInCall()) {
			result = true;
			setMicMute(audio, true);
		}
		return result;
	}

	public final boolean unmute() {
		boolean result = false;
		if (isInCall()) {
			result = true;
            setMicMute(audio, false);
		}
		return result;
	}

	/**
	 * Unlike answerCall and endCall, this falls back to the end-call key rather than the hook key.
	 */
	public final boolean rejectCall() {
		boolean result = false;
		if (isRinging()) {
			result = true;
			invokeTelephony("endCall", new EndCallKeyTask(this));
		}
		return result;
	}

	/**
	 * The call state is read on each check, so isActive reads it up to twice.
	 */
	public final boolean isRinging() {
		return telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING;
	}

	public final boolean isInCall() {
		return telephony.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
	}

    public final boolean isActive() {
        return isRinging() || isInCall();
    }
}
