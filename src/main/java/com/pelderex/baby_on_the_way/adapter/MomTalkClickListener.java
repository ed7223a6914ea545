/*
 * Routes taps on a talk row's controls by view id. The comment, care, more and forward views carry
 * the row position as their tag, while the avatar carries its dto. Most cases hand off to the
 * adapter's callback or to its helpers. A tap on a forwarded item opens that content by its type:
 * a creator's homepage fragment for a talk, a post detail for a post, or a news detail for info or
 * knowledge.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MomTalkDto;
import com.pelderex.baby_on_the_way.ui.fragment.SelfBeanmomSayHomepageFragment;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class MomTalkClickListener implements View.OnClickListener {
    final MomTalkAdapter adapter;

    MomTalkClickListener(MomTalkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_mom_talk_comment:{
                int position = (int) v.getTag();
                adapter.callback.onCommentClick(position);
                break;
            }

            case R.id.iv_mom_talk_care:
                adapter.callback.onCareClick((Integer)v.getTag());
                break;

            case R.id.iv_more:{
                // The more menu is shown by the adapter itself, not through the callback.
                int tag = (Integer) v.getTag();
                adapter.showMoreDialog(tag);
                break;
            }

            case R.id.iv_mom_photo: {
                MomTalkDto momTalkDto = (MomTalkDto) v.getTag();
                adapter.callback.onAvatarClick(momTalkDto);
                break;
            }
           // in a word ,from here to the codes at the end of this method is for forward action
            case R.id.ll_forward:
                // The forward area's tag is a row position, looked up through getDto to reach the
                // forwarded item.
                int tag = (int) v.getTag();
                MomTalkDto dto = adapter.getDto(tag);
                MomTalkDto.Forward forward=dto.getForward();
                if (forward.getForwardtype().equals("talk")){//this is for talk
                    // Nothing opens if the forwarded talk has no creator id, or if hideUserInfo is
                    // set and that creator is the owner id.
                    if (TextUtils.isEmpty(forward.getCreaterid())) {
                        return;
                    }
                    if (adapter.hideUserInfo && adapter.ownerId.equals(forward.getCreaterid())) {
                        return;
                    }
                    // The context must be a FragmentActivity. The creator's homepage replaces
                    // whatever is in fragment_container and goes on the back stack, so Back
                    // returns to this list.
                    FragmentActivity activity = (FragmentActivity) adapter.context;
                    SelfBeanmomSayHomepageFragment fragment = SelfBeanmomSayHomepageFragment.newInstance(forward.getCreaterid());
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else if (forward.getForwardtype().equals("posts")) {//this is for posts(bbs)
                    adapter.openPostDetail(forward);
                } else if (forward.getForwardtype().equals("info")){//this is for info
                    // Info and knowledge share openNewsDetail, and only info passes true. Any
                    // other forward type does nothing.
                    adapter.openNewsDetail(forward,true);
                }else if (forward.getForwardtype().equals("knowledge")){//this is for knowledge
                    adapter.openNewsDetail(forward,false);
                }

                break;

            case R.id.iv_mom_talk_forward:
                int position = (int) v.getTag();
                CrashLogger.log("corvina","position = "+position);
                adapter.callback.onForwardClick(adapter.getDto(position));
                break;
        }
    }

}
