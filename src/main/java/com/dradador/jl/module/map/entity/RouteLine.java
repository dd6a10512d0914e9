/*
 * Plain holder for a saved line's id and display name; the no-argument constructor and setters let
 * it be filled field by field, and RouteLineAdapter reads only the name.
 */
package com.dradador.jl.module.map.entity;

/**
 * 收藏线路：用户自建的一组监控点
 */
public class RouteLine {
	private String lineId;
	private String lineName;

	public RouteLine() {
	}

	public RouteLine(String lineId, String lineName) {
		this.lineId = lineId;
		this.lineName = lineName;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
}
