/*
 * Tints the button's image with the colour a ColorStateList gives for the current drawable state,
 * blended by SRC_IN or MULTIPLY. The filter is set just before the superclass draws and cleared
 * right after.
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
 * 图片按钮
 */
public class StateImageButton extends ScaleImageButton {
    private ColorStateList stateColorFilter;
    private int stateFilterMode = 0;

    /**
     * Built from code, stateColorFilter stays null and the image is never tinted.
     */
    public StateImageButton(Context context) {
        super(context);
    }

    public StateImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Res.styleable.StateImageButton);
        stateColorFilter = array.getColorStateList(Res.styleable.StateImageButton_stateColorFilter);// 选中颜色
        // 1 selects MULTIPLY; 0 or any other value selects SRC_IN.
        stateFilterMode = array.getInt(Res.styleable.StateImageButton_stateFilterMode, 0);// 生效图形模式
        array.recycle();
    }

    /**
     * 清除图片过滤
     */
    private void clearDrawableFilter() {
        // This removes any colour filter on the image, one set by other code included, whenever a
        // state list is configured.
        if (stateColorFilter != null) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.clearColorFilter();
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
    private void setDrawableFilter() {
        if (stateColorFilter != null) {
            // A state that maps to colour 0, or that no entry matches, leaves the image untinted.
            int color = stateColorFilter.getColorForState(getDrawableState(), 0);
            if (color != 0) {
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(color, getStateFilterMode());
                }
            }
        }
    }

    /*
     * The state color filter is applied only while drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        setDrawableFilter();
        super.onDraw(canvas);
        clearDrawableFilter();
    }
}
