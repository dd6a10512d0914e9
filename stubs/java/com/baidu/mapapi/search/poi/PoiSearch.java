// Stand-in for the Baidu Map SDK (com.baidu.mapapi): POI search. Baidu's search service is not reachable, so it searches
// the points of interest that a run or test gives with setPois (name holding the keyword, inside the bound) and answers
// on the main thread, one page at a time.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static List<PoiInfo> pois = new ArrayList<PoiInfo>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	/** The points of interest the search service knows. */
	public static void setPois(List<PoiInfo> known) {
		pois = new ArrayList<PoiInfo>(known);
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Returns whether the request was sent. */
	public boolean searchInBound(PoiBoundSearchOption option) {
		if (listener == null)
			return false;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		LatLngBounds b = option.bound;
		for (PoiInfo p : pois)
			if (p.name != null && p.name.contains(option.keyword) && p.location != null
					&& p.location.latitude >= b.southwest.latitude && p.location.latitude <= b.northeast.latitude
					&& p.location.longitude >= b.southwest.longitude && p.location.longitude <= b.northeast.longitude)
				found.add(p);
		int size = Math.max(option.pageCapacity, 1);
		int from = Math.min(option.pageNum * size, found.size());
		final PoiResult result = new PoiResult(new ArrayList<PoiInfo>(found.subList(from, Math.min(from + size, found.size()))),
				option.pageNum, (found.size() + size - 1) / size);
		result.error = found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
