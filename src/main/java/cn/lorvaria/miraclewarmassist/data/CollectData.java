/*
 * Mutable bean whose four string fields mirror the collect table columns. CollectDao fills it
 * through setters from a cursor and reads it through getters when saving.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 收藏的文章
 */
public class CollectData {
    private String aid;
    private String title;
    private String litpic;
    private String pubdate;

    public CollectData() {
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
}
