// Stand-in for the Baidu location SDK: one position fix.
package com.baidu.location;

/**
 * This stub has no setters, unlike the Baidu SDK class; LocationClient.locate fills the
 * package-private fields.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	String time;
	int locType;
	double latitude;
	double longitude;
	float radius;
	float speed;
	int satelliteNumber;
	float direction = -1;
	String addrStr;
	String city;
	String cityCode;
	String district;
	int operators;

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return satelliteNumber;
	}

	public float getDirection() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public int getOperators() {
		return operators;
	}
}
