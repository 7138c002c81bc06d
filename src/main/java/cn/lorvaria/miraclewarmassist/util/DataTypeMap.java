/*
 * Collects the base request URLs for the app's server APIs. Some of them carry a key built from
 * nested Md5Tool.md5 calls plus a time value as query parameters.
 */
package cn.lorvaria.miraclewarmassist.util;

public class DataTypeMap {
	public static class NetHeadURL {
		/**
		 * Built once when the class loads, so its key and time are the values read at that moment.
		 * NEW_HEAD_URL instead signs with the current time in seconds on every call. The trailing
		 * & lets callers append further query parameters.
		 */
		public static final String HEAD_URL =   "http://marketapi.vendor.example/index.php?gamedogkey="+  Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+Md5Tool.time)+"&time="+Md5Tool.time+ "&";
		/**
		 * The sign nests Md5Tool.md5 over Md5Tool.linghao(), the current time in seconds and
		 * Md5Tool.getprisignid(), and the same seconds value is appended as time.
		 */
		public static final String Linghao(){
			String URL ="http://ka.vendor.example/index.php?m=apizhushou&a=linghao&sign="+Md5Tool.md5(Md5Tool.md5(Md5Tool.linghao()+System.currentTimeMillis()/1000)+Md5Tool.getprisignid() )+"&time="+System.currentTimeMillis()/1000+"&";
	       return URL;
		}
		public static final String NEW_HEAD_URL() {
			// Each call gives a fresh key and time, because the seconds are read from the clock on
			// every call.
			return "http://ka.vendor.example/index.php?" + "gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + System.currentTimeMillis() / 1000) + "&time=" + System.currentTimeMillis() / 1000 + "&";
		}
		public static final String NEW_URL = "http://pass.vendor.example/index.php?m=api5&a=login&type=3";
		public static final String PASS_URL="http://pass.vendor.example/index.php?m=api5&a=reg";
		public static final String NEW_PASS = "http://pass.vendor.example";
		/**
		 * Like HEAD_URL, this is fixed at class load and ends in & for more parameters.
		 */
		public static final String NEW_BBS="http://bbs.vendor.example/member.php?"+"gamedogkey="+Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)+Md5Tool.time)+"&time="+Md5Tool.time+"&";
		public static final String NEW_TONGJI="http://statistics.vendor.example/api/index/?";
		public static final String NEW_COMMENT="http://pinglun.vendor.example/index.php?";
		public static final String NEW_COLLETC_URL="http://zhushouapi.vendor.example/index.php?";
		public static final String BBS_TIEZI="http://bbs.vendor-dev.example/api/zhushouapi.php?";
		public static final String ResCode="http://pass.vendor.example/index.php?m=api5&a=resetPassword";
		public static final String SEND_MESSAGE="http://pass.vendor.example/index.php?m=api5&a=sendSms";
		public static final String Love_title="http://zhushouapi.vendor.example/index.php?m=love&a=create";
		//头像URL
		public static final String HEAR_PIC = "http://db.vendor.example/";

	}
}
