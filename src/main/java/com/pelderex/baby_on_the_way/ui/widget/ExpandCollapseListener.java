/*
 * On each click, toggles a MyTextView's content between its full line count and its maxLines cap,
 * and tells any registered state listener the new state.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.view.View;

import com.pelderex.baby_on_the_way.R;

class ExpandCollapseListener implements View.OnClickListener
{
    final MyTextView view;

    ExpandCollapseListener(MyTextView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.expanded = !view.expanded;
        // The callback fires before the lines change, so a listener sees the new flag but the old
        // layout.
        if (view.onStateChangeListener != null)
        {
            view.onStateChangeListener.onStateChanged(view.expanded);
        }
        if (view.expanded)
        {
            view.contentText.setLines(view.contentText.getLineCount());
            view.expandView.setText(view.context.getString(R.string.click_shrink));
        }
        else
        {
            // Collapsing restores the cap held in the view's maxLines field.
            view.contentText.setLines(view.maxLines);
            view.expandView.setText(view.context.getString(R.string.click_expend));
        }
    }
}
