package com.pelderex.baby_on_the_way.ui.widget.recyleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays the date cards out in a row.
 */
public class MyLayoutManager extends LinearLayoutManager {
    public MyLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
