/*
 * Image view that the user drags, pinch-zooms and taps; it moves and resizes its own frame with
 * layout and setFrame rather than an image matrix. One finger drags the frame, and two fingers
 * grow or shrink it in fixed steps around their midpoint. On release, fitImageRatio, autoZoom and
 * centerImage snap it back to the bitmap's aspect ratio, to scale limits relative to the first
 * laid-out width, and to the screen. A short tap, a press over 1500 ms and a double tap each take
 * a different path, and the double tap toggles between a frame saved in onDraw and a halved one.
 */
package lww.wecircle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;

public class MyImageView extends ImageView  {

	/**
	 * Set when the second finger goes down. Each entry is the pinch midpoint as a fraction of
	 * width or height, multiplied by scaleStep, so it is the part of one step taken on the left or
	 * top side. It stays null until the first pinch, and then autoZoom returns false.
	 */
	private float[] pivot;
	/**
	 * Finger distance at the last applied scale step; ACTION_MOVE compares newPinchDistance
	 * against it.
	 */
	private float pinchDistance;
	private float newPinchDistance;

	/**
	 * downX and downOffsetY are the finger's offset inside the view at the down. Dragging uses
	 * them to keep that point under the finger.
	 */
	private int touchX, touchY, downX, downOffsetY;
	private int lastRawX, lastRawY;
	/**
	 * Holds the time of the down, then on the up is replaced by how long the press lasted.
	 */
	private long touchDownTime;
	/**
	 * 0 idle, 1 dragging with one finger, 2 pinching.
	 */
	private int touchMode = 0;
	/**
	 * Each pinch step changes width and height by 6 percent of their current size. The limits
	 * allow 1.0 to 2.0 times initialWidth.
	 */
	private float scaleStep = 0.06f;
	private float maxScale = 2.0f;
	private float minScale = 1.0f;
	/**
	 * 0 means not yet measured for the current bitmap; the next onLayout records it.
	 */
	private int initialWidth = 0;
	private float pivotXRatio = 0.5f;
	private float pivotYRatio = 0.5f;
	/**
	 * Bit set of ALIGN_TO_WIDTH and ALIGN_TO_SPACE. The default 3 turns on both the scale
	 * animation in autoZoom and the slide in moveBy.
	 */
	private int alignMode = 3;
	private boolean isScaling = false;
	View.OnClickListener clickListener;
	public static final int ALIGN_TO_WIDTH = 1;
	public static final int ALIGN_TO_SPACE = 2;
	/**
	 * Codes passed to applyScaleFrame and setFrameForState.
	 */
	public static final int STATE_SCALE_IN = 3;
	public static final int STATE_SCALE_OUT = 4;
	private TranslateAnimation slideAnimation;
	/**
	 * Alternates between the time of a first down and 0, so every second down measures tapInterval
	 * from the one before it.
	 */
	long lastTapTime = 0;
	private long tapInterval = 0;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Frame recorded by onDraw while not zoomed; a second double tap restores it.
	 */
	private int savedLeft = 0, savedTop = 0, savedRight = 0, savedBottom = 0;
	/**
	 * 0 or 1, flipped by each double tap.
	 */
	private int isZoomedIn = 0;
	private Bitmap image;
	private int imageWidth, imageHeight;
	private int screenWidth, screenHeight;
	ViewStateListener titleListener;

	public MyImageView(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
	}

	public MyImageView(Context context, int screenWidth, int screenHeight) {
		super(context);
		setPadding(0, 0, 0, 0);
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(0, 0, 0, 0);

	}

	@SuppressWarnings("deprecation")
	private float spacing(MotionEvent event) {
		// Euclidean distance between the first two pointers; the event must carry at least two.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt((x * x) + (y * y));
	}

	private float[] midpoint(MotionEvent event) {
		float[] pivot = new float[2];
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		// Subtracting half the gap from the larger coordinate gives the midpoint. For example, x0
		// = 100 and x1 = 300 give 300 - 100 = 200.
		pivot[0] = Math.abs((x1 - x0) / 2);
		pivot[1] = Math.abs((y1 - y0) / 2);
		pivot[0] = Math.max(x0, x1) - pivot[0];
		pivot[1] = Math.max(y0, y1) - pivot[1];
		return pivot;
	}

