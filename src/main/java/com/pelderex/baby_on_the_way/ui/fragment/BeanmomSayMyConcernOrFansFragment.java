/*
 * Shows one user's follow list or fans list in a pull-to-refresh list with a side index and a
 * count header. The factory methods put the user id, the fans flag and a starting count into the
 * arguments; onActivityCreated reads them, wires the views, starts a background relation fetch and
 * schedules a delayed list refresh. Results come back to onReceive as broadcasts told apart by
 * action: list results are filtered by follow status, given index letters and passed to the
 * adapter; relation results update the count; follow-status results update one row or refresh the
 * list. A list result is applied only while refreshing is true.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dto.MomFollowOrFansDto;
import com.pelderex.baby_on_the_way.dto.MomSummaryDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.IndexView;
import shu.dong.shu.plugin.widget.PullListView;

/**
 * Beanmom说--关注/粉丝列表 fragment
 */
public class BeanmomSayMyConcernOrFansFragment extends BaseFragment {
    public static final String TAG = BeanmomSayMyConcernOrFansFragment.class.getSimpleName();

    TextView myItemText;
    PullListView pullListView;
    IndexView indexView;

    /**
     * Task name for the background relation fetch started by fetchPersonRelate; broadcasts with
     * relateAction either refresh the count or, on failure, leave the screen.
     */
    private final String personRelateTask = "TASK_PERSON_RELATE";
    private final String relateAction = "ACTION_FETCH_USER_RELATE";
    String beanmomId;
    private String numberText;
    /**
     * False gives the follow list and true the fans list; it picks which follow statuses
     * filterByFollowStatus keeps and which count and suffix the header shows.
     */
    boolean isMyFans;

    BitmapLoader bitmapLoader;
    private MyConcernFansAdapter relateAdapter;
    MomTalkDao momTalkDao;
    MomSummaryDto momSummary;
    /**
     * Raw list, cast to MomFollowOrFansDto at each use; filterByFollowStatus rewrites it in place
     * and onReceive hands this same object to the adapter.
     */
    List dataList;
    private int pageIndex = 1;
    /**
     * Set to false when the first list broadcast arrives, whatever its outcome.
     */
    boolean initialLoad = true;
    private TextView countText;
    /**
     * A successful list broadcast is applied only while this is true, and both result branches
     * reset it to false.
     */
    boolean refreshing = false;

    private ConcernListHandler delayHandler = new ConcernListHandler(this);
    private PullListView.OnPullListChangeListener pullChangeListener = new ConcernPullListener(this);

    /**
     * Follow-list factory: isMyFans is not stored, so onActivityCreated reads it as false.
     */
    public static BeanmomSayMyConcernOrFansFragment newInstance(String beanmomId, String myConcernOrFansNumber) {
        BeanmomSayMyConcernOrFansFragment f = new BeanmomSayMyConcernOrFansFragment();
        Bundle args = new Bundle();
        args.putString("beanmomId", beanmomId);
        args.putString("myConcernOrFansNumber", myConcernOrFansNumber);
        f.setArguments(args);
        return f;
    }

    /**
     * Fans-list factory; the same as newInstance except that it stores isMyFans as true.
     */
    public static BeanmomSayMyConcernOrFansFragment newFansInstance(String beanmomId, String myConcernOrFansNumber) {
        BeanmomSayMyConcernOrFansFragment f = new BeanmomSayMyConcernOrFansFragment();
        Bundle args = new Bundle();
        args.putString("beanmomId", beanmomId);
        args.putBoolean("isMyFans", true);
        args.putString("myConcernOrFansNumber", myConcernOrFansNumber);
        f.setArguments(args);
        return f;
    }

    private final String userNumTask = "TASK_FETCH_USER_NUM";
    private final String userNumAction = "ACTION_FETCH_USER_NUM";
    private final String headTag = "tag_head";

    final void fetchUserNum() {
        runOnOtherThread(userNumTask, new UserNumFetchTask(this));
    }

    /**
     * Does nothing while momSummary is null. Otherwise numberText is replaced by the server count,
     * so the header built from the argument count is overwritten; for example, followcount 12 in
     * follow mode gives "12" followed by the concern suffix.
     */
    private void refreshCountText() {
        if (momSummary != null) {
            if (isMyFans) {
                numberText = String.valueOf(momSummary.getFanscount());
                countText.setText(numberText
                        + getActivity().getResources().getString(R.string.say_num_fans));
            } else {
                numberText = String.valueOf(momSummary.getFollowcount());
                countText.setText(numberText
                        + getActivity().getResources().getString(R.string.say_num_concern));
            }

            CrashLogger.log("devtag1", "ACTION_FETCH_USER_RELATE -- 去更新关注数或粉丝数，myConcernOrFansNumber = " + numberText);
        }
    }

