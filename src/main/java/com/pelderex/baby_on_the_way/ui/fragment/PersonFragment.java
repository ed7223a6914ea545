/*
 * Runs the personal page: a nine-slot period circle, the user's nickname, city and avatar,
 * unread-count badges, and buttons that open login, settings, history, forum and sharing screens.
 * onActivityCreated binds the views and listeners, and onStart redraws everything from the cached
 * user and cycle before starting a fresh fetch. onReceive dispatches incoming intents by action:
 * bitmap loads, the results named by the ACTION_ constants, and the sync and logout actions. The
 * user id read by loadUserInfo gates most actions; without one, those buttons open the login
 * screen instead. The relate times and timeMillis are shared between the click handlers,
 * onActivityResult and the relate fetch.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.dao.EventDao;
import com.pelderex.baby_on_the_way.dao.MainDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.dto.CycleDto;
import com.pelderex.baby_on_the_way.dto.MyCircleDto;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;
import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;
import com.pelderex.baby_on_the_way.ui.activity.AtMeActivity;
import com.pelderex.baby_on_the_way.ui.activity.BbsModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.CycleAdjustActivity;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.ui.activity.MomTalkActivity;
import com.pelderex.baby_on_the_way.ui.activity.MyDraftActivity;
import com.pelderex.baby_on_the_way.ui.activity.MyFavouriteActivity;
import com.pelderex.baby_on_the_way.ui.activity.MyPostActivity;
import com.pelderex.baby_on_the_way.ui.activity.ReplyPostActivity;
import com.pelderex.baby_on_the_way.ui.activity.SettingActivity;
import com.pelderex.baby_on_the_way.ui.widget.PeriodText;
import com.pelderex.baby_on_the_way.ui.widget.PeriodView;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.ShareHelper;

import java.util.ArrayList;
import java.util.Calendar;

import shu.dong.shu.plugin.ui.BitmapLoader;
import shu.dong.shu.plugin.widget.PopupDialog;
import shu.dong.shu.plugin.widget.ScaleImageButton;

/**
 * Every click target goes through the single onClick switch, so a new button needs both a case
 * there and a setOnClickListener call in onActivityCreated.
 */
public class PersonFragment extends BasePersonFragment implements View.OnClickListener {
	public static final String TAG = PersonFragment.class.getSimpleName();
	/**
	 * Created in onActivityCreated with the argument 0.125f and cleared in onDestroyView;
	 * showUserInfo asks it for the avatar thumbnail.
	 */
	private BitmapLoader bitmapLoader;

	private ImageView photoView;
	private TextView nameView, gpsView;
	private TextView periodCenterView;
	private PeriodView periodView;
	/**
	 * Holds the nine period labels in the order 01 to 09, so index i belongs to period i + 1,
	 * which is the mapping setPeriod relies on.
	 */
	private ArrayList<PeriodText> periodTexts;
	private Button successButton;
	private ScaleImageButton resetButton, settingButton;
	private View msgNumView;
	private GridView eventPicGrid;

	private CycleDto cycle;
	/**
	 * Parsed from the cached cycle's string timestamp and passed as text to the medical-history
	 * fragment. It keeps its previous value, 0 at first, when the cycle is missing or its
	 * timestamp is empty.
	 */
	private long startTimestamp;
	String[] pictureTypes;

	int[] pregnancyIcons = { R.drawable.person_ovum, R.drawable.person_ultrasonic, R.drawable.person_blood,
			R.drawable.person_pregnancy };

