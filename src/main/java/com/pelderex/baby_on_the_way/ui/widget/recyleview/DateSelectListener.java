package com.pelderex.baby_on_the_way.ui.widget.recyleview;

import android.view.View;

/**
 * A date card was tapped.
 */
public interface DateSelectListener {
    void onDateSelect(View view, int position);
}
