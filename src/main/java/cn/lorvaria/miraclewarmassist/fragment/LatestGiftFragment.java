package cn.lorvaria.miraclewarmassist.fragment;

/**
 * 最新礼包页：参数 "typeid" 的礼包列表，与 RecGiftFragment 相同。
 */
public class LatestGiftFragment extends RecGiftFragment {
}
