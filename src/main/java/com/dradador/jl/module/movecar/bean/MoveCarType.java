/*
 * Holds a vehicle type's code and display name as a plain bean filled field by field, with both
 * fields null until set.
 */
package com.dradador.jl.module.movecar.bean;

/** 移车车辆类型（movecar/cartype 返回的列表项） */
public class MoveCarType {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
