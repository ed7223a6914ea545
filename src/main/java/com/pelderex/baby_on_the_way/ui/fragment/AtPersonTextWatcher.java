/*
 * Text watcher that, only while commentSendFailed is set, undoes edits made before a cursor limit
 * in the reply input. beforeTextChanged stores the cursor position in fragment.pageSize and
 * compares it with fragment.pageNo; if the cursor is before pageNo it sets hasMore and saves the
 * current text in pendingReplyText. onTextChanged then sees hasMore, moves the cursor to pageNo
 * and puts the saved text back. The callbacks share these fragment fields, so beforeTextChanged
 * must run first for each edit.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pelderex.baby_on_the_way.util.CrashLogger;

// 回复@某人时，防止在@前缀内加入或删除字符
class AtPersonTextWatcher implements TextWatcher {

    AtPersonTextWatcher(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (fragment.commentSendFailed) {

            fragment.pageSize = fragment.replyInput.getSelectionStart();

            CrashLogger.log("devtag1", "cursorIndex = " + fragment.pageSize);

            // With no reply comment id, resetPaging is called and both checks below are skipped
            // because each needs a non-empty id.
            if (TextUtils.isEmpty(fragment.replyToCommentId)) {
                CrashLogger.log("devtag1", "beforeTextChanged,清除@");

                fragment.resetPaging();
            }

            // Example: pageNo 8 and cursor at 3 sets hasMore and saves the text; a cursor at 8 or
            // later clears hasMore below, so the edit stands.
            if (!TextUtils.isEmpty(fragment.replyToCommentId) && fragment.pageSize < fragment.pageNo) {

                CrashLogger.log("devtag1", "beforeTextChanged,不允许加入和删除字符");

                fragment.hasMore = true;

                fragment.pendingReplyText = fragment.replyInput.getText().toString();
            }

            if (!TextUtils.isEmpty(fragment.replyToCommentId) && fragment.pageSize >= fragment.pageNo) {
                fragment.hasMore = false;
                CrashLogger.log("devtag1", "commentTextCursor = false;");
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (fragment.commentSendFailed) {
            // replyToCommentId.length() is read before the emptiness check, so this relies on
            // hasMore being set only while the id was non-empty in beforeTextChanged.
            if (fragment.hasMore && !(fragment.pageSize >= fragment.replyToCommentId.length())
                    && !TextUtils.isEmpty(fragment.replyToCommentId) && s != null) {

                // Clearing hasMore before setText means a nested call of this method from that
                // setText finds it false and skips the restore.
                fragment.hasMore = false;

                //更新光标位置
                fragment.pageSize = fragment.pageNo;

                fragment.replyInput.setSelection(fragment.pageNo);

                // 恢复之前输入的评论内容
                if (!TextUtils.isEmpty(fragment.pendingReplyText)) {
                    fragment.replyInput.setText(fragment.pendingReplyText);

                    // pageSize was just set to pageNo, so this check holds here and the cursor is
                    // placed again after setText replaces the text.
                    if (fragment.pageSize == fragment.pageNo) {
                        fragment.replyInput.setSelection(fragment.pageNo);
                        CrashLogger.log("devtag1", "sayEditText.setSelection(atPersonLength);");
                    }

                }

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
