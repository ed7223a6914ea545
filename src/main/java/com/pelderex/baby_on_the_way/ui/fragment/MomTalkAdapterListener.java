/*
 * Routes row actions from the talk list adapter into MomTalkFragment. Every handler that receives
 * a row position first stores it in fragment.selectedPosition, which GetSayDataTask2 later reads
 * to find the affected talk. The handler then looks the talk up with momTalkAdapter.getTalk and
 * calls a fragment method. The two comment handlers also maintain fragment.replyComment, the
 * shared reply target that MomTalkClickListener sends.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.adapter.MomTalkActionListener;
import com.pelderex.baby_on_the_way.dto.CommentEntity;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;

public class MomTalkAdapterListener implements  MomTalkActionListener {

    final MomTalkFragment fragment;

    public MomTalkAdapterListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deleteTalk(int position) {
        fragment.selectedPosition = position;
        fragment.showDeleteDialog(fragment.getActivity(), fragment.momTalkAdapter.getTalk(position).getId());
    }

    @Override
    public void onCommentItemClick(int position, int commentPosition) {
        fragment.selectedPosition = position;
        MomTalkDto talkDto = fragment.momTalkAdapter.getTalk(position);
        // 将点击Item的内容重新设置给这两个数据
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setPostId(talkDto.getId());
        // commentPosition indexes getCommentlist(), so an index outside that list makes List.get
        // throw.
        commentEntity.setParentId(talkDto.getCommentlist().get(commentPosition).getId());
        commentEntity.setTouserId(talkDto.getCommentlist().get(commentPosition).getCreaterid());

        // When CommentEntity.equals reports a different target, the typed reply is cleared and
        // replyComment is re-aimed at this comment. Tapping the same comment again keeps the
        // draft.
        if (!commentEntity.equals(fragment.replyComment)) {
            fragment.resetReplyInput();
            fragment.replyComment.setPostId(talkDto.getId());
            fragment.replyComment.setParentId(
                    talkDto.getCommentlist().get(commentPosition).getId());
            fragment.replyComment.setTouserId(
                    talkDto.getCommentlist().get(commentPosition).getCreaterid());
        }
        // The hint and the reply box are updated on every tap, whether or not the target changed.
        fragment.setReplyHintForComment(talkDto.getCommentlist().get(commentPosition));
        fragment.showReplyBox();
    }

    @Override
    public void setLimitation(int position, boolean isLimit) {
        fragment.selectedPosition = position;
        // isLimit is passed through unchanged as the status to store for that post.
        fragment.savePostStatus(fragment.momTalkAdapter.getTalk(position).getId(), isLimit);
    }

    @Override
    public void onAvatarClick(MomTalkDto talkDto) {
        fragment.openAuthorProfile(talkDto);
    }

    @Override
    public void onCareClick(int position) {
        fragment.selectedPosition = position;
        fragment.careAbout(fragment.momTalkAdapter.getTalk(position).getId());
    }

    @Override
    public void editTalk(MomTalkDto talkDto) {
        fragment.openNewSay(talkDto);
    }

    @Override
    public void onCommentClick(int position) {
        fragment.selectedPosition = position;
        String postId = fragment.momTalkAdapter.getTalk(position).getId();
        // This probe carries only the post id and leaves parent and target user unset. If equals
        // finds it differs from replyComment, the draft is cleared and the new post id is written.
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setPostId(postId);
        if (!commentEntity.equals(fragment.replyComment)) {
            fragment.resetReplyInput();
            fragment.replyComment.setPostId(postId);
        }
        fragment.setReplyHint(fragment.momTalkAdapter.getTalk(position));
        fragment.showReplyBox();
    }

    @Override
    public void onForwardClick(MomTalkDto talkDto) {
        fragment.forwardSay(talkDto);
    }
}
