/*
 * Draws one label centred in its bounds, ellipsized to 80% of the width, at a text size of 4% of
 * ScaleLayout's content width. When pressed it is drawn at half opacity; refreshDrawableState
 * invalidates, so each press change repaints.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

import shu.dong.shu.plugin.widget.ScaleLayout;

class RegionLabelView extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    /**
     * The CityGridView argument is neither stored nor used.
     */
    public RegionLabelView(CityGridView cityGridView, Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScaleLayout.getContentWidth() * 0.04f);
        textPaint.setColor(getResources().getColor(R.color.text_dark_black));
    }

    /**
     * Does not redraw; the new label shows on the next draw.
     */
    public void setLabel(String label) {
        this.text = label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes into a layer with alpha 128 when pressed or 255 otherwise; canvas.restore
        // composites it back.
        if (isPressed()) {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 128, Canvas.ALL_SAVE_FLAG);
        } else {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
        }

        CharSequence ellipseText = TextUtils.ellipsize(text, textPaint, getWidth() * 0.8f, TextUtils.TruncateAt.END);
        canvas.drawText(ellipseText, 0, ellipseText.length(), getWidth() / 2f, (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
        canvas.restore();
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        invalidate();
    }
}
