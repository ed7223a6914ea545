/*
 * Shows the signed-in rainbow-sister user's own home page: nickname, avatar, reply totals, useful
 * rate, "@me" and post-reply badges, and entries into other screens. onActivityCreated, onStart,
 * onHiddenChanged and a profile-sync broadcast each start two background jobs through
 * runOnOtherThread, but only when the network is available. Results come back through onReceive,
 * which tells them apart by intent action and passes them to showRainbowData or updateRelate.
 * Clicking the "@me" or "posts to me" entry stamps the current time, sends it to the opened
 * activity, and onActivityResult later keeps or clears that stamp in atMeUpdateTime or
 * myPostUpdateTime depending on the returned flag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.RainbowDataDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.dto.RainbowDataDto;
import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;
import com.pelderex.baby_on_the_way.ui.activity.AtMeActivity;
import com.pelderex.baby_on_the_way.ui.activity.CustomerMyFavorActivity;
import com.pelderex.baby_on_the_way.ui.activity.CustomerSettingActivity;
import com.pelderex.baby_on_the_way.ui.activity.MyDraftActivity;
import com.pelderex.baby_on_the_way.ui.activity.MyPostActivity;
import com.pelderex.baby_on_the_way.ui.activity.ReplyPostActivity;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.Calendar;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.RoundImageButton;
import shu.dong.shu.plugin.widget.ScaleImageButton;

/**
 * 彩虹妹的主页面
 */
