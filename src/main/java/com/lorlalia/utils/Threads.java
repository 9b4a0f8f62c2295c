package com.lorlalia.utils;

/**
 * Thread helpers.
 */
public class Threads {

    /** Starts the runnable on a new thread and returns that thread. */
    public static Thread startup(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
        return thread;
    }

    /** Sleeps, swallowing an interrupt. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
