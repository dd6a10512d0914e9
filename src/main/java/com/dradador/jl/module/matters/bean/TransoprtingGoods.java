/*
 * Holds one goods item's guid and name, plus a select flag that starts false;
 * TransoprtingGoodsAdapter shows mc as the row text and select as its check mark.
 */
package com.dradador.jl.module.matters.bean;

/** 运载物品（passport/yzwp 返回的 {guid, mc}），select 为物品选择框中的勾选状态 */
public class TransoprtingGoods {
	private String guid;
	private String mc;
	private boolean select;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}

	public boolean getSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