	/**
	 * A side smaller than the screen is centred: screen width 1080, width 800 and left 0 give
	 * xOffset 140. A side at least as large only closes a gap at an edge: left 50 gives -50. The
	 * shift goes through moveBy, so it slides when ALIGN_TO_SPACE is set.
	 */
	final void centerImage() {

		int xOffset = 0;
		int yOffset = 0;

		if (getHeight() < screenHeight) {

			yOffset = ((screenHeight - getHeight()) / 2 - getTop());

		}

		if (getWidth() < screenWidth) {

			xOffset = ((screenWidth - getWidth()) / 2 - getLeft());

		}
		if (getHeight() >= screenHeight) {

			if (getTop() > 0) {
				yOffset = -getTop();
			}
			if (getBottom() < screenHeight) {
				yOffset = screenHeight - getBottom();
			}
		}

		if (getWidth() >= screenWidth) {

			if (getLeft() > 0) {
				xOffset = -getLeft();
			}
			if (getRight() < screenWidth) {

				xOffset = screenWidth - getRight();
			}
		}

		moveBy(xOffset, yOffset);

	}

	/**
	 * Both schedulers share one timer, so scheduling a tap task cancels a pending hide task and
	 * the reverse.
	 */
	private void scheduleSingleTap() {
		cancelTimer();
		timer = new Timer();
		timerTask = new ImageClickTask(this);
		timer.schedule(timerTask, 300);
	}

	private void scheduleLongPress() {
		cancelTimer();
		timer = new Timer();
		timerTask = new ImageHideTask(this);
		timer.schedule(timerTask, 3000);
	}

	/**
	 * Cancels and nulls the timer and its task. It does nothing when none is pending.
	 */
	private void cancelTimer() {
		if (timer != null) {

			timer.cancel();
			timer = null;
		}

		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

	}

	/**
	 * Takes the smaller of the two view-to-bitmap ratios so the frame matches the bitmap's aspect,
	 * keeping the top-left corner. The +1 makes up for truncation. For example, a 1080x1920 view
	 * and a 540x540 bitmap give the ratios 2 and 3.55, so the frame becomes 1081x1081.
	 */
	public void fitImageRatio() {

		float scale1 = (float) getWidth() / (float) imageWidth;
		float scale2 = (float) getHeight() / (float) imageHeight;
		scale1 = Math.min(scale1, scale2);

		int wid = (int) (imageWidth * scale1) + 1;
		int hei = (int) (imageHeight * scale1) + 1;
		int y = getTop();
		int x = getLeft();
		layout(x, y, wid + x, hei + y);

	}

	/**
	 * The slide starts at the negative offset, so the view seems to stay in its old place and then
	 * moves into the new layout over 300 ms.
	 */
	public void moveBy(int xOffset, int yOffset) {

		layout(getLeft() + xOffset, getTop() + yOffset, getLeft() + xOffset + getWidth(), getTop()
				+ yOffset + getHeight());

		if ((alignMode & ALIGN_TO_SPACE) != 0) {
			slideAnimation = new TranslateAnimation(-xOffset, 0, -yOffset, 0);
			slideAnimation.setInterpolator(new AccelerateInterpolator());
			slideAnimation.setDuration(300);
			this.startAnimation(slideAnimation);
		}

	}

	/**
	 * Clamps the width into the scale range one scaleStep per pass, splitting each step between
	 * the sides by the pinch position. For example, width 1000 with a centred pinch (pivot 0.03)
	 * moves the left edge in by 30 and the right edge in by 30, giving 940. It returns false if no
	 * clamp was needed.
	 */
	public boolean autoZoom() {
		int currentWidth = this.getWidth();
		int currentHeight = this.getHeight();
		float scaleWidth = 1;
		float scaleHeight = 1;
		if (pivot == null) {
			return false;
		}
		if (getWidth() > initialWidth * maxScale) {
			while (getWidth() > initialWidth * maxScale) {

				setFrame(getLeft() + (int) (pivot[0] * getWidth()), getTop()
						+ (int) (pivot[1] * getHeight()),
						getRight() - (int) ((scaleStep - pivot[0]) * getWidth()), getBottom()
								- (int) ((scaleStep - pivot[1]) * getHeight()));
			}
			// Ratio of the old size to the clamped size. The ScaleAnimation starts at this ratio,
			// so the view first appears at its old size and then eases to the new one.
			scaleWidth = (float) currentWidth / getWidth();
			scaleHeight = (float) currentHeight / getHeight();
		}

		if (getWidth() < initialWidth * minScale) {
			while (getWidth() < initialWidth * minScale) {

				// Math.max(1, ...) widens the right edge by at least 1 px per pass, even when a
				// step rounds to 0.
				setFrame(getLeft() - (int) (pivot[0] * getWidth()), getTop()
						- (int) (pivot[1] * getHeight()),
						getRight() + Math.max(1, (int) ((scaleStep - pivot[0]) * getWidth())), getBottom()
								+ (int) ((scaleStep - pivot[1]) * getHeight()));
			}
			scaleWidth = (float) currentWidth / getWidth();
			scaleHeight = (float) currentHeight / getHeight();
		}

		if (scaleWidth == 1 && scaleHeight == 1) {
			return false;
		}
		// When ALIGN_TO_WIDTH is clear, the frame snaps into place without animation.
		if ((alignMode & ALIGN_TO_WIDTH) == 0) {

			fitImageRatio();
			centerImage();
		} else {

			ScaleAnimation sa = new ScaleAnimation(scaleWidth, 1, scaleHeight, 1,
					Animation.RELATIVE_TO_SELF, pivotXRatio, Animation.RELATIVE_TO_SELF,
					pivotYRatio);
			sa.setDuration(300);
			sa.setInterpolator(new AccelerateInterpolator());
			sa.setAnimationListener(new ImageViewAnimListener(this));
			this.startAnimation(sa);
		}
		return true;
	}

