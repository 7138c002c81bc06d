package com.qq.e.comm.util;

/**
 * Plain stand-in for the Tencent ad SDK, which is not rebuilt here: why no ad came (no caller reads it).
 */
public class AdError {
}
