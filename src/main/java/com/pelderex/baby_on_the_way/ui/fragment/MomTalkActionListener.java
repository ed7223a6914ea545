/*
 * Turns row actions from the fragment's mom talk list into fragment calls. Handlers that take a
 * row index first store it in fragment.position, then look the talk up through momTalkAdapter.
 * Delete, edit and visibility changes only act when fragment.isSelf is true; care, comment and
 * forward also work on another user's page. The comment handlers fill fragment.replyComment before
 * opening the input, so the reply goes out with those ids.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.dto.MomTalkDto;

public class MomTalkActionListener implements com.pelderex.baby_on_the_way.adapter.MomTalkActionListener {

    final SelfBeanmomSayHomepageFragment fragment;

    public MomTalkActionListener(SelfBeanmomSayHomepageFragment selfbeanmomsayhomepagefragment) {
        super();
        fragment = selfbeanmomsayhomepagefragment;
    }

    public void deleteTalk(int i) {
        if (fragment.isSelf) {
            fragment.position = i;
            fragment.showDeleteDialog(fragment.getActivity(), fragment.momTalkAdapter.getMomTalk(i).getId());
        }
    }

    public void editTalk(MomTalkDto momtalkdto) {
        if (fragment.isSelf) {
            fragment.editMomTalk(momtalkdto);
        }
    }

    /**
     * Avatar taps on this page have no effect.
     */
    public void onAvatarClick(MomTalkDto momtalkdto) {
    }

    /**
     * Unlike delete and edit, this is not limited to the user's own page.
     */
    public void onCareClick(int i) {
        fragment.position = i;
        fragment.careAbout(fragment.momTalkAdapter.getMomTalk(i).getId());
    }

    /**
     * The post id is set here, and parentId and touserId are cleared so the reply targets the talk.
     */
    public void onCommentClick(int i) {
        fragment.position = i;
        fragment.replyComment.setPostId(fragment.momTalkAdapter.getMomTalk(i).getId());
        fragment.replyComment.setParentId(null);
        fragment.replyComment.setTouserId(null);
        fragment.showReplyHint(fragment.momTalkAdapter.getMomTalk(i));
        fragment.showCommentInput();
    }

    /**
     * Replies to comment j of talk i. parentId becomes that comment's id and touserId its creator,
     * which threads the reply under the comment. j must be a valid index into that talk's comment
     * list.
     */
    public void onCommentItemClick(int i, int j) {
        fragment.position = i;
        MomTalkDto momtalkdto = fragment.momTalkAdapter.getMomTalk(i);
        fragment.replyComment.setPostId(momtalkdto.getId());
        fragment.replyComment.setParentId(momtalkdto.getCommentlist().get(j).getId());
        fragment.replyComment.setTouserId(momtalkdto.getCommentlist().get(j).getCreaterid());
        fragment.showReplyHint(momtalkdto.getCommentlist().get(j));
        fragment.showCommentInput();
    }

    public void onForwardClick(MomTalkDto momtalkdto) {
        fragment.forwardMomTalk(momtalkdto);
    }

    /**
     * Passes the row's talk id and the flag to savePostStatus. On another user's page the call is
     * ignored and position is left unchanged.
     */
    public void setLimitation(int i, boolean flag) {
        if (fragment.isSelf) {
            fragment.position = i;
            fragment.savePostStatus(fragment.momTalkAdapter.getMomTalk(i).getId(), flag);
        }
    }
}
