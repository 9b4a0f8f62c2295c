// Stand-in for the Baidu map SDK: answer of an address-to-point lookup (never requested by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
