/*
 * Bar filled with a fixed linear gradient that slides in from the left by scrollPercent. onDraw
 * shifts the canvas left by (1 - scrollPercent / 100) of the width, so 0 hides the bar and 100
 * shows it all; 25 on a 400 px view shifts it 300 px. setProgress stores the value and posts a
 * ProgressTicker; reset zeroes both values, shows the view and redraws.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

@SuppressWarnings({"NullableProblems", "UnusedDeclaration"})
public class WebProgressView extends View {
    private Paint paint;
    private LinearGradient gradient;
    private int[] gradientColors = {
            Color.parseColor("#1F04C3D8"),
            Color.parseColor("#3F04C3D8"),
            Color.parseColor("#5F04C3D8"),
            Color.parseColor("#04C3D8")};

    public WebProgressView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from (90, 0) to (100, 100) in view pixels and is clamped outside that
        // span, so it does not scale with the view.
        gradient = new LinearGradient(90, 0, 100, 100, gradientColors, null, Shader.TileMode.CLAMP);
    }

    public WebProgressView(Context context, AttributeSet set) {
        super(context, set);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradient = new LinearGradient(90, 0, 100, 100, gradientColors, null, Shader.TileMode.CLAMP);
    }

    public void reset() {
        progress = 0;
        scrollPercent = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(-getWidth() * (1 - scrollPercent / 100f), 0);
        paint.setShader(gradient);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    int progress = 0;
    int scrollPercent = 0;

    public void setProgress(int progress) {
        this.progress = progress;
        post(new ProgressTicker(this));
    }
}
