// Stand-in for the Baidu map SDK map view: a plain panel (no map tiles) that draws the markers and
// the location point of its BaiduMap at their projected places (Web Mercator scale at the map's
// zoom), holds the info window view above its point and zoom buttons at the bottom right. A drag
// pans the map; a tap hits a marker (marker listener) or the map (click listener).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private static final double METERS_PER_DEGREE = 111320;
	private final BaiduMap map = new BaiduMap(this);
	private final ZoomControls zoomControls;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(236, 233, 224));
		zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		});
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * Empty here, so nothing is resumed; the SDK's MapView resumes its map rendering in onResume
	 * and must be told so by the activity.
	 */
	public void onResume() {
	}

	/**
	 * Empty here, so nothing is paused; the SDK's MapView pauses its map rendering in onPause.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	private double metersPerPixel() {
		return 156543.03392 * Math.cos(Math.toRadians(map.status.target.latitude)) / Math.pow(2, map.status.zoom);
	}

	PointF toScreen(LatLng p) {
		LatLng c = map.status.target;
		double mpp = metersPerPixel();
		double dx = (p.longitude - c.longitude) * METERS_PER_DEGREE * Math.cos(Math.toRadians(c.latitude)) / mpp;
		double dy = (c.latitude - p.latitude) * METERS_PER_DEGREE / mpp;
		return new PointF((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy));
	}

	LatLng fromScreen(float x, float y) {
		LatLng c = map.status.target;
		double mpp = metersPerPixel();
		double lat = c.latitude - (y - getHeight() / 2.0) * mpp / METERS_PER_DEGREE;
		double lng = c.longitude + (x - getWidth() / 2.0) * mpp / (METERS_PER_DEGREE * Math.cos(Math.toRadians(c.latitude)));
		return new LatLng(lat, lng);
	}

	void showInfoWindowView(View v) {
		if (v.getParent() == null)
			addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		InfoWindow w = map.infoWindow;
		if (w != null && w.view.getParent() == this) {
			PointF p = toScreen(w.position);
			int left = (int) p.x - w.view.getMeasuredWidth() / 2;
			int top = (int) p.y - w.view.getMeasuredHeight() + w.yOffset;
			w.view.layout(left, top, left + w.view.getMeasuredWidth(), top + w.view.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : map.overlays) {
			if (!(o instanceof Marker))
				continue;
			Marker m = (Marker) o;
			PointF p = toScreen(m.position);
			Bitmap icon = m.icon == null ? null : m.icon.getBitmap(getContext());
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(p.x, p.y, 8, paint);
			}
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			PointF p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
			paint.setColor(Color.argb(60, 30, 120, 255));
			canvas.drawCircle(p.x, p.y, (float) (map.myLocationData.accuracy / metersPerPixel()) + 10, paint);
			paint.setColor(Color.rgb(30, 120, 255));
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
	}

	private Marker markerAt(float x, float y) {
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			Overlay o = map.overlays.get(i);
			if (!(o instanceof Marker))
				continue;
			Marker m = (Marker) o;
			PointF p = toScreen(m.position);
			Bitmap icon = m.icon == null ? null : m.icon.getBitmap(getContext());
			int w = icon != null ? icon.getWidth() : 16, h = icon != null ? icon.getHeight() : 16;
			if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y)
				return m;
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Only a one-finger drag pans and a tap clicks here, and other actions go to the plain
		// view; the SDK's map also zooms on a two-finger pinch.
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				if (map.statusListener != null)
					map.statusListener.onMapStatusChangeStart(map.status);
			}
			if (dragging) {
				LatLng target = fromScreen(getWidth() / 2f - (e.getX() - lastX), getHeight() / 2f - (e.getY() - lastY));
				map.status = new MapStatus(target, map.status.zoom);
				map.changed();
				if (map.statusListener != null)
					map.statusListener.onMapStatusChange(map.status);
			}
			lastX = e.getX();
			lastY = e.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (map.statusListener != null)
					map.statusListener.onMapStatusChangeFinish(map.status);
			} else {
				Marker m = markerAt(e.getX(), e.getY());
				if (m != null && map.markerListener != null)
					map.markerListener.onMarkerClick(m);
				else if (m == null && map.clickListener != null)
					map.clickListener.onMapClick(fromScreen(e.getX(), e.getY()));
			}
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}
}
