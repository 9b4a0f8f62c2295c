/*
 * Caches the name view of one SchoolInfoAdapter row, stored as the row's tag, along with the
 * adapter that created it.
 */
package lww.wecircle.adapter;

import android.widget.TextView;

/**
 * 内置viewholder类
 */
public final class SchoolInfoViewHolder {
	public TextView nameView;
	final SchoolInfoAdapter adapter;
	public SchoolInfoViewHolder(SchoolInfoAdapter adapter){
		this.adapter = adapter;
	} 
}
