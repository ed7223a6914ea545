/*
 * Shows text cut to maxLines when it runs longer, with a toggle view beneath it. setText measures
 * the text, clamps the content view and shows the toggle only on overflow; setIsExpand then
 * switches between full and clamped height and swaps the toggle's label. Both constructors inflate
 * the layout and find the two child views, so they exist before any other call.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;

public class MyTextView extends FrameLayout {
    protected boolean expanded = false;
    protected boolean measured = false;
    // expandView and contentText can not be private
    // they need to be visited in inner class
    TextView contentText;
    TextView expandView;
    /**
     * Collapsed line limit; text with more lines than this gets the toggle.
     */
    int maxLines = 5;

    public OnStateChangeListener onStateChangeListener;
    Context context;

    public MyTextView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.text_layout, this);
        contentText = (TextView) findViewById(R.id.content_text);
        expandView = (TextView) findViewById(R.id.open_view);
        expandView.setOnClickListener(new ExpandCollapseListener(this));
    }

    public MyTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.text_layout, this);

        contentText = (TextView) findViewById(R.id.content_text);
        expandView = (TextView) findViewById(R.id.open_view);
        expandView.setOnClickListener(new ExpandCollapseAltListener(this));
    }

    /**
     * Counts lines before the TextView has a layout: it measures against the full display width
     * with unlimited height, then divides by one line's height, e.g. 250 px at 50 px per line
     * gives 5.
     */
    private int getLineNumber() {
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentText.measure(widthSpec, heightSpec);
        int lineHeight = contentText.getLineHeight();
        int height = contentText.getMeasuredHeight();
        return height / lineHeight;
    }

    public void setIsExpand(boolean expand) {
        // Text that fits within maxLines ignores the request, leaving expanded and the line count
        // unchanged.
        if (contentText.getLineCount() > maxLines) {
            expanded = expand;
            if (expand) {
                contentText.setLines(contentText.getLineCount());
                expandView.setText(context.getString(R.string.click_shrink));
            } else {
                contentText.setLines(maxLines);
                expandView.setText(context.getString(R.string.click_expend));
            }
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.onStateChangeListener = stateChangeListener;
    }

    public void setText(SpannableStringBuilder text) {
        contentText.setText(text);
        int lineCount;
        // Just after setText the view may not be laid out yet, so there is no layout to count
        // lines from.
        if (contentText.getLayout() == null) {
            lineCount = getLineNumber();
        } else {
            lineCount = contentText.getLineCount();
        }
        CrashLogger.log("lineCount", "lineCount = " + lineCount);
        // With maxLines 5, a 7-line text is clamped to 5 with the toggle shown; a 3-line text
        // keeps 3 lines and the toggle is removed from layout.
        if (lineCount > maxLines) {
            contentText.setLines(maxLines);
            expandView.setVisibility(VISIBLE);
        } else {
            contentText.setLines(contentText.getLineCount());
            expandView.setVisibility(GONE);
        }
    }
}
