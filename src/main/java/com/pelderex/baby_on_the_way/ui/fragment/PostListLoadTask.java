/*
 * Loads up to 50 posts of a circle in the background and shows them on the fragment. A server
 * error code is sent to the fragment's handler as a toast message, and an empty result shows the
 * no-result view. Task parameter 0 is passed to the query as its first argument.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.dto.PostDto;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;

import java.util.List;

import org.json.JSONObject;

class PostListLoadTask extends AsyncTask<String, Void, List> {
    final PostResultFragment fragment;
    /**
     * With an empty circleId no query is made and the task ends with no result.
     */
    final String circleId;

    PostListLoadTask(PostResultFragment fragment, String circleId) {
        this.fragment = fragment;
        this.circleId = circleId;
    }

    /**
     * Returns null if the circle id is empty, the response is null or has no "code", the code is
     * "1", or parsing throws. Only a code other than "1" gives a parsed list.
     */
    protected List fetchPosts(String... params) {
        List<PostDto> posts = null;
        if (!TextUtils.isEmpty(circleId)) {
            JSONObject new2 = PostDto.getPostByCircle(params[0], 50, circleId, false);
            if (null != new2) {
                try {
                    if (!new2.isNull("code")) {
                        if (new2.getString("code").equals("1")) {
                            // what = 1 is the case PostResultHandler turns into a toast. The
                            // message is attached only when the response has one.
                            Message msg = new Message();
                            msg.what = 1;
                            if (!new2.isNull("message")) {
                                msg.obj = new2.get("message");
                            }
                            // Sending the message leaves posts null, so the no-result view is also
                            // shown.
                            fragment.handler.sendMessage(msg);
                        } else {
                            posts = PostDto.jsonToPosts(new2);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return posts;
    }

    protected void showPosts(List posts) {
        // The loading dialog is closed before the active check, so it closes even when the
        // fragment is no longer active.
        LoadingDialog.dismissLoading();
        if (!fragment.isActive) {
            return;
        }
        // Null and empty lists are treated alike: both show the no-result view.
        if (null == posts || posts.size() == 0) {
            fragment.showNoResult(true);
        } else {
            fragment.setResults(posts);
            // The results are set before the adapter is refreshed, so the adapter sees the new
            // list.
            fragment.refreshAdapter();
            super.onPostExecute(posts);
        }
    }

    @Override
    protected List doInBackground(String... params) {
        return fetchPosts(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showPosts(result);
    }
}
