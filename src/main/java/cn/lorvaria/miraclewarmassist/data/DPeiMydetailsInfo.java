/*
 * Holds one saved record as plain fields behind getter/setter pairs: a time and a name string, an
 * int countZ, two more strings, and ten int style scores. Nothing here computes or checks values.
 * For instance, countZ is not derived from the ten scores, so callers must keep any such relation
 * themselves.
 */
package cn.lorvaria.miraclewarmassist.data;

public class DPeiMydetailsInfo {
    /**
     * time is stored as text and never parsed here, so its format is whatever the caller writes.
     */
    String time,named;
    /**
     * countZ defaults to 0 and accepts any int, including negatives.
     */
    int countZ;
    String classd,namecontext;
    /**
     * Package-private ints with no initializer: each is 0 until set, and same-package code may
     * bypass the setters.
     */
    int gorgeous,contracted,elegant,lively,mature,lovely,sexy,pure,cool,warm;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNamed() {
        return named;
    }

    public void setNamed(String named) {
        this.named = named;
    }

    public int getCountZ() {
        return countZ;
    }

    public void setCountZ(int countZ) {
        this.countZ = countZ;
    }

    public String getClassd() {
        return classd;
    }

    public void setClassd(String classd) {
        this.classd = classd;
    }

    public String getNamecontext() {
        return namecontext;
    }

    public void setNamecontext(String namecontext) {
        this.namecontext = namecontext;
    }

    public int getGorgeous() {
        return gorgeous;
    }

    public void setGorgeous(int gorgeous) {
        this.gorgeous = gorgeous;
    }

    public int getContracted() {
        return contracted;
    }

    public void setContracted(int contracted) {
        this.contracted = contracted;
    }

    public int getElegant() {
        return elegant;
    }

    public void setElegant(int elegant) {
        this.elegant = elegant;
    }

    public int getLively() {
        return lively;
    }

    public void setLively(int lively) {
        this.lively = lively;
    }

    public int getMature() {
        return mature;
    }

    public void setMature(int mature) {
        this.mature = mature;
    }

    public int getLovely() {
        return lovely;
    }

    public void setLovely(int lovely) {
        this.lovely = lovely;
    }

    public int getSexy() {
        return sexy;
    }

    public void setSexy(int sexy) {
        this.sexy = sexy;
    }

    public int getPure() {
        return pure;
    }

    public void setPure(int pure) {
        this.pure = pure;
    }

    public int getCool() {
        return cool;
    }

    public void setCool(int cool) {
        this.cool = cool;
    }

    public int getWarm() {
        return warm;
    }

    public void setWarm(int warm) {
        this.warm = warm;
    }
}
