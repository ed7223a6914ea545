/*
 * Opens OnePictureViewActivity for a tapped image on the mood detail screen. The image URL is
 * taken from the view's tag and passed under the extra key link. A view without a tag does
 * nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.OnePictureViewActivity;

class MoodDetailImageClickListener implements View.OnClickListener {

    final MoodDetailFragment fragment;

    MoodDetailImageClickListener(MoodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tag must be a String, because any other non-null tag type makes this cast throw
            // ClassCastException.
            String imageUrl = (String) v.getTag();
            if (imageUrl != null) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString("link", imageUrl);
                intent.putExtras(data);
                intent.setClass(fragment.getActivity(), OnePictureViewActivity.class);
                fragment.startActivity(intent);
            }
        }
    }
}
