/*
 * Extends RelativeLayout so that a ScaleLayout it owns sees every child's layout params parsed
 * from XML and runs ahead of each measure pass.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScaleRelativeLayout extends RelativeLayout implements ScaleLayout.IScale {
	private ScaleLayout scaleLayout = new ScaleLayout(this);

	public ScaleRelativeLayout(Context context) {
		super(context);
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		RelativeLayout.LayoutParams param = super.generateLayoutParams(attrs);
		scaleLayout.generateLayoutParams(param, attrs);
		return param;
	}

	public ScaleLayout getScaleLayout() {
		return scaleLayout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The helper runs first, so whatever it does is in place before RelativeLayout measures
		// the children.
		scaleLayout.onMeasure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
