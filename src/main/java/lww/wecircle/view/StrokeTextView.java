package lww.wecircle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose letters have a dark edge (a tight shadow), so they read on top of pictures.
 */
public class StrokeTextView extends TextView {

	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShadowLayer(3, 0, 0, Color.BLACK);
	}
}
