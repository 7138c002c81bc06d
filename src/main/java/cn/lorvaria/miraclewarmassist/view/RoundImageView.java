/*
 * Draws the image through a circular clip the size of the largest circle that fits inside the
 * padded area, so any drawable shows up round.
 */
package cn.lorvaria.miraclewarmassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：内容裁剪成圆形，任何drawable都可以显示。
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int width = getWidth() - left - getPaddingRight();
		int height = getHeight() - top - getPaddingBottom();
		clipPath.reset();
		// The circle is centred in the content box with radius half the shorter side; e.g. a
		// 100x80 content area gets a radius of 40.
		clipPath.addCircle(left + width / 2f, top + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// Saving and restoring limits the clip to this image, so drawing after it is not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
