/*
 * Ring chart of nine wedges at fixed angles, with the leading wedges coloured active according to
 * currentPeriod. onDraw paints the wedges inside a square fitted to the shorter side, then covers
 * their centre with a white disc of 70% of that size, leaving a ring. setCurrentPeriod clamps the
 * value and redraws.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PeriodView extends View {
    private int[] startAngles;
    private int[] sweepAngles;
    private String[] activeColors;
    private String[] inactiveColors;

    private RectF arcRect;
    private Paint paint;

    private int currentPeriod;

    public PeriodView(Context context) {
        super(context);
        init();
    }

    public PeriodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The four arrays are parallel: entry i of each describes wedge i, with angles in degrees
        // as drawArc takes them, clockwise from the positive x axis.
        int[] startAngles = {
                270, 311, 354, 360, 6, 36, 42, 140, 146
        };
        int[] sweepAngles = {
                39, 41, 4, 4, 28, 4, 96, 4, 122
        };
        String[] activeColors = {
                "#FFB8D5", "#FFB8D5", "#FF85B2", "#FF85B2", "#FFB8D5", "#FF85B2", "#FFB8D5", "#FF85B2", "#FFB8D5"
        };
        String[] inactiveColors = {
                "#EBEBEB", "#EBEBEB", "#D0D0D0", "#D0D0D0", "#EBEBEB", "#D0D0D0", "#EBEBEB", "#D0D0D0", "#EBEBEB"
        };

        this.startAngles = startAngles;
        this.sweepAngles = sweepAngles;
        this.activeColors = activeColors;
        this.inactiveColors = inactiveColors;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcRect = new RectF();

        setCurrentPeriod(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A 300 by 200 view gets a 200 px square starting at x 50.
        int size;
        if (getWidth() > getHeight()) size = getHeight();
        else size = getWidth();

        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size * 0.7f / 2, paint);

        arcRect.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);

        for (int i = 0; i < startAngles.length && i < sweepAngles.length; i++) {
            // currentPeriod 3 colours wedges 0 to 2 active; 9 colours all of them.
            if (currentPeriod > i) paint.setColor(Color.parseColor(activeColors[i]));
            else paint.setColor(Color.parseColor(inactiveColors[i]));

            // useCenter true draws pie slices, whose inner part the later disc hides.
            canvas.drawArc(arcRect, startAngles[i], sweepAngles[i], true, paint);
        }

        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size * 0.7f / 2, paint);
    }

    public void setCurrentPeriod(int currentPeriod) {
        // Clamped to 0 through 9, where 0 leaves every wedge inactive and 9 makes every wedge
        // active.
        if (currentPeriod < 0) this.currentPeriod = 0;
        else if (currentPeriod > 9) this.currentPeriod = 9;
        else this.currentPeriod = currentPeriod;

        invalidate();
    }
}
