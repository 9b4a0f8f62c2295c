/*
 * Runs map updates for the find fragment on its thread. Message 0 clears every overlay, places a
 * marker at the coordinates stored in the application object and animates there at zoom 19; other
 * codes are ignored.
 */
package app.veltarix;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import lww.wecircle.App.App;

class FindHandler extends Handler 
{
	final FindFragment fragment;
	
	FindHandler(FindFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		MarkerOptions markerOptions;
		switch (msg.what) 
		{
		case 0:
			// show the current location on the map and zoom in on it
			fragment.baiduMap.clear();
			// Relies on the fragment's map and icon existing, so message 0 must arrive only after
			// the fragment's view has been created.
			LatLng pt = new LatLng(((App) (fragment.activity.getApplication())).latitude,((App) (fragment.activity.getApplication())).longitude);
			markerOptions = (new MarkerOptions()).position(pt).icon(fragment.locationIcon);
			fragment.baiduMap.addOverlay(markerOptions);

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(pt, 19);
			fragment.baiduMap.animateMapStatus(u);
			break;
		}
	}
}
