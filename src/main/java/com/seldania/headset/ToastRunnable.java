/*
 * Runnable that ProfileBackup posts to the main looper. It resolves the string resource and shows
 * it as a long toast.
 */
package com.seldania.headset;

import android.content.Context;

final class ToastRunnable implements Runnable {
    final ProfileBackup owner;
    final Context context;
    final int messageId;

    ToastRunnable(ProfileBackup owner, Context context, int messageId) {
        this.owner = owner;
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        // The string is resolved when the runnable runs, not when it is posted.
        String message = this.context.getString(this.messageId);
        ToastUtils.showLong(message, this.context);
    }
}
