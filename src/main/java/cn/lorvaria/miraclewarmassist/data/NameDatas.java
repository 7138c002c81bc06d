/*
 * Immutable wrapper for one button label.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 名称按钮
 */
public class NameDatas {
    private String name;

    public NameDatas(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
