/*
 * Immutable pair of a type key and an item name, both set only through the constructor.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 我的套装里的一件服饰
 */
public class DPeiMyGridInfo {
    private String types;// 分类或饰品键
    private String name;

    public DPeiMyGridInfo(String types, String name) {
        this.types = types;
        this.name = name;
    }

    public String getTypes() {
        return types;
    }

    public String getName() {
        return name;
    }
}