public class RainbowSisterRelateFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = RainbowSisterRelateFragment.class.getSimpleName();
    private final int resultCodeChanged = 3;
    /**
     * Request codes let onActivityResult tell which screen returned; they must differ from each
     * other.
     */
    private final int requestCodeAtMe = 0;
    private final int requestCodeMyPost = 1;
    /**
     * Passed as the "whichReply" extra so ReplyPostActivity opens the list of this user's own
     * replies.
     */
    private final int whichReplyMine=0;
    /**
     * Task names label the background jobs given to runOnOtherThread; the paired action strings
     * are what onReceive compares intent actions against.
     */
    private final String taskRainbowInfo = "TASK_RAINBOW_INFO";
    private final String actionFetchRainbowInfo = "ACTION_FETCH_RAINBOW_INFO";
    private final String taskRainbowRelate = "TASK_RAINBOW_RELATE";
    private final String actionFetchRainbowRelate = "ACTION_FETCH_RAINBOW_RELATE";
    @ViewInject(value = "title_bar_btn_back")
    private ImageButton btnBack;
    @ViewInject(value = "title_bar_text_name")
    private TextView titleText;
    @ViewInject(value = "title_bar_btn_right")
    private ScaleImageButton btnRight;
    //个人信息
    @ViewInject(value = "iv_customer_photo")
    private RoundImageButton customerPhoto;
    @ViewInject(value = "tv_rainbow_sister_name")
    private TextView sisterNameText;
    //点击背景显示资料详情
    @ViewInject(value = "layout_show_data")
    private LinearLayout layoutShowData;
    //回复我的
    @ViewInject(value = "tv_rainbow_reply_post_total_num")
    private TextView replyPostTotalNumText;
    @ViewInject(value = "tv_rainbow_reply_post_useful")
    private TextView replyPostUsefulText;
    //@我的
    @ViewInject(value = "layout_at_me")
    private LinearLayout layoutAtMe;
    @ViewInject(value = "tv_spark_at_me")
    private TextView atMeCountText;
    //给我发帖的
    @ViewInject(value = "layout_send_post")
    private LinearLayout layoutSendPost;
    @ViewInject(value = "tv_spark_send_post")
    private TextView sendPostCountText;
    //我的回复
    @ViewInject(value = "layout_reply_post")
    private LinearLayout layoutReplyPost;
    //我的收藏
    @ViewInject(value = "layout_my_favorites")
    private LinearLayout layoutMyFavorites;
    //我的草稿
    @ViewInject(value = "layout_my_draft")
    private LinearLayout layoutMyDraft;
    //设置
    @ViewInject(value = "layout_setting")
    private LinearLayout layoutSetting;

    private long timeMillis;
    private Calendar calendar;
    UserDao userDao;
    RainbowDataDao rainbowDataDao;
    /**
     * Last profile passed to showRainbowData, possibly null; handed to the editing fragment when
     * the profile area is tapped.
     */
    private RainbowDataDto rainbowData;
    UserMainQuantityDao userMainQuantityDao;
    UserMainQuantityDto userMainQuantity;
    /**
     * atMeUpdateTime and myPostUpdateTime start null; after any handled result at most one of them
     * is non-null, since each result branch clears the other.
     */
    String userId, atMeUpdateTime, myPostUpdateTime;
    /**
     * Created in onActivityCreated; showRainbowData dereferences it, so a profile must not be
     * shown before that.
     */
    private BitmapLoader bitmapLoader;
    /**
     * Sent as the "tag" extra on the avatar load request and checked in onReceive, so only avatar
     * bitmaps reach customerPhoto.
     */
    private final String TAG_HEAD = "tag_head";
    private final String taskSubmitInfo = "TASK_SUBMIT_INFO";
    /**
     * Intent action onReceive matches for the outcome of submitInfo's background job.
     */
    private final String actionSubmitRainbowInfo = "ACTION_SUBMIT_RAINBOWR_INFO";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rainbow_sister_relate;
    }

    //根据小数得到百分比
    private String formatPercent(double percentDouble) {
        // BigDecimal.valueOf(double) uses the double's decimal text and throws
        // NumberFormatException for NaN or infinity.
        BigDecimal percent = BigDecimal.valueOf(percentDouble);
        BigDecimal factor = new BigDecimal(100);
        // Scales a fraction to a whole percent, rounding halves up: 0.456 gives 45.600, then 46,
        // then "46%"; 0.125 gives 12.500, then "13%"; values above 1 give more than "100%".
        return percent.multiply(factor).setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
    }

    //showRainbowData
    private void showRainbowData(RainbowDataDto rainbowDataDto) {
        // Stored before the null check, so a null result also clears the profile later passed to
        // the editing fragment.
        this.rainbowData = rainbowDataDto;
        if (rainbowDataDto != null) {
            CrashLogger.log("mira", "ACTION_FETCH_RAINBOW_INFO");
            if (rainbowDataDto.getNickname() != null) {
                CrashLogger.log("mira", "ACTION_FETCH_RAINBOW_INFO-->rainbowDataDto.getNickname()");
                // A null nickname leaves whatever name was shown before.
                sisterNameText.setText(rainbowDataDto.getNickname());
            }
            // 加载头像
            if (!TextUtils.isEmpty(rainbowDataDto.getIconpath())) {
                CrashLogger.log("mira", "ACTION_FETCH_RAINBOW_INFO-->rainbowDataDto.getIconpath()= " +rainbowDataDto.getIconpath() );
                Intent intent = new Intent();
                intent.setComponent(getBroadcastComponent());
                intent.putExtra("tag", TAG_HEAD);
                // The returned bitmap is shown at once. The intent carries this fragment's
                // component and the TAG_HEAD tag, which onReceive checks, so a bitmap delivered
                // later in an ACTION_LOAD_COMPLETELY broadcast also replaces the avatar.
                Bitmap bmHead = bitmapLoader.loadThumb(intent, rainbowDataDto.getIconpath());
                customerPhoto.setImageBitmap(bmHead);
            }
        }
    }

    private void loadRainbowInfo() {
        // 判断网络状态
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed,
                    getString(R.string.say_net_not_contact)));
        } else {
            // Gets this fragment as its argument; the outcome is expected back in onReceive under
            // actionFetchRainbowInfo, with RESULT_CODE 0 meaning success.
            runOnOtherThread(taskRainbowInfo, new FetchRainbowDetailRunnable(this));
        }
    }

    private void loadRainbowRelate() {
        // 判断网络状态
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed,
                    getString(R.string.say_net_not_contact)));
        } else {
            // The outcome is expected in onReceive under actionFetchRainbowRelate; a success there
            // only triggers updateRelate, which reads the userMainQuantity field.
            runOnOtherThread(taskRainbowRelate, new FetchRainbowRelateRunnable(this));
        }
    }

    //记录“@我的”/“给我发帖的”点击时的毫秒数
    private void recordClickTime() {
        //使用日历类
        calendar = Calendar.getInstance();
        // Current wall-clock time in epoch milliseconds, the same value System.currentTimeMillis
        // would give.
        timeMillis = calendar.getTimeInMillis();
    }


    //更新彩虹妹妹的相关信息
    private void updateRelate() {
        CrashLogger.log("mira", "ACTION_FETCH_RAINBOW_RELATE--updateUserRelate()");
        // With no counts loaded, the whole update is skipped and the views keep their old text and
        // visibility.
        if (userMainQuantity != null) {
            //回复我的
            if (String.valueOf(userMainQuantity.getReplypostscount()) != null) {
                replyPostTotalNumText.setText(String.valueOf(userMainQuantity.getReplypostscount()));
            }
            if (String.valueOf(userMainQuantity.getUsefulrate()) != null) {
                // Useful rate is a fraction turned into a percent, e.g. 0.8 shows "80%".
                replyPostUsefulText.setText(formatPercent(userMainQuantity.getUsefulrate()));
            }
            //@我的
            if (String.valueOf(userMainQuantity.getTomecount()) != null && userMainQuantity.getTomecount() > 0) {
                atMeCountText.setText(String.valueOf(userMainQuantity.getTomecount()));
                atMeCountText.setVisibility(View.VISIBLE);
            } else {
                atMeCountText.setVisibility(View.INVISIBLE);
            }
            //给我发帖的
            if (String.valueOf(userMainQuantity.getMypostreplycount()) != null && userMainQuantity.getMypostreplycount() > 0) {
                sendPostCountText.setText(String.valueOf(userMainQuantity.getMypostreplycount()));
                sendPostCountText.setVisibility(View.VISIBLE);
            } else {
                sendPostCountText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called from onReceive when a sync broadcast asks to save edits; the icon path and
     * introduction come from that broadcast's extras.
     */
    protected void submitInfo(String iconPath, String introduction) {
        // 判断网络状态
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed,
                    getString(R.string.say_net_not_contact)));
        } else {
            runOnOtherThread(taskSubmitInfo, new SubmitRainbowRelateRunnable(this,iconPath,introduction));
        }
    }

    @Override
    public ComponentName getBroadcastComponent() {
        // Identifies this fragment class as the broadcast target; it is put on the avatar load
        // intent.
        return new ComponentName(getActivity(), RainbowSisterRelateFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userDao = new UserDao(getActivity());
        // userId is read once here, so a different signed-in user is only picked up when the
        // fragment's activity is created again.
        userId = userDao.getUserId();
        rainbowDataDao = new RainbowDataDao(getActivity());
        userMainQuantityDao = new UserMainQuantityDao(getActivity());
        // Takes this fragment and a 0.125f factor; it must exist before showRainbowData can run.
        bitmapLoader = new BitmapLoader(this, 0.125f);
        // Both timestamps reset each time the host activity is created, so no earlier marks carry
        // over.
        atMeUpdateTime = null;
        myPostUpdateTime = null;
        // Badges start hidden and appear only when updateRelate finds a positive count.
        atMeCountText.setVisibility(View.INVISIBLE);
        sendPostCountText.setVisibility(View.INVISIBLE);

        // This page uses the title bar without back or right buttons, showing only the "about me"
        // title.
        btnBack.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.about_me));
        btnRight.setVisibility(View.GONE);
        sisterNameText.setTextColor(getResources().getColor(R.color.pink_red));
        // 添加监听器
        layoutShowData.setOnClickListener(this);
        layoutAtMe.setOnClickListener(this);
        layoutSendPost.setOnClickListener(this);
        layoutReplyPost.setOnClickListener(this);
        layoutMyFavorites.setOnClickListener(this);
        layoutMyDraft.setOnClickListener(this);
        layoutSetting.setOnClickListener(this);
        customerPhoto.setOnClickListener(this);
        //显示基本信息,获取资料
        loadRainbowInfo();
        //显示则关系不同的数据
        loadRainbowRelate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the returned flag is true, which is also the default when it is missing, the "@me"
        // mark is cleared; otherwise it keeps the click time, e.g. a click at 1000 ms stores
        // "1000". The post mark is cleared either way.
        if (requestCode ==requestCodeAtMe && resultCode == resultCodeChanged) {
            //刷新 回复我的 是否已阅，如果已阅，则清空 “@我的”时间参数，否则，记录清空时间
            CrashLogger.log("mira", "AtMeClear = " + data.getBooleanExtra("isUpdateRelate", true));
            myPostUpdateTime = null;
            if (data.getBooleanExtra("isUpdateRelate", true)) {
                atMeUpdateTime = null;
            } else {
                atMeUpdateTime = String.valueOf(timeMillis);
            }
        } else if (requestCode == requestCodeMyPost && resultCode == resultCodeChanged) {
            //刷新 我的回复 是否已阅，如果已阅，则清空 “给我发帖的”时间参数，否则，记录清空时间
            CrashLogger.log("mira", "MyPostClear = " + data.getBooleanExtra("isUpdateRelate", true));
            atMeUpdateTime = null;
            if (data.getBooleanExtra("isUpdateRelate", true)) {
                myPostUpdateTime = null;
            } else {
                myPostUpdateTime = String.valueOf(timeMillis);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //个人信息
            case R.id.iv_customer_photo:
            // Photo and background both open the editing fragment. Hiding this fragment, adding
            // the new one and using the back stack means Back removes the editor and shows this
            // fragment again, which calls onHiddenChanged and reloads.
            case R.id.layout_show_data:
                CrashLogger.log("mira", "资料页");
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.hide(this);
                ft.add(R.id.fragment_container, RainbowSisterDataEditingFragment.newInstance(userId,rainbowData));
                ft.addToBackStack(null);
                ft.commit();
                break;
            //@我的
            case R.id.layout_at_me:
                CrashLogger.log("mira", "@我的");
                // The time is stamped before the intent is built, so the "time" extra and the
                // later onActivityResult use the same value.
                recordClickTime();
                Intent AtMeIntent = new Intent(getActivity(), AtMeActivity.class);
                AtMeIntent.putExtra("userId", userId);
                AtMeIntent.putExtra("time", String.valueOf(timeMillis));
                startActivityForResult(AtMeIntent, requestCodeAtMe);
                break;
            //我的发帖
            case R.id.layout_send_post:
                CrashLogger.log("mira", "我的发帖,MyPostFragment");
                recordClickTime();
                Intent MyPostIntent = new Intent(getActivity(), MyPostActivity.class);
                MyPostIntent.putExtra("userId", userId);
                MyPostIntent.putExtra("time", String.valueOf(timeMillis));
                startActivityForResult(MyPostIntent, requestCodeMyPost);
                break;
            //我的回复
            case R.id.layout_reply_post:
                Intent replyIntent = new Intent(getActivity(), ReplyPostActivity.class);
                replyIntent.putExtra("whichReply",whichReplyMine);
                startActivity(replyIntent);
                break;
            //我的收藏
            case R.id.layout_my_favorites:
                Intent favorIntent = new Intent(getActivity(), CustomerMyFavorActivity.class);
                startActivity(favorIntent);
                break;
            // 我的草稿
            case R.id.layout_my_draft:
                Intent draftIntent = new Intent(getActivity(), MyDraftActivity.class);
                draftIntent.putExtra("userId", userId);
                // Marks the drafts screen as opened by a rainbow-sister user.
                draftIntent.putExtra("isRainBow", true);
                startActivity(draftIntent);
                break;
            //设置
            case R.id.layout_setting:
                CrashLogger.log("mira", "设置页");
                Intent settingIntent = new Intent(getActivity(), CustomerSettingActivity.class);
                startActivity(settingIntent);
                break;
            default:
                break;
        }
    }

    //recover the data
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CrashLogger.log("mira", "onHiddenChanged()==RainbowSisterRelateFragment");
        // hidden is not checked, so both loads run when the fragment is hidden as well as when it
        // is shown again.
        loadRainbowInfo();
        loadRainbowRelate();
    }

    @Override
    public void onReceive(Intent intent) {
        super.onReceive(intent);
        // Bitmap loads with another tag are ignored here.
        if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
            if (TAG_HEAD.equals(intent.getStringExtra("tag"))) {
                Bitmap bmHead = intent.getParcelableExtra("key_bitmap");
                customerPhoto.setImageBitmap(bmHead);
            }
        } else if (actionFetchRainbowInfo.equals(intent.getAction())) {
            // A missing RESULT_CODE defaults to 1 and is treated as a failure; only 0 is success.
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // The profile may be null; showRainbowData stores it anyway and skips the view
                    // updates.
                    RainbowDataDto dto = intent.getParcelableExtra(RainbowDataDto.TAG);
                    showRainbowData(dto);
                    break;
                default:
                    String errorMsg = intent.getStringExtra("MSG");
                    String errorWrapper = getString(R.string.person_setting_get_record_failed, errorMsg);
                    Toast.makeText(getActivity(), errorWrapper, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if ("com.pelderex.baby.action_sync_person_info".equals(intent.getAction())){
            CrashLogger.log("mira","intent.getBooleanExtra = " + intent.getBooleanExtra("isToSaveEdit", false));
            if (intent.getBooleanExtra("isToSaveEdit", false)) {
                submitInfo(intent.getStringExtra("icon"),intent.getStringExtra("intro"));
            } else {
                loadRainbowInfo();
                loadRainbowRelate();
            }
            //提交数据
        } else if (actionSubmitRainbowInfo.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // After a successful submit only the profile is reloaded; the counts are left
                    // as they were.
                    CrashLogger.log("mira", "ACTION_SUBMIT_DOCTOR_INFO");
                    loadRainbowInfo();
                    break;
                default:
                    String errorMsg = intent.getStringExtra("MSG");
                    String errorWrapper = getString(R.string.person_setting_modify_record_failed, errorMsg);
                    Toast.makeText(getActivity(), errorWrapper, Toast.LENGTH_SHORT).show();
                    break;
            }
            //关系数据
        } else if (actionFetchRainbowRelate.equals(intent.getAction())) {
            switch (intent.getIntExtra("RESULT_CODE", 1)) {
                case 0:
                    // Counts come from the userMainQuantity field, not from this intent.
                    updateRelate();
                    break;
                default:
                    // On failure the badges are hidden, but the totals and useful rate keep their
                    // older text.
                    atMeCountText.setVisibility(View.INVISIBLE);
                    sendPostCountText.setVisibility(View.INVISIBLE);
                    String errorMsg = intent.getStringExtra("MSG");
                    String errorWrapper = getString(R.string.person_setting_get_relate_failed, errorMsg);
                    Toast.makeText(getActivity(), errorWrapper, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        CrashLogger.log("mira", "onStart()");
        // Runs on every start, e.g. when returning from the "@me" or post activities, so counts
        // refresh after those screens close.
        loadRainbowInfo();
        loadRainbowRelate();
    }
}
