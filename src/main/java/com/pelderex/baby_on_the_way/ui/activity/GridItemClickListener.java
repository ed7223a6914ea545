/*
 * Turns a grid cell tap into a call to the activity's openNewsAndKnowledge, with a category and a
 * value chosen by the cell's position. Position 0 opens information, 1 and 2 the female and male
 * agender entries, and 3 through 10 the stage entries s1, s2, s3, s5, s7, s8, s9 and other.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    /**
     * Set at bind time in BearAndRearAdapter.getView; only values 0 to 10 lead anywhere.
     */
    private int position;
    final BearAndRearAdapter adapter;

    GridItemClickListener(BearAndRearAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (position) {
            case 0:
                adapter.activity.openNewsAndKnowledge("information", "information");
                break;
            case 1:
                adapter.activity.openNewsAndKnowledge("agender", "female");
                break;
            case 2:
                adapter.activity.openNewsAndKnowledge("agender", "male");
                break;
            case 3:
                adapter.activity.openNewsAndKnowledge("stage", "s1");
                break;
            case 4:
                adapter.activity.openNewsAndKnowledge("stage", "s2");
                break;
            case 5:
                adapter.activity.openNewsAndKnowledge("stage", "s3");
                break;
            case 6:
                adapter.activity.openNewsAndKnowledge("stage", "s5");
                break;
            case 7:
                adapter.activity.openNewsAndKnowledge("stage", "s7");
                break;
            case 8:
                adapter.activity.openNewsAndKnowledge("stage", "s8");
                break;
            case 9:
                adapter.activity.openNewsAndKnowledge("stage", "s9");
                break;
            case 10:
                adapter.activity.openNewsAndKnowledge("stage", "other");
                break;
            // Positions outside 0 to 10 are ignored without any feedback.
            default:
                break;
        }
    }
}
