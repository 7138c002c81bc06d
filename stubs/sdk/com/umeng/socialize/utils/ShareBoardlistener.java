package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Plain stand-in (share service not rebuilt): told which platform was picked on the share board.
 */
public interface ShareBoardlistener {

	void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
