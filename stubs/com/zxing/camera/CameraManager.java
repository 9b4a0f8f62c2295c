// Stand-in for the app's camera helper (not in the first commit). There is no camera: the frame
// it "sees" is the picture file named by the system property "wecircle.scan.picture" (no frame
// when unset or unreadable).
package com.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
	public static final String PICTURE_PROPERTY = "wecircle.scan.picture";
	private static CameraManager instance;
	private boolean open;

	private CameraManager() {
	}

	public static void init(Context context) {
		if (instance == null)
			instance = new CameraManager();
	}

	public static CameraManager get() {
		return instance;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		open = true;
	}

	public void closeDriver() {
		open = false;
	}

	/** The current frame, or null when the driver is closed or no picture is named. */
	public Bitmap takeFrame() {
		String path = System.getProperty(PICTURE_PROPERTY);
		return open && path != null ? BitmapFactory.decodeFile(path) : null;
	}
}
