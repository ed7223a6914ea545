/*
 * Loads up to 50 posts for the circle that matches the activity's filterType on a background
 * thread, then shows them or sends the user back to choose another condition. In the background,
 * params[0] (a hospital string, the mother's age as an int, or a birth time in milliseconds) and a
 * locally stored parent circle id go to BbsDto to find the child circle. Its id and post total are
 * saved in AppPrefs, and its posts are fetched and converted. On the main thread, a non-empty list
 * replaces the activity's dataList; an empty or null result clears the saved circle name and count
 * and opens ConditionListActivity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao2;
import com.pelderex.baby_on_the_way.dto.BbsDto;
import com.pelderex.baby_on_the_way.dto.PostDto;
import com.pelderex.baby_on_the_way.ui.fragment.BabyAgeFragment;
import com.pelderex.baby_on_the_way.ui.fragment.HosptialListFragment;
import com.pelderex.baby_on_the_way.ui.fragment.MotherAgeFragment;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadCirclePostsTask extends AsyncTask<String, Object, Object> {
    final CirclePostListActivity activity;

    public LoadCirclePostsTask(CirclePostListActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Query posts in the circle
     */
    protected List queryCirclePosts(String... params) {
        // Stays null for filter types other than 0, 2 and 3, such as 1, so the method then returns
        // null without any lookup.
        JSONObject jObj = null;

        String circleID = "";
        JSONObject temp;
        // Hospital
        if (activity.filterType == 0) {
            // An empty hospital value returns null at once, which handleResult treats as a circle
            // that is not open.
            if (TextUtils.isEmpty(params[0])) {
                return null;
            }
            temp = BbsDto.getChildCircleId(-1, -1, -1, params[0],
                    CircleDao2.getCircleIdByType(activity, "byHospital"), null);
            jObj = temp;
            // Mother's age
        } else if (activity.filterType == 2) {
            // params[0] must parse as an int here; other text throws NumberFormatException, which
            // the JSON catch below does not handle.
            temp = BbsDto.getChildCircleId(Integer.parseInt(params[0]), -1, -1, null,
                    CircleDao2.getCircleIdByType(activity, "byAge"), null);
            jObj = temp;
            // Baby's birthday
        } else if (activity.filterType == 3) {
            // The timestamp is reduced to year and one-based month: a birth time in March 2021
            // sends year 2021 and month 3, because Calendar.MONTH is zero-based.
            long time_stamp = Long.parseLong(params[0]);
            Calendar calculate_date = Calendar.getInstance();
            calculate_date.setTimeInMillis(time_stamp);
            temp = BbsDto.getChildCircleId(-1, calculate_date.get(Calendar.YEAR),
                    calculate_date.get(Calendar.MONTH) + 1, null,
                    CircleDao2.getCircleIdByType(activity, "byBirthday"), null);
            jObj = temp;
        }
        Log.e("CirclePostListActivity", "json:" + jObj);
        // parse json
        if (jObj != null && !jObj.isNull("data")) {
            try {
                JSONObject jCircle = jObj.getJSONObject("data");
                if (!jCircle.isNull("id")) {
                    circleID = (String) jCircle.get("id");
                    Log.e("CirclePostListActivity", "circleId:" + circleID);
                    // The id is saved under a per-filter key before posts are fetched, so it stays
                    // saved even if the post request then fails.
                    if (activity.filterType == 0)
                        AppPrefs.putString(activity, "hosp_circle_id", circleID);
                    else if (activity.filterType == 2)
                        AppPrefs.putString(activity, "mother_circle_id", circleID);
                    else if (activity.filterType == 3)
                        AppPrefs.putString(activity, "baby_circle_id", circleID);
                    if (!TextUtils.isEmpty(circleID)) {
                        // Asks for 50 posts from the found circle.
                        JSONObject postDataRet = PostDto.getPostByCircle(null, 50, circleID, false);
                        if (postDataRet != null && jObj.has("data")) {
                            if (!postDataRet.isNull("data")) {
                                JSONObject postData = (JSONObject) postDataRet.get("data");
                                if (postData.has("postsamount") && !postData.isNull("postsamount")) {
                                    // The post total is stored under a key chosen by filterType;
                                    // an absent or null postsamount leaves the stored value as it
                                    // was.
                                    switch (activity.filterType) {
                                        case 0:
                                            AppPrefs.putInt(activity, "hosp_circle_postsamount",
                                                    postData.getInt("postsamount"));
                                            break;
                                        case 1:
                                            AppPrefs.putInt(activity, "interact_circle_postsamount",
                                                    postData.getInt("postsamount"));
                                            break;
                                        case 2:
                                            AppPrefs.putInt(activity,
                                                    "mother_same_age_circle_postsamount",
                                                    postData.getInt("postsamount"));
                                            break;
                                        case 3:
                                            AppPrefs.putInt(activity,
                                                    "baby_same_age_circle_postsamount",
                                                    postData.getInt("postsamount"));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                         // Returns the converted posts whenever a non-empty circle id was found,
                         // whether or not the count was saved.
                         return PostDto.jsonToPosts(postDataRet);
                    }
                }
            } catch (JSONException e) {
                // A malformed response is printed and the method returns null, which makes
                // handleResult send the user back.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs on the main thread from onPostExecute: a non-empty list is shown, while null or empty
     * is handled as a circle that is not open.
     */
    protected void handleResult(List result) {
        // dismiss loading dialog
        LoadingDialog.dismissLoading();
        if (result != null && result.size() != 0) {
            activity.dataList = result;
            activity.adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        } else {
            // When not query related toast, return to the selection
            // keyword page.
            CommonUtils.showToast(activity, activity.getResources().getString(
                    R.string.circle_is_not_open));
            Intent returnIntent = new Intent(activity, ConditionListActivity.class);
            // Each filter type clears its own saved circle name and post count, and sets the
            // matching fragment's simple class name as the intent action.
            if (activity.filterType == 0) {
                AppPrefs.putString(activity, "hosptial_circle_name", "");
                AppPrefs.putInt(activity, "hosp_circle_postsamount", 0);
                returnIntent.setAction(HosptialListFragment.class.getSimpleName());
            } else if (activity.filterType == 2) {
                AppPrefs.putString(activity, "mother_circle_name", "");
                AppPrefs.putInt(activity, "mother_same_age_circle_postsamount", 0);
                returnIntent.setAction(MotherAgeFragment.class.getSimpleName());
            } else if (activity.filterType == 3) {
                AppPrefs.putString(activity, "baby_circle_name", "");
                AppPrefs.putInt(activity, "baby_same_age_circle_postsamount", 0);
                returnIntent.setAction(BabyAgeFragment.class.getSimpleName());
            }
            // The list is emptied before leaving, so the adapter shows no stale posts.
            activity.dataList = new ArrayList<>();
            activity.adapter.notifyDataSetChanged();
            // For filterType 1 no action is set and no preference is cleared, but the activity
            // still opens ConditionListActivity and finishes.
            activity.startActivity(returnIntent);
            activity.finish();
        }

    }

    @Override
    protected Object doInBackground(String[] params) {
        // Runs on a background thread, so the network lookups and preference writes in
        // queryCirclePosts happen off the main thread.
        return queryCirclePosts(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground only ever returns a List or null.
        handleResult((List) result);
    }
}
