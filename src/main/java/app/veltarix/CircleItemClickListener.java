/*
 * Handles taps on circle list rows. For the tapped row it clears that circle's unread count and
 * hides its badge. It then opens the circle's news screen with the circle's id, name and root id,
 * plus a mode flag.
 */
package app.veltarix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import lww.wecircle.R;
import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.datamodel.circledataItem;

final class CircleItemClickListener implements OnItemClickListener {
	final MyCirclesFragment owner;

	CircleItemClickListener(
			MyCirclesFragment myCirclesFragment) {
		this.owner = myCirclesFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position > 0 && position < parent.getCount() - 1) { // 头尾部不响应点击
			// The circle item is read from the tag stored on the row's title view.
			circledataItem cd = (circledataItem) view
					.findViewById(R.id.circle_title).getTag();
			cd.unread_num = 0;
			view.findViewById(R.id.unread_num).setVisibility(View.GONE);

			Intent intent = new Intent(owner.getActivity(),
					CircleNewsActivity.class);
			intent.putExtra("circle_id", cd.circle_id);
			intent.putExtra("titlename", cd.circle_name);
			intent.putExtra("root_circle_id", cd.root_circle_id);
			// Mode is 1 for the circle whose id is "1" and 2 for every other circle.
			intent.putExtra("model", cd.circle_id
					.equals("1") ? 1 : 2);
			owner.activity.startActivity(intent);
		}
	}
}
