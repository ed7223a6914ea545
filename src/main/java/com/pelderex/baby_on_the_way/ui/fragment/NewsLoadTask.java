/*
 * Loads the user's favourite news with FavorDto.getCollect and type Information, then sends a
 * GET_INFO_ACTION intent. Code "0" gives RESULT_CODE 0 with the full JSON text as MSG. Any other
 * code gives RESULT_CODE 1 with the server's message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.FavorDto;

import org.json.JSONException;
import org.json.JSONObject;

class NewsLoadTask implements Runnable {

    final NewsRefreshListener listener;
    final String token;

    NewsLoadTask(NewsRefreshListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void run() {

        Intent intent = new Intent("GET_INFO_ACTION");
        intent.setComponent(listener.fragment.getBroadcastComponent());
        JSONObject jsonObject = FavorDto.getCollect(token, "Information", "");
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
        // An interrupted thread skips sending, so a cancelled load delivers nothing, not even an
        // error.
        if (!Thread.currentThread().isInterrupted()) {
            listener.fragment.sendPrivateBroadcast(intent);
        }
    }
}
