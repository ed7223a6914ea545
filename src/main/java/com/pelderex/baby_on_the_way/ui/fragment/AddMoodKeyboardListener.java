/*
 * Restyles the mood fragment's body layout as the soft keyboard appears and disappears, switching
 * its background and bottom margin while keeping the same padding. Every size is a fraction of the
 * scaled content width.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.R;

import shu.dong.shu.plugin.widget.ScaleLayout;
import shu.dong.shu.plugin.widget.ScaleLinearLayout;

class AddMoodKeyboardListener implements ScaleLinearLayout.OnKeyboardListener {
    final AddMoodFragment fragment;

    AddMoodKeyboardListener(AddMoodFragment fragment) {
        this.fragment = fragment;
    }

    public void onKeyboardShow() {
        int width = ScaleLayout.getContentWidth();
        this.fragment.bodyLayout.setBackgroundResource(R.drawable.bg_image_picker);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.fragment.bodyLayout.getLayoutParams();
        // No bottom margin while the keyboard is shown.
        layoutParams.bottomMargin = 0;
        this.fragment.bodyLayout.setLayoutParams(layoutParams);
        // Padding is 1% of the width left and right and 2% top and bottom, e.g. 7 and 14 px for a
        // 720 px width (7.2 and 14.4, truncated).
        this.fragment.bodyLayout.setPadding((int) (((float) width) * 0.01F), (int) (((float) width) * 0.02F), (int) (((float) width) * 0.01F), (int) (((float) width) * 0.02F));
    }

    public void onKeyboardHide() {
        int width = ScaleLayout.getContentWidth();
        this.fragment.bodyLayout.setBackgroundResource(R.drawable.item_bg_main_list);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.fragment.bodyLayout.getLayoutParams();
        // A 4% margin while the keyboard is hidden, e.g. 720 × 0.04 = 28.8, truncated to 28 px;
        // setLayoutParams below applies the changed params.
        layoutParams.bottomMargin = (int) (((float) width) * 0.04F);
        this.fragment.bodyLayout.setLayoutParams(layoutParams);
        this.fragment.bodyLayout.setPadding((int) (((float) width) * 0.01F), (int) (((float) width) * 0.02F), (int) (((float) width) * 0.01F), (int) (((float) width) * 0.02F));
    }
}
