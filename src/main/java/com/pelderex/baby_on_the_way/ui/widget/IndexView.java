/*
 * Draws a row of five dots, painting the one at selectedIndex grey and the rest white.
 * setCurrentSelect changes the index and redraws.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndexView extends View {
    private int unselectedColor;
    private int selectedColor;
    private Paint paint;
    private int selectedIndex = 0;

    public IndexView(Context context) {
        super(context);
        unselectedColor = Color.parseColor("#FFFFFF");
        selectedColor = Color.parseColor("#8E8E8E");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        unselectedColor = Color.parseColor("#FFFFFF");
        selectedColor = Color.parseColor("#8E8E8E");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Five dots of one step in diameter plus four two-step gaps fill 9 steps. Width 90 gives
        // radius 5 and centres at 5, 25, 45, 65 and 85.
        float step = getWidth()/9f;
        float radius = getWidth()/18f;

        for(int i=0;i<5;i++){
            if(i==selectedIndex){
                paint.setColor(selectedColor);
            }else {
                paint.setColor(unselectedColor);
            }
            canvas.drawCircle(radius,radius,radius,paint);
            canvas.translate(2*step, 0);
        }
    }

    /**
     * Any index outside 0 to 4 leaves every dot white.
     */
    public void setCurrentSelect(int i){
        selectedIndex = i;
        invalidate();
    }
}
