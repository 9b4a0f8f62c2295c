/*
 * Static helpers for posting to the main thread, starting activities for a result, checking shared
 * storage and hiding the soft keyboard.
 */
package com.lorlalia.circe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ApplicationUtils {
    /**
     * Bound to the main looper when the class loads, so runnables posted here run on the UI thread
     * whichever thread calls postDelayed.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs the runnable on the main thread after the delay. */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isExistsSDCard() {
        // True only when shared storage is mounted read-write; a read-only mount counts as absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void hiddenSoftInputWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
