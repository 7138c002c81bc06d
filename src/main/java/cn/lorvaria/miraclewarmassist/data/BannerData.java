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

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
