/*
 * Holds display data for one app entry: a numeric type, a name, an icon stored as an int, and text
 * for scores, sizes and info. It can be filled all at once through the full constructor or field
 * by field through the setters.
 */
package com.dradador.jl.module.sys.bean;

public class AppBean  {

   private int type;
   private String name;
   private int icon;
   private String scores;
   private String sizes;
   private String info;
/**
 * The fields are assigned in a different order from the parameters, but each one still gets its
 * matching argument.
 */
public AppBean(int type,String name,int icon,String scores,String sizes,String info){
	this.name=name;
	this.icon=icon;
	this.scores=scores;
	this.sizes=sizes;
	this.info=info;
	this.type=type;
	
}
/**
 * Leaves the strings null and the ints zero until the setters are called.
 */
public AppBean(){
	
}
public int getType() {
	return type;
}
public void setType(int type) {
	this.type = type;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public int getIcon() {
	return icon;
}
public void setIcon(int icon) {
	this.icon = icon;
}
public String getScores() {
	return scores;
}
public void setScores(String scores) {
	this.scores = scores;
}
public String getSizes() {
	return sizes;
}
public void setSizes(String sizes) {
	this.sizes = sizes;
}
public String getInfo() {
	return info;
}
public void setInfo(String info) {
	this.info = info;
}
}
