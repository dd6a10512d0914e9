/*
 * Links each point-of-interest category to an integer code and a Chinese label, and lookUp turns a
 * label back into its category.
 */
package com.dradador.jl.module.map.entity;

public enum CategoryEnum {
	POLICE_OFFICE(4060103, "警务室"),
    VECHILE_OFFICE(1, "车管所"),
    GAS_STATION(4100304, "加油站"),
    BUS_STATION(4100301, "公交站"),
    BANK(3050101, "银行"),
    HOTEL(3070205, "酒店"),
    WASHROOM(2030301, "公厕"),
    SUPERMARKET(3030102, "超市"),
    POLICE_FENJU(4060101, "公安局"),
    POLICE_PAICHUSUO(4060102, "派出所");
	
	private int code;
	private String desc;
	
	private CategoryEnum(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * This changes the label on the single shared constant, so later lookUp calls match the new
	 * text.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * Matches the label exactly and falls back to POLICE_OFFICE for unknown text, while a null
	 * desc throws NullPointerException.
	 */
	public static CategoryEnum lookUp(String desc) {
		for (CategoryEnum ce : CategoryEnum.values()) {
			if (desc.equals(ce.getDesc())) {
				return ce;
			}
		}
		return CategoryEnum.POLICE_OFFICE;
	}
}
