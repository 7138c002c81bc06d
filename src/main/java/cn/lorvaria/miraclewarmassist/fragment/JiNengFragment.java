package cn.lorvaria.miraclewarmassist.fragment;

/**
 * “技能图鉴”页：参数 "typeid" 的图文格子，滑到底部加载下一页，与 GongzhuFragment 相同。
 */
public class JiNengFragment extends GongzhuFragment {
}
