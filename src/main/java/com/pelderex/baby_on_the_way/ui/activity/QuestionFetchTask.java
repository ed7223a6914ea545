/*
 * Runs the knowledge favourite check off the UI thread and delivers the reply message on the UI
 * thread once the loading dialog is closed. The handler clears the loading flag set at
 * construction.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.pelderex.baby_on_the_way.dao.NewsDao;
import com.pelderex.baby_on_the_way.sql.table.Knowledge;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

/**
 * Asks the server whether the user has this knowledge item among the favourites and hands the answer
 * to the activity's handler.
 */
class QuestionFetchTask extends AsyncTask<Void, Void, Message> {
    final QuestionDetailActivity activity;
    final String id;
    final String userId;
    final Knowledge info;

    QuestionFetchTask(QuestionDetailActivity activity, String id, String userId, Knowledge info) {
        this.activity = activity;
        this.id = id;
        this.userId = userId;
        this.info = info;
        // Setting the flag here blocks favourite taps from the moment the task is created until
        // the handler answers.
        activity.loading = true;
    }

    @Override
    protected Message doInBackground(Void... params) {
        try {
            String collected = new NewsDao(activity).checkIsCollected(userId, id, "knowledge");
            // Only the exact string "true" counts as collected. A null or any other reply gives
            // arg1 0.
            return activity.handler.obtainMessage(0, "true".equals(collected) ? 1 : 0, 0);
        } catch (Exception e) {
            // Failures become what 1 with the exception's text, which the handler shows in a
            // toast.
            return activity.handler.obtainMessage(1, e.getMessage());
        }
    }

    @Override
    protected void onPostExecute(Message msg) {
        // The loading dialog closes before the message is sent, whatever the outcome.
        LoadingDialog.dismissLoading();
        activity.handler.sendMessage(msg);
    }
}
