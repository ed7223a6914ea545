/*
 * Draws a timeline row of up to five slots, each with an icon, a title and an HH:mm time, joined
 * by lines. Events whose timestamp has passed are greyed. The list is right-aligned: with n < 5
 * events the first 5-n slots stay empty, and with more than five only the first five are drawn.
 * setData replaces the list and requests layout, and onMeasure sets the text size that onDraw
 * relies on. Elements must be ImageItem. With justTips set, past greying is off and the time row
 * is hidden.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EventView extends View {
    private boolean justTips = false;
    private ArrayList events;
    private TextPaint textPaint;
    private SimpleDateFormat timeFormat;
    private final int grayColor = Color.parseColor("#EBEBEB");
    private final int blueColor = Color.parseColor("#4DC4D4");
    private final int lightGrayColor = Color.parseColor("#A8A8A8");

    public EventView(Context context) {
        super(context);
        init();
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setClickable(true);
        events = new ArrayList();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    public boolean isJustTips() {
        return justTips;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While pressed, the whole view is drawn into a layer at alpha 128 of 255. The final
        // restore pops this layer.
        if(isPressed()){
            canvas.saveLayerAlpha(0,0,getWidth(),getHeight(),128,Canvas.ALL_SAVE_FLAG);
        }
        else{
            canvas.saveLayerAlpha(0,0,getWidth(),getHeight(),255,Canvas.ALL_SAVE_FLAG);
        }

        super.onDraw(canvas);
        // Draw width is split into 20 units: five slots of 4 units, with the 2-unit icon offset 1
        // unit into its slot.
        float cls = getWidth()/20.0f;

        long time = System.currentTimeMillis();
        if(events.size() > 5){
            for(int i=0;i<events.size();i++){
                if(((ImageItem)events.get(i)).timestamp > time){

                }
            }
        }

        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);

        // Lines start at 3 units and are 2 units long, so the first spans from the end of icon 0
        // (3 units) to the start of icon 1 (5 units).
        canvas.translate(3*cls, cls);
        int timlines = 0;
        for(int i=0;i<4;i++){
            // Gap i is drawn only when i >= 5 - size. With 3 events, gaps 2 and 3 are drawn,
            // coloured by events 0 and 1.
            if(i+events.size()>=5){
                if(((ImageItem)events.get(timlines)).timestamp < time && !isJustTips()){
                    textPaint.setColor(grayColor);
                }else {
                    textPaint.setColor(blueColor);
                }
                canvas.drawLine(0, 0, cls * 2, 0, textPaint);
                timlines++;
            }
            canvas.translate(cls * 4, 0);
        }
        canvas.restore();

        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
        canvas.translate(cls, 0);
        timlines = 0;
        for(int i=0;i<5;i++){
            if(i+events.size()>=5){
                Drawable d = ((ImageItem)events.get(timlines)).icon;
                if(d!=null){
                    if(((ImageItem)events.get(timlines)).timestamp < time && !isJustTips()){
                        // SRC_IN recolours the icon grey. Clearing the filter after drawing keeps
                        // the tint off the drawable for later use.
                        d.setColorFilter(grayColor, PorterDuff.Mode.SRC_IN);
                    }
                    d.setBounds(0,0,(int)cls*2,(int)cls*2);
                    d.draw(canvas);
                    d.clearColorFilter();
                }

                timlines++;
            }
            canvas.translate(cls * 4, 0);
        }
        canvas.restore();

        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
        // The title baseline sits 1.25 text heights below the 2-unit icons; the time row below
        // uses 2.5.
        canvas.translate(0, 2*cls+textPaint.getTextSize()*1.25f);
        timlines = 0;
        for(int i=0;i<5;i++){
            if(i+events.size()>=5){
                String title = ((ImageItem)events.get(timlines)).name;
                if(title!=null){
                    if(((ImageItem)events.get(timlines)).timestamp < time && !isJustTips()){
                        textPaint.setColor(grayColor);
                    }else {
                        textPaint.setColor(blueColor);
                    }
                    CharSequence text = TextUtils.ellipsize(title, textPaint, 4 * cls, TextUtils.TruncateAt.END);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, 0, text.length(), cls * 2, 0, textPaint);
                }

                timlines++;
            }
            canvas.translate(cls*4, 0);
        }
        canvas.restore();

        if(!isJustTips()){
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 255, Canvas.ALL_SAVE_FLAG);
            canvas.translate(0, 2*cls+textPaint.getTextSize()*2.5f);
            timlines = 0;
            for(int i=0;i<5;i++){
                if(i+events.size()>=5){
                    if(((ImageItem)events.get(timlines)).name != null){
                        // Times of future events are light grey rather than blue. justTips is not
                        // checked here because this whole block is skipped in that mode.
                        if(((ImageItem)events.get(timlines)).timestamp < time){
                            textPaint.setColor(grayColor);
                        }else{
                            textPaint.setColor(lightGrayColor);
                        }
                        CharSequence text = TextUtils.ellipsize(timeFormat.format(((ImageItem)events.get(timlines)).timestamp), textPaint, 4 * cls, TextUtils.TruncateAt.END);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(text, 0, text.length(), cls * 2, 0, textPaint);
                    }
                    timlines++;
                }
                canvas.translate(cls*4, 0);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        ViewGroup.LayoutParams params = getLayoutParams();
        // A fixed positive layout width takes precedence over the measure spec.
        if(params!=null && params.width > 0){
            width = params.width;
        }else{
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }

        // Measurement uses width/25 as its unit, not the width/20 used in onDraw. Width 500 gives
        // text size 20 and a height of 60 + 50 = 110; with no events the height is 0.
        float cls = width/25.0f;
        int height = 0;
        if(events.size() > 0){
            height = Math.round(cls*3 + width/10f);
        }

        textPaint.setTextSize(cls);
        textPaint.setStrokeWidth(3f);

        setMeasuredDimension(width, height);
    }

    /**
     * Invalidating here redraws the view when its pressed state changes, so the alpha layer in
     * onDraw follows it.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        invalidate();
    }

    public void setData(ArrayList items){
        events.clear();
        events.addAll(items);
        requestLayout();
    }

    public void setJustTips(boolean visible){
        justTips = visible;
    }
}
