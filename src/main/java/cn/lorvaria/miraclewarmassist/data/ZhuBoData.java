/*
 * Immutable category entry set once by the constructor; ZhuBobtnAdapter displays only its name.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 攻略分类按钮
 */
public class ZhuBoData {
    private String name;
    private int type;// 分类id
    private String typeflag;// 参数名 arcenumid 或 typeid

    public ZhuBoData(String name, int type, String typeflag) {
        this.name = name;
        this.type = type;
        this.typeflag = typeflag;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTypeflag() {
        return typeflag;
    }
}
