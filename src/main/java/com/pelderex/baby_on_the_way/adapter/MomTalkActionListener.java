/*
 * Callbacks the talk list adapters raise for user actions. Some take a list position and some take
 * the talk dto. onCommentItemClick takes both the talk row and the comment index.
 */
package com.pelderex.baby_on_the_way.adapter;

import com.pelderex.baby_on_the_way.dto.MomTalkDto;

public interface MomTalkActionListener {
    public void onAvatarClick(MomTalkDto momTalkDto);

    public void onCareClick(int position);

    public void onCommentClick(int position);

    public void setLimitation(int position, boolean setPublic);

    public void deleteTalk(int position);

    public void onCommentItemClick(int talkPosition, int commentPosition);

    public void onForwardClick(MomTalkDto momTalkDto);

    public void editTalk(MomTalkDto dto);
}
