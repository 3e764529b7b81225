/*
 * Shows toasts with the given text, optionally led by the app title on its own line.
 */
package com.seldania.headset;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static String appTitle = "Headset Button Controller";
    /**
     * Built once when the class loads, so a later change to appTitle does not change this prefix.
     */
    public static String titlePrefix = (appTitle + ":\n");

    public static void showLongWithTitle(String message, Context context) {
        Toast.makeText(context, titlePrefix + message, Toast.LENGTH_LONG).show();
    }

    public static void showShortWithTitle(String message, Context context) {
        Toast.makeText(context, titlePrefix + message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLongRepeated(String message, Context context) {
        // Three identical long toasts are queued one after another, which keeps the message on
        // screen about three times as long.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShort(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
