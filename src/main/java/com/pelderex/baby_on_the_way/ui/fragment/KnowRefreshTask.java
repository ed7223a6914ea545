/*
 * Fetches the user's newest knowledge favourites with FavorDto.getNewCollect and type
 * KnowledgeNew, then turns the JSON reply into a GET_KNOW_ACTION intent. Code "0" gives
 * RESULT_CODE 0 and the whole JSON text as MSG for the fragment to parse. Any other code gives
 * RESULT_CODE 1 and the server's message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.FavorDto;

import org.json.JSONException;
import org.json.JSONObject;

class KnowRefreshTask implements Runnable {

    final KnowRefreshListener listener;
    final String token;

    KnowRefreshTask(KnowRefreshListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void run() {
        Intent intent = new Intent("GET_KNOW_ACTION");
        intent.setComponent(listener.fragment.getBroadcastComponent());
        JSONObject jsonObject = FavorDto.getNewCollect(token, "KnowledgeNew");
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
