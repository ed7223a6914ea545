/*
 * A ViewFlipper that hands its scaling to a ScaleLayout helper bound to this view. Each inflated
 * child's layout params pass through the helper, and the helper's measure step runs before the
 * flipper measures itself.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

public class ScaleViewFlipper extends ViewFlipper implements ScaleLayout.IScale {
	private ScaleLayout scaleLayout = new ScaleLayout(this);

	public ScaleViewFlipper(Context context) {
		super(context);
	}

	public ScaleViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		FrameLayout.LayoutParams param = super.generateLayoutParams(attrs);
		// The helper gets both the params and the raw attributes to adjust the params.
		scaleLayout.generateLayoutParams(param, attrs);
		return param;
	}

	public ScaleLayout getScaleLayout() {
		return scaleLayout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The helper runs first, so the normal measurement sees any changes it makes.
		scaleLayout.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
