/*
 * A grid cell view that stacks a full-size, center-cropped image under a corner CheckBox. It
 * implements Checkable by forwarding each call to that CheckBox, so the checked state lives only
 * in the CheckBox.
 */
package lww.wecircle.datamodel;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 照片网格的一格：铺满的图片，右上角显示是否选中
 */
public class PhotoGridItem extends FrameLayout implements Checkable {

	private ImageView imageView;
	private CheckBox checkBox;

	public PhotoGridItem(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// Shows the state only; the grid's item click changes it.
		checkBox = new CheckBox(context);
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		// Added after the image so that it draws on top of it.
		addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Because the view implements Checkable, a list view in choice mode can drive this state
	 * through setChecked.
	 */
	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void toggle() {
		checkBox.toggle();
	}
}
