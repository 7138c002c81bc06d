/*
 * Serializable, so a whole ad can be put into an Intent or Bundle. Every field has a plain getter
 * and setter, and the five fields match the five columns AddDataDao stores.
 */
package cn.lorvaria.miraclewarmassist.data;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class AdverData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String litpic;// 广告图片地址，也是本地图片的键
    private String url;
    /**
     * status is a plain int with no check, so any other value passes through unchanged.
     */
    private int status;// 1网页 2下载 4浏览器

    public AdverData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
