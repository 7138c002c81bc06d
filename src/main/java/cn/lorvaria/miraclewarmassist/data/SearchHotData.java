/*
 * Hot-word bean with a readable appName and a write-only icon_url, filled through setters after
 * the no-argument constructor.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 搜索热词
 */
public class SearchHotData {
    private String appName;
    private String icon_url;

    public SearchHotData() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
