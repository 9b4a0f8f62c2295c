/*
 * Image span that draws its drawable vertically centred in the line box, and reports font metrics
 * sized to that drawable, so an inline icon sits in the middle of the surrounding text.
 */
package lww.wecircle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 使显示的表情居中
 */
public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Context context, int drawableId) {
		super(context, drawableId);
	}

	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		// Free space is the line height minus the drawable height. For example, top 0, bottom 60
		// and a 40 px drawable leave 20, so the drawable is drawn from 10.
		int spaceHeight = bottom - top - b.getBounds().bottom;
		int transY = top + spaceHeight / 2;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable b = getDrawable();
		Rect bounds = b.getBounds();

		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = bounds.bottom - bounds.top;

			// Splits the drawable height evenly around the baseline, then shifts both edges up by
			// a quarter of the font height.
			int ascent = -drHeight / 2 - fontHeight / 4;
			int descent = drHeight / 2 - fontHeight / 4;

			fm.ascent = ascent;
			fm.top = ascent;
			fm.bottom = descent;
			fm.descent = descent;
		}

		// The span's width is the drawable's right bound.
		return bounds.right;
	}
}
