/*
 * Plain data holder for one monitoring point on a route. It carries the device id and name, its
 * coordinates, a sort value and the id of the line it belongs to.
 */
package com.dradador.jl.module.map.entity;

/**
*@description :路线监控点
 */
public class MonitorPoint {

	/**
	 * Longitude and latitude are kept as strings, so callers must parse them before doing any
	 * math.
	 */
	private String lng;
	
	private String lat;
	
	private int sort;
	
	private int id;
	
	private String devId;
	
	private String devName;
	
	/**
	 * Holds the line id, the same kind of key GMonitorFav uses to group monitors by line.
	 */
	private String lineId;
	

	public void setId(int id) {
		this.id = id;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public int getId() {
		return id;
	}

	public String getDevId() {
		return devId;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getDevName() {
		return devName;
	}

	public int getSort() {
		return sort;
	}

	public String getLineId() {
		return lineId;
	}
	
}
