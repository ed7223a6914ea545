/*
 * Inflates one value row of the add-event screen and switches it between a read-only label and an
 * editable field.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

/**
 * 取值列表的一项：文字（或手输框）和删除按钮
 */
class AddEventContentViewHolder {
    final View itemView;
    final TextView nameText;
    final EditText nameEdit;
    final ImageView addButton;

    AddEventContentViewHolder(AddEventActivity activity) {
        // Inflated with no parent, so layout attributes on the row's root are ignored when it is
        // inflated.
        itemView = LayoutInflater.from(activity).inflate(R.layout.item_add_event_content, null);
        nameText = (TextView) itemView.findViewById(R.id.tv_add_event_content_name);
        nameEdit = (EditText) itemView.findViewById(R.id.et_add_event_content_name);
        addButton = (ImageView) itemView.findViewById(R.id.iv_add_event_content_delete);
    }

    // true: 手输框；false: 文字
    void setEditMode(boolean edit) {
        // Exactly one of the two views shows at a time; GONE also frees the hidden view's space.
        nameEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
        nameText.setVisibility(edit ? View.GONE : View.VISIBLE);
    }
}
