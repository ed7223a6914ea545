/*
 * Main-thread handler that restyles TopTabFragment's three ranking tabs: star level, reply post
 * and useful. Message codes 1, 2 and 3 select the matching tab, and other codes are ignored. Each
 * case writes all three tabs, so the result does not depend on which tab was highlighted before.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;

class TopTabHandler extends Handler {

    final TopTabFragment fragment;

    TopTabHandler(TopTabFragment toptabfragment) {
        super();
        fragment = toptabfragment;
    }

    // Highlights the selected ranking tab (1..3) and resets the other two
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            return;

        // Selected style is blue_green text at size 16, a visible drop_down_blue icon and the
        // layout set as selected. Unselected style is black_dark text at size 14, a hidden icon
        // and the layout not selected.
        case 1:
            fragment.rankStarText.setTextColor(fragment.getResources().getColor(R.color.blue_green));
            fragment.rankStarText.setTextSize(16F);
            // 0 is VISIBLE and 8 is GONE, so a hidden icon also gives up its space in the tab.
            fragment.rankStarIcon.setVisibility(0);
            fragment.rankStarIcon.setImageResource(R.drawable.drop_down_blue);
            fragment.rankStarLayout.setSelected(true);
            fragment.replyPostText.setTextColor(fragment.getResources().getColor(R.color.black_dark));
            fragment.replyPostText.setTextSize(14F);
            fragment.replyPostIcon.setVisibility(8);
            fragment.replyPostLayout.setSelected(false);
            fragment.usefulText.setTextColor(fragment.getResources().getColor(R.color.black_dark));
            fragment.usefulText.setTextSize(14F);
            fragment.usefulIcon.setVisibility(8);
            fragment.usefulLayout.setSelected(false);
            return;

        case 2:
            fragment.rankStarText.setTextColor(fragment.getResources().getColor(R.color.black_dark));
            fragment.rankStarText.setTextSize(14F);
            fragment.rankStarIcon.setVisibility(8);
            fragment.rankStarLayout.setSelected(false);
            fragment.replyPostText.setTextColor(fragment.getResources().getColor(R.color.blue_green));
            fragment.replyPostText.setTextSize(16F);
            fragment.replyPostIcon.setVisibility(0);
            fragment.replyPostIcon.setImageResource(R.drawable.drop_down_blue);
            fragment.replyPostLayout.setSelected(true);
            fragment.usefulText.setTextColor(fragment.getResources().getColor(R.color.black_dark));
            fragment.usefulText.setTextSize(14F);
            fragment.usefulIcon.setVisibility(8);
            fragment.usefulLayout.setSelected(false);
            return;

        case 3:
            fragment.rankStarText.setTextColor(fragment.getResources().getColor(R.color.black_dark));
            fragment.rankStarText.setTextSize(14F);
            fragment.rankStarIcon.setVisibility(8);
            fragment.rankStarLayout.setSelected(false);
            fragment.replyPostText.setTextColor(fragment.getResources().getColor(R.color.black_dark));
            fragment.replyPostText.setTextSize(14F);
            fragment.replyPostIcon.setVisibility(8);
            fragment.replyPostLayout.setSelected(false);
            fragment.usefulText.setTextColor(fragment.getResources().getColor(R.color.blue_green));
            fragment.usefulText.setTextSize(16F);
            fragment.usefulIcon.setVisibility(0);
            fragment.usefulIcon.setImageResource(R.drawable.drop_down_blue);
            fragment.usefulLayout.setSelected(true);
            return;
        }
    }
}
