package lww.wecircle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps read from and written to disk, and the shapes the screens show (rounded heads, crops,
 * share thumbnails).
 */
public class BitmapUtils {

	public static void createDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Writes bitmap to dir + name, as JPEG when jpeg is true, else as PNG. The bitmap stays usable.
	 * Returns false when there is no bitmap or the write failed.
	 */
	public static boolean saveBitmap(String dir, String name, Bitmap bitmap, int quality, boolean jpeg) {
		if (bitmap == null) {
			return false;
		}
		createDirectory(dir);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dir + name);
			return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Decodes the image behind a file or content uri; null when it cannot be read.
	 */
	public static Bitmap decodeUri(Context context, Uri uri) {
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Width and height of a drawable as it is loaded for this screen density.
	 */
	public static int[] getDrawableSize(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		return new int[] { options.outWidth, options.outHeight };
	}

	/**
	 * Copy with rounded corners of the given radius in pixels; a radius of 0 or less gives a round
	 * picture cut from the centre square.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, float radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Rect src = new Rect(0, 0, w, h);
		if (radius <= 0) {
			int side = Math.min(w, h);
			src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
			w = side;
			h = side;
			radius = side / 2f;
		}
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, w, h), paint);
		return output;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The w x h area at (x, y), scaled by scaleX and scaleY.
	 */
	public static Bitmap crop(Bitmap bitmap, int x, int y, int w, int h, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
	}

	/**
	 * A copy scaled down until it compresses (JPEG, quality 90) to at most maxKb kilobytes, as share
	 * thumbnails must be. Null stays null.
	 */
	public static Bitmap getThumbnail(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		Bitmap thumb = bitmap;
		while (true) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
			if (out.size() <= maxKb * 1024 || thumb.getWidth() < 2 || thumb.getHeight() < 2) {
				return thumb;
			}
			thumb = Bitmap.createScaledBitmap(thumb, thumb.getWidth() * 4 / 5, thumb.getHeight() * 4 / 5, true);
		}
	}
}
