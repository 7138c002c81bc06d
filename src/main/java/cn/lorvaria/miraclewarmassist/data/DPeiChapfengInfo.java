/*
 * Holds ten independent int scores, one per style attribute with a gk prefix, each behind its own
 * getter and setter pair. The ten names match the int attributes of DPeiMydetailsInfo without the
 * prefix. Nothing here validates ranges or relates the scores to each other.
 */
package cn.lorvaria.miraclewarmassist.data;

public class DPeiChapfengInfo {

    /**
     * These fields are package-private with no initializer, so each score is 0 until set. Classes
     * in the same package can read or write them directly, without the accessors.
     */
    int gkgorgeous,gkcontracted,gkelegant,gklively,gkmature,gklovely,gksexy,gkpure,gkcool,gkwarm;

    public int getGkgorgeous() {
        return gkgorgeous;
    }

    public void setGkgorgeous(int gkgorgeous) {
        this.gkgorgeous = gkgorgeous;
    }

    public int getGkcontracted() {
        return gkcontracted;
    }

    public void setGkcontracted(int gkcontracted) {
        this.gkcontracted = gkcontracted;
    }

    public int getGkelegant() {
        return gkelegant;
    }

    public void setGkelegant(int gkelegant) {
        this.gkelegant = gkelegant;
    }

    public int getGklively() {
        return gklively;
    }

    public void setGklively(int gklively) {
        this.gklively = gklively;
    }

    public int getGkmature() {
        return gkmature;
    }

    public void setGkmature(int gkmature) {
        this.gkmature = gkmature;
    }

    public int getGklovely() {
        return gklovely;
    }

    public void setGklovely(int gklovely) {
        this.gklovely = gklovely;
    }

    public int getGksexy() {
        return gksexy;
    }

    public void setGksexy(int gksexy) {
        this.gksexy = gksexy;
    }

    public int getGkpure() {
        return gkpure;
    }

    public void setGkpure(int gkpure) {
        this.gkpure = gkpure;
    }

    public int getGkcool() {
        return gkcool;
    }

    public void setGkcool(int gkcool) {
        this.gkcool = gkcool;
    }

    public int getGkwarm() {
        return gkwarm;
    }

    public void setGkwarm(int gkwarm) {
        this.gkwarm = gkwarm;
    }


}
