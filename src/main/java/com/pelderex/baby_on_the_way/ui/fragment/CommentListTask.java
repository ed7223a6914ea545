/*
 * Background job that fetches page fragment.pageIndex of comments for the fragment's post and
 * broadcasts it under NewMyCommentDto.TAG with RESULT_CODE 0, or RESULT_CODE 1 and MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewMyCommentDto;

import shu.dong.shu.plugin.utils.Logger;

class CommentListTask implements Runnable {

    CommentListTask(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void run() {
        Intent resultIntent = new Intent("ACTION_FETCH_COMMENT_LIST");
        resultIntent.setComponent(fragment.getBroadcastComponent());
        try {
            NewMyCommentDto comments = fragment.circleDao.fetchPostComments(fragment.getUserId(), fragment.post.getId(), fragment.pageIndex);
            // A null response is replaced by an empty DTO so a success result always carries an
            // object.
            if (comments == null) {
                comments = new NewMyCommentDto();
            }
            // The page index advances only when comments came back: pageIndex 1 with comments
            // becomes 2, while an empty page leaves it at 1 so the next load asks for the same
            // page again.
            if (comments.getCommentlist().size() > 0) {
                fragment.pageIndex++;
            }
            resultIntent.putExtra(NewMyCommentDto.TAG, comments);
            resultIntent.putExtra("RESULT_CODE", 0);
        } catch (Exception e) {
            Logger.println(BbsPostDetailFragment.TAG, "fetchCommentList", e);
            resultIntent.putExtra("RESULT_CODE", 1);
            resultIntent.putExtra("MSG", e.getMessage());
        }
        // An interrupted thread sends nothing.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(resultIntent);
        }
    }

}
