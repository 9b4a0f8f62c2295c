/*
 * Caches the head picture and name views of one CooperatePartnerAdapter row.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CooperatePartnerHolder {

	public ImageView head;
	public TextView name;

    public CooperatePartnerHolder(CooperatePartnerAdapter owner) {
    }
}
