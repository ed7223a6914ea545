/*
 * Reopens the follicle picker for an existing entry, preselected with that entry's values, but
 * only while the activity is editing.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.bean.EventBean;

import java.util.ArrayList;

/**
 * 编辑时点卵泡项：按其值打开选择
 */
class AddEventFollicleItemClickListener implements View.OnClickListener {
    final AddEventActivity activity;
    final int type;

    AddEventFollicleItemClickListener(AddEventActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (activity.editing) {
            // Type 10020 selects the left list and any other type the right; the clicked view's
            // tag holds the entry's index.
            ArrayList list = type == 10020 ? activity.event.getEventBean().getLeftFollicleList() : activity.event.getEventBean().getRightFollicleList();
            EventBean.TwoSelectModel follicle = (EventBean.TwoSelectModel) list.get((Integer) v.getTag());
            // Each stored value is parsed and lowered by one, so a stored "3" preselects position
            // 2.
            activity.showFollicleDialog(type, Integer.parseInt(follicle.getLeftValue()) - 1, Integer.parseInt(follicle.getRightValue()) - 1);
        }
    }
}
