// Stand-in for the Baidu Map SDK (com.baidu.mapapi): one page of a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> allPoi;
	private final int currentPageNum;
	private final int totalPageNum;

	PoiResult(List<PoiInfo> allPoi, int currentPageNum, int totalPageNum) {
		this.allPoi = allPoi;
		this.currentPageNum = currentPageNum;
		this.totalPageNum = totalPageNum;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public int getCurrentPageNum() {
		return currentPageNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
