package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.FavorDto;
import com.pelderex.baby_on_the_way.sql.table.Knowledge;

import org.json.JSONObject;

/**
 * Adds the knowledge item to the favourites, or removes it when it is already there (the button
 * is selected), then shows the new state. Signed-in users only. The reply fails only with code 1.
 */
class QuestionFavorClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;
    final Knowledge question;

    QuestionFavorClickListener(QuestionDetailActivity activity, Knowledge question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        final String userId = new UserDao(activity).getUserId();
        final String id = activity.getIntent().getStringExtra("id");
        final boolean collected = activity.favorButton.isSelected();
        if (userId == null || activity.loading) {
            return;
        }
        activity.loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = collected ? FavorDto.cancleCollect(id, FavorDto.COLLECT_KNOWLEDGE_TYPE, userId)
                        : FavorDto.collect(id, FavorDto.COLLECT_KNOWLEDGE_TYPE, userId);
                if (result != null && !"1".equals(result.optString("code"))) {
                    activity.handler.obtainMessage(0, collected ? 0 : 1, 0).sendToTarget();
                } else {
                    activity.handler.obtainMessage(1, result == null ? null : result.optString("message")).sendToTarget();
                }
            }
        }).start();
    }
}
