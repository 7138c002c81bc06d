/*
 * Lets a caller react separately to the success or the failure when it ends.
 */
package cn.lorvaria.miraclewarmassist.util;

/**
 * 启动页广告请求结束时的回调
 */
public interface WecInterface {

	void success();

	void failed();
}