    /**
     * 过滤出关注的和互相关注的，且为当前页面所表达的好友信息
     */
    private void filterByFollowStatus() {
        // Fans mode keeps statuses 0 and 2, follow mode keeps 1 and 2 (2 being mutual, as
        // statusBoth below). Statuses [0, 1, 2] become [0, 2] for fans and [1, 2] for follows.
        ArrayList<MomFollowOrFansDto> filterList = new ArrayList<MomFollowOrFansDto>();
        for (int k = 0; k < dataList.size(); k++) {
            if (isMyFans) {
                if (((MomFollowOrFansDto) dataList.get(k)).getFollowstatus() == 0 || ((MomFollowOrFansDto) dataList.get(k)).getFollowstatus() == 2) {
                    filterList.add((MomFollowOrFansDto) dataList.get(k));
                }
            } else {
                if (((MomFollowOrFansDto) dataList.get(k)).getFollowstatus() == 1 || ((MomFollowOrFansDto) dataList.get(k)).getFollowstatus() == 2) {
                    filterList.add((MomFollowOrFansDto) dataList.get(k));
                }
            }
        }
        // Clearing and refilling keeps the same list instance, which the adapter receives right
        // after this in onReceive.
        dataList.clear();
        dataList.addAll(filterList);
    }


    /**
     * Each pattern is matched against a one-character string, so digitPattern accepts one digit
     * and letterPattern one ASCII letter or one CJK ideograph in the range 4E00 to 9FA5.
     */
    private Pattern digitPattern = Pattern.compile("[0-9]*");//数字正则
    private Pattern letterPattern = Pattern.compile("[a-zA-Z\\u4e00-\\u9fa5]*");//字母和汉字正则


