// Stand-in for the Baidu map SDK initialiser: the map stand-ins need no key check, engine or
// native library, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
