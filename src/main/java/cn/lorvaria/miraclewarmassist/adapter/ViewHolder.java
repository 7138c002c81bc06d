/*
 * Builds the per-row cache lazily: the first get on a view creates the SparseArray and stores it
 * as the tag, and later gets reuse it.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表条目控件缓存：子控件按 id 存在条目 View 的 tag 里，复用条目时不再 findViewById。
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// A tag of any other class makes this cast throw ClassCastException, so the row's tag is
		// reserved for this cache.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
