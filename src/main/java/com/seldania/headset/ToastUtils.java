package com.seldania.headset;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    public static String appTitle = "Headset Button Controller";
    /**
     * Built once from appTitle at class load; changing appTitle later does not change this prefix.
     */
    public static String titlePrefix = (appTitle + ":\n");

    public static void showLongWithTitle(String str, Context context) {
        // Duration 1 is Toast.LENGTH_LONG and 0 is LENGTH_SHORT.
        Toast.makeText(context, titlePrefix + str, 1).show();
    }

    public static void showShortWithTitle(String str, Context context) {
        Toast.makeText(context, titlePrefix + str, 0).show();
    }

    public static void showLong(String str, Context context) {
        Toast.makeText(context, str, 1).show();
    }

    public static void showLongRepeated(String str, Context context) {
        // Shown three times in a row to stay on screen longer than one long toast.
        Toast.makeText(context, str, 1).show();
        Toast.makeText(context, str, 1).show();
        Toast.makeText(context, str, 1).show();
    }

    public static void showShort(String str, Context context) {
        Toast.makeText(context, str, 0).show();
    }
}
