/*
 * Text watcher that drops the pending reply target once the input text becomes shorter than the
 * stored reply comment id, or becomes empty. Both callbacks clear replyToUserId, replyToName and
 * replyTarget on the fragment; onTextChanged also resets commentSendFailed and replyToCommentId
 * and empties the input.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pelderex.baby_on_the_way.util.CrashLogger;

// @前缀被删除或输入框清空时清除回复对象
class AtPersonClearWatcher implements TextWatcher {

    AtPersonClearWatcher(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Example: with a 6-character replyToCommentId, editing the text down to 5 characters
        // triggers the reset; a null or empty id skips it.
        if (!TextUtils.isEmpty(fragment.replyToCommentId) && s != null && s.length() < fragment.replyToCommentId.length()) {
            //清空自定义的回复评论，记录
            fragment.commentSendFailed = false;

            fragment.replyToCommentId = null;

            // replyToCommentId is already null here, so this call empties the input, and any
            // nested call of this method finds the id empty and skips the reset.
            fragment.replyInput.setText(fragment.replyToCommentId);

            fragment.replyToUserId = null;
            fragment.replyToName = null;
            fragment.replyTarget = null;

            CrashLogger.log("devtag1", "s.length()<postPreText.length()");

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An emptied input clears the reply target even when replyToCommentId was never set.
        if (s != null && TextUtils.isEmpty(s.toString())) {
            fragment.replyToUserId = null;
            fragment.replyToName = null;
            fragment.replyTarget = null;
        }
    }

}
