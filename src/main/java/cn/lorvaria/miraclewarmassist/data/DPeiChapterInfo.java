/*
 * Holds one detailname string, null until setDetailname is called.
 */
package cn.lorvaria.miraclewarmassist.data;

public class DPeiChapterInfo {

    String detailname;

    public String getDetailname() {
        return detailname;
    }

    public void setDetailname(String detailname) {
        this.detailname = detailname;
    }

}
