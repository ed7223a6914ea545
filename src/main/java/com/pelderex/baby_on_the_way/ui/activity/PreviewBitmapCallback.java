/*
 * Forwards finished decodes from the bitmap loader to the preview activity's handler. Only
 * tag_image events with ACTION_DECODE_COMPLETED count. Each becomes message 10000, carrying the
 * tag's arg1 as the page position along with the decoded bitmap, so PreviewHandler applies it on
 * the handler's thread.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Message;

import shu.dong.shu.plugin.graphics.BitmapEvent;
import shu.dong.shu.plugin.graphics.BitmapLoader;
import shu.dong.shu.plugin.model.Tag;

class PreviewBitmapCallback implements BitmapLoader.Callback {

    final ImagePreviewActivity activity;

    PreviewBitmapCallback(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyEvent(Tag tag, String path, BitmapEvent event) {
        if ("tag_image".equals(tag.what)) {
            switch (event.getAction()) {
                case BitmapEvent.ACTION_DECODE_COMPLETED:
                    Message message = activity.handler.obtainMessage(10000, tag.arg1, 0,
                            activity.bitmapLoader.getBitmap(path));
                    message.sendToTarget();
                    break;
            }
        }
    }
}
