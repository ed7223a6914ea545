/*
 * Click handler that toggles a MyTextView between its full text and at most maxLines lines, and
 * switches the toggle label to match.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.view.View;

import com.pelderex.baby_on_the_way.R;

class ExpandCollapseAltListener implements View.OnClickListener
{
    final MyTextView view;
    ExpandCollapseAltListener(MyTextView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View view_)
    {
        // The flag is flipped first, so the state listener and the branch below both see the new
        // state.
        view.expanded = !view.expanded;
        if (view.onStateChangeListener != null)
        {
            view.onStateChangeListener.onStateChanged(view.expanded);
        }
        if (view.expanded)
        {
            // Expanding sets the line count to whatever getLineCount reports for the text.
            view.contentText.setLines(view.contentText.getLineCount());
            view.expandView.setText(view.context.getString(R.string.click_shrink));
        }
        else
        {
            view.contentText.setLines(view.maxLines);
            view.expandView.setText(view.context.getString(R.string.click_expend));
        }
    }

}
