/*
 * Plain data holder for one module entry's display and launch details.
 */
package com.dradador.jl.module.home.thirdapp;

public class ThirdAppInfo
{
	// 模块的产品名称
	public String title;
	
	// 模块的点击后访问地址
	public String url;
	
	// 模块图标
	public String iconUrl;
	
	// 模块排位
	public int sortIndex;
	
	public Class<?> targetActivityClass;
}
