package com.lorlalia.circe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import lww.wecircle.utils.DebugLog;

public class ImageScaleUtils {

    /**
     * Writes the image at from as a JPEG at to, decoded at 1/sampleSize of its size and compressed
     * until it is at most maxHundredKb * 100 KB (or at the lowest quality tried). A file that is no
     * image, or a failed write, is logged and nothing is written.
     */
    public static void scaleAs(String from, String to, int maxHundredKb, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(from, options);
        if (bitmap == null) {
            DebugLog.logDebug("ImageScaleUtils", "not an image: " + from);
            return;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buf);
        while (buf.size() > maxHundredKb * 100 * 1024 && quality > 10) {
            quality -= 20;
            buf.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buf);
        }
        bitmap.recycle();
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                buf.writeTo(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DebugLog.logDebug("ImageScaleUtils", to + ": " + e);
        }
    }
}
