/*
 * Gift-pack record built in one step by a fifteen-argument constructor. Its parameter order must
 * match the fields exactly, since many neighbouring parameters share a type. cardNo is the one
 * field outside the constructor: it stays null until setCardNo, so getCardNo returns null on a
 * gift that has no card assigned.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 礼包
 */
public class GiftData {
    private int id;
    private String title;
    private String sdate;// 开始时间
    private String edate;// 结束时间
    private String desc;
    private String reward;// 礼包内容
    private String useMethod;
    /**
     * total, status and proportion are ints taken as given; nothing here checks their range.
     */
    private int total;
    private int status;
    private int proportion;// 剩余比例
    private String iconUrl;
    private String linkUrl;
    private int typeid;
    private int flag;// 1 我的礼包列表
    private String dname;// 礼包来源
    private String cardNo;// 卡号

    public GiftData(int id, String title, String sdate, String edate, String desc, String reward, String useMethod, int total, int status, int proportion, String iconUrl, String linkUrl, int typeid, int flag, String dname) {
        this.id = id;
        this.title = title;
        this.sdate = sdate;
        this.edate = edate;
        this.desc = desc;
        this.reward = reward;
        this.useMethod = useMethod;
        this.total = total;
        this.status = status;
        this.proportion = proportion;
        this.iconUrl = iconUrl;
        this.linkUrl = linkUrl;
        this.typeid = typeid;
        this.flag = flag;
        this.dname = dname;
    }

    public int getId() {
        return id;
    }

    /**
     * id is writable after construction, unlike the other constructor fields.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSdate() {
        return sdate;
    }

    public String getEdate() {
        return edate;
    }

    public String getReward() {
        return reward;
    }

    public int getProportion() {
        return proportion;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
