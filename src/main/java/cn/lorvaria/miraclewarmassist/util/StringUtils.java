/*
 * Collects small helpers, mostly for turning unix-second strings into relative labels. toDate
 * parses the string, daysBefore counts calendar days between that date and today, and withinToday
 * words gaps within the same day. Input that cannot be parsed is returned unchanged, and null
 * becomes an empty string.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与时间显示工具
 */
public class StringUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/**
	 * 读取 application 的 meta-data 字符串，没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData) {
				return appInfo.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 字符串转整数，空或非数字时返回默认值
	 */
	public static int toInt(String str, int defValue) {
		try {
			// Null or badly formed input throws inside the try and yields defValue. For example, "
			// 42 " gives 42, while "4a" gives defValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * 设备号；拿不到时（无权限或新系统）用 ANDROID_ID，再没有则为空串
	 */
	public static String getImei(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// 没有 READ_PHONE_STATE 或系统不再提供设备号
		}
		// An empty device id is treated the same as a missing one.
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/**
	 * 友好时间：刚刚 / N分钟前 / N小时前 / 昨天 / 前天 / N天前，十天以上显示日期
	 */
	public static String friendly_time(String pubdate) {
		Date date = toDate(pubdate);
		if (date == null) {
			return pubdate == null ? "" : pubdate;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		int days = daysBefore(date);
		// Labels count calendar days, not elapsed time. For example, a post at 23:00 yesterday
		// read at 08:00 today gives "昨天", though only nine hours have passed.
		if (days == 0) {
			return withinToday(diff);
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days > 2 && days <= 10) {
			return days + "天前";
		}
		// This is reached for anything more than ten days old and for future dates, whose day
		// count is negative.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 列表用的短格式：当天为相对时间，其余显示日期
	 */
	public static String friendly_time2(String pubdate) {
		Date date = toDate(pubdate);
		if (date == null) {
			return pubdate == null ? "" : pubdate;
		}
		// Any day other than today, including a future one, shows as a plain date.
		if (daysBefore(date) == 0) {
			return withinToday(System.currentTimeMillis() - date.getTime());
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	private static String withinToday(long diff) {
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Integer division rounds down, e.g. 119 minutes gives "1小时前". A negative diff from a
			// slightly future time falls into the first branch.
			return diff / MINUTE + "分钟前";
		}
		return diff / HOUR + "小时前";
	}

	/**
	 * date 距今天相差的自然日数（0 为今天，未来的日期为负）
	 */
	private static int daysBefore(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		truncate(then);
		Calendar now = Calendar.getInstance();
		truncate(now);
		// Both sides are cut to midnight. Rounding absorbs 23- or 25-hour days around
		// daylight-saving changes.
		return Math.round((now.getTimeInMillis() - then.getTimeInMillis()) / (24f * HOUR));
	}

	private static void truncate(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * unix 秒，无法解析时为 null
	 */
	private static Date toDate(String pubdate) {
		// Only 1 to 10 digits are accepted, so a millisecond timestamp or a formatted date is not
		// parsed.
		if (pubdate == null || !pubdate.trim().matches("\\d{1,10}")) {
			return null;
		}
		// The multiplication is done in long, so large second counts do not overflow.
		return new Date(Long.parseLong(pubdate.trim()) * 1000);
	}
}
