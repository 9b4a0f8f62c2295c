/*
 * Builds one horizontal menu row entirely in code, sizing the padding, icon gap and dot from the
 * screen density so they keep the same physical size; the dot starts hidden, and only
 * setUnreadMsgVisibility changes it afterward.
 */
package lww.wecircle.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the sliding menu: an optional icon, a title and a red dot for unread messages.
 */
public class MenuItemView extends LinearLayout {

	private final View unreadDot;

	public MenuItemView(Context context, int iconRes, int titleRes) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Twelve density-independent pixels; at density 2.0 this is 24 px, used both as the row
		// padding and as the gap after the icon.
		int pad = (int) (12 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(pad, pad, pad, pad);
		// An iconRes of 0 skips the icon, so the title becomes the row's first child.
		if (iconRes != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconRes);
			icon.setPadding(0, 0, pad, 0);
			addView(icon);
		}
		TextView title = new TextView(context);
		title.setText(titleRes);
		title.setTextColor(Color.WHITE);
		title.setTextSize(17);
		addView(title);
		unreadDot = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		unreadDot.setBackgroundDrawable(dot);
		unreadDot.setVisibility(View.GONE);
		// The dot is 8 dp square, so the oval drawable shows as a circle.
		LayoutParams dotParams = new LayoutParams((int) (8 * density), (int) (8 * density));
		dotParams.leftMargin = (int) (6 * density);
		addView(unreadDot, dotParams);
	}

	public void setUnreadMsgVisibility(int visibility) {
		unreadDot.setVisibility(visibility);
	}
}
