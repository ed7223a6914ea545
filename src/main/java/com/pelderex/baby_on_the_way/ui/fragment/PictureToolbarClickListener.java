/*
 * Handles the picture viewer toolbar. Back finishes the activity; save loads the selected picture
 * and asks the fragment to save it.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

import shu.dong.shu.plugin.utils.StringUtils;

class PictureToolbarClickListener implements View.OnClickListener {
    final PictureViewFragment fragment;

    PictureToolbarClickListener(PictureViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                fragment.getActivity().finish();
                break;
            case R.id.iv_save:
                int position = fragment.picGallery.getSelectedItemPosition();
                // The selected gallery position is used as the index into picLinks, so the two
                // must stay in the same order.
                String url = fragment.picLinks.get(position);
                Intent intent = new Intent();
                // A fresh empty Intent is passed to the loader. A null bitmap is reported as a
                // failed save.
                Bitmap bitmap = fragment.imageLoader.loadBitmap(intent, url);
                if (bitmap != null) {
                    try {
                        // The file name is the MD5 of the URL, so saving the same URL twice gives
                        // the same name.
                        fragment.saveImage(StringUtils.encryptByMD5(url), bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.onSaveFailed();
                    }
                } else {
                    fragment.onSaveFailed();
                }
                break;
        }
    }
}
