package com.stx.xhb.xbanner.entity;

/**
 * Stand-in for XBanner's banner item base class (the library is not served by a registry): a banner
 * item gives its picture and, if it likes, a caption.
 */
public abstract class SimpleBannerInfo {

	public abstract Object getXBannerUrl();

	public String getXBannerTitle() {
		return null;
	}
}
