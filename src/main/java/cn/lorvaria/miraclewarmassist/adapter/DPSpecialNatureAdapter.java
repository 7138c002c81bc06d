/*
 * Reuses DPGuankaBtnAdapter's highlighted text grid unchanged; only the constructor is passed
 * through.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.app.Activity;

import java.util.List;

/**
 * “特殊属性”弹窗的标签格子，与关卡章节按钮相同：文字格子，高亮选中的一项。
 */
public class DPSpecialNatureAdapter extends DPGuankaBtnAdapter {

	public DPSpecialNatureAdapter(Activity context, List<String> list) {
		super(context, list);
	}
}
