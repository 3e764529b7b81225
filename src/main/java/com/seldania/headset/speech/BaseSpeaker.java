/*
 * Common base for the speakers: keeps the context given at construction for subclasses and their
 * init listeners, and shows the message that text to speech is not installed as a long, repeated
 * toast.
 */
package com.seldania.headset.speech;

import android.content.Context;

import com.seldania.headset.R;
import com.seldania.headset.ToastUtils;

public abstract class BaseSpeaker

{
	private Context context;


	public BaseSpeaker(Context context)
		{
		super();
		this.context = context;
		}

	protected final void showTtsMissing()
		{
		String notSupported = context.getString(R.string.tts_not_installed);
		ToastUtils.showLongRepeated(notSupported, context);
		}

	protected final Context getContext()
		{
		return context;
		}

	}
