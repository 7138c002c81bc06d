package cn.trinea.android.common.util;

import java.util.List;

/**
 * Small working replacement for the Trinea list helper.
 */
public class ListUtils {

	/** Size of the list, 0 for null. */
	public static <V> int getSize(List<V> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
