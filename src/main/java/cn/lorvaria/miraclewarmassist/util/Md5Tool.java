/*
 * Computes lowercase MD5 hex digests of text. It also holds fixed strings and a timestamp that
 * callers read.
 */
package cn.lorvaria.miraclewarmassist.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名用的 MD5 工具。密钥不在仓库里，这里是占位值，与 Constants 的 "YOUR_..." 一样需替换。
 */
public class Md5Tool {

	public static final String keyvalue = "YOUR_API_KEY";
	/** 类加载时的 unix 秒 */
	public static final long time = System.currentTimeMillis() / 1000;

	/**
	 * UTF-8 字节的 32 位小写十六进制 MD5
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes positive, and %02x keeps leading zeros.
				// For example, byte -1 gives "ff" and 10 gives "0a", so the result is always 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these exceptions are rethrown
			// unchecked instead of being passed to callers.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 领号接口的密钥 */
	public static String linghao() {
		return "YOUR_LINGHAO_KEY";
	}

	/** 领号接口的私有签名 id */
	public static String getprisignid() {
		return "YOUR_PRISIGN_ID";
	}
}
