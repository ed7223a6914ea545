/*
 * Text label that, when selected, draws a filled pill behind its text, and always draws the text
 * centred itself. onMeasure sizes the view from the text width plus one text size and a height of
 * 1.2 text sizes, and onDraw fits the pill to that box; both fall back to TextView only when there
 * is no text.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class PeriodText extends TextView {

    private TextPaint textPaint;
    private RectF rect;
    private Path path;

    public PeriodText(Context context) {
        super(context);
        init();
    }

    public PeriodText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This is the TextView's own paint, so the style and color set in onDraw change it.
        textPaint = getPaint();

        rect = new RectF();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getText() != null) {
            if (isSelected()) {
                // The pill is a left half circle as wide as the height, the top edge, a right half
                // circle and the bottom edge; on a 100 by 40 view the arcs fill 0 to 40 and 60 to
                // 100.
                path.reset();
                rect.set(0, 0, getHeight(), getHeight());
                path.addArc(rect, 90, 180);
                path.lineTo(getWidth() - getHeight() / 2, 0);
                rect.set(getWidth() - getHeight(), 0, getWidth(), getHeight());
                path.addArc(rect, 270, 180);
                path.lineTo(getHeight() / 2, getHeight());
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.parseColor("#04C3D8"));
                canvas.drawPath(path, textPaint);
            }

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(getCurrentTextColor());
            // Ascent is negative, so this baseline centres the ascent-to-descent box vertically.
            canvas.drawText(getText(), 0, getText().length(),
                    getWidth() / 2f,
                    (getHeight() - textPaint.ascent() - textPaint.descent()) / 2,
                    textPaint);
        } else {
            super.onDraw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getText() != null) {
            // A 20 px text size with text measuring 60 px gives an 80 by 24 px view.
            setMeasuredDimension(Math.round(textPaint.measureText((String) getText()) + getTextSize()), Math.round(getTextSize() * 1.2f));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
