/*
 * Four strings with plain getters and setters. No splitting or validation happens here, so code
 * that builds or reads a saved outfit must agree on the packed formats in the field notes.
 */
package cn.lorvaria.miraclewarmassist.data;

/**
 * 保存的套装
 */
public class DPeiMylistsInfo {
    private String name;// 套装名,日期
    private String score;// 属性,分数 五对
    private String descrition;// 分类,名称 成对
    private String remark;// 总分

    public DPeiMylistsInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDescrition() {
        return descrition;
    }

    public void setDescrition(String descrition) {
        this.descrition = descrition;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
