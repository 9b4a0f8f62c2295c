// Stand-in for the app's scan decode handler (not in the first commit): once the camera stand-in is
// open it takes one frame (the picture named by "wecircle.scan.picture") and decodes it with zxing
// core on the main thread; a found code goes to CaptureActivity.handleDecodeResult, otherwise the
// screen keeps waiting.
package com.zxing.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import app.elvoto.activity.CaptureActivity;

public final class CaptureHandler extends Handler {
	private static final int DECODE = 1;
	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		if (decodeFormats != null && !decodeFormats.isEmpty())
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		activity.drawViewfinder();
		sendEmptyMessage(DECODE);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != DECODE)
			return;
		Bitmap frame = CameraManager.get().takeFrame();
		if (frame == null)
			return;
		int w = frame.getWidth(), h = frame.getHeight();
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		Result result;
		try {
			result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
		} catch (ReaderException e) {
			return;
		}
		activity.handleDecodeResult(result, frame);
	}

	public void quitSynchronously() {
		removeMessages(DECODE);
	}
}