	/**
	 * Redraws the period display for a 1-based period. For example, period 3 selects label index 2
	 * and copies its text to the center. Zero or a negative value selects nothing and shows the
	 * unknown text. Period 9 selects the ninth label, shows the period-09 string and reveals the
	 * reset button. A value above 9 selects no label but still shows the period-09 text and the
	 * reset button.
	 */
	private void setPeriod(int period) {
		// 时段文字的选中状态
		for (int i = 0; i < periodTexts.size(); i++) {
			if (i + 1 == period) {
				periodTexts.get(i).setSelected(true);
			} else {
				periodTexts.get(i).setSelected(false);
			}
		}

		// 中心时段文字的内容
		if (period < 1) {
			periodCenterView.setText(R.string.person_period_unknown);
		} else if (period > 8) {
			periodCenterView.setText(R.string.person_period_09);
		} else {
			periodCenterView.setText(periodTexts.get(period - 1).getText());
		}

		// 孕历圈
		periodView.setCurrentPeriod(period);

		// 重置按钮
		if (period > 8) {
			resetButton.setVisibility(View.VISIBLE);
		} else {
			resetButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Last user shown. onClick reads its nickname to build the share text and treats a null user
	 * like an empty nickname.
	 */
	private UserInfoDto userInfo;

	/**
	 * A null user is ignored, so the views keep their old content. Otherwise the user is
	 * remembered; an empty nickname falls back to a placeholder, an empty city clears the text,
	 * and an empty photo URL leaves the current avatar in place.
	 */
	private void showUserInfo(UserInfoDto user) {
		if (user == null) {
			return;
		}

		userInfo = user;

		// 昵称
		if (userInfo.getNickName() == null || userInfo.getNickName().isEmpty()) {
			nameView.setText(getString(R.string.person_not_nick_name));
		} else {
			nameView.setText(userInfo.getNickName());
		}

		// 城市
		if (userInfo.getCityName() == null || userInfo.getCityName().isEmpty()) {
			gpsView.setText("");
		} else {
			gpsView.setText(userInfo.getCityName());
		}

		// 头像
		if (userInfo.getPhotoUrl() != null && !userInfo.getPhotoUrl().isEmpty()) {
			// The intent carries TAG_HEAD and names this class. Whatever loadThumb returns right
			// away is shown first. A later ACTION_LOAD_COMPLETELY intent tagged TAG_HEAD replaces
			// it in onReceive.
			Intent intent = new Intent();
			intent.setComponent(getBroadcastComponent());
			intent.putExtra("tag", TAG_HEAD);
			photoView.setImageBitmap(bitmapLoader.loadThumb(intent, userInfo.getPhotoUrl()));
		}

	}

	/**
	 * Without a user id, the login screen opens. Otherwise the history fragment is added to
	 * fragment_container while this one is hidden, and addToBackStack lets Back undo both steps.
	 * The cycle start goes along as text; the list item passes an empty query type.
	 */
	void openMedicalHistory(String QueryDataType) {
		if (userId == null) {
			Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
			startActivity(intent);
		} else {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.hide(this);
			ft.add(R.id.fragment_container, PatientHistoryFragmentNew.newInstance(userId, QueryDataType,
					String.valueOf(startTimestamp), "", true));
			ft.addToBackStack(null);
			ft.commit();

		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_person;
	}

	UserDao userDao;
	CircleDao circleDao;
	String userId;

	/**
	 * Re-reads the user id and cached cycle and rebuilds both DAOs. It is called from
	 * onActivityCreated, onStart and onHiddenChanged, so a login or logout made elsewhere is
	 * picked up on return. A null userId makes the gated buttons open the login screen.
	 */
	private void loadUserInfo() {
		userDao = new UserDao(getActivity());
		userId = userDao.getUserId();
		circleDao = new CircleDao(getActivity());

		cycle = userDao.getCachedCycle(userId);
		if (cycle != null) {
			if (!TextUtils.isEmpty(cycle.getStarttimestamp())) {
				// A non-numeric timestamp would throw NumberFormatException here; an empty one is
				// skipped by the check above.
				startTimestamp = Long.parseLong(cycle.getStarttimestamp());
			}
		}

	}

	/**
	 * ShareSDK is started here and stopped in onDestroyView, so the two must stay paired.
	 * loadUserInfo runs before the views are set up because the fetchUserRelate call further down
	 * depends on userId.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CrashLogger.log("devuser", "onActivityCreated()==PersonFragment");

		super.onActivityCreated(savedInstanceState);

		ShareSDK.initSDK(getActivity());
		loadUserInfo();

		bitmapLoader = new BitmapLoader(this, 0.125f);

		userMainQuantityDao = new UserMainQuantityDao(getActivity());

		// Both relate times start null, the same value onActivityResult stores when a child screen
		// asks for an update.
		atMeRelateTime = null;
		myPostRelateTime = null;

		// Views are found through the activity rather than through a fragment root view, so this
		// layout must already be attached to the activity when this runs.
		View root = getActivity().findViewById(R.id.person_fragment_layout);
		((TextView) root.findViewById(R.id.title_bar_text_name)).setText(R.string.main_item_person);
		root.findViewById(R.id.title_bar_btn_back).setVisibility(View.GONE);
		root.findViewById(R.id.title_bar_btn_right).setVisibility(View.GONE);

		settingButton = (ScaleImageButton) root.findViewById(R.id.person_setting);
		settingButton.setOnClickListener(this);

		photoView = (ImageView) root.findViewById(R.id.person_photo);
		photoView.setOnClickListener(this);

		nameView = (TextView) root.findViewById(R.id.person_name);
		nameView.setOnClickListener(this);

		gpsView = (TextView) root.findViewById(R.id.person_gps);
		gpsView.setOnClickListener(this);

		periodCenterView = (TextView) root.findViewById(R.id.person_period_center);
		periodView = (PeriodView) root.findViewById(R.id.person_period_circle);
		msgNumView = root.findViewById(R.id.bbs_msg_num);
		eventPicGrid = (GridView) root.findViewById(R.id.gv_event_pic);

		pictureTypes = getResources().getStringArray(R.array.picture_type_list);

		// The three badges start invisible; the relate handler in onReceive shows each one only
		// when its count is positive.
		atMeSparkView = (TextView) root.findViewById(R.id.person_at_me_spark);
		atMeSparkView.setVisibility(View.INVISIBLE);

		myPostSparkView = (TextView) root.findViewById(R.id.person_my_post_spark);
		myPostSparkView.setVisibility(View.INVISIBLE);

		momTalkSparkView = (TextView) root.findViewById(R.id.person_mom_talk_spark);
		momTalkSparkView.setVisibility(View.INVISIBLE);

		if (userId != null) {
			fetchUserRelate();
		}

		IconGridAdapter iconAdapter = new IconGridAdapter(this, getContext());
		eventPicGrid.setAdapter(iconAdapter);

		// Person head end

		// Init period circle start
		periodTexts = new ArrayList<PeriodText>();
		// The order of these nine adds defines the index-to-period mapping that setPeriod depends
		// on.
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_01));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_02));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_03));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_04));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_05));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_06));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_07));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_08));
		periodTexts.add((PeriodText) root.findViewById(R.id.person_period_09));

		successButton = (Button) root.findViewById(R.id.person_btn_successful);
		successButton.setOnClickListener(this);

		resetButton = (ScaleImageButton) root.findViewById(R.id.person_reset);
		resetButton.setOnClickListener(this);
		root.findViewById(R.id.btn_cycle_adjust).setOnClickListener(this);
		root.findViewById(R.id.person_btn_patient).setOnClickListener(this);
		root.findViewById(R.id.person_btn_mybbs).setOnClickListener(this);
		// Init period circle end

		// My action start
		root.findViewById(R.id.person_btn_thanks).setOnClickListener(this);
		root.findViewById(R.id.person_btn_failed).setOnClickListener(this);
		root.findViewById(R.id.person_item_medical_history).setOnClickListener(this);
		root.findViewById(R.id.person_item_mom_talk).setOnClickListener(this);
		root.findViewById(R.id.person_item_at_me).setOnClickListener(this);
		root.findViewById(R.id.person_item_my_post).setOnClickListener(this);
		root.findViewById(R.id.person_item_reply_post).setOnClickListener(this);
		root.findViewById(R.id.person_item_favorite).setOnClickListener(this);
		root.findViewById(R.id.person_item_draft).setOnClickListener(this);
		root.findViewById(R.id.person_item_setting).setOnClickListener(this);
		// My action end
	}

	/**
	 * onActivityResult acts only when resultCode equals this value, 1.
	 */
	private final int RESULT_OK = 1;
	// request code
	private final int REQUEST_AT_ME = 0;
	private final int REQUEST_MY_POST = 1;
	private final int REQUEST_TALK = 2;
	private final int REQUEST_DEFAULT = 0;

	/**
	 * Each returned list screen reports through isUpdateRelate (default true) whether it wants a
	 * fresh fetch. True clears that screen's relate time; false stores the timeMillis stamped when
	 * the screen was opened. For example, opening at-me at 1000 ms and returning with false leaves
	 * atMeRelateTime as "1000". Returning from at-me also clears the my-post time, and the other
	 * way round.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_AT_ME && resultCode == RESULT_OK) {
			CrashLogger.log("devuser",
					"AtMeClear = " + data.getBooleanExtra("isUpdateRelate", true));
			// 重置我的发帖操作时间
			myPostRelateTime = null;

			boolean isUpdateAtme = data.getBooleanExtra("isUpdateRelate", true);
			if (isUpdateAtme) {
				atMeRelateTime = null;

			} else {
				atMeRelateTime = String.valueOf(timeMillis);
			}

		} else if (requestCode == REQUEST_MY_POST && resultCode == RESULT_OK) {
			CrashLogger.log("devuser",
					"MyPostClear = " + data.getBooleanExtra("isUpdateRelate", true));
			// 重置至我的操作时间
			atMeRelateTime = null;

			boolean isUpdatePost = data.getBooleanExtra("isUpdateRelate", true);
			if (isUpdatePost) {
				myPostRelateTime = null;
			} else {
				myPostRelateTime = String.valueOf(timeMillis);
			}

		} else if (requestCode == REQUEST_TALK && resultCode == RESULT_OK) {
			CrashLogger.log("devuser",
					"requestTalk = " + data.getBooleanExtra("isUpdateRelate", true));

			talkRelateTime = null;

			boolean isUpdatePost = data.getBooleanExtra("isUpdateRelate", true);
			if (isUpdatePost) {
				talkRelateTime = null;
			} else {
				talkRelateTime = String.valueOf(timeMillis);
			}

		}

		// Whatever the request code, the counts are fetched again whenever a user id exists.
		if (userId != null) {
			fetchUserRelate();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_btn_back:
			getActivity().finish();
			break;

		// The settings icon, avatar, name and city all open the same profile settings fragment,
		// pushed over this one on the back stack.
		case R.id.person_setting:
		case R.id.person_photo:
		case R.id.person_name:
		case R.id.person_gps:
			if (userId == null) {
				Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
				startActivity(intent);
			} else {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.hide(this);
				ft.add(R.id.fragment_container, new PersonSettingFragment());
				ft.addToBackStack(null);
				ft.commit();
			}
			break;

		case R.id.person_reset:
			showResetDialog();
			break;

		case R.id.btn_cycle_adjust:
			startActivity(new Intent(getActivity(), CycleAdjustActivity.class));
			break;

		case R.id.person_btn_successful:
			if (userId == null) {
				Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
				startActivity(intent);
			} else {
				EventDao eventDao = new EventDao(getActivity(), userId);
				// Above period 8 the user is already marked pregnant, so the button shares an
				// image. The greeting includes the nickname when there is one. Otherwise a
				// confirmation dialog comes first. onStart sets the button label to match these
				// two states.
				if (eventDao.getPeriod() > 8) {
					if (userInfo == null || userInfo.getNickName() == null || userInfo.getNickName().isEmpty()) {
						ShareHelper.shareImage(getActivity(),
								getString(R.string.person_shared_pregnant_content_empty));

					} else {
						ShareHelper.shareImage(getActivity(),
								getString(R.string.person_shared_pregnant_content, userInfo.getNickName()));

					}
				} else {
					showCongratulationsDialog();
				}
			}
			break;

		case R.id.person_btn_thanks:
			if (userId == null) {
				Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
				startActivity(intent);
			} else {
				submitPregnantThanks();
			}
			break;

		case R.id.person_btn_failed:
			if (userId == null) {
				Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
				startActivity(intent);
			} else {
				showFailedDialog();
			}
			break;

		case R.id.person_btn_patient:
			if (userId == null) {
				Intent intent = new Intent(getActivity(), LoginModuleActivity.class);
				startActivity(intent);
			} else {
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				ft.hide(this);
				ft.add(R.id.fragment_container, HistoryFragment.newInstance(0));
				ft.addToBackStack(null);
				ft.commit();
			}
			break;

		// The forum opens without a login check, unlike the buttons above.
		case R.id.person_btn_mybbs:
			BbsModuleActivity.startUnique(getActivity(), true);
			break;
		// ************************************************************************
		// 数据查询，点击 Item 事件
		case R.id.person_item_medical_history:
			openMedicalHistory("");

			break;

		case R.id.person_item_mom_talk:
			// updateTimestamp stamps the moment the list opens. The same timeMillis goes out as
			// the time extra and is reused in onActivityResult if the screen returns with
			// isUpdateRelate false. userId may be null here, since these items are not
			// login-gated.
			updateTimestamp();
			Intent intentTalk = new Intent(getActivity(), MomTalkActivity.class);
			intentTalk.putExtra("userId", userId);
			intentTalk.putExtra("time", String.valueOf(timeMillis));
			startActivityForResult(intentTalk, REQUEST_TALK);

			break;

		case R.id.person_item_at_me:
			updateTimestamp();
			Intent intentAtMe = new Intent(getActivity(), AtMeActivity.class);
			intentAtMe.putExtra("userId", userId);
			intentAtMe.putExtra("time", String.valueOf(timeMillis));

			startActivityForResult(intentAtMe, REQUEST_AT_ME);

			break;

		case R.id.person_item_my_post:
			updateTimestamp();
			Intent intentMyPost = new Intent(getActivity(), MyPostActivity.class);
			intentMyPost.putExtra("userId", userId);
			intentMyPost.putExtra("time", String.valueOf(timeMillis));

			startActivityForResult(intentMyPost, REQUEST_MY_POST);
			break;

		case R.id.person_item_reply_post:
			Intent intentReply = new Intent(getActivity(), ReplyPostActivity.class);
			// whichReply carries REQUEST_DEFAULT, which is 0.
			intentReply.putExtra("whichReply", REQUEST_DEFAULT);
			startActivity(intentReply);

			break;
		// ************************************************************************

		case R.id.person_item_favorite:
			startActivity(new Intent(getActivity(), MyFavouriteActivity.class));
			break;

		case R.id.person_item_draft:
			Intent intentDraft = new Intent(getActivity(), MyDraftActivity.class);
			intentDraft.putExtra("userId", userId);
			intentDraft.putExtra("isRainbow", false);
			startActivity(intentDraft);

			break;

		case R.id.person_item_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;

		default:
			break;
		}
	}

	UserMainQuantityDao userMainQuantityDao;
	UserMainQuantityDto userMainQuantityDto;

	/**
	 * Stops ShareSDK, which onActivityCreated started, and drops the cached bitmaps along with the
	 * view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ShareSDK.stopSDK(getActivity());
		bitmapLoader.clearCache();
	}

	/**
	 * Runs both when the fragment is hidden and when it is shown, so the user is re-read and the
	 * counts refetched each time the settings or history fragment covers or uncovers this one.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		CrashLogger.log("devuser", "onHiddenChanged()==PersonFragment");
		loadUserInfo();
		if (userId != null) {
			fetchUserRelate();
		}
	}

	/**
	 * These action strings are matched against intent actions in onReceive.
	 */
	private final String ACTION_FETCH_USER_RELATE = "ACTION_FETCH_USER_RELATE";

	private final String ACTION_FETCH_USER_INFO = "ACTION_FETCH_USER_INFO";
	private final String ACTION_PUBLISH_PREGNANT = "ACTION_PUBLISH_PREGNANT";
	private final String ACTION_SHARE_PREGNANT = "ACTION_SHARE_PREGNANT";
	private final String ACTION_FETCH_SPECIFY_CIRCLE = "ACTION_FETCH_SPECIFY_CIRCLE";

	/**
	 * Names the intent given to BbsSelectHospitalFragment, which is addressed to this class
	 * through getBroadcastComponent. onReceive reads KEY_PARENT_CIRCLE and KEY_SUB_CIRCLE from an
	 * intent with this action.
	 */
	private final String ACTION_SELECT_SUB_CIRCLE = "ACTION_SELECT_SUB_CIRCLE";

	private final String TAG_HEAD = "tag_head";

	// ************************************************************************
	private TextView atMeSparkView, myPostSparkView, momTalkSparkView;

	/**
	 * RESULT_CODE defaults to 1, so an intent without it is handled as a failure; 0 is the only
	 * success value in every branch.
	 */
	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			String tag = intent.getStringExtra("tag");
			if (TAG_HEAD.equals(tag)) {
				Bitmap bitmap = (Bitmap) intent.getParcelableExtra("key_bitmap");
				photoView.setImageBitmap(bitmap);
			}
			// ************************************************************************
		} else if (ACTION_FETCH_USER_RELATE.equals(intent.getAction())) {
			// On success, each of the three badges shows its count only when that count is
			// positive. On failure, all three are hidden and the MSG extra is shown in a toast.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				// When userMainQuantityDto is null, nothing changes and the badges keep their
				// previous state.
				if (userMainQuantityDto != null) {
					CrashLogger.log("devuser",
							"要更新的@我和我的发帖UI-->userMainQuantityDto" + userMainQuantityDto.getTomecount() + ","
									+ userMainQuantityDto.getMypostreplycount() + " getTalkcount="
									+ userMainQuantityDto.getTalkcount());

					// 至我的
					if (String.valueOf(userMainQuantityDto.getTomecount()) != null
							&& userMainQuantityDto.getTomecount() > 0) {
						atMeSparkView.setText(String.valueOf(userMainQuantityDto.getTomecount()));
						atMeSparkView.setVisibility(View.VISIBLE);
					} else {
						atMeSparkView.setVisibility(View.INVISIBLE);
					}

					// 我的发帖
					if (userMainQuantityDto.getMypostreplycount() > 0) {
						myPostSparkView.setText(String.valueOf(userMainQuantityDto.getMypostreplycount()));
						myPostSparkView.setVisibility(View.VISIBLE);
					} else {
						myPostSparkView.setVisibility(View.INVISIBLE);
					}

					// Talk
					if (userMainQuantityDto.getTalkcount() > 0) {
						momTalkSparkView.setText(String.valueOf(userMainQuantityDto.getTalkcount()));
						momTalkSparkView.setVisibility(View.VISIBLE);
					} else {
						momTalkSparkView.setVisibility(View.INVISIBLE);
					}
				}
				break;
			default:
				atMeSparkView.setVisibility(View.INVISIBLE);
				myPostSparkView.setVisibility(View.INVISIBLE);
				momTalkSparkView.setVisibility(View.INVISIBLE);
				String msg = getString(R.string.person_setting_get_relate_failed, intent.getStringExtra("MSG"));
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (ACTION_FETCH_USER_INFO.equals(intent.getAction())) { // ************************************************************************
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				UserInfoDto userDto = intent.getParcelableExtra(UserInfoDto.TAG);
				showUserInfo(userDto);
				break;

			default:
				CommonUtils.showToast(getActivity(),
						getString(R.string.person_setting_get_record_failed));
				break;
			}
			// ************************************************************************
		} else if (ACTION_PUBLISH_PREGNANT.equals(intent.getAction())) {
			// Success stores the pregnant flag, moves the circle to state 9 so reset appears,
			// relabels the button for sharing and opens the forum on the PregnantShare type.
			dismissProgressDialog();
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				userDao.setPregnant(userId, true);
				setPeriod(9);
				successButton.setText(R.string.person_btn_shared);
				BbsModuleActivity.startWithSpecifyType(getActivity(), "PregnantShare");
				break;

			default:
				String msg = getString(R.string.person_publish_pregnant_failed, intent.getStringExtra("MSG"));
				CommonUtils.showToast(getActivity(), msg);
				break;
			}
		} else if (ACTION_SHARE_PREGNANT.equals(intent.getAction())) {
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				// 分享成功
				CommonUtils.showToast(getActivity(), R.string.person_shared_pregnant_done);
				break;

			default:
				// 分享失败
				CommonUtils.showToast(getActivity(), R.string.person_shared_pregnant_failed);
				break;
			}
		} else if (ACTION_FETCH_SPECIFY_CIRCLE.equals(intent.getAction())) {
			// With a cached sub-circle for the returned parent, the forum opens straight on both
			// circles. Without one, the hospital picker is pushed over this fragment, carrying the
			// parent circle under KEY_PARENT_CIRCLE.
			dismissProgressDialog();
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				MyCircleDto parentCircle = intent.getParcelableExtra(MyCircleDto.TAG);
				MyCircleDto subCircle = circleDao.loadSubCircleInfo(userId, parentCircle.getId());
				if (subCircle == null) {
					Intent nextIntent = new Intent(ACTION_SELECT_SUB_CIRCLE);
					nextIntent.setComponent(getBroadcastComponent());
					nextIntent.putExtra("KEY_PARENT_CIRCLE", parentCircle);

					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.hide(this);
					ft.add(R.id.fragment_container, BbsSelectHospitalFragment.newInstance(userId, nextIntent));
					ft.addToBackStack(null);
					ft.commit();
				} else {
					BbsModuleActivity.startWithCircles(getActivity(), parentCircle, subCircle);
				}
				break;

			default:
				// An empty or missing MSG falls back to the generic no-response text.
				if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
					String msg = getString(R.string.bbs_task_failed, intent.getStringExtra("MSG"));
					CommonUtils.showToast(getActivity(), msg);
				} else {
					CommonUtils.showToast(getActivity(), getResources().getString(R.string.server_not_response_null));
				}
				break;
			}
		} else if (ACTION_SELECT_SUB_CIRCLE.equals(intent.getAction())) {
			MyCircleDto parentCircle = intent.getParcelableExtra("KEY_PARENT_CIRCLE");
			MyCircleDto subCircle = intent.getParcelableExtra("KEY_SUB_CIRCLE");
			BbsModuleActivity.startWithCircles(getActivity(), parentCircle, subCircle);

		} else if ("com.pelderex.baby.action_sync_person_info".equals(intent.getAction())) {
			fetchPersonInfo();
		} else if ("com.pelderex.baby.action_sync_event_list".equals(intent.getAction())) {
			EventDao eventDao = new EventDao(getActivity(), userDao.getUserId());
			setPeriod(eventDao.getPeriod());
		} else if ("com.pelderex.baby.action_logout".equals(intent.getAction())) {
			// Logout clears only the avatar and the name; the city, period and badges keep their
			// current content.
			photoView.setImageBitmap(null);
			nameView.setText("");
		}
	}

	/**
	 * Names this fragment class as the component on the intents built for the avatar load and for
	 * sub-circle selection.
	 */
	@Override
	public ComponentName getBroadcastComponent() {
		return new ComponentName(getActivity(), PersonFragment.class);
	}

	/**
	 * Together with onStart and onHiddenChanged, this can start the relate fetch more than once in
	 * a single return to the page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (userId != null) {
			fetchUserRelate();
		}
	}

	/**
	 * Redraws from cache first, then fetches fresh info. With no user id, only the message badge
	 * is hidden and the circle is left as it was. Otherwise the badge follows MainDao's message
	 * count, the circle and button label follow the period, and the cached user is shown.
	 */
	@Override
	public void onStart() {
		super.onStart();
		CrashLogger.log("devuser", "onStart()==PersonFragment");

		loadUserInfo();

		EventDao eventDao = new EventDao(getActivity(), userId);
		MainDao mainDao = new MainDao(getActivity());

		if (userId == null) {
			msgNumView.setVisibility(View.GONE);

		} else {
			if (mainDao.getMainDisplayInfo(userId).getMsgNum() > 0) {
				msgNumView.setVisibility(View.VISIBLE);
			} else {
				msgNumView.setVisibility(View.GONE);
			}
			// Any period above 8 collapses to 9; for example, 12 becomes 9, so setPeriod receives
			// 9 for the pregnant state on this path.
			if (eventDao.getPeriod() > 8) {
				setPeriod(9);
				successButton.setText(R.string.person_btn_shared);
			} else {
				setPeriod(eventDao.getPeriod());
				successButton.setText(R.string.person_btn_pregnant);
			}
			UserInfoDto user = userDao.getCachedUserInfo(userId);
			showUserInfo(user);

			fetchPersonInfo();
		}
	}

	/**
	 * Task 0: the pregnancy state was cleared, so the circle and button go back to the cycle's period.
	 */
	void activeTask(int task) {
		if (task == 0) {
			// min caps the period at 8; for example, 9 becomes 8, so the reset button hides and
			// the circle shows the last non-pregnant slot.
			setPeriod(Math.min(new EventDao(getActivity(), userId).getPeriod(), 8));
			successButton.setText(R.string.person_btn_pregnant);
		}
	}

	private final String TASK_PERSON_INFO = "TASK_PERSON_INFO";

	/**
	 * Without a network connection, only a toast appears and no task starts. Otherwise
	 * FetchUserInfoTask runs under the TASK_PERSON_INFO key.
	 */
	public void fetchPersonInfo() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed,
					getString(R.string.say_net_not_contact)));
			return;
		}

		runOnOtherThread(TASK_PERSON_INFO, new FetchUserInfoTask(this));
	}

	// ************************************************************************
	String atMeRelateTime;
	String myPostRelateTime;
	String talkRelateTime;

	private long timeMillis;
	private Calendar calendar;
	private final String TASK_USER_RELATE = "TASK_USER_RELATE";

	/**
	 * Called from onActivityCreated, onActivityResult, onHiddenChanged and onResume, each time
	 * only with a user id. Without a network connection, it shows a toast instead of starting the
	 * task.
	 */
	private void fetchUserRelate() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed,
					getString(R.string.say_net_not_contact)));
			return;
		}

		runOnOtherThread(TASK_USER_RELATE, new FetchUserRelateTask(this));

	}

	// 更新时间戳
	private void updateTimestamp() {
		calendar = Calendar.getInstance();
		timeMillis = calendar.getTimeInMillis();

	}
	// ************************************************************************

	private final String TASK_PREGNANT = "TASK_PREGNANT";

	/**
	 * The task starts before the progress dialog is shown; the ACTION_PUBLISH_PREGNANT branch of
	 * onReceive dismisses that dialog.
	 */
	public void publishPregnant() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed,
					getString(R.string.say_net_not_contact)));
			return;
		}

		runOnOtherThread(TASK_PREGNANT, new PublishPregnantTask(this));
		showProgressDialog(getString(R.string.person_publish_pregnant_notice), new PregnantTaskCancelListener(this));
	}

	/**
	 * Runs FetchSpecifyCircleTask2 under the same TASK_PREGNANT key that publishPregnant uses. The
	 * ACTION_FETCH_SPECIFY_CIRCLE branch of onReceive dismisses the progress dialog.
	 */
	private void submitPregnantThanks() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), getString(R.string.bbs_task_failed,
					getString(R.string.say_net_not_contact)));
			return;
		}

		runOnOtherThread(TASK_PREGNANT, new FetchSpecifyCircleTask2(this));
		showProgressDialog(getString(R.string.dialog_hold_on), new PregnantCancelFinishListener(this));
	}

	PopupDialog congratulationsDialog;

	/**
	 * The dialog is built once on first use and reused afterwards, so its listeners are bound only
	 * once; the layout is inflated without a parent.
	 */
	private void showCongratulationsDialog() {
		if (congratulationsDialog == null) {
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_congratulations, null);
			layout.findViewById(R.id.congratulations_btn_cancel)
					.setOnClickListener(new DismissCongratulationsDialogListener(this));
			layout.findViewById(R.id.congratulations_btn_ok)
					.setOnClickListener(new DismissCongratulationsAndPublishListener(this));
			congratulationsDialog = new PopupDialog(getActivity());
			congratulationsDialog.setContentView(layout);
			congratulationsDialog.setDimAmount(0.5f);
		}
		congratulationsDialog.show();
	}

	PopupDialog failedDialog;

	/**
	 * Built lazily and reused like the congratulations dialog; the OK button goes to
	 * GasStationClickListener.
	 */
	private void showFailedDialog() {
		if (failedDialog == null) {
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_failed, null);
			layout.findViewById(R.id.failed_btn_cancel).setOnClickListener(new DismissFailedDialogListener(this));
			layout.findViewById(R.id.failed_btn_ok).setOnClickListener(new GasStationClickListener(this));
			failedDialog = new PopupDialog(getActivity());
			failedDialog.setContentView(layout);
			failedDialog.setDimAmount(0.5f);
		}
		failedDialog.show();
	}

	PopupDialog resetDialog;

	/**
	 * Its own layout reuses the failed_btn ids for cancel and OK; OK is handled by
	 * DismissAndRefreshListener.
	 */
	private void showResetDialog() {
		if (resetDialog == null) {
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reset, null);
			layout.findViewById(R.id.failed_btn_cancel).setOnClickListener(new DismissResetDialogListener(this));
			layout.findViewById(R.id.failed_btn_ok).setOnClickListener(new DismissAndRefreshListener(this));
			resetDialog = new PopupDialog(getActivity());
			resetDialog.setContentView(layout);
			resetDialog.setDimAmount(0.5f);
		}
		resetDialog.show();
	}

}
