/*
 * Carries one app entry as a serializable bean. The full constructor fills the catalogue fields in
 * a single call, while the no-argument constructor relies on the field initializers and setters.
 * The fields state and process are never set by the constructor, so they start at -1 and 0 and
 * change only through their setters. Several getter/setter pairs are aliases over one field
 * (shorttitle, versionCode, zt, ka), so a write through one name is visible through the other.
 */
package cn.lorvaria.miraclewarmassist.data;

import java.io.Serializable;

/***
 * APP item 的数据绑定类
 */

public class AppListItemData implements Serializable{
    /**
     * Fixed at 1 so that serialized instances still deserialize after compatible edits; changing
     * it makes previously written objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String zq;
    private String wlink;

    public String getZq() {
        return zq;
    }

    public void setZq(String zq) {
        this.zq = zq;
    }

    public AppListItemData() {
    }

    /**
     * Parameter order must match call sites exactly: the ints and booleans sit next to each other,
     * so a swapped argument still compiles.
     */
    public AppListItemData(int id, String name, String shorttitle, String imageUrl, String version, float size, int grade, int classId, String token, String packageName, int versionCode, boolean zt, boolean ka, String typename, String remark, int did, String zq, String wlink) {
        // Field initializers such as version = "0" run before this body, so every value passed
        // here overrides them. litpic, type, zts, kas, state and process are not parameters and
        // keep their defaults (null, 0, 0, 0, -1, 0).
        this.id = id;
        this.name = name;
        this.shorttitle = shorttitle;
        this.imageUrl = imageUrl;
        this.version = version;
        this.size = size;
        this.grade = grade;
        this.classId = classId;
        this.token = token;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.zt = zt;
        this.ka = ka;
        this.typename = typename;
        this.remark = remark;
        this.did = did;
        this.zq = zq;
        this.wlink = wlink;
    }

    public String getWlink() {
        return wlink;
    }

    public void setWlink(String wlink) {
        this.wlink = wlink;
    }

    /**
     * These defaults survive only when the no-argument constructor is used; for example new
     * AppListItemData().getVersion() returns "0" and getSize() returns 0.0f.
     */
    private String version = "0";
    private float size = 0;
    private int grade = 0;
    private String name;
    private int id, classId, versionCode;
    private int state = -1;// 游戏状态
    private long process = 0;// 下载进度;
    private String shorttitle;
    private String imageUrl;
    private String litpic,token, packageName,typename,remark;
    private int did;
    private boolean zt=false,ka=false;
    /**
     * zts and kas are ints stored apart from the booleans zt and ka; nothing here keeps them in
     * step, so setting one does not change the other.
     */
    private int type,zts,kas;

    public long getProcess() {
        return process;
    }

    public void setProcess(long process) {
        this.process = process;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getZts() {
        return zts;
    }

    public void setZts(int zts) {
        this.zts = zts;
    }

    public int getKas() {
        return kas;
    }

    public void setKas(int kas) {
        this.kas = kas;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isZt() {
        return zt;
    }

    public void setZt(boolean zt) {
        this.zt = zt;
    }

    public boolean isKa() {
        return ka;
    }

    public void setKa(boolean ka) {
        this.ka = ka;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Alias of getShorttitle: both read shorttitle, so setShortName and setShorttitle overwrite
     * the same value.
     */
    public String getShortName() {
        return shorttitle;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * Reads the same versionCode field as getVersionCode; setVerionCode and setVersionCode are
     * interchangeable.
     */
    public int getVerionCode() {
        return versionCode;
    }

    public void setVerionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setShortName(String shortName) {
        this.shorttitle = shortName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLitpic() {
        return litpic;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Same field as isZt; setZT and setZt both write zt, so mixing the two accessor styles stays
     * consistent.
     */
    public boolean getZT() {
        return zt;
    }

    public void setZT(boolean zt) {
        this.zt = zt;
    }

    /**
     * Same field as isKa; setKA and setKa both write ka.
     */
    public boolean getKA() {
        return ka;
    }

    public void setKA(boolean ka) {
        this.ka = ka;
    }
}
