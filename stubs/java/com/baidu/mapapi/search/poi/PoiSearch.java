// Stand-in for the Baidu Map SDK (com.baidu.mapapi): POI search. Baidu's search service is not reachable, so no request is sent.
package com.baidu.mapapi.search.poi;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Returns whether the request was sent: always false here. */
	public boolean searchInBound(PoiBoundSearchOption option) {
		return false;
	}

	public void destroy() {
		listener = null;
	}
}
