/*
 * Draws a ring progress indicator by hand: a grey full circle, a blue clockwise arc from the top
 * for progress out of max, and an optional drawable inset in the centre. The setters and onDraw
 * synchronize on the view, and the setters use postInvalidate, so a worker thread can push
 * progress while drawing reads consistent values.
 */
package lww.wecircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a grey ring, a blue arc for progress out of max, and a drawable (play or stop)
 * in the middle. Progress and drawable may be set from any thread.
 */
public class RoundProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;
	private int drawableMidId;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		this.max = max;
	}

	public synchronized void setProgress(int progress) {
		// Capped at the current max; 150 with max 100 is stored as 100. Values of zero or below
		// draw no arc.
		this.progress = Math.min(progress, max);
		postInvalidate();
	}

	public synchronized void setDrawablemid_id(int resId) {
		drawableMidId = resId;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float stroke = 3 * getResources().getDisplayMetrics().density;
		int size = Math.min(getWidth(), getHeight());
		// Inset by half the stroke so the ring stays inside the smaller side. A 3 dp stroke at
		// density 2 is 6 px, giving an oval from 3 to size-3.
		oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFDDDDDD);
		canvas.drawArc(oval, 0, 360, false, paint);
		if (max > 0 && progress > 0) {
			paint.setColor(0xFF2A8CE6);
			// The sweep starts at -90 degrees, the top, so 25 of 100 sweeps 90 degrees. The max >
			// 0 guard keeps the division from using zero.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		}
		if (drawableMidId != 0) {
			Drawable d = getResources().getDrawable(drawableMidId);
			// The drawable fills the middle half of the square; for size 80 it spans 20 to 60.
			int inset = size / 4;
			d.setBounds(inset, inset, size - inset, size - inset);
			d.draw(canvas);
		}
	}
}
