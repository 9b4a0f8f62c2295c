// Stand-in for the Baidu map SDK: a marker image, decoded from its resource when first drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	Bitmap getBitmap(Context context) {
		if (bitmap == null && context != null)
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return bitmap;
	}

	public void recycle() {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}
}