    /**
     * 创建用于IndexView显示的indexes
     */
    private void buildIndexes() {
        // Gives every entry with a non-null initial an index: its first character, or "#" when
        // that character is a digit or is neither a letter nor a CJK ideograph. Entries with a
        // null initial get no index.
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (null != ((MomFollowOrFansDto) dataList.get(i)).getInitial()) {
                    if (null != String.valueOf(((MomFollowOrFansDto) dataList.get(i)).getFollowstatus())) {
                        String item = ((MomFollowOrFansDto) dataList.get(i)).getInitial();
                        // A non-null initial must have at least one character, since both
                        // substring(0, 1) and charAt(0) read it.
                        String initial = item.substring(0, 1);

                        Matcher digitMatcher = digitPattern.matcher(item.charAt(0) + "");
                        Matcher letterMatcher = letterPattern.matcher(item.charAt(0) + "");
                        // Examples: "Zoe" gives "Z", "7up" gives "#", "_x" gives "#", and a
                        // leading CJK ideograph is kept as it is.
                        if (digitMatcher.matches()) {
                            initial = "#";
                        } else if (!letterMatcher.matches()) {
                            initial = "#";
                        }
                        CrashLogger.log("devtag1", "getIndexList -- index = " + initial);

                        ((MomFollowOrFansDto) dataList.get(i)).setIndex(initial);
                    }
                }
            }
        }
    }

    public void fetchPersonRelate() {
        // When offline it shows a toast and starts no task, so the count stays as it was.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(personRelateTask, new UserInfoRefreshTask(this));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), BeanmomSayMyConcernOrFansFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes arguments were set by a factory method; a missing count falls back to "-", so
        // until momSummary arrives the header reads "-" plus the suffix.
        beanmomId = getArguments().getString("beanmomId");
        isMyFans = getArguments().getBoolean("isMyFans", false);
        numberText = getArguments().getString("myConcernOrFansNumber", "-");
        CrashLogger.log("devtag1", "beanmomId = " + beanmomId + ", isMyFans = " + isMyFans + " , myConcernOrFansNumber = " + numberText);

        /* 加载图像的类 */
        bitmapLoader = new BitmapLoader(BeanmomSayMyConcernOrFansFragment.this, 0.125f);

        momTalkDao = new MomTalkDao(getActivity());
        relateAdapter = new MyConcernFansAdapter(this, getActivity());

        // The views are looked up through the activity, which works here because onCreateView has
        // already returned this fragment's layout.
        countText = (TextView) getActivity().findViewById(R.id.tv_num);
        myItemText = (TextView) getActivity().findViewById(R.id.tv_my_item);
        pullListView = (PullListView) getActivity().findViewById(R.id.lv_my_item);
        indexView = (IndexView) getActivity().findViewById(R.id.num_index_view);

        // The adapter also reacts to index changes; the index view starts hidden.
        indexView.setOnIndexChangeListener(relateAdapter);
        indexView.setVisibility(View.GONE);

        if (isMyFans) {
            countText.setText(numberText
                    + getActivity().getResources().getString(R.string.say_num_fans));
        } else {
            countText.setText(numberText
                    + getActivity().getResources().getString(R.string.say_num_concern));
        }
        // The relation fetch is skipped when no user id was passed, which leaves the header
        // showing the argument count.
        if (beanmomId != null) {
            fetchPersonRelate();
        }

        myItemText.setText(getResources().getString(R.string.please_wait_for_data));
        pullListView.getListView().setVerticalScrollBarEnabled(false);
        pullListView.getListView().setDivider(null);
        pullListView.getListView().setCacheColorHint(0);
        pullListView.setOnPullListChangeListener(pullChangeListener);
        pullListView.getListView().setAdapter(relateAdapter);

        // Posts message 100 to delayHandler after 100 ms, so it comes before the list refresh
        // scheduled 200 ms out on the next line.
        delayHandler.sendEmptyMessageDelayed(100, 100);

        pullListView.toDelayRefresh(200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment framework attaches the returned view to its
        // container.
        return inflater.inflate(R.layout.fragment_beanmom_say_my_concern_or_fans, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so each visibility change re-fetches the count and refreshes
        // the list.
        fetchPersonRelate();
        pullListView.toDelayRefresh(100);
    }

    private final String followStatusTask = "TASK_FOLLOW_STATUS_CHANGE";
    private final String followStatusAction = "ACTION_FOLLOW_STATUS_CHANGE";
    private final int statusConcern = 1;
    private final int statusBoth = 2;

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        // Only bitmap loads tagged headTag trigger a redraw of the rows.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            /* 头像加载完毕 */
            if (headTag.equals(intent.getStringExtra("tag"))) {
                relateAdapter.notifyDataSetChanged();
            }
        } else if (relateAction.equals(intent.getAction())) {
            // 获取PersonRelate
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0: //获取成功
                {
                    refreshCountText();
                }
                break;
                default: //操作失败
                {
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    // A failed relation fetch shows a toast and then pops this fragment off the
                    // back stack.
                    getFragmentManager().popBackStack();
                }
                break;
            }
        } else if (userNumAction.equals(intent.getAction())) {
            initialLoad = false;

            // When offline, the pull animation stops and the adapter shows its empty view,
            // whatever the result code.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
                pullListView.refreshFinish();
                relateAdapter.showEmptyView();
            } else {
                switch (intent.getIntExtra("RESULT_CODE", 1)) {
                    case 0:
                    {
                        if (refreshing) {
                            refreshing = false;
                            pullListView.refreshFinish();

                            //过滤出当前需要显示的数据
                            if (dataList.size() > 0) {
                                filterByFollowStatus();
                                buildIndexes();
                            }
                            relateAdapter.setFollows((ArrayList<MomFollowOrFansDto>) dataList);

                            //去获取PersonRelate
                            CrashLogger.log("devtag1", "ACTION_FETCH_USER_NUM -- refreshUserRelate()");
                            // After each list refresh is applied, the relation fetch runs again so
                            // that the header count matches the new list.
                            fetchPersonRelate();
                        }
                    }
                    break;
                    default: //操作失败
                    {
                        if (refreshing) {
                            refreshing = false;
                            pullListView.refreshFinish();
                        }
                        if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                        } else {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                        }
                    }
                    break;
                }
            }
        } else if (followStatusAction.equals(intent.getAction())) {
            dismissProgressDialog();

            // The progress dialog is dismissed before the result code is checked, so it closes on
            // success and on failure.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0: // 更新成功
                {
                    if (isMyFans) {
                        // A missing status extra defaults to 0, which is not statusConcern, so the
                        // row is set to statusBoth; status 1 sets it to statusConcern. A missing
                        // position defaults to row 0.
                        if (intent.getIntExtra("status", 0) == statusConcern) {
                            relateAdapter.updateFollowStatus(statusConcern, intent.getIntExtra("position", 0));
                        } else {
                            relateAdapter.updateFollowStatus(statusBoth, intent.getIntExtra("position", 0));
                        }
                    } else {
                        //刷新 - 过滤
                        pullListView.toDelayRefresh(50);
                    }
                }
                break;
                default: //操作失败
                {
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume fetches the count again and refreshes the list after 100 ms, in addition to
        // the refreshes scheduled in onActivityCreated.
        fetchPersonRelate();
        pullListView.toDelayRefresh(100);
    }
}
