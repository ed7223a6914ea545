/*
 * Loads up to 50 posts for a circle on a background thread and shows them in
 * CirclePostListActivity. For type 1, the circle is first found by listing circles under the
 * locally stored city parent id and the saved city code, taking the first match and saving its id.
 * Other types fetch the posts of the given circleId directly. The post total is saved per type,
 * and an empty result under the interaction filter clears the saved city data and closes the
 * activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.BbsDto;
import com.pelderex.baby_on_the_way.dto.PostDto;
import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

class LoadCityPostsTask extends AsyncTask<Void, Object, Object> {
    final CirclePostListActivity activity;

    public LoadCityPostsTask(CirclePostListActivity activity, String circleId2, int type2, Context context) {
        super();
        this.activity = activity;
        // circleId is used only when type is not 1, since type 1 looks up its own circle id.
        circleId = circleId2;
        type = type2;
        this.context = context;
    }

    private String circleId;
    private Context context;
    /**
     * Decides the lookup path (1 looks up the city circle first) and which postsamount key
     * receives the total.
     */
    private int type;

    /**
     * Loads the posts of the circle; for the city circle the circle is looked up first.
     */
    protected List queryPosts(Void... params) {
        JSONObject ret = null;
        String id = "";
        if (type == 1) {
            // Lists circles under the byCity parent using the code saved as interact_city_code;
            // only the first circle returned is used.
            ret = BbsDto.getCircleList("", 1, "", CircleDao2.getCircleIdByType(context,
                  "byCity"), 1, AppPrefs.getString(context,
                    "interact_city_code"));
            List<Circle> circleList = BbsDto.jsonTocircle(ret);
            if (circleList.size() > 0) {
                id = circleList.get(0).getCircleId();
                // The found id is saved before its posts are requested.
                AppPrefs.putString(context, "interact_city_id", id);
                ret = PostDto.getPostByCircle("", 50, id, false);
            } else {
                // No matching circle sets ret to null, which skips the count update below.
                ret = null;
            }
        } else {
            ret = PostDto.getPostByCircle("", 50, circleId, false);
        }
        if (ret != null && ret.has("data")) {
            if (ret != null && !ret.isNull("data")) {
                try {
                    JSONObject postData = (JSONObject) ret.get("data");
                    if (postData.has("postsamount") && !postData.isNull("postsamount")) {
                        switch (type) {
                        case 0:
                            AppPrefs.putInt(context, "hosp_circle_postsamount",
                                    postData.getInt("postsamount"));
                            break;
                        case 1:
                            AppPrefs.putInt(context, "interact_circle_postsamount",
                                    postData.getInt("postsamount"));
                            break;
                        case 2:
                            AppPrefs.putInt(context, "mother_same_age_circle_postsamount",
                                    postData.getInt("postsamount"));
                            break;
                        case 3:
                            AppPrefs.putInt(context, "baby_same_age_circle_postsamount",
                                    postData.getInt("postsamount"));
                            break;
                        default:
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is printed and the stored count keeps its old value; the
                    // posts are still converted below.
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not the count was saved, and also when ret is null.
        return PostDto.jsonToPosts(ret);
    }

    /**
     * Runs on the main thread after the load. An empty result does nothing unless the activity's
     * filterType is 1; it checks the activity's filterType rather than this task's type field.
     */
    protected void handleResult(List result) {
        LoadingDialog.dismissLoading();
        if (result != null && result.size() != 0) {
            activity.dataList = result;
            activity.adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        } else {
            if (activity.filterType == 1) {
                // not open
                AppPrefs.putInt(context, "interact_circle_postsamount", 0);
                AppPrefs.putString(context, "interact_city", "");
                CommonUtils.showToast(activity,
                        activity.getResources().getString(R.string.circle_is_not_open));
                // Finishing without starting another screen returns the user to the screen beneath
                // it.
                activity.finish();
            }
        }
    }

    @Override
    protected Object doInBackground(Void[] params) {
        // Runs on a background thread, so both network requests in queryPosts stay off the main
        // thread.
        return queryPosts(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((List) result);
    }
}
