package cn.lorvaria.miraclewarmassist.fragment;

/**
 * “每日一答”页：参数 "typeid" 的文章列表，下拉刷新、底部加载更多，与 SYZLFragment 相同。
 */
public class FrushFragment extends SYZLFragment {
}