	/**
	 * Records the frame at each draw while not zoomed in, so a double tap can restore it. If drawing
	 * throws, the bitmap is dropped.
	 */
	@Override
	public void onDraw(Canvas canvas) {

		try {
			super.onDraw(canvas);
			if (isZoomedIn == 0) {
				savedLeft = getLeft();
				savedTop = getTop();
				savedRight = getRight();
				savedBottom = getBottom();
			}

			DebugLog.logDebug("MyImageView", "l0=" + savedLeft + " t0=" + savedTop + " r0="
					+ savedRight + " b0=" + savedBottom);
		} catch (Exception e) {
			e.printStackTrace();
			setImageBitmap(null);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs only on the first layout after a bitmap is set, because setImageBitmap resets
		// initialWidth. The width found here is the base for minScale and maxScale.
		if (initialWidth == 0) {
			initialWidth = right - left;
			fitImageRatio();
			// center without animation on the first layout
			alignMode = 0;
			centerImage();
			alignMode = 3;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// The next three statements tell a second down from a first one.
			touchDownTime = System.currentTimeMillis();
			if (lastTapTime == 0) {
				lastTapTime = System.currentTimeMillis();
				tapInterval = 0;
			} else {
				tapInterval = System.currentTimeMillis() - lastTapTime;
				lastTapTime = 0;
			}

			touchMode = 1;
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
			downX = (int) event.getX();
			downOffsetY = lastRawY - getTop();
			// A fresh down normally has one pointer; the pinch baseline is set again in
			// ACTION_POINTER_DOWN.
			if (event.getPointerCount() == 2) {
				pinchDistance = spacing(event);
			}

			break;
		case MotionEvent.ACTION_UP:
			touchDownTime = System.currentTimeMillis() - touchDownTime;

			// Two downs 1 to 99 ms apart count as a double tap. The first one zooms to the halved
			// frame and the second restores the saved one.
			if (tapInterval > 0 && tapInterval < 100) {
				DebugLog.logInfo("MyImageView", "双击事件");
				if (isZoomedIn == 0) {
					isZoomedIn = 1;
					setFrameForState(STATE_SCALE_IN);
				} else {
					isZoomedIn = 0;
					setFrameForState(STATE_SCALE_OUT);
				}

			} else if (touchDownTime < 100) {

				scheduleSingleTap();

			} else {
				if (touchDownTime > 1500) {

					// Clearing lastTapTime makes the next down start a new tap pair.
					lastTapTime = 0;

					// setOnShowOrHideTitleListener must have been called, or a press longer than
					// 1500 ms throws a NullPointerException here.
					titleListener.onViewStateChanged(this, true);
					scheduleLongPress();

				}
			}

			// A plain one-finger drag stays where it was dropped. After a pinch, or while the
			// frame is still scaled in, the frame is refitted and then clamped or centred.
			if (touchMode != 1 || isScaling) {
				touchMode = 0;
				fitImageRatio();
				if (!autoZoom())
					centerImage();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = Math.abs(touchX - (int) event.getX());
			touchY = Math.abs(touchY - (int) event.getY());
			if (touchX > getResources().getDimensionPixelSize(R.dimen.can_move_margin)
					|| touchX > getResources().getDimensionPixelSize(R.dimen.can_move_margin)) {

			}

			if (touchMode == 1) {

				// Places the view using the raw pointer position from the previous event, then
				// records the current one.
				layoutRect(lastRawX - downX, lastRawY - downOffsetY, lastRawX
						+ getWidth() - downX, lastRawY + getHeight() - downOffsetY);

				lastRawX = (int) event.getRawX();
				lastRawY = (int) event.getRawY();

			}  else if (touchMode == 2) {
				// Fingers closer than 10 px and changes under 5 px are ignored. Each larger change
				// applies one fixed scaleStep, however far the fingers moved.
				if (spacing(event) > 10f) {
					newPinchDistance = spacing(event);
					float distanceChange = newPinchDistance - pinchDistance;
					// An unchanged distance ends the scale state and returns early, while still
					// consuming the event.
					if (distanceChange == 0) {
						isScaling = false;
						return true;
					} else if (Math.abs(distanceChange) > 5f) {
						if (distanceChange > 0) {
							applyScaleFrame(this.scaleStep, STATE_SCALE_IN);
						} else {
							applyScaleFrame(this.scaleStep, STATE_SCALE_OUT);
						}

						// The baseline moves only when a step is applied, so slow finger movements
						// build up until they pass 5 px.
						pinchDistance = newPinchDistance;
					}
				}

			}

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Example: a midpoint at x 300 on a width of 1000 gives pivotXRatio 0.3 and pivot[0]
			// 0.018. The ratio places the ScaleAnimation pivot in autoZoom.
			pivot = midpoint(event);

			pivotXRatio = pivot[0] / getWidth();
			pivotYRatio = pivot[1] / getHeight();
			pivot[0] = (pivot[0] / getWidth()) * scaleStep;
			pivot[1] = (pivot[1] / getHeight()) * scaleStep;

			// Fingers 10 px apart or closer do not start a pinch, and touchMode keeps its value.
			if (spacing(event) > 10f) {
				touchMode = 2;
				pinchDistance = spacing(event);

			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger ends both drag and pinch, so the final ACTION_UP sees touchMode 0
			// and refits the frame.
			touchMode = 0;
			break;

		}

		// Every event is consumed, so View's own click and long-click handling never runs.
		return true;

	}

	/**
	 * Scaling in with width 1000 and pivot[0] 0.018 moves the left edge out by 18 and the right
	 * edge out by 42, 60 px in all. Scaling out moves both edges inward by the same amounts.
	 */
	private void applyScaleFrame(float scale, int scaleMode) {
		int l = 0, t = 0, r = 0, b = 0;
		if (scaleMode == STATE_SCALE_IN) {
			isScaling = true;

			l = this.getLeft() - (int) (pivot[0] * getWidth());
			t = this.getTop() - (int) (pivot[1] * getHeight());
			r = this.getRight() + (int) ((scale - pivot[0]) * getWidth());
			b = this.getBottom() + (int) ((scale - pivot[1]) * getHeight());
		} else if (scaleMode == STATE_SCALE_OUT) {
			isScaling = false;

			l = getLeft() + (int) (pivot[0] * getWidth());
			t = getTop() + (int) (pivot[1] * getHeight());
			r = this.getRight() - (int) ((scale - pivot[0]) * getWidth());
			b = this.getBottom() - (int) ((scale - pivot[1]) * getHeight());
		}

		setFrame(l, t, r, b);

	}

	private void setFrameForState(int stateCode) {
		if (stateCode == STATE_SCALE_IN) {
			// Halves every saved coordinate. For example, 0, 0, 1080, 1920 becomes 0, 0, 540, 960.
			setFrame(savedLeft / 2, savedTop / 2, savedRight / 2, savedBottom / 2);
		} else if (stateCode == STATE_SCALE_OUT) {
			setFrame(savedLeft, savedTop, savedRight, savedBottom);
		}
	}

	private void layoutRect(int l, int t, int r, int b) {
		layout(l, t, r, b);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Forces the next layout to measure the base width again. A null bitmap keeps the previous
		// bitmap dimensions.
		initialWidth = 0;
		if (bm != null) {
			imageWidth = bm.getWidth();
			imageHeight = bm.getHeight();
			image = bm;
		}
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Keeps the listener in a field instead of registering it with View.
		clickListener = listener;

	}

	public void setOnShowOrHideTitleListener(ViewStateListener listener) {

		titleListener = listener;

	}

	/**
	 * centerImage measures against this and screenWidth, which stay 0 unless the three-argument
	 * constructor or these setters supply them.
	 */
	public void setScreen_H(int height) {
		screenHeight = height;
	}

	public void setScreen_W(int width) {
		screenWidth = width;
	}

}
