/*
 * Clips all drawing, including the superclass's press effect, to a circle centred in the view.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片按钮（头像）：图片裁成以短边为直径的圆
 */
public class RoundImageButton extends ScaleImageButton {
	private Path clipPath = new Path();

	public RoundImageButton(Context context) {
		super(context);
	}

	public RoundImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		// The diameter is the shorter side, so a 100x60 view gives radius 30 centred at (50, 30).
		// The path is rebuilt on each draw so size changes are picked up.
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CCW);
		// Saved and restored so the clip does not affect drawing after this view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
