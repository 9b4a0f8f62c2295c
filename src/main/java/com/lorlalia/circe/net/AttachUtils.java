/*
 * Fetches a URL over HTTP into a local file, either blocking or on a new thread that calls back
 * once the file is saved, and picks the cache file a URL's download goes to. The threaded form
 * just runs the blocking one and reports only success: a failure is logged and the listener is not
 * called. makeDownloadFile gives a path that either download can take as saveTo.
 */
package com.lorlalia.circe.net;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lww.wecircle.utils.DebugLog;

/**
 * Downloads of chat attachments and other files by URL.
 */
public class AttachUtils {

    /** Saves the URL's content to the file; returns the file, or null when the download failed. */
    public static File download(String url, File saveTo) {
        // Declared outside the try so the finally block can disconnect it after a failure too.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status but 200, including 204 or 206, returns null before saveTo is created or
            // changed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DebugLog.logDebug("AttachUtils", url + " -> HTTP " + conn.getResponseCode());
                return null;
            }
            // Parent folders are made first, since FileOutputStream cannot create a file in a
            // folder that does not exist.
            File dir = saveTo.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(saveTo);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 at the end of the body.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Both streams are closed before saveTo is returned, so the file is fully written
                // when the caller gets it.
                out.close();
                in.close();
            }
            return saveTo;
        } catch (Exception e) {
            DebugLog.logDebug("AttachUtils", url + ": " + e);
            // Any exception, even one raised before saveTo was opened, deletes whatever is at
            // saveTo, so a half-written file is not left behind; a file already there is removed
            // as well.
            saveTo.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Downloads on a new thread and tells the listener once saved. */
    public static void download(final String url, final File saveTo, final AttachSavedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(url, saveTo);
                // Only a successful save reaches the listener, and it runs on this new thread, not
                // the main thread.
                if (file != null && listener != null) {
                    listener.onSaved(file);
                }
            }
        }).start();
    }

    /** Where a download of the URL is kept: the app's cache, under the URL's file name. */
    public static File makeDownloadFile(Context context, String url) {
        // getExternalCacheDir returns null when shared storage is not available, so the internal
        // cache is used instead.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Example: ".../files/b.jpg?x=1" gives "b.jpg?x=1", then "b.jpg" below; a URL with no
        // slash keeps the whole string.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // A URL ending in "/" leaves an empty name, so the hex hash of the whole URL is used; the
        // same URL then always maps to the same file.
        if (name.length() == 0) {
            name = Integer.toHexString(url.hashCode());
        }
        // Two URLs with the same last segment, such as ".../a/x.jpg" and ".../b/x.jpg", share one
        // file under "attach".
        return new File(new File(dir, "attach"), name);
    }
}
