/*
 * Keeps the checked flag here and passes it to drawables through onCreateDrawableState. Every
 * change goes through setChecked, which refreshes the drawable state only when the value differs.
 * XML attributes set checkable and the initial checked value.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import shu.dong.shu.plugin.Res;

/**
 * 可选中的文字按钮：选中时带 state_checked 状态（供 selector 使用），checkable 时点击切换选中
 */
public class ScaleCheckBox extends ScaleTextButton implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked = false;
	private boolean checkable = true;

	public ScaleCheckBox(Context context) {
		super(context);
	}

	public ScaleCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Res.styleable.ScaleCheckBox);
		checkable = a.getBoolean(Res.styleable.ScaleCheckBox_checkable, true);
		setChecked(a.getBoolean(Res.styleable.ScaleCheckBox_checked, false));
		a.recycle();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room for state_checked.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE_SET);
		}
		return state;
	}

	@Override
	public boolean performClick() {
		if (checkable) {
			// Toggled before super.performClick, so a click listener already sees the new state.
			toggle();
		}
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
