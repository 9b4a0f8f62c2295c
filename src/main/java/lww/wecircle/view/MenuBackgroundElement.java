package lww.wecircle.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture on the sliding menu's background, placed x, y dp from the top left, that drifts
 * shift dp sideways as the menu opens.
 */
public class MenuBackgroundElement extends ImageView {

	private final int shift;

	public MenuBackgroundElement(Context context, int drawableRes, int x, int y, int shift) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setImageResource(drawableRes);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (x * density);
		params.topMargin = (int) (y * density);
		setLayoutParams(params);
		this.shift = (int) (shift * density);
	}

	/** Places the element for a menu open by fraction (0 closed, 1 open). */
	public void setOpenFraction(float fraction) {
		setTranslationX(shift * fraction);
	}
}
