// Stand-in for the Baidu location SDK client. There is no positioning service: the device's
// position is read from the system property "wecircle.location" ("latitude,longitude", default
// 22.5431,114.0579, central Shenzhen) at each fix. When the option asks for an address, city,
// district, city code and address are those of the nearest place in the places data file
// com/baidu/mapapi/search/places.txt. Fixes reach the listeners on the
// main thread after start(), then every scanSpan ms (1000 or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	public static final String POSITION_PROPERTY = "wecircle.location";
	public static final String DEFAULT_POSITION = "22.5431,114.0579";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	public boolean isStarted() {
		return started;
	}

	BDLocation locate() {
		BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		String[] parts = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION).split(",");
		try {
			location.latitude = Double.parseDouble(parts[0].trim());
			location.longitude = Double.parseDouble(parts[1].trim());
			location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
			location.radius = 30;
		} catch (RuntimeException e) {
			location.locType = BDLocation.TypeServerError;
			return location;
		}
		if (option.needAddress) {
			Places.Place place = Places.nearest(new LatLng(location.latitude, location.longitude), Double.MAX_VALUE);
			if (place != null) {
				location.addrStr = place.fullAddress();
				location.city = place.city;
				location.cityCode = place.cityCode;
				location.district = place.district;
			}
		}
		return location;
	}
}
