/*
 * Holds a process-wide cache of route lines and, keyed by line id, the monitors on each line. The
 * add methods create the containers again after clearCache has nulled them and set the two cached
 * flags. Callers check lCached and pCached before reloading. The getters hand out the live list
 * and map, not copies.
 */
package com.dradador.jl.module.map.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *@description : 线路缓存类
 */
public class GMonitorFav {

	/**
	 * Both containers are set to null by clearCache and rebuilt by addLine or addLines; the
	 * monitor map also by addMonitorToLine or addMonitorsToLine.
	 */
	private List<RouteLine> lSource = new ArrayList<RouteLine>();

	/**
	 * Keyed by RouteLine.getLineId(), and each value is that line's monitors in the order they
	 * were added.
	 */
	private Map<String, List<LineMonitor>> pScource = new HashMap<String, List<LineMonitor>>();

	private static GMonitorFav INSTANCE;

	/**
	 * addLine and addLines set linceCached, the monitor adders set monitorCached, and only
	 * clearCache resets both.
	 */
	private boolean linceCached, monitorCached;

	private GMonitorFav() {

	}

	public static GMonitorFav getInstance() {
		synchronized (GMonitorFav.class) {
			if (INSTANCE == null) {
				INSTANCE = new GMonitorFav();
			}
		}
		return INSTANCE;
	}

	public void addLine(RouteLine line) {
		if (lSource == null) {
			lSource = new ArrayList<RouteLine>();
		}
		if (pScource == null) {
			pScource = new HashMap<String, List<LineMonitor>>();
		}
		lSource.add(line);
		// put replaces any monitors already cached for the same id, whereas the line list gains a
		// second entry for it.
		pScource.put(line.getLineId(), new ArrayList<LineMonitor>());
		linceCached = true;
	}

	public void addLines(List<RouteLine> lines) {
		if (lSource == null) {
			lSource = new ArrayList<RouteLine>();
		}
		if (pScource == null) {
			pScource = new HashMap<String, List<LineMonitor>>();
		}
		if (lines != null && !lines.isEmpty()) {
			for (RouteLine l : lines) {
				lSource.add(l);
				pScource.put(l.getLineId(), new ArrayList<LineMonitor>());
			}
		}
		// The flag is set even when lines is null or empty.
		linceCached = true;
	}

	public void deleteLine(int index) {
		// The index refers to lSource, and the line's monitor list is removed with it, so both
		// containers must be present.
		pScource.remove(lSource.remove(index).getLineId());
	}

	public void addMonitorToLine(String lid, LineMonitor p) {
		if (pScource == null) {
			pScource = new HashMap<String, List<LineMonitor>>();
		}
		// A line with no entry gets a new list, so the first add for id "7" creates ["7" -> [p]].
		if (pScource.get(lid) == null) {
			List<LineMonitor> list = new ArrayList<LineMonitor>();
			list.add(p);
			pScource.put(lid, list);
		} else {
			pScource.get(lid).add(p);
		}
		monitorCached = true;
	}

	public void addMonitorsToLine(String lid, List<LineMonitor> p) {
		if (pScource == null) {
			pScource = new HashMap<String, List<LineMonitor>>();
		}
		if (pScource.get(lid) == null) {
			List<LineMonitor> list = new ArrayList<LineMonitor>();
			// A null list p throws NullPointerException from addAll.
			list.addAll(p);
			pScource.put(lid, list);
		} else {
			pScource.get(lid).addAll(p);
		}
		monitorCached = true;
	}

	/**
	 * Returns true only when this removal leaves the line with no monitors, and false when the
	 * line is unknown, already empty, or still has entries.
	 */
	public boolean removeMonitor(String lid, int index) {
		if (pScource.get(lid) != null && !pScource.get(lid).isEmpty()) {
			pScource.get(lid).remove(index);
			if (pScource.get(lid).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes every line with a matching id, but leaves its monitor entry in pScource.
	 */
	private void removeLine(String lid) {
		if (!lSource.isEmpty()) {
			Iterator<RouteLine> it = lSource.iterator();
			while (it.hasNext()) {
				if (it.next().getLineId().equals(lid)) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Until the next add, getlSource and getpScource return null and getMonitorByLid throws
	 * NullPointerException.
	 */
	public void clearCache() {
		this.lSource = null;
		this.pScource = null;
		linceCached = false;
		monitorCached = false;
		System.gc();
	}

	public List<RouteLine> getlSource() {
		return lSource;
	}

	public Map<String, List<LineMonitor>> getpScource() {
		return pScource;
	}

	/**
	 * Returns null for a line id with no cached monitors.
	 */
	public List<LineMonitor> getMonitorByLid(String lid) {
		return pScource.get(lid);
	}

	public void setpScource(Map<String, List<LineMonitor>> pScource) {
		this.pScource = pScource;
	}

	public boolean lCached() {
		return linceCached;
	}

	public boolean pCached() {
		return this.monitorCached;
	}
}
