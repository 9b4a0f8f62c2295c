/*
 * Link movement method that selects a clickable span's text on touch down and fires the span only
 * when the finger lifts within 500 ms; other events get the default handling.
 */
package lww.wecircle.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class TouchLinkMovement extends LinkMovementMethod {

	private long lastClickTime = 0;

	/**
	 * A lazily created shared instance, so lastClickTime is shared by every text view that uses
	 * it.
	 */
	private static TouchLinkMovement instance;

	public static TouchLinkMovement getInstance() {
		if (instance == null)
			instance = new TouchLinkMovement();
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts touch coordinates to layout coordinates by removing padding and adding
			// scroll, then maps them to a character offset.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

			ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);

			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// A press held 500 ms or longer is consumed but does not count as a click.
					if (System.currentTimeMillis() - lastClickTime < 500)
						links[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
					lastClickTime = System.currentTimeMillis();
				}
				return true;
			} else {
				// Touching outside any link clears the selection and falls through to the default
				// handling.
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}

}
