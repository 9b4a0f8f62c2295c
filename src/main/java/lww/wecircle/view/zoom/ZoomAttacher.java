/*
 * Drives an ImageView in MATRIX mode with two matrices: baseMatrix fits the drawable into the
 * view, and userMatrix holds pinch, double-tap and drag changes. applyMatrix pulls userMatrix back
 * inside the edges and joins the two into drawMatrix. Touches pass through the scale and gesture
 * detectors, whose callbacks edit userMatrix and then call applyMatrix. A size change seen in
 * onGlobalLayout, or a call to update, resets both matrices; getScale reads only userMatrix, so 1
 * means fitted.
 */
package lww.wecircle.view.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, pinched or double-tapped up to
 * three times larger and dragged within its edges. Taps and long presses go to the listeners.
 * A pager around it can still page while the picture is not zoomed or is dragged to its edge.
 */
public class ZoomAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final RectF rect = new RectF();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private ViewTapListener viewTapListener;
	private View.OnLongClickListener longClickListener;
	private int lastWidth;
	private int lastHeight;

	public ZoomAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Removing before adding leaves one registration when the view is attached after
				// the constructor already added the listener.
				v.getViewTreeObserver().removeGlobalOnLayoutListener(ZoomAttacher.this);
				v.getViewTreeObserver().addOnGlobalLayoutListener(ZoomAttacher.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				v.getViewTreeObserver().removeGlobalOnLayoutListener(ZoomAttacher.this);
			}
		});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null)
					viewTapListener.onViewTap(ZoomAttacher.this.imageView, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A scale above 1.01 counts as zoomed, so a double tap resets to fitted; otherwise
				// it doubles the picture around the tapped point. The small margin absorbs float
				// rounding.
				if (getScale() > 1.01f)
					userMatrix.reset();
				else
					userMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				applyMatrix();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null)
					longClickListener.onLongClick(ZoomAttacher.this.imageView);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// GestureDetector reports scroll distances as last minus current position, so they
				// are negated to move the picture with the finger.
				userMatrix.postTranslate(-dx, -dy);
				boolean atEdge = applyMatrix();
				// At the picture's left or right edge the pager may take the drag.
				if (atEdge && Math.abs(dx) > Math.abs(dy) && !scaleDetector.isInProgress())
					ZoomAttacher.this.imageView.getParent().requestDisallowInterceptTouchEvent(false);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// Clamps the step so the user scale stays between 1 and MAX_SCALE. At
						// scale 2.5, a factor of 1.5 is cut to 3 / 2.5 = 1.2; at scale 1.0, a
						// factor of 0.8 is raised to 1.
						factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
						userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
	}

	public void setOnViewTapListener(ViewTapListener listener) {
		viewTapListener = listener;
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		longClickListener = listener;
	}

	/** Fits the current picture to the view again, unzoomed; call it after the picture changed. */
	public void update() {
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		baseMatrix.reset();
		userMatrix.reset();
		// A drawable without an intrinsic size, or a view not yet laid out, leaves baseMatrix as
		// the identity.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private float getScale() {
		userMatrix.getValues(values);
		// userMatrix only ever gets scales and translations here, so its x scale is the zoom
		// relative to the fitted size.
		return values[Matrix.MSCALE_X];
	}

	/** Keeps the picture within its edges and shows it; true when it sits at a side edge. */
	private boolean applyMatrix() {
		boolean atEdge = false;
		Drawable d = imageView.getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(userMatrix);
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int w = imageView.getWidth();
			int h = imageView.getHeight();
			float dx = 0;
			float dy = 0;
			// A picture narrower than the view is centred and counts as at an edge, so a pager may
			// page it. With w 1080 and a 540-wide rect at left 100, dx = 270 - 100 = 170.
			if (rect.width() <= w) {
				dx = (w - rect.width()) / 2 - rect.left;
				atEdge = true;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				atEdge = true;
			} else if (rect.right <= w) {
				dx = w - rect.right;
				atEdge = true;
			}
			// Vertically, the same centring and gap rules apply, but nothing is reported.
			if (rect.height() <= h)
				dy = (h - rect.height()) / 2 - rect.top;
			else if (rect.top > 0)
				dy = -rect.top;
			else if (rect.bottom < h)
				dy = h - rect.bottom;
			// The correction goes into userMatrix, so later gestures start from the corrected
			// spot; drawMatrix is then rebuilt from it.
			userMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(userMatrix);
		}
		// Without a drawable, drawMatrix keeps its previous value.
		imageView.setImageMatrix(drawMatrix);
		return atEdge;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On each touch down, the parent may intercept only while the picture is unzoomed, which
		// lets a pager swipe it.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the touch, so the detectors see the whole gesture.
		return true;
	}

	@Override
	public void onGlobalLayout() {
		// Only a real size change refits the picture, because global layout also fires for
		// unrelated layouts and refitting would undo the user's zoom.
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			update();
		}
	}
}
