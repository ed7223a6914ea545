/*
 * A LinearLayout that applies ScaleLayout to its children the same way ScaleFrameLayout does. It
 * also reports large height changes as the soft keyboard opening or closing.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout implements ScaleLayout.IScale {
	private ScaleLayout scaleLayout = new ScaleLayout(this);
	private OnKeyboardListener onKeyboardListener;

	/**
	 * 软键盘弹出/收起（布局高度明显变小/变大）时的回调
	 */
	public interface OnKeyboardListener {
		void onKeyboardShow();

		void onKeyboardHide();
	}

	public ScaleLinearLayout(Context context) {
		super(context);
	}

	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		LinearLayout.LayoutParams param = super.generateLayoutParams(attrs);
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

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 宽度不变而高度变化超过四分之一，视为软键盘弹出或收起；回调会改布局，所以放到布局之后执行
		if (onKeyboardListener != null && oldh > 0 && w == oldw && Math.abs(h - oldh) > Math.max(h, oldh) / 4) {
			final boolean show = h < oldh;
			post(new Runnable() {
				@Override
				public void run() {
					// Re-read at run time, so a listener cleared before the post runs gets no
					// call.
					if (onKeyboardListener != null) {
						if (show) {
							onKeyboardListener.onKeyboardShow();
						} else {
							onKeyboardListener.onKeyboardHide();
						}
					}
				}
			});
		}
	}

	public void setOnKeyboardListener(OnKeyboardListener listener) {
		this.onKeyboardListener = listener;
	}
}
