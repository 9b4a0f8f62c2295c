/*
 * Caches the single name view of a TextMenuAdapter2 row.
 */
package lww.wecircle.adapter;

import android.widget.TextView;

/**
 * 菜单的选项
 */
public final class TextMenuViewHolder {
	public TextView nameText;
}
