// Stand-in helper (no such class in the Baidu map SDK): the places data file
// com/baidu/mapapi/search/places.txt on the class path, which answers the search stand-ins and
// gives the location stand-in its address.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Places {

	public static class Place extends PoiInfo {
		public String district;
		public String cityCode;
		public String businessCircle;

		/** City and address, e.g. "深圳市福田区福中三路市民中心". */
		public String fullAddress() {
			return city + address;
		}

		public boolean inCity(String c) {
			return c != null && c.length() > 0 && (city.contains(c) || c.contains(city));
		}

		public boolean matches(String keyword) {
			return keyword != null && (name.contains(keyword) || fullAddress().contains(keyword));
		}
	}

	private static List<Place> places;

	public static synchronized List<Place> all() {
		if (places == null) {
			places = new ArrayList<Place>();
			InputStream in = Places.class.getResourceAsStream("/com/baidu/mapapi/search/places.txt");
			if (in != null) {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						String[] f = line.split("\t");
						if (line.startsWith("#") || f.length < 8)
							continue;
						Place p = new Place();
						p.name = f[0];
						p.address = f[1];
						p.city = f[2];
						p.district = f[3];
						p.cityCode = f[4];
						p.location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
						p.businessCircle = f[7];
						places.add(p);
					}
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return places;
	}

	/** The place nearest to the point, or null when none lies within maxMeters. */
	public static Place nearest(LatLng point, double maxMeters) {
		Place best = null;
		double bestDistance = maxMeters;
		for (Place p : all()) {
			double d = DistanceUtil.getDistance(point, p.location);
			if (d <= bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/** Places matching the keyword, those in the city when inCity is true, else those elsewhere. */
	public static List<Place> search(String keyword, String city, boolean inCity) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : all()) {
			if (p.matches(keyword) && p.inCity(city) == inCity)
				found.add(p);
		}
		return found;
	}

	/** Answers arrive later on the main thread, as the SDK's network answers do. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
