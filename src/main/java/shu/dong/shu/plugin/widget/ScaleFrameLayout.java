/*
 * A FrameLayout whose children can use percentage scale attributes. Each child's LayoutParams pass
 * through the ScaleLayout helper at inflation, and measuring first applies any deferred values.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScaleFrameLayout extends FrameLayout implements ScaleLayout.IScale {
	private ScaleLayout scaleLayout = new ScaleLayout(this);

	public ScaleFrameLayout(Context context) {
		super(context);
	}

	public ScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		FrameLayout.LayoutParams param = super.generateLayoutParams(attrs);
		scaleLayout.generateLayoutParams(param, attrs);
		return param;
	}

	public ScaleLayout getScaleLayout() {
		return scaleLayout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Must come before super.onMeasure so padding, minimum size and text size count in this
		// measure pass.
		scaleLayout.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
