/*
 * Holds one native express ad view as a data item; it stays null until setAdview is called.
 */
package cn.lorvaria.miraclewarmassist.data;

import com.qq.e.ads.nativ.NativeExpressADView;

public class BaseAdData {
    private NativeExpressADView adview;

    public NativeExpressADView getAdview() {
        return adview;
    }

    public void setAdview(NativeExpressADView adview) {
        this.adview = adview;
    }
}
