/*
 * Handles taps on items in the circle grid. It reads the circle record tagged on a sibling view,
 * then opens the circle's news screen for members or its details screen for everyone else.
 */
package app.veltarix;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;
import app.elvoto.activity.MainTabActivity3;
import lww.wecircle.datamodel.circledataItem;

class FindClickListener implements OnClickListener 
{
	final FindFragment fragment;
	
	FindClickListener(FindFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The record sits on the view with id name inside the tapped view's parent, so the adapter
		// must tag that sibling before any tap arrives.
		View parent = (View) v.getParent();
		circledataItem c = (circledataItem) parent.findViewById(R.id.name).getTag();
	
		if (c.is_in_circle == 1) 
		{
			Intent intent = new Intent(fragment.getActivity(), CircleNewsActivity.class);
			intent.putExtra("circle_id", c.circle_id);
			intent.putExtra("titlename", c.circle_name);
			intent.putExtra("root_circle_id", "0");
			intent.putExtra("model", 2);
			fragment.startActivity(intent);
		} 
		else 
		{
			Intent intent = new Intent(fragment.getActivity(), CircleDataActivity.class);
			intent.putExtra("circleId", c.circle_id);
			((MainTabActivity3)fragment.getActivity()).startActivity(intent);
		}
	}
}
