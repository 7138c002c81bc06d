/*
 * Only ischeck is mutable, so one object carries a category's fixed name and filter key plus its
 * current selected state.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 搭配页左侧的服饰分类
 */
public class ClothData {
    private int index;
    private String name;
    private String nameOrnaments;// 饰品的筛选键，如 颈饰*围巾
    private boolean ischeck;

    public ClothData(int index, String name, String nameOrnaments, boolean ischeck) {
        this.index = index;
        this.name = name;
        this.nameOrnaments = nameOrnaments;
        this.ischeck = ischeck;
    }

    public String getName() {
        return name;
    }

    public String getNameOrnaments() {
        return nameOrnaments;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
