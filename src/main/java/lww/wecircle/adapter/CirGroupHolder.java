/*
 * Caches one CirGroupAdapter2 row's logo, title, permission, member count and remove button views.
 */
package lww.wecircle.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class CirGroupHolder {

	public ImageView logo;
	public TextView title;
	public TextView permission;
	public TextView memberCount;
	public Button removeButton;
	
    public CirGroupHolder(CirGroupAdapter2 owner) {
    }
}
