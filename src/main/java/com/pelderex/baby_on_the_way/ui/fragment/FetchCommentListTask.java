/*
 * Background job that loads one batch of comments for the post being edited and broadcasts it to
 * the fragment. It passes the fragment's columnCount along with the user and post ids. The count
 * advances only when a non-empty batch comes back. The result holds the NewMyCommentDto under its
 * TAG key with RESULT_CODE 0, or RESULT_CODE 1 with MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class FetchCommentListTask implements Runnable {
    final BbsAddPostFragmentNew fragment;

    FetchCommentListTask(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_COMMENT_LIST");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            NewMyCommentDto dto = fragment.circleDao.fetchPostComments(
                    fragment.getUserId(),
                    fragment.addPostDto.getId(),
                    fragment.columnCount
            );

            // A null reply is swapped for a new empty DTO, so the receiver always gets an object
            // under the TAG key.
            if (dto == null) {
                dto = new NewMyCommentDto();
            }

            // Example: with columnCount 1, a non-empty batch makes the next call send 2. An empty
            // batch leaves it at 1, so the same value is asked for again.
            if (dto.getCommentlist().size() > 0) {
                fragment.columnCount++;
            }

            CrashLogger.log("tova", "myCommentListDto:"+ dto.toString());
            intent.putExtra(NewMyCommentDto.TAG, dto);
            intent.putExtra("RESULT_CODE", 0);

        } catch (Exception ex) {
            Logger.println(BbsAddPostFragmentNew.TAG, "fetchCommentList", ex);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", ex.getMessage());
        }

        // An interrupted worker skips the broadcast, so a cancelled fetch delivers nothing.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
