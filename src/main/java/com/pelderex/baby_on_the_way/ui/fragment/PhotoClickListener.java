/*
 * Opens the picture viewer on the tapped photo of the fragment's post, passing the post's full
 * photo list and the tapped index.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.PictureViewActivity;

class PhotoClickListener implements View.OnClickListener {

    PhotoClickListener(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored, and the index must be below the photo count, so with 3
        // photos only tags 0 to 2 open the viewer.
        if (v.getTag() != null) {
            int position = (Integer) v.getTag();
            if (position < fragment.post.getPhotolist().size()) {
                PictureViewActivity.start(fragment.getActivity(), fragment.post.getPhotolist(), position);
            }
        }
    }

}
