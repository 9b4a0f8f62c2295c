/*
 * Tells whether the device has a SmartBar, first by calling Build.hasSmartBar through reflection
 * and, if that is missing or fails, by the device name.
 */
package lww.wecircle.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class SmartBarChecker {

    public static boolean hasSmartBar() {

        try {
            // 反射调用Build.hasSmartBar()
            @SuppressWarnings("rawtypes")
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            // Any failure here, including a missing method, is swallowed so the device-name check
            // below decides.
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }

        // Only "mx2" gives true; "mx", "m9" and all other names give false.
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }
}
