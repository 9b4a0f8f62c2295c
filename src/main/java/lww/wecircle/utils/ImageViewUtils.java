package lww.wecircle.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the pay screens.
 */
public class ImageViewUtils {

	/** Whether the WeChat app is installed, so WeChat Pay can be offered. */
	public static boolean isWxInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
