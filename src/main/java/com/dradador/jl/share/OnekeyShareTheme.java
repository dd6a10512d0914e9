package com.dradador.jl.share;

/**
 * 定义一键分享的主题风格
 */
public enum OnekeyShareTheme {
	/** 传统的风格 */
	CLASSIC,
	/** 天蓝色的风格 */
	SKYBLUE
}
