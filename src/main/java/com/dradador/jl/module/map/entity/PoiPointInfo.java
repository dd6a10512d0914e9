/*
 * Public-field holder for one point of interest: a name, latitude and longitude, and several
 * fields typed as Object.
 */
package com.dradador.jl.module.map.entity;

public class PoiPointInfo {

	public String bz;
	public Object id;
	public double latitude;
	public double longitude;
	public Object lxdh;
	public Object lxr;
	public String mc;
	public Object smx;
	public Object smy;
	public String dzxz;
}
