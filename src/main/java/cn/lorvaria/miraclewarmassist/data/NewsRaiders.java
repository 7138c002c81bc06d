/*
 * One article in a list, which inherits from BaseAdData. TongYongListAdapter shows shortTitle when
 * it is non-null and non-empty and otherwise falls back to title. It loads litpic only when litpic
 * is non-empty, so both fields may be null or empty.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 文章列表项
 */
public class NewsRaiders extends BaseAdData {
    private String aid;
    private String title;
    private String shortTitle;
    private String desc;
    private String pubdate;
    private String litpic;
    private String arcurl;

    public NewsRaiders() {
    }

    /**
     * Argument order is aid, title, shortTitle, desc, pubdate, litpic, arcurl; all are strings, so
     * a swapped pair still compiles.
     */
    public NewsRaiders(String aid, String title, String shortTitle, String desc, String pubdate, String litpic, String arcurl) {
        this.aid = aid;
        this.title = title;
        this.shortTitle = shortTitle;
        this.desc = desc;
        this.pubdate = pubdate;
        this.litpic = litpic;
        this.arcurl = arcurl;
    }

    public String getAid() {
        return aid;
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

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }
}
