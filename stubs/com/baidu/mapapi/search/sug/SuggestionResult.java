// Stand-in for the Baidu map SDK: keyword suggestions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
		public LatLng pt;
	}

	List<SuggestionInfo> suggestions = new ArrayList<SuggestionInfo>();

	/** Null when nothing was found, as the SDK answers. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions.isEmpty() ? null : suggestions;
	}
}
