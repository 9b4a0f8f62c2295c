/*
 * Opens a named file as a buffered stream, preferring the app's assets over a classpath resource
 * of the same name.
 */
package lww.wecircle.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import lww.wecircle.App.App;

public class AssetStreamUtil {
    public static BufferedInputStream openAsset(String name) {
        InputStream is = AssetStreamUtil.class.getResourceAsStream(name);
        try {
            // When the asset opens, the classpath stream is closed and replaced by it; on
            // IOException the classpath stream, which may be null, is wrapped instead.
            InputStream asset = App.instance.getAssets().open(name);
            InputStream old = is;
            is = asset;
            if (old != null) {
                old.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BufferedInputStream(is);
    }
}
