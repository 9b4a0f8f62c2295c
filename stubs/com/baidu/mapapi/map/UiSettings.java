// Stand-in for the Baidu map SDK: map control switches (the plain panel draws no compass).
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean compassEnabled = true;

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}
}
