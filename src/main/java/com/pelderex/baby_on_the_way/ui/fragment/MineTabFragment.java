/*
 * Shows the user's profile tab (name, position, avatar, score, star count, reply totals, useful
 * rate, online days and an @-me badge) and routes taps to the settings, profile editing, @-me,
 * reply, favorites and online-time screens. Profile data and counters come from two background
 * tasks started by fetchDoctorInfo and fetchDoctorRelate. onReceive handles the intents whose
 * action matches each task's action name, and RESULT_CODE 0 means success. Both fetches run after
 * activity creation, on every onStart and on each hidden-state change. A sync broadcast from the
 * editing side either submits icon and intro and then refetches, or only refetches. doctorDataDto
 * keeps the latest profile and is passed to the editing fragment.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseFragment;
import com.pelderex.baby_on_the_way.dao.DoctorDataDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.dto.DoctorDataDto;
import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;
import com.pelderex.baby_on_the_way.ui.activity.AtMeActivity;
import com.pelderex.baby_on_the_way.ui.activity.CustomerMyFavorActivity;
import com.pelderex.baby_on_the_way.ui.activity.CustomerSettingActivity;
import com.pelderex.baby_on_the_way.ui.activity.DoctorTimeSettingActivity;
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

public class MineTabFragment extends BaseFragment implements View.OnClickListener {

  public final static String TAG = MineTabFragment.class.getSimpleName();

  @ViewInject(id = "title_bar_btn_back")
  private ImageButton backButton;

  @ViewInject(id = "title_bar_text_name")
  private TextView titleName;

  @ViewInject(id = "title_bar_btn_right")
  private ScaleImageButton rightButton;

  @ViewInject(id = "iv_customer_photo")
  private RoundImageButton photoButton;

  @ViewInject(id = "tv_doctor_name")
  private TextView doctorNameView;

  @ViewInject(id = "tv_doctor_position")
  private TextView doctorPositionView;

  @ViewInject(id = "layout_show_data")
  private LinearLayout dataLayout;

  @ViewInject(id = "tv_score_star")
  private RatingBar scoreStar;

  @ViewInject(id = "tv_score")
  private TextView scoreView;

  @ViewInject(id = "tv_reply_post_total_num")
  private TextView replyTotalView;

  @ViewInject(id = "tv_reply_post_useful")
  private TextView usefulRateView;

  @ViewInject(id = "layout_doctor_online")
  private LinearLayout onlineLayout;

  @ViewInject(id = "tv_spark_doctor_online")
  private TextView onlineDaysView;

  @ViewInject(id = "layout_at_me")
  private LinearLayout atMeLayout;

  @ViewInject(id = "tv_spark_at_me")
  private TextView atMeCountView;

  @ViewInject(id = "layout_reply_post")
  private LinearLayout replyPostLayout;

  @ViewInject(id = "layout_my_favorites")
  private LinearLayout favoritesLayout;

  @ViewInject(id = "layout_setting")
  private LinearLayout settingLayout;

  String userId;

  private Calendar calendar;

  private long lastAtMeTime;

  UserDao userDao;

  DoctorDataDao doctorDataDao;

  UserMainQuantityDto userMainQuantityDto;

  UserMainQuantityDao userMainQuantityDao;

  /**
   * Each background task name is paired with the action name that onReceive matches to handle that
   * work's outcome.
   */
  private final String taskDoctorInfo = "TASK_DOCTOR_INFO",
      actionFetchDoctorInfo = "ACTION_FETCH_DOCTOR_INFO";

  private final String taskDoctorRelate = "TASK_DOCTOR_RELATE",
      actionFetchDoctorRelate = "ACTION_FETCH_DOCTOR_RELATE";

  private BitmapLoader bitmapLoader;

  /**
   * Tag put on avatar thumbnail requests; onReceive applies a loaded bitmap only when the
   * broadcast carries this tag, so other loads cannot replace the avatar.
   */
  private final String tagHead = "tag_head";

  private DoctorDataDto doctorDataDto;

  /**
   * Request code for AtMeActivity; onActivityResult reacts only when it returns together with
   * resultCodeUpdate.
   */
  private final int requestCodeAtMe = 0;
  private final int resultCodeUpdate = 2;
  private final int resultCodeNone = 0;

  String atMeTimeArg;

  private final String taskSubmitInfo = "TASK_SUBMIT_INFO";
  private final String actionSubmitDoctorInfo = "ACTION_SUBMIT_DOCTOR_INFO";

  /**
   * Dispatches on the intent action. A missing RESULT_CODE defaults to 1, so an intent without it
   * takes the failure branch and shows a toast with the MSG extra.
   */
  @Override public void onReceive(Intent intent) {
    super.onReceive(intent);
    if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
      String tag = intent.getStringExtra("tag");
      if (tagHead.equals(tag)) {
        Bitmap head = intent.getParcelableExtra("key_bitmap");
        photoButton.setImageBitmap(head);
      }
    } else if (actionFetchDoctorInfo.equals(intent.getAction())) {
      switch (intent.getIntExtra("RESULT_CODE", 1)) {
        case 0:
          DoctorDataDto doctorDataDtoTmp = intent.getParcelableExtra(DoctorDataDto.TAG);

          if (doctorDataDtoTmp.getIconpath() != null) {
            CrashLogger.log("devlog", "doctorDataDto.getIconpath() = " + doctorDataDtoTmp.getIconpath());
          }
          showDoctorInfo(doctorDataDtoTmp);
          break;

        default:
          Toast.makeText(getActivity(), getString(R.string.person_setting_get_record_failed,
              intent.getStringExtra("MSG")), Toast.LENGTH_SHORT).show();
      }
    } else if ("com.pelderex.baby.action_sync_person_info".equals(intent.getAction())) {
      CrashLogger.log("devlog", "intent.getBooleanExtra = " + intent.getBooleanExtra("isToSaveEdit", false));
      if (intent.getBooleanExtra("isToSaveEdit", false)) {
        submitDoctorInfo(intent.getStringExtra("icon"), intent.getStringExtra("intro"));
      } else {
        fetchDoctorInfo();
      }
    } else if (actionSubmitDoctorInfo.equals(intent.getAction())) {
      switch (intent.getIntExtra("RESULT_CODE", 1)) {
        case 0:
          CrashLogger.log("devlog", "ACTION_SUBMIT_DOCTOR_INFO");
          // Reload after a successful submit so the tab shows the stored values rather than the
          // edited ones.
          fetchDoctorInfo();
          break;
        default:
          Toast.makeText(getActivity(), getString(R.string.person_setting_modify_record_failed,
              intent.getStringExtra("MSG")), Toast.LENGTH_SHORT).show();
      }
    } else if (actionFetchDoctorRelate.equals(intent.getAction())) {
      switch (intent.getIntExtra("RESULT_CODE", 1)) {
        case 0:
          showDoctorRelate();
          break;
        default:
          // On failure the @-me badge is hidden so a stale count is not left showing.
          atMeCountView.setVisibility(View.INVISIBLE);
          Toast.makeText(getActivity(), getString(R.string.person_setting_get_relate_failed,
              intent.getStringExtra("MSG")), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Stores the result even when it is null, since the editing fragment reads doctorDataDto. A
   * nickname that is empty or the literal text "null" leaves the previous name in place, while
   * such a position clears the field.
   */
  private void showDoctorInfo(DoctorDataDto data) {
    doctorDataDto = data;
    if (doctorDataDto != null) {
      if (!TextUtils.isEmpty(doctorDataDto.getNickname()) && !doctorDataDto.getNickname().equals("null")) {
        doctorNameView.setText(doctorDataDto.getNickname());
      }

      if (!TextUtils.isEmpty(data.getPosition()) && !data.getPosition().equals("null")) {
        doctorPositionView.setText(data.getPosition());
      } else {
        doctorPositionView.setText("");
      }

      if (doctorDataDto.getIconpath() != null && !doctorDataDto.getIconpath().isEmpty()) {
        // The intent targets this fragment's broadcast component and carries tagHead, which is
        // what onReceive checks when ACTION_LOAD_COMPLETELY arrives. Whatever loadThumb returns
        // right away is shown until then.
        Intent intent = new Intent();
        intent.setComponent(getBroadcastComponent());
        intent.putExtra("tag", tagHead);
        photoButton.setImageBitmap(bitmapLoader.loadThumb(intent, doctorDataDto.getIconpath()));
      }
    }
  }

  /**
   * Offline, only a toast appears and no task is queued; otherwise the fetch runs under
   * taskDoctorInfo and reports back through onReceive.
   */
  private void fetchDoctorInfo() {
    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
      CommonUtils.showToast(getActivity(),
          getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
    } else {
      runOnOtherThread(taskDoctorInfo, new MineTabDoctorInfoRunnable(this));
    }
  }

  private void fetchDoctorRelate() {
    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
      CommonUtils.showToast(getActivity(),
          getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
    } else {
      runOnOtherThread(taskDoctorRelate, new MineTabDoctorRelateRunnable(this));
    }
  }

  /**
   * Captures the current wall-clock time in milliseconds; it is sent to AtMeActivity as text and
   * may later be copied into atMeTimeArg.
   */
  private void recordAtMeTime() {
    calendar = Calendar.getInstance();
    lastAtMeTime = calendar.getTimeInMillis();
  }

  /**
   * Renders the counters held in userMainQuantityDto; when it is null, every view keeps its
   * current content.
   */
  private void showDoctorRelate() {
    if (userMainQuantityDto != null) {
      if (String.valueOf(userMainQuantityDto.getReplypostscount()) != null) {
        replyTotalView.setText(String.valueOf(userMainQuantityDto.getReplypostscount()));
      }

      if (String.valueOf(userMainQuantityDto.getUsefulrate()) != null) {
        usefulRateView.setText(formatPercent(userMainQuantityDto.getUsefulrate()));
      }

      // The badge appears only for a positive count, so a count of 0 hides it just like a failed
      // fetch does.
      if (String.valueOf(userMainQuantityDto.getTomecount()) != null
          && userMainQuantityDto.getTomecount() > 0) {
        atMeCountView.setText(String.valueOf(userMainQuantityDto.getTomecount()));
        atMeCountView.setVisibility(View.VISIBLE);
      } else {
        atMeCountView.setVisibility(View.INVISIBLE);
      }

      if (String.valueOf(userMainQuantityDto.getOnlinedaycount()) != null) {
        onlineDaysView.setText(String.valueOf(userMainQuantityDto.getOnlinedaycount()) + " 天");
      } else {
        onlineDaysView.setText("");
      }

      if (String.valueOf(userMainQuantityDto.getScore()) != null) {
        scoreView.setText(String.valueOf(userMainQuantityDto.getScore()) + "分");
      }

      // The star level sets how many stars the bar draws (setNumStars), not its rating value.
      if (String.valueOf(userMainQuantityDto.getStarlevel()) != null) {
        scoreStar.setNumStars(userMainQuantityDto.getStarlevel());
      }
    }
  }

  /**
   * Scales a fraction to a whole percentage with half-up rounding: 0.876 becomes 87.6, then 88,
   * giving "88%", and 0.125 becomes 12.5, then 13.
   */
  private String formatPercent(double rate) {
    return BigDecimal.valueOf(rate).multiply(new BigDecimal(100))
        .setScale(0, BigDecimal.ROUND_HALF_UP) + "%";
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_tab_mine;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The DAOs and bitmapLoader are created here, before the first fetch, because later callbacks
    // use them.
    userDao = new UserDao(getActivity());
    userId = userDao.getUserId();

    doctorDataDao = new DoctorDataDao(getActivity());
    userMainQuantityDao = new UserMainQuantityDao(getActivity());

    bitmapLoader = new BitmapLoader(this, 0.125F);

    atMeTimeArg = null;

    // The badge starts hidden until counter data arrives.
    atMeCountView.setVisibility(View.INVISIBLE);

    backButton.setVisibility(View.GONE);
    titleName.setText(getResources().getString(R.string.about_me));
    rightButton.setVisibility(View.GONE);

    doctorNameView.setTextColor(getResources().getColor(R.color.blue_green));

    dataLayout.setOnClickListener(this);
    photoButton.setOnClickListener(this);
    onlineLayout.setOnClickListener(this);
    atMeLayout.setOnClickListener(this);
    replyPostLayout.setOnClickListener(this);
    favoritesLayout.setOnClickListener(this);
    settingLayout.setOnClickListener(this);

    // Together with onStart, this means the first appearance issues each request twice.
    fetchDoctorInfo();
    fetchDoctorRelate();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_setting:
        CrashLogger.log("devlog", "设置页");
        startActivity(new Intent(getActivity(), CustomerSettingActivity.class));
        break;
      // Both the avatar and the data row open the editing fragment on top of this one. Hiding this
      // fragment triggers onHiddenChanged, and the back-stack entry restores it when Back is
      // pressed. doctorDataDto may still be null if no fetch has succeeded.
      case R.id.iv_customer_photo:
      case R.id.layout_show_data:
        CrashLogger.log("devlog", "资料页");
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.hide(this);
        ft.add(R.id.fragment_container, CustomerDataEditingFragment.newInstance(userId, doctorDataDto));
        ft.addToBackStack(null);
        ft.commit();
        break;
      case R.id.layout_at_me:
        CrashLogger.log("devlog", "@我的");
        recordAtMeTime();
        Intent intent = new Intent(getActivity(), AtMeActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("time", String.valueOf(lastAtMeTime));
        startActivityForResult(intent, requestCodeAtMe);
        break;

      case R.id.layout_reply_post:
        Intent i = new Intent(getActivity(), ReplyPostActivity.class);
        i.putExtra("whichReply", 0);
        startActivity(i);
        break;
      case R.id.layout_my_favorites:
        startActivity(new Intent(getActivity(), CustomerMyFavorActivity.class));
        break;
      case R.id.layout_doctor_online:
        CrashLogger.log("devlog", "本月在线");
        startActivity(new Intent(getActivity(), DoctorTimeSettingActivity.class));
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only AtMeActivity returning result code 2 is handled, and it must then supply a data intent,
    // since data is read without a check. isUpdateRelate defaults to true: true clears
    // atMeTimeArg, false keeps the time recorded when the screen was opened.
    if (requestCode == requestCodeAtMe && resultCode == resultCodeUpdate) {
      boolean isUpdateRelate = data.getBooleanExtra("isUpdateRelate", true);
      CrashLogger.log("devlog", "AtMeClear = " + isUpdateRelate);
      if (isUpdateRelate) {
        atMeTimeArg = null;
      } else {
        atMeTimeArg = String.valueOf(lastAtMeTime);
      }
    }
  }

  protected void submitDoctorInfo(String icon, String intro) {
    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
      CommonUtils.showToast(getActivity(),
          getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact)));
    } else {
      runOnOtherThread(taskSubmitInfo, new SubmitDoctorInfoTask2(this, icon, intro));
    }
  }

  @Override
  public ComponentName getBroadcastComponent() {
    return new ComponentName(getActivity(), MineTabFragment.class);
  }

  @Override public void onStart() {
    super.onStart();
    CrashLogger.log("devlog", "onStart()");
    fetchDoctorInfo();
    fetchDoctorRelate();
  }

  /**
   * Refetches on both hide and show, including when the editing fragment hides this one.
   */
  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
      CrashLogger.log("devlog", "onHiddenChanged()==" + TAG);
      fetchDoctorInfo();
      fetchDoctorRelate();

  }
}
