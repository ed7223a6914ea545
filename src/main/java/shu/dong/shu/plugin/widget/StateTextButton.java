/*
 * Tints the button's compound drawables with the colour a ColorStateList gives for the current
 * drawable state, blended by SRC_IN or MULTIPLY. The filter goes on just before the superclass
 * draws and is cleared right after.
 */
package shu.dong.shu.plugin.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import shu.dong.shu.plugin.Res;

/**
 * 文字图片外观按钮
 */
public class StateTextButton extends ScaleTextButton {
    private ColorStateList stateColorFilter;
    private int stateFilterMode = 0;

    /**
     * Built from code, stateColorFilter stays null and no drawable is tinted.
     */
    public StateTextButton(Context context) {
        super(context);
    }

    public StateTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Res.styleable.StateTextButton);
        stateColorFilter = array.getColorStateList(Res.styleable.StateTextButton_stateColorFilter);
        // 1 selects MULTIPLY; 0 or any other value selects SRC_IN.
        stateFilterMode = array.getInt(Res.styleable.StateTextButton_stateFilterMode, 0);
        array.recycle();
    }

    /**
     * 清除图片过滤
     */
    private void clearColorFilter() {
        if (stateColorFilter != null) {
            // getCompoundDrawables returns the left, top, right and bottom slots, and empty slots
            // are null. Clearing also removes filters set on them by other code.
            for (Drawable drawable : getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.clearColorFilter();
                }
            }
        }
    }

    /**
     * 获取图形模式
     */
    private PorterDuff.Mode getStateFilterMode() {
        PorterDuff.Mode mode = null;
        switch (stateFilterMode) {
            case 1:
                mode = PorterDuff.Mode.MULTIPLY;
                break;
            case 0:
            default:
                mode = PorterDuff.Mode.SRC_IN;
                break;
        }
        return mode;
    }

    /**
     * 设置图片过滤
     */
    private void setColorFilter() {
        if (stateColorFilter != null) {
            // A state that maps to colour 0, or that no entry matches, leaves every drawable
            // untinted.
            int color = stateColorFilter.getColorForState(getDrawableState(), 0);
            if (color != 0) {
                for (Drawable drawable : getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(color, getStateFilterMode());
                    }
                }
            }
        }
    }

    /*
     * The state color filter is applied to the compound drawables only while drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        setColorFilter();
        super.onDraw(canvas);
        clearColorFilter();
    }
}
