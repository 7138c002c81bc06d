/*
 * Holds the ad SDK app ID and interstitial placement ID.
 */
package cn.lorvaria.miraclewarmassist.util;

/**
 * Description:
 * 
 * 定义一些常量
 *
 */
public class Constants {
	public static final String APPID = "YOUR_GDT_APP_ID";
	public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
}
