/*
 * Handles the entries of the adapter's more dialog. Each entry first closes the dialog if it is
 * showing. It then reads the row position from the tapped view's tag and passes it to the
 * callback: set the talk public or only self, edit it, or delete it.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class MomTalkMenuClickListener implements View.OnClickListener {
    final MomTalkAdapter adapter;

    MomTalkMenuClickListener(MomTalkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_modify_limitation_public: {
                if (adapter.moreDialog.isShowing()) {
                    adapter.moreDialog.dismiss();
                }

                int position = (int) v.getTag();
                // true makes the talk public; the next case passes false for only self.
                adapter.callback.setLimitation(position, true);
                break;
            }

            case R.id.ll_modify_limitation_only_self: {
                if (adapter.moreDialog.isShowing()) {
                    adapter.moreDialog.dismiss();
                }

                int position = (int) v.getTag();
                adapter.callback.setLimitation(position, false);
                break;
            }
            case R.id.ll_edit_this_mom_talk:// this is for editing mom talk sent by forward or yourself
                if (adapter.moreDialog.isShowing()) {
                    adapter.moreDialog.dismiss();
                }
                CrashLogger.log("corvina","编辑豆妈说（转发的or自己的）position ="+(int)v.getTag());
                // Edit is the only entry that passes the talk dto, taken from getDto, instead of
                // the position.
                adapter.callback.editTalk(adapter.getDto((int)(v.getTag())));
                break;

            case R.id.ll_delete_this_mom_talk: {
                if (adapter.moreDialog.isShowing()) {
                    adapter.moreDialog.dismiss();
                }
                int position = (int) v.getTag();
                // Deletion is left to the callback; this listener only forwards the row position.
                adapter.callback.deleteTalk(position);
                break;
            }
        }
    }
}
