/*
 * Keyboard listener that reshapes the add-post body layout as the soft keyboard appears and
 * disappears. All sizes are fractions of ScaleLayout's content width.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.R;

import shu.dong.shu.plugin.widget.ScaleLayout;
import shu.dong.shu.plugin.widget.ScaleLinearLayout;

class AddPostKeyboardListener implements ScaleLinearLayout.OnKeyboardListener {
    final BbsAddPostFragmentNew fragment;

    AddPostKeyboardListener(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardHide() {
        // Example with a width of 1080: the bottom margin is (int)43.2 = 43, the side padding is
        // 10, and the top and bottom padding are 21.
        int width = ScaleLayout.getContentWidth();

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                fragment.bodyLayout.getLayoutParams();

        lp.bottomMargin = (int)(width * 0.04f);
        fragment.bodyLayout.setLayoutParams(lp);

        fragment.bodyLayout.setPadding(
                (int) (width * 0.01f),
                (int) (width * 0.02f),
                (int) (width * 0.01f),
                (int) (width * 0.02f)
        );
    }

    @Override
    public void onKeyboardShow() {
        int width = ScaleLayout.getContentWidth();
        // The background is set only when the keyboard shows. onKeyboardHide does not change it
        // back, so it stays after the first show.
        fragment.bodyLayout.setBackgroundResource(R.drawable.bg_image_picker);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                fragment.bodyLayout.getLayoutParams();

        // The bottom margin drops to zero so the body sits directly on the keyboard. The padding
        // matches the hide case, so only the margin and background differ.
        lp.bottomMargin = 0;
        fragment.bodyLayout.setLayoutParams(lp);

        fragment.bodyLayout.setPadding(
                (int) (width * 0.01f),
                (int) (width * 0.02f),
                (int) (width * 0.01f),
                (int) (width * 0.02f)
        );
    }
}
