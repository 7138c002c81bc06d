package com.umeng.socialize.bean;

/**
 * Plain stand-in (share service not rebuilt): the platforms the app offers, with the name the board shows.
 */
public enum SHARE_MEDIA {
	QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
