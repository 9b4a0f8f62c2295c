// Stand-in for the Baidu map SDK place search: answers from the places data file
// (com/baidu/mapapi/search/places.txt). Places whose name or city+address contain the keyword in
// the city are found; with none there but some in other cities the answer is AMBIGUOUS_KEYWORD,
// else RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (listener == null || option.keyword == null || option.city == null)
			return false;
		final PoiResult result = new PoiResult();
		List<Places.Place> found = Places.search(option.keyword, option.city, true);
		int from = option.pageNum * option.pageCapacity;
		if (!found.isEmpty()) {
			for (int i = from; i < found.size() && i < from + option.pageCapacity; i++)
				result.pois.add(found.get(i));
		} else if (!Places.search(option.keyword, option.city, false).isEmpty()) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR && result.pois.isEmpty())
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		final OnGetPoiSearchResultListener l = listener;
		Places.post(new Runnable() {
			@Override
			public void run() {
				l.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
