/*
 * Holds two sets of version data, one for the app and one for a data package, and fills them from
 * an XML update feed through the static parse method. parse walks the document once with a pull
 * parser. It starts a new Update at each android element and copies the text of recognised child
 * tags into it through the setters. The input stream is closed in a finally block, whether parsing
 * succeeded or not.
 */
package cn.lorvaria.miraclewarmassist.data;

import android.util.Xml;

import cn.lorvaria.miraclewarmassist.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Update应用程序 更新
 */
public class Update implements Serializable {

	private int versionCode;// 版本code
	private String versionName;// 版本名称
	private String downloadUrl;// 下载地址
	private String updateLog;// 更新日志
	/**
	 * parse never assigns downmakerUrl, so it stays null unless setDownmakerUrl is called.
	 */
	private String downmakerUrl;

	private int dbVersionCode;// 数据包版本code
	private String dbVersionName;// 数据包版本名称
	private String dbDownloadUrl;// 下载地址
	private String dbUpdateLog;// 升级日志

	public static final String NODE_ROOT = "dotaartifact";
	public static final String UTF8 = "UTF-8";

	/**
	 * 解析xml,并给Update对象赋值
	 */
	public static Update parse(InputStream input) throws IOException {
		Update update = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(input, UTF8);
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				// Read before the switch for every event, but used only for START_TAG, where it is
				// the element name.
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Matching is case-insensitive. A second android element replaces update with
					// a fresh object, so only values after the last such element reach the result,
					// and tags before the first one are ignored.
					if (tagName.equalsIgnoreCase("android")) {
						update = new Update();
					} else if (update != null) {
						if (tagName.equalsIgnoreCase("versionCode")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the loop's next() continues after this element. The text
							// goes through StringUtils.toInt with 0 as the second argument.
							update.setVersionCode(StringUtils.toInt(
									parser.nextText(), 0));
						} else if (tagName.equalsIgnoreCase("versionName")) {
							update.setVersionName(parser.nextText());
						} else if (tagName.equalsIgnoreCase("downloadUrl")) {
							update.setDownloadUrl(parser.nextText());
						} else if (tagName.equalsIgnoreCase("updateLog")) {
							update.setUpdateLog(parser.nextText());
						} else if (tagName.equalsIgnoreCase("dbversionCode")) {
							update.setDbVersionCode(StringUtils.toInt(
									parser.nextText(), 0));
						} else if (tagName.equalsIgnoreCase("dbversionName")) {
							update.setDbVersionName(parser.nextText());
						} else if (tagName.equalsIgnoreCase("dbdownloadUrl")) {
							update.setDbDownloadUrl(parser.nextText());
						} else if (tagName.equalsIgnoreCase("dbupdateLog")) {
							update.setDbUpdateLog(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			// A malformed document is only logged, and parse then returns whatever update holds,
			// which may be null or partly filled; an IOException still propagates to the caller.
			e.printStackTrace();
		} finally {
			if (input != null) {
				input.close();
			}
		}
		// null when no android element was seen.
		return update;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public String getDownmakerUrl() {
		return downmakerUrl;
	}

	public void setDownmakerUrl(String downmakerUrl) {
		this.downmakerUrl = downmakerUrl;
	}

	public int getDbVersionCode() {
		return dbVersionCode;
	}

	public void setDbVersionCode(int dbVersionCode) {
		this.dbVersionCode = dbVersionCode;
	}

	public String getDbVersionName() {
		return dbVersionName;
	}

	public void setDbVersionName(String dbVersionName) {
		this.dbVersionName = dbVersionName;
	}

	public String getDbDownloadUrl() {
		return dbDownloadUrl;
	}

	public void setDbDownloadUrl(String dbDownloadUrl) {
		this.dbDownloadUrl = dbDownloadUrl;
	}

	public String getDbUpdateLog() {
		return dbUpdateLog;
	}

	public void setDbUpdateLog(String dbUpdateLog) {
		this.dbUpdateLog = dbUpdateLog;
	}

}
