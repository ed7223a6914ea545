/*
 * Fetches the user's newest favourite posts with FavorDto.getNewCollect and type PostsV22, logs
 * the raw reply, and sends a GET_POST_ACTION intent to the fragment. Code "0" gives RESULT_CODE 0
 * with the full JSON text as MSG. Any other code gives RESULT_CODE 1 with the server's message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.util.Log;

import com.pelderex.baby_on_the_way.dto.FavorDto;

import org.json.JSONException;
import org.json.JSONObject;

class PostsLoadTask implements Runnable {
    final String token;
    final PostsRefreshListener listener;

    PostsLoadTask(PostsRefreshListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void run() {
        Intent intent = new Intent("GET_POST_ACTION");
        intent.setComponent(listener.fragment.getBroadcastComponent());
        JSONObject jsonObject = FavorDto.getNewCollect(token, "PostsV22");
        Log.e(FavorPostsFragment.class.getSimpleName(), jsonObject.toString());
        try {
            String code = jsonObject.getString("code");
            if (code.equals("0")) {
                intent.putExtra("RESULT_CODE", 0);
                intent.putExtra("MSG", jsonObject.toString());
            } else {
                intent.putExtra("RESULT_CODE", 1);
                intent.putExtra("MSG", jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!Thread.currentThread().isInterrupted()) {
            listener.fragment.sendPrivateBroadcast(intent);
        }
    }
}
