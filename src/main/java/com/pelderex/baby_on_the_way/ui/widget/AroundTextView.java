/*
 * Splits the text held in the content description between a second text view in a row and a
 * separate top text view that takes the remainder on one line. layoutText is recalculated after
 * each measure pass and on each setHot call. It expects child 0 to be a LinearLayout holding
 * firstText and secondText, and child 1 to be a TextView. Fit is estimated by treating every
 * character as one text-size wide, then adjusted by a byte count.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.util.DimenUtil;

public class AroundTextView extends LinearLayout {

    public AroundTextView(Context context){
        super(context);
    }

    public AroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView firstText;
    TextView secondText;

    /**
     * Counts ASCII letters and digits only, so "ab中" gives 2; layoutText uses this to let narrow
     * characters add extra room.
     */
    private int countChars(String str){
        int count = 0;
        for(int i=0;i<str.length();i++){
            if("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(str.substring(i,i+1))){
                count++;
            }
        }
        return count;
    }
    private void layoutText(){
        String fullText = this.getContentDescription().toString();
        fullText.getBytes();

        String txt = "";

        LinearLayout aroundLayout = (LinearLayout)this.getChildAt(0);
        TextView topText = (TextView)this.getChildAt(1);

        firstText = (TextView) aroundLayout.getChildAt(0);
        secondText = (TextView) aroundLayout.getChildAt(1);

        int totalWidth = this.getMeasuredWidth();

        int firstWidth = firstText.getMeasuredWidth();
        if(firstText.getVisibility()==GONE){
            firstWidth = 0;
        }

        float size = secondText.getTextSize();
        // Characters estimated to fit beside firstText: width 300, firstWidth 60, padding 0 and
        // text size 30 give (300-60-0)/30 = 8.
        int maxCount = (int)((totalWidth-firstWidth-secondText.getPaddingLeft())/size);

        // Byte budget used below: maxCount 8 gives 24, and text is trimmed until its encoded
        // length is at most 24-3 = 21 bytes.
        int translateCount = maxCount * 3;
        boolean need_wrap = false;

        int end = maxCount;

        if(fullText.length()>maxCount){
            need_wrap = true;
        }else{
            end = fullText.length() ;
            need_wrap = false;
        }
        txt = fullText.substring(0, end);
        if(need_wrap){
            int charCount = countChars(txt);
            String newTxt = "";
            if(charCount==0){
                newTxt = fullText.substring(maxCount);
            }else{
                // Adds one character of room per ASCII letter or digit counted, the same as end +=
                // charCount.
                while(charCount>0){
                    charCount--;
                    end++;
                }
                if(fullText.length() <= end)
                    end = fullText.length();

                txt = fullText.substring(0, end);
                // Wide characters encode to more bytes than ASCII ones, so trimming by byte length
                // shortens lines that hold many wide characters.
                while (txt.getBytes().length  > (translateCount -3))
                {
                    end = end-1;
                    txt = fullText.substring(0, end);
                }
                newTxt = fullText.substring(end);
            }

            float lineWidth = newTxt.length()*size;
            boolean appendEllipsize = false;
            // Drops trailing characters until the estimated width is within two thirds of the view
            // width (integer division), then marks the text for an appended "...".
            while(lineWidth > (totalWidth*2/3)){
                int len = newTxt.length()-1;
                newTxt = newTxt.substring(0,len);
                lineWidth = len*size;
                appendEllipsize = true;
            }

            topText.setLines(1);
            if(appendEllipsize){
                topText.setText(newTxt + "...");
            }
            else{
                topText.setText(newTxt);
            }
            topText.setVisibility(VISIBLE);
        }else{
            topText.setVisibility(GONE);
        }
        secondText.setText(txt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure because layoutText reads measured widths of this view and its
        // children.
        layoutText();
    }

    /**
     * A value of 0 is View.VISIBLE; that case adds 5dp left padding to secondText. The fields stay
     * null until layoutText has run once, hence the checks.
     */
    public void setHot(int visibility){
        if(visibility==0){
            if(secondText!=null){
                secondText.setPadding(DimenUtil.dpToPx(getContext(),5.0f), 0, 0, 0);
            }
        }else{
            if(secondText!=null){
                secondText.setPadding(0, 0, 0, 0);
            }
        }
        layoutText();
        if(firstText!=null){
            firstText.setVisibility(visibility);
        }
    }
}
