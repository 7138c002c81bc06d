/*
 * Describes one selectable item with an id, name, count, class, a Types string, five countz
 * counters and an ischeck flag, plus style attributes stored as strings. The short constructor
 * fills only id, name, count, clazz, Types and the five counters; everything else starts null,
 * false or 0 and is filled through setters. Unlike the int scores in the other data classes, the
 * attributes here are Strings, so any arithmetic on them needs parsing by the caller.
 */
package cn.lorvaria.miraclewarmassist.data;

public class DPeiProInfo {
    int id;
    String label;//排序类型
    String clazz;//类型
    String type;//属性
    String gorgeous;//华丽
    String lively;//活泼
    String mature;//成熟
    String lovely;//可爱
    String sexy;//性感
    String pure;//清纯
    String cool;//冷酷
    String warm;//温暖
    String gain;//增益
    String name;
    String simple;
    /**
     * Types (capital T) is a separate field from type. getTypes/setTypes touch Types,
     * getType/setType touch type, and the constructor's types argument goes only to Types.
     */
    String Types;
    String grace;
    /**
     * ischeck defaults to false and is not a constructor argument, so every constructed item
     * starts unchecked.
     */
    boolean ischeck;
    int count;

    public int getCountz1() {
        return countz1;
    }

    public void setCountz1(int countz1) {
        this.countz1 = countz1;
    }

    public int getCountz2() {
        return countz2;
    }

    public void setCountz2(int countz2) {
        this.countz2 = countz2;
    }

    public int getCountz3() {
        return countz3;
    }

    public void setCountz3(int countz3) {
        this.countz3 = countz3;
    }

    public int getCountz4() {
        return countz4;
    }

    public void setCountz4(int countz4) {
        this.countz4 = countz4;
    }

    public int getCountz5() {
        return countz5;
    }

    public void setCountz5(int countz5) {
        this.countz5 = countz5;
    }

    /**
     * Declared after their accessors, which Java allows. The five counters are independent and
     * default to 0 under the no-argument constructor.
     */
    int countz1,countz2,countz3,countz4,countz5;

    /**
     * Argument order differs from field order: count sits between name and clazz, and types comes
     * before the five counters. For example, new DPeiProInfo(3, "a", 2, "b", "c", 1, 0, 0, 0, 0)
     * gives count 2 and countz1 1.
     */
    public DPeiProInfo(int id, String name, int count, String clazz, String types,int countz1,int countz2,int countz3,int countz4,int countz5) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.clazz = clazz;
        this.countz1 = countz1;
        this.countz2 = countz2;
        this.countz3 = countz3;
        this.countz4 = countz4;
        this.countz5 = countz5;
        // Assigned without this. because the parameter types differs in case from the field Types,
        // so no shadowing occurs.
        Types = types;
    }

    public DPeiProInfo() {
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGorgeous() {
        return gorgeous;
    }

    public void setGorgeous(String gorgeous) {
        this.gorgeous = gorgeous;
    }

    public String getSimple() {
        return simple;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public String getTypes() {
        return Types;
    }

    public void setTypes(String types) {
        Types = types;
    }

    public String getGrace() {
        return grace;
    }

    public void setGrace(String grace) {
        this.grace = grace;
    }

    public String getLively() {
        return lively;
    }

    public void setLively(String lively) {
        this.lively = lively;
    }

    public String getMature() {
        return mature;
    }

    public void setMature(String mature) {
        this.mature = mature;
    }

    public String getLovely() {
        return lovely;
    }

    public void setLovely(String lovely) {
        this.lovely = lovely;
    }

    public String getSexy() {
        return sexy;
    }

    public void setSexy(String sexy) {
        this.sexy = sexy;
    }

    public String getPure() {
        return pure;
    }

    public void setPure(String pure) {
        this.pure = pure;
    }

    public String getCool() {
        return cool;
    }

    public void setCool(String cool) {
        this.cool = cool;
    }

    public String getWarm() {
        return warm;
    }

    public void setWarm(String warm) {
        this.warm = warm;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
