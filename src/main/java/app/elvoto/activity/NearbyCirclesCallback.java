/*
 * Applies a nearby-circles result to NearbyCircleActivity. The first key acts as a status: 0 or
 * 2440 replaces circles with the list under that key. 9999 broadcasts "token_overtime", and other
 * keys only stop the refresh.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.util.SparseArray;

import java.util.List;

import lww.wecircle.callback.ResultCallback;
import lww.wecircle.datamodel.Circle;

class NearbyCirclesCallback implements ResultCallback<SparseArray<List<Circle>>> {
	
	final NearbyCircleActivity activity;
	
	NearbyCirclesCallback( NearbyCircleActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(SparseArray<List<Circle>> result) {
		// A null result returns before stopRefresh, leaving the refresh state unchanged.
		if(result == null) {
			return;
		}
		activity.circleListView.stopRefresh();
		int key = result.keyAt(0);
		switch (key) {
		case 0:
		case 2440: {
			List<Circle> newList = result.get(key);
			activity.circles.clear();
			// A null or empty list still clears circles, so the adapter shows no rows.
			if(newList != null && newList.size() > 0) {
				activity.circles.addAll(newList);
			}
			activity.circleAdapter.notifyDataSetChanged();
			break;
		}
		case 9999: {
			Intent intent = new Intent();
			intent.setAction("token_overtime");
			activity.sendBroadcast(intent);
			break;
		}
		default:
			break;
		}
	}
	
};
