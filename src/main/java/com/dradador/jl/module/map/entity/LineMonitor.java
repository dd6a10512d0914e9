/*
 * Holds one monitoring point saved in a line: a numeric id plus the device id and name it refers
 * to, all set once in the constructor and only read afterwards.
 */
package com.dradador.jl.module.map.entity;

/**
 * 线路中收藏的监控点
 */
public class LineMonitor {
	private int id;
	private String devId;
	private String devName;

	public LineMonitor(int id, String devId, String devName) {
		this.id = id;
		this.devId = devId;
		this.devName = devName;
	}

	public int getId() {
		return id;
	}

	public String getDevId() {
		return devId;
	}

	public String getDevName() {
		return devName;
	}
}
