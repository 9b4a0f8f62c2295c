package lww.wecircle.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a friend list. Touching or sliding over it reports each letter
 * reached to the listener and shows it large in the given TextView until the finger lifts.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ResultCallback listener;
	private TextView letterDialog;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView letterDialog) {
		this.letterDialog = letterDialog;
	}

	public void setOnTouchingLetterChangedListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(rowHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.GRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (letterDialog != null)
				letterDialog.setVisibility(View.INVISIBLE);
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null)
				listener.onResult(LETTERS[index]);
			if (letterDialog != null) {
				letterDialog.setText(LETTERS[index]);
				letterDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		return true;
	}
}
