/*
 * Opens a screen for the circle group whose title was tapped, using the CirGroupDataItem that
 * CircleGroupAdapter2 stored as the title view's tag. Items with is_in_circle 1 open
 * CircleNewsActivity with the circle id, name and model 2. Any other value opens
 * CircleDataActivity with only the id, under the key "circleId" rather than "circle_id".
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.datamodel.CirGroupDataItem;

class GroupTitleClickListener implements OnClickListener{
	final CircleGroupAdapter2 owner;
	GroupTitleClickListener(CircleGroupAdapter2 owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		CirGroupDataItem item = (CirGroupDataItem) v.getTag();
 		 if(item.getIs_in_circle()==1){
 	    	 Intent intent = new Intent(owner.activity, CircleNewsActivity.class);
				intent.putExtra("circle_id", item.getCircle_id());
				intent.putExtra("titlename", item.getCircle_name());
				intent.putExtra("model", 2);
				owner.activity.startActivity(intent);
 	     }else{
 	    	 Intent intent = new Intent(owner.activity, CircleDataActivity.class);
 	    	 intent.putExtra("circleId", item.getCircle_id());
 	    	 owner.activity.startActivity(intent);
 	     }
	}

}
