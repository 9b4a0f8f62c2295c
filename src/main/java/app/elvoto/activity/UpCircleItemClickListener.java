/*
 * Makes the tapped row the single selected higher circle of SelUpCirActivity. Every item's seltag
 * is reset, the tapped one is set to 1, its id is stored in higherCircleId, and the adapter is
 * redrawn.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.UpCirListItem;

class UpCircleItemClickListener implements OnItemClickListener {

	final SelUpCirActivity activity;

	UpCircleItemClickListener(final SelUpCirActivity selUpCirActivity) {
		activity = selUpCirActivity;
	}

	@Override
	public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id) {
		// skip header and footer rows
		if (position <= 0 || position >= a.getCount() - 1) {
			return;
		}
		final View image = v.findViewById(R.id.sel_iv);
		final UpCirListItem item = (UpCirListItem) image.getTag();
		for (final UpCirListItem data : activity.searchResults) {
			data.seltag = 0;
		}
		item.seltag = 1;
		activity.higherCircleId = item.circle_id;
		activity.circleAdapter.notifyDataSetChanged();
	}
}
