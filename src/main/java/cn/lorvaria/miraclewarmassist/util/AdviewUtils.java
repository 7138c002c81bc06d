/*
 * Loads native express ads sized from the screen width and splices each returned ad view into a
 * feed list at fixed intervals, recording each ad's list index in a map. Callers first run
 * oncreate or oncreateWidth with a listener. From that listener they pass the loaded views to
 * OnadLoad. They call remove when one ad is dropped, so later ads shift up, and call ondestory to
 * destroy the views. The position map is static, so every instance shares it.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.lorvaria.miraclewarmassist.data.BaseAdData;
import cn.lorvaria.miraclewarmassist.data.NewsRaiders;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

public class AdviewUtils {

    private NativeExpressAD mADManager;

    public AdviewUtils() {

    }
    public void oncreate(Context context, int count, NativeExpressAD.NativeExpressADListener listener){
        // Width is turned from pixels into dp by dividing by density. For example, 1080 px at
        // density 3 is 360 dp, and minus 160 gives a 200 dp wide ad that is 190 dp tall (0.95 of
        // the width).
        float density = context.getResources().getDisplayMetrics().density;

        ADSize adSize = new ADSize(
                (int) (context.getResources().getDisplayMetrics().widthPixels /density)-160,
                (int) (((context.getResources().getDisplayMetrics().widthPixels /density)-160)*0.95));
        mADManager = new NativeExpressAD(context, adSize, Constants.APPID, "YOUR_NATIVE_POS_ID", listener);
        mADManager.loadAD(AD_COUNT);


    }
    public void oncreateWidth(Context context, int count, NativeExpressAD.NativeExpressADListener listener){
        float density = context.getResources().getDisplayMetrics().density;
        // Same dp math with a 94 dp margin and a 0.8 ratio: a 360 dp screen gives 266 by 212
        // (266*0.8 = 212.8, truncated).
        ADSize adSize = new ADSize(
                (int) ((context.getResources().getDisplayMetrics().widthPixels /density)-94),
                (int) (((context.getResources().getDisplayMetrics().widthPixels /density)-94)*0.8));
        mADManager = new NativeExpressAD(context, adSize, Constants.APPID, "YOUR_NATIVE_POS_ID", listener);
        mADManager.loadAD(AD_COUNT);
    }
    private List<NativeExpressADView> mAdViewList;
    public void OnadLoad(List<NativeExpressADView> list, List<BaseAdData> newsRaidersList, BaseAdapter adapter) {
        mAdViewList = list;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Ad i targets index 3 + 6*i, so three ads target 3, 9 and 15. These are indexes in
            // the list as it stands after the earlier inserts, because each insert pushes later
            // items down by one.
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < newsRaidersList.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position);
                if (position >= 0 && position < newsRaidersList.size() && mAdViewList.get(i) != null) {
                    // An ad goes in only when the entry at that index has a null getAdview, so a
                    // slot already holding an ad view is not given another.
                    if (newsRaidersList.get(position).getAdview() == null) {
                        BaseAdData adData = new BaseAdData();
                        adData.setAdview(mAdViewList.get(i));
                        newsRaidersList.add(position, adData);// 插在该位置，原有的文章后移
                    }
                }
            }

        }
        // The adapter is refreshed once, after all inserts.
        adapter.notifyDataSetChanged();
    }
    public void ondestory(){
        // Does nothing until OnadLoad has stored a list of views.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
                mAdViewPositionMap.remove(ad);
            }
        }
    }
    public void remove(NativeExpressADView ad,List<NewsRaiders> newsRaidersList)
    {
        // Takes the removed ad's recorded index and deletes that list entry. Every later ad's
        // index then moves up by one so the map matches the shorter list; removing the ad at 3
        // turns a recorded 9 into 8. The ad must be in the map, since a missing key yields null,
        // which cannot unbox to int.
        int index = mAdViewPositionMap.remove(ad);
        newsRaidersList.remove(index);
        // 后面的广告随之前移一位
        for (NativeExpressADView view : mAdViewList) {
            Integer position = mAdViewPositionMap.get(view);
            if (position != null && position > index) {
                mAdViewPositionMap.put(view, position - 1);
            }
        }
    }
    /**
     * 每次加载的广告条数
     */
    public static final int AD_COUNT = 3;
    /**
     * data item for each ad
     */
    public static int ITEMS_PER_AD = 6;
    /**
     * first ad position
     */
    public static int FIRST_AD_POSITION = 3;

    /**
     * 用于保存原始数据列表位置和其中对于的广告view的位置的关系,key为广告view
     */
    public static HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

}
