/*
 * Static helpers for device identity, opening web pages, touch hit tests, image tag matching,
 * interface lookup by name, digit checks and JPEG encoding. None of them keep state between calls.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.regex.Pattern;

import app.elvoto.activity.mWebview;
import lww.wecircle.datamodel.NewsPicData;

public class CommonUtils {
	/**
	 * Name-based UUIDs make the id stable for the same input; dashes are stripped, leaving 32 hex
	 * characters.
	 */
	public static String getDeviceId(Context context) { // 获取设备ID
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String devIDShort = null;

		try {
			// A null ANDROID_ID, or one equal to the fixed value here, falls back to the telephony
			// device id.
			if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
				devIDShort = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
						.toString();
			} else {
				final String deviceId = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
				devIDShort = deviceId != null ? UUID
						.nameUUIDFromBytes(deviceId.getBytes("utf8"))
						.toString() : UUID.randomUUID().toString();
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		return devIDShort.replaceAll("-", "");

	}

	public static void openWebPage(Context context, String urlstr, int model) {

		if(!urlstr.toLowerCase().startsWith("ftp")&&!urlstr.toLowerCase().startsWith("http")) {
			StringBuffer buffer= new StringBuffer();
			buffer.append("http://").append(urlstr);
			urlstr = buffer.toString();
		}

		Intent intent = new Intent(context, mWebview.class);
		intent.putExtra("url", urlstr);
		intent.putExtra("model", model);
		context.startActivity(intent);

	}
	/**
	 * 检测Touch事件是否在View范围内
	 * 
	 * @param view
	 * @param event
	 * @return
	 */
	public static boolean isTouchInView(View view, MotionEvent event) {
		// Compares window coordinates of the view against the event's x and y, so the event must
		// be in the same space. Edges are excluded: a 50x40 view at (100,200) matches x in
		// 101..149 and y in 201..239.
		int location[] = new int[2];
		view.getLocationInWindow(location);
		int left = location[0];
		int top = location[1];
		int bottom = top + view.getHeight();
		int right = left + view.getWidth();
		if (event.getX() > left && event.getX() < right && event.getY() > top
				&& event.getY() < bottom) {
			return true;
		}
		return false;
	}
	/**
	 * 判断指定图像是否与给定tag值相同。
	 * 
	 * @param imageView
	 *            要判断的View。
	 * @param tag
	 *            要与之比较的tag值。
	 * @return 如果view中的tag值与tag相同则返回true，否则返回false。
	 */
	public static boolean isSameTag(ImageView imageView, Object tag) {
		// Strings match by equals, NewsPicData by url; any other tag type returns false.
		if ((tag instanceof String) && imageView.getTag()!=null&&imageView.getTag() instanceof String&& ((String) imageView.getTag()).equals(tag)) {
			return true;
		}else if((tag instanceof NewsPicData)&& imageView.getTag()!=null&&imageView.getTag()instanceof NewsPicData&&((NewsPicData) imageView.getTag()).url.equals(((NewsPicData)tag).url)){
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public static boolean implementsInterface(final Class clazz,
			final String className) {
		boolean found = false;
		final Class[] faces = clazz.getInterfaces();
		for (int i = 0, j = faces.length; i < j; i++) {
			Class face = faces[i];
			if (face.getName().equals(className)) {
				found = true;
				break;
			} else {
				Class[] faces2 = face.getInterfaces();
				for (int x = 0; x < faces2.length; x++) {
					if (faces2[x].getName().equals(className)) {
						return true;
					} else if (implementsInterface(faces2[x], className)) {
						return true;
					}
				}
			}
		}
		if (!found && (clazz.getSuperclass() != null)) {
			found = implementsInterface(clazz.getSuperclass(), className);
		}
		return found;
	}

	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		} else {
			// Only ASCII digits match: "123" is true, while "-1" and "1.5" are false.
			Pattern pattern = Pattern.compile("[0-9]*");
			return pattern.matcher(str).matches();
		}
	}

	public static byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// JPEG at quality 80; recycling after compress is fine because the bytes are already in
		// the stream.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
		if (needRecycle) {
			bitmap.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
