/*
 * Formats epoch milliseconds as month, day, hour and minute in the device's default time zone.
 */
package cn.lorvaria.miraclewarmassist.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

	/**
	 * 毫秒转 "MM-dd HH:mm"；前五位是日期，调用方靠它判断是否同一天
	 */
	public static String getTimetwo(long millis) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
