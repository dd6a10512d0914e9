/*
 * Static pixel sizes shared by every user of the class; each stays 0 until a screen assigns it.
 */
package com.dradador.jl.module.matters.ui;

/**
 * 律师证件照片条（LawyerPictureAdapter）的尺寸：照片的宽高和横向列表可见的宽度，单位px，由显示照片条的界面设定
 */
public class LawyerCertificateUI {
	public static int image_width;
	public static int image_height;
	public static int scrollView_width;
}
