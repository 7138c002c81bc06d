/*
 * Immutable holder filled once through its six-argument constructor, with no setters; only aid,
 * title and litpic can be read back.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 首页轮播图
 */
public class BannerData {
    private String aid;
    private String title;
    private String description;
    private String litpic;
    private String pubdate;
    private int index;// 在轮播中的位置

    public BannerData(String aid, String title, String description, String litpic, String pubdate, int index) {
        this.aid = aid;
        this.title = title;
        this.description = description;
        this.litpic = litpic;
        this.pubdate = pubdate;
        this.index = index;
    }

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }
}
