/*
 * Fetches one page of replies to the fragment's comment off the UI thread and broadcasts it to the
 * fragment's component. A success carries RESULT_CODE 0 with the CommentlistEntity, a failure
 * RESULT_CODE 1 with the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.CommentlistEntity;

import shu.dong.shu.plugin.utils.Logger;

class FetchCommentListTask2 implements Runnable {
    final BbsPostMoreReplylFragment fragment;

    FetchCommentListTask2(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Intent intent = new Intent("ACTION_FETCH_COMMENT_LIST");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            CommentlistEntity commentList = fragment.circleDao.fetchInnerComment(fragment.getUserId(), fragment.commentEntity.getId(), fragment.pageIndex);

            // increase page index for next fetching
            if (commentList.getChildcount() > 0) {
                // Only a non-empty page advances the index. After page 1 returns replies,
                // pageIndex becomes 2. An empty page leaves it unchanged, so the next load asks
                // for the same page again.
                fragment.pageIndex++;
            }

            intent.putExtra(CommentlistEntity.TAG, commentList);
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostMoreReplylFragment.TAG2, "fetchCommentList", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        // An interrupted worker drops the result without a broadcast, even though pageIndex may
        // already have moved.
        boolean interrupted = Thread.currentThread().isInterrupted();
        if (!interrupted) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
