package lww.wecircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * ImageView whose second listener (setOnTouchDownClickListener) can also be fired on touch-down, see
 * TouchDownClick. It also keeps an int tag (a picture's index) and, as the delete icon of an input
 * row, can clear the EditText beside it.
 */
public class mImageView extends ImageView {

	private final TouchDownClick touchDownClick = new TouchDownClick(this);
	private int idTag;

	public mImageView(Context context) {
		super(context);
	}

	public mImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public mImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchDownClickListener(OnClickListener listener) {
		touchDownClick.listener = listener;
		setClickable(true);
	}

	public void onTouchDown() {
		touchDownClick.fire();
	}

	/** Empties the first EditText in the same parent. */
	public void clearText() {
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof EditText) {
				((EditText) child).setText("");
				return;
			}
		}
	}

	public void setIdTag(int idTag) {
		this.idTag = idTag;
	}

	public int getIdTag() {
		return idTag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchDownClick.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		return touchDownClick.performClick() || super.performClick();
	}
}
