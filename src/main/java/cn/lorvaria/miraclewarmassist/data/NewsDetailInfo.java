/*
 * Mutable bean for an article page, in which aid can be set but not read back. getList returns the
 * stored list object itself, so changes a caller makes to it show through.
 */
package cn.lorvaria.miraclewarmassist.data;

import java.util.List;

/**
 * 文章详情
 */
public class NewsDetailInfo {
    private String aid;
    private String title;
    private String url;
    private String pubdate;
    private List<String> list;// 视频地址

    public NewsDetailInfo() {
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
