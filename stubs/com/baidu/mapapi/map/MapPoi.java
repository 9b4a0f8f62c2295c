// Stand-in for the Baidu map SDK: a labelled place on the base map (the stand-in's plain panel
// shows none, so none is ever tapped).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
	String name;
	LatLng position;

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
