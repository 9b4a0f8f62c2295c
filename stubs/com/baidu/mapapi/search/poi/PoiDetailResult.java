// Stand-in for the Baidu map SDK: answer of a place detail search (never requested by the app).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
