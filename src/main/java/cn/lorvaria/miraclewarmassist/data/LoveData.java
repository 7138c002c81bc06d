/*
 * Immutable friend-post entry in which every field, the codes included, is a string. A check such
 * as type against "1" must use equals rather than a numeric comparison.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 交友留言
 */
public class LoveData {
    private String id;
    private String type;// 1微信 其他QQ
    private String sex;// 1男
    private String number;
    private String nick;
    private String did;
    private String game;
    private String introduce;
    /**
     * Being in seconds, senddate must be parsed and multiplied by 1000 before it can build a
     * java.util.Date, which counts milliseconds.
     */
    private String senddate;// 发布时间，unix 秒

    public LoveData(String id, String type, String sex, String number, String nick, String did, String game, String introduce, String senddate) {
        this.id = id;
        this.type = type;
        this.sex = sex;
        this.number = number;
        this.nick = nick;
        this.did = did;
        this.game = game;
        this.introduce = introduce;
        this.senddate = senddate;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSex() {
        return sex;
    }

    public String getNumber() {
        return number;
    }

    public String getNick() {
        return nick;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getSenddate() {
        return senddate;
    }
}
