package com.lorlalia.circe.utils;

import com.lorlalia.utils.Threads;

public class ThreadUtils {

    /** Starts the runnable on a new thread. */
    public static Thread startup(Runnable runnable) {
        return Threads.startup(runnable);
    }
}
