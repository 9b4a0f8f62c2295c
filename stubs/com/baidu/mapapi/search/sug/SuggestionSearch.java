// Stand-in for the Baidu map SDK keyword suggestions: the names of the places in the places data
// file (com/baidu/mapapi/search/places.txt) that match the keyword, those in the city first.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggest(SuggestionSearchOption option) {
		if (listener == null || option.keyword == null)
			return false;
		final SuggestionResult result = new SuggestionResult();
		List<Places.Place> found = new ArrayList<Places.Place>(Places.search(option.keyword, option.city, true));
		found.addAll(Places.search(option.keyword, option.city, false));
		for (Places.Place p : found) {
			SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
			info.key = p.name;
			info.city = p.city;
			info.district = p.district;
			info.pt = p.location;
			result.suggestions.add(info);
		}
		if (found.isEmpty())
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		final OnGetSuggestionResultListener l = listener;
		Places.post(new Runnable() {
			@Override
			public void run() {
				l.onGetSuggestionResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
