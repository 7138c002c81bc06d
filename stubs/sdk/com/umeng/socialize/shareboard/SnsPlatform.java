package com.umeng.socialize.shareboard;

/**
 * Plain stand-in (share service not rebuilt): one entry of the share board.
 */
public class SnsPlatform {
}
