/*
 * Wires a ScrollView to an owned ScaleLayout in the same way as the scaled RelativeLayout: each
 * child's params and XML attributes go to the helper, and the helper runs before every measure.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class ScaleScrollView extends ScrollView implements ScaleLayout.IScale {
	private ScaleLayout scaleLayout = new ScaleLayout(this);

	public ScaleScrollView(Context context) {
		super(context);
	}

	public ScaleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		FrameLayout.LayoutParams param = super.generateLayoutParams(attrs);
		// ScrollView generates FrameLayout params, so the helper is given that type here.
		scaleLayout.generateLayoutParams(param, attrs);
		return param;
	}

	public ScaleLayout getScaleLayout() {
		return scaleLayout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		scaleLayout.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
