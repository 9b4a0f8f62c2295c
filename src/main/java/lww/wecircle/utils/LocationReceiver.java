/*
 * Handles a Baidu location result for its LocationHelper. It stops the client, copies latitude,
 * longitude, city, city code (into the address field) and district into the App object, then
 * reports to the helper's handler according to the helper's mode. The helper's context is either
 * an Activity, whose Application is cast to App, or the App itself. In modes 0 and 1 a missing
 * address triggers one restart of the client, and the retried flag carries that state between two
 * callbacks on the same receiver.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import lww.wecircle.App.App;
import lww.wecircle.R;

public class LocationReceiver implements BDLocationListener{
	final LocationHelper owner;
	private boolean retried;

	public LocationReceiver(LocationHelper locationHelper2) {
		this.owner = locationHelper2;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		
		// Stop the service
		owner.client.stop();
		// sb only builds a log line, which is written only on the branch that does not restart the
		// client.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());

		//获取经纬度
		if (owner.context instanceof Activity) {
			((App)((Activity) owner.context).getApplication()).latitude = location.getLatitude();
		} else {
			((App)owner.context).latitude = location.getLatitude();
		}
		sb.append("\nlontitude : ");
		if (owner.context instanceof Activity) {
			((App)((Activity) owner.context).getApplication()).longitude = location.getLongitude();
		} else {
			((App)owner.context).longitude = location.getLongitude();
		}
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			sb.append("\nspeed : ");
			sb.append(location.getSpeed());
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber());
			sb.append("\ndirection : ");
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			sb.append(location.getDirection());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			sb.append("\naddr : ");
			sb.append(location.getAddrStr());
			// 运营商信息
			sb.append("\noperationers : ");
			sb.append(location.getOperators());
		}
		//获取城市信息
		if (owner.context instanceof Activity) {
			((App) ((Activity) owner.context).getApplication()).city = location.getCity();
			((App) ((Activity) owner.context).getApplication()).address = location.getCityCode();
			((App) ((Activity) owner.context).getApplication()).district = location.getDistrict();
		} else {
			((App) owner.context).city = location.getCity();
			((App) owner.context).address = location.getCityCode();
			((App) owner.context).district = location.getDistrict();
		}
		// mode 1: 完整地址, 0: 城市+区县, 2: 直接返回定位结果
		String addr = null;
		// Mode 0 joins city and district with nothing between, so city A and district B give AB,
		// while a null city leaves addr null. Mode 2 and any other mode leave addr null.
		if (owner.mode == 1) {
			addr = location.getAddrStr();
		} else if (owner.mode == 0) {
			addr = location.getCity() == null ? null
					: new StringBuilder(location.getCity()).append("").append(location.getDistrict()).toString();
		}
		// Modes 0 and 1 restart the client once when no address arrives. If the retry also has
		// no address, the handler gets the no-address text.
		if ((owner.mode == 0 || owner.mode == 1) && addr == null && !retried) {
			retried = true;
			owner.client.start();
		} else {
			// Clearing the flag lets the next request retry once again.
			retried = false;
			if (owner.handler != null) {
				// Every report uses what 0. Mode 2 sends the whole BDLocation, and any mode other
				// than 0, 1 or 2 sends a null obj.
				Message message = owner.handler.obtainMessage(0);
				if (owner.mode == 0 || owner.mode == 1) {
					message.obj = addr == null ? owner.context.getResources().getString(R.string.noaddr) : addr;
				} else if (owner.mode == 2) {
					message.obj = location;
				}
				owner.handler.sendMessage(message);
			}
			Log.i("BaiduLocationApiDem", sb.toString());
		}
	}
}
