/*
 * Builds the forum home screen: a title bar with search and new-post buttons, two header cards
 * that show latest post counts, and an embedded BbsFragment with the post tabs. The counts come
 * from a background task started under taskKey, and onReceive reads them from broadcasts whose
 * action equals actionKey. A fetch runs in initViews and again on every show or hide of this
 * fragment. Header taps and search hide this fragment and add a list fragment to
 * fragment_container on the back stack, so Back returns here. Writing a post needs a user id;
 * without one the login screen is started for a result.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.StatisticsHelper;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.NewBbsPostActivity;
import com.pelderex.baby_on_the_way.ui.activity.RainbowSisterHomepageActivity;
import com.pelderex.baby_on_the_way.ui.activity.WeeksDoctorActivity;

public class BbsMainFragment extends BaseBbsFragment implements View.OnClickListener {
    /**
     * Passed to startActivityForResult when no user is logged in and checked again in
     * onActivityResult.
     */
    private static int                                        REQUEST_LOGIN = 0x78;
    @ViewInject(id = "hrtrTv")
    private TextView                                           searchButton;
    @ViewInject(id = "hrtrTv2")
    private TextView                                             addButton;
    @ViewInject(id = "ll_bbs_main_head_rainbow_sister")
    private ViewGroup                                  rainbowSisterContainer;
    @ViewInject(id = "ll_bbs_main_head_doctor")
    private ViewGroup                                          doctorContainer;

    private TextView                                                rainbowBbsCountView;

    private TextView                                                 doctorBbsCountView;
    private ImageView                                                 rainbowIconView;
    private ImageView                                                  doctorIconView;
    private String                                                         userId;
    private UserDao                                                      userDao;
    CircleDao circleDao;
    /**
     * taskKey names the background count task; actionKey is the action onReceive matches to read
     * its result.
     */
    private final String taskKey       = "TASK_GET_MAIN_REPLY_POST";             /* 任务key：获取最新主贴数量 */
    private final String actionKey     = "ACTION_GET_MAIN_REPLY_POST";             /* Action：获取最新主贴数量 */

    /**
     * 获取最新的主贴数量
     */
    private void fetchMainReplyPosts() {
        // Without a network no task is started and a toast gives the no-connection reason; the
        // count views keep what they showed before.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
            return;
        }
        // The counts are not returned here; they are applied in onReceive when an intent with
        // actionKey arrives.
        runOnOtherThread(taskKey, new FetchMainReplyPostsTask(this));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bbs_main;
    }

    @Override
    public void initViews() {
        userDao = new UserDao(getActivity());
        circleDao = new CircleDao(getActivity());

        // 设置带搜索的标题栏
        searchButton.setBackgroundResource(R.drawable.btn_titlebar_search);
        searchButton.setOnClickListener(this);
        addButton.setBackgroundResource(R.drawable.add);
        addButton.setOnClickListener(this);

        // 获取最新的主贴数量的view引用
        rainbowBbsCountView = (TextView) rainbowSisterContainer.findViewById(R.id.tv_bbs_main_head_doctor_bbs_count);
        doctorBbsCountView = (TextView) doctorContainer.findViewById(R.id.tv_bbs_main_head_doctor_bbs_count);

        rainbowIconView = (ImageView) rainbowSisterContainer.findViewById(R.id.iv_bbs_main_head_doctor_icon);
        // Both icons share one view id, so onClick can tell them apart only by these tags.
        rainbowIconView.setTag(PostsType.RAINBOW);
        doctorIconView = (ImageView) doctorContainer.findViewById(R.id.iv_bbs_main_head_doctor_icon);
        doctorIconView.setTag(PostsType.DOCTOR);

        rainbowIconView.setOnClickListener(this);
        doctorIconView.setOnClickListener(this);

        // 设置最新主贴数量的标题
        TextView rainbowTitle = (TextView) rainbowSisterContainer.findViewById(R.id.tv_bbs_main_head_doctor_name);
        rainbowTitle.setText(R.string.rainbow_sister);
        rainbowTitle.setTextColor(getResources().getColor(R.color.pink_red));
        // 设置头像图标
        ImageView rainbowIcon = (ImageView) rainbowSisterContainer.findViewById(R.id.iv_bbs_main_head_doctor_icon); // 小彩虹妹妹的图标
        rainbowIcon.setImageResource(R.drawable.rainbow_sister_icon);

        // 设置监听事件
        rainbowSisterContainer.setOnClickListener(this);
        doctorContainer.setOnClickListener(this);

        // 添加子Fragment
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.bbs_main_container, new BbsFragment());
        fragmentTransaction.commit();

        // 设置页面前，获取最新的主贴数量
        fetchMainReplyPosts();
    }

    @Override
    public ComponentName getBroadcastComponent() {
        return new ComponentName(getActivity(), BbsMainFragment.class);
    }

    @Override
    public String getUserId() {
        userId = userDao.getUserId();
        return userId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 120 under the login request opens the new-post screen; other results leave
        // the user here.
        if (requestCode == REQUEST_LOGIN) {
            switch (resultCode) {
                case 120:
                    // 跳转到发表新的个贴页面
                    openActivity(NewBbsPostActivity.class);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                getActivity().finish();
                break;

            case R.id.iv_bbs_main_head_doctor_icon: // 跳转到头像所对应的主页
                PostsType postsType = (PostsType) v.getTag();
                // Comparing ordinals works the same as comparing the enum constants; a tag
                // matching neither value opens nothing.
                if (PostsType.RAINBOW.ordinal() == postsType.ordinal()) {           // 小彩虹妹妹
                    openActivity(RainbowSisterHomepageActivity.class);
                } else if (PostsType.DOCTOR.ordinal() == postsType.ordinal()) {        // 医生
                    openActivity(WeeksDoctorActivity.class);
                }
                break;

            case R.id.ll_bbs_main_head_rainbow_sister: // 跳转到彩虹妹妹最佳回复列表
                // Only the rainbow list visit is recorded in statistics; the doctor list and
                // search are not.
                StatisticsHelper.statVisitRainbow(getContext());

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Hide, add and addToBackStack together mean Back removes the list and shows this
                // fragment again, which calls onHiddenChanged and refreshes the counts.
                fragmentTransaction.hide(this);
                fragmentTransaction.add(R.id.fragment_container, new RainbowSisterPostsListFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.ll_bbs_main_head_doctor: // 跳转到医生经典解答列表
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.hide(this);
                fragmentTransaction.add(R.id.fragment_container, new DoctorPostsListFragment());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.hrtrTv: // 跳转到个贴搜索页面
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.hide(this);
                fragmentTransaction.add(R.id.fragment_container, BbsPostSearchFragment.newInstance(0));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.hrtrTv2: // 发表个贴
                // A null id means no user is logged in; login is started for a result so that
                // result code 120 can go on to the new-post screen.
                String myUserId = getUserId();
                if (myUserId == null) {
                    startActivityForResult(new Intent(getActivity(), LoginModuleActivity.class), REQUEST_LOGIN);
                } else {
                    openActivity(NewBbsPostActivity.class);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CrashLogger.log("lenita", "BbsMainFragment --> onHiddenChanged");

        // Runs on both hide and show, so returning from a list screen always requests fresh
        // counts.
        fetchMainReplyPosts();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);

        if (actionKey.equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1, so an intent without it takes the failure
            // branch.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // Index 0 fills the rainbow card and index 1 the doctor card.
                    String[] counts = intent.getStringArrayExtra(CircleDao.TAG);
                    rainbowBbsCountView.setText(String.valueOf(counts[0]));
                    doctorBbsCountView.setText(String.valueOf(counts[1]));
                    break;

                default:
                    // On failure both counts show "-". The toast uses the MSG extra when it has
                    // text and a generic no-response message otherwise.
                    rainbowBbsCountView.setText("-");
                    doctorBbsCountView.setText("-");
                    if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed, intent.getStringExtra("MSG")));
                    } else {
                        CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
                    }
                    break;
            }
        }
    }

    public void openActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

}
