/*
 * Handles every click inside a comment row, dispatching on the clicked view's id and reading the
 * tag CommentAdapter set on it. A useful click votes through the fragment. Content, child-reply
 * and reply clicks record the reply target on the fragment and prefill the input with an "@name "
 * mention, which AddCommentTask2 later strips. Avatar clicks open a doctor's or user's homepage,
 * and the see-more link opens the full reply list.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;

class CommentClickListener implements View.OnClickListener {

    final CommentAdapter adapter;

    CommentClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_useful: {
                // vote comment is useful
                int position = (Integer) v.getTag();
                CommentlistEntity comment = adapter.getCommentAt(position);
                adapter.fragment.voteComment(comment.getId());
            } break;
            case R.id.item_comment_content:
            case R.id.tv_comment_child1:
            case R.id.tv_comment_child2:
            case R.id.btn_reyly:
                // reply to comment
                adapter.fragment. replyTarget = (CommentTag) v.getTag();
                int position = adapter.fragment.replyTarget.position;
                CommentlistEntity comment = adapter.getCommentAt(position);
                int childIndex = adapter.fragment.replyTarget.childIndex;
                // 给对谁回复评论赋值
                if (childIndex >= 0) {
                    ChildlistEntity childComment = comment.getChildlist().get(childIndex);
                    // The child's id goes into replyToUserId and its creator id into replyToName;
                    // AddCommentTask2 passes both to commentPost.
                    adapter.fragment.replyToUserId = childComment.getId();
                    adapter.fragment.replyToName = childComment.getCreaterid();
                    // For an anonymous author, the mention uses the localized anonymous label
                    // instead of the nickname, giving "@" + label + " ".
                    if (adapter.fragment.isAnonymousPostBy(adapter.fragment.replyToName))
                        adapter.fragment.replyToCommentId = "@" + adapter.fragment.getString(R.string.anonymous) + " ";
                    else adapter.fragment.replyToCommentId = "@" + childComment.getNickname() + " ";
                } else {
                    adapter.fragment.replyToUserId = comment.getId();
                    adapter.fragment.replyToName = comment.getCreaterid();
                    if (adapter.fragment.isAnonymousPostBy(adapter.fragment.replyToName))
                        adapter.fragment.replyToCommentId = "@" + adapter.fragment.getString(R.string.anonymous) + " ";
                    else adapter.fragment.replyToCommentId = "@" + comment.getNickname() + " ";
                }
                // The cursor is placed after the mention so the user types straight after it; the
                // text watcher is attached here, once the mention is set.
                adapter.fragment.replyInput.setText( adapter.fragment.replyToCommentId);
                adapter.fragment.replyInput.setSelection( adapter.fragment.replyToCommentId.length());
                adapter.fragment.replyInput.addTextChangedListener( adapter.fragment.replyWatcher);
                adapter.fragment.focusReplyInput();
                break;

            case R.id.item_comment_photo:// 点击头像时候
                CommentlistEntity commentDTO = (CommentlistEntity) v.getTag();
                // An anonymous author's avatar does nothing here; getView also removes its
                // listener.
                if (!adapter.fragment.isAnonymousPostBy(commentDTO.getCreaterid())) {
                    // Doctors go to the doctor homepage, built from the comment's fields; every
                    // other type code goes through the fragment's generic homepage.
                    if (commentDTO.getUsertypecode().equals("doctor")) {// 医生，打开医生主页
                        DoctorOnDutyDto doctor = new DoctorOnDutyDto();
                        doctor.setDoctorid(commentDTO.getCreaterid());
                        doctor.setDoctorname(commentDTO.getNickname());
                        doctor.setIconpath(commentDTO.getIconpath());
                        DoctorsHomepageActivity.start(adapter.fragment.getActivity(), doctor, adapter.fragment.userId, commentDTO.getId(), true);

                    } else {
                        // 不是医生的列表 和查看帖子中的谁谁谁的 主页相同
                        adapter.fragment.openHomepage(commentDTO.getUsertypecode(), commentDTO.getCreaterid(),
                                commentDTO.getNickname(), commentDTO.getIconpath());
                    }
                }
                break;

            case R.id.tv_see_more_reply:// 查看更多回复

                // Integer position tag from getView, used to look up the comment whose replies are
                // opened.
                int postion = (Integer) v.getTag();
                CommentlistEntity commentDTO2 = adapter.getCommentAt(postion);
                adapter.fragment.openMoreReplies(commentDTO2);
                break;
            default:
                break;
        }
    }
}
