/*
 * Shows another mother's homepage. start packs the "id", "nickName" and "iconPath" extras.
 * onCreate shows the name and avatar from those extras at once and, if the network is up, runs a
 * MomHomepageRefreshTask on another thread. A relation broadcast with RESULT_CODE 0 calls
 * unregisterNetworkReceiver, which fills the name, city, avatar and cover from momSummary. Any
 * other result code shows an error toast and pops the back stack. Images that the BitmapLoader
 * finishes later arrive as load-complete broadcasts and are routed by tag to the avatar or the
 * cover.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.MomTalkDao;
import com.pelderex.baby_on_the_way.dao.UserDao;
import com.pelderex.baby_on_the_way.dto.MomSummaryDto;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import shu.dong.shu.plugin.ui.BitmapLoader;

public class OtherBeanMomHomepageActivity extends BaseActivity {

	@ViewInject(name = "iv_back")
	protected ImageView backButton;

	@ViewInject(name = "ll_mom_talk")
	protected View talkLayout;

	@ViewInject(name = "ll_her_post")
	protected View postLayout;
	
	@ViewInject(name = "iv_background")
	protected ImageView backgroundImage;

	@ViewInject(name = "tv_my_name")
	protected TextView nameText;

	@ViewInject(name = "ri_my_photo")
	protected ImageView photoImage;

	@ViewInject(name = "bbs_header_city_name")
	protected TextView cityText;

	String id;

	private String nickName;

	private String iconPath;

	/**
	 * Holds the last non-empty cover path given to loadCover.
	 */
	String coverPath;

	/**
	 * The signed-in user's id, read in onCreate and read again in every onStart.
	 */
	String relation;
	private UserDao userDao;

	MomTalkDao momTalkDao;

	/**
	 * Read without a null check in unregisterNetworkReceiver, so it must be set before a
	 * RESULT_CODE 0 broadcast arrives.
	 */
	MomSummaryDto momSummary;

	private BitmapLoader bitmapLoader;

	/**
	 * The avatar and cover requests carry different tags so onReceive can tell their completions
	 * apart.
	 */
	private final String tagPostIcon = "TAG_POST_ICON";

	private final String tagCoverIcon = "TAG_COVER_ICON";
	
	private final String taskPersonRelate = "TASK_PERSON_RELATE";
	private final String actionFetchUserRelate = "ACTION_FETCH_USER_RELATE";
	

	/**
	 * Every extra goes into one Bundle under the same keys that onCreate reads back.
	 */
	public static void start(Activity activity, String id, String nickName, String iconPath) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("nickName", nickName);
		bundle.putString("iconPath", iconPath);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, OtherBeanMomHomepageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_other_beanmom_home_page);

		bitmapLoader = new BitmapLoader(this, 0.125F);

		backButton.setOnClickListener(clickListener);
		talkLayout.setOnClickListener(clickListener);
		postLayout.setOnClickListener(clickListener);
		backgroundImage.setOnClickListener(clickListener);

		id = getIntent().getStringExtra("id");
		nickName = getIntent().getStringExtra("nickName");
		iconPath = getIntent().getStringExtra("iconPath");

		nameText.setText(nickName);

		// Shows the avatar from the launch extras before the refresh returns; an empty path leaves
		// the layout's default image.
		loadIcon(iconPath);

		userDao = new UserDao(this);
		relation = userDao.getUserId();

		momTalkDao = new MomTalkDao(this);

		// Starts the homepage refresh only after the DAOs above exist.
		registerNetworkReceiver();

	}

	/**
	 * Runs only on a successful relation broadcast and replaces the values shown from the launch
	 * extras with those in momSummary.
	 */
	private void unregisterNetworkReceiver() {

		// 设置beanmom昵称
		if (!TextUtils.isEmpty(momSummary.getNickname())) {
			nameText.setText(momSummary.getNickname()+"");
		} else {
			nameText.setText("");
		}

		// 设置地址
		cityText.setText(momSummary.getRegionname() + "");
		
		// 头像
		String tempIconPath = momSummary.getIconpath();
		loadIcon(tempIconPath);
		
		// 加载背景图
		String tempCover = momSummary.getCover();
		loadCover(tempCover);
		
	}
	
	/**
	 * loadThumb can return a bitmap at once. When it returns null, the default photo is shown
	 * until the tagged completion broadcast brings the real one. An empty path changes nothing.
	 */
	public void loadIcon(String tempIconPath) {
		if (!TextUtils.isEmpty(tempIconPath)) {
			Intent tempIntent = new Intent();
			tempIntent.setComponent(getBroadcastComponent());
			tempIntent.putExtra("tag", tagPostIcon);
			Bitmap tempBitmap = bitmapLoader.loadThumb(tempIntent, tempIconPath);
			if (tempBitmap != null) {
				photoImage.setImageBitmap(tempBitmap);
			} else {
				photoImage.setImageResource(R.drawable.img_default_photo);
			}
		}
	}
	
	/**
	 * Works like loadIcon but with a full bitmap, the cover tag and the default homepage
	 * background. An empty path keeps the previous cover and coverPath.
	 */
	public void loadCover(String tempCover) {
		if (!TextUtils.isEmpty(tempCover)) {
			coverPath = tempCover;
			Intent tempIntent = new Intent();
			tempIntent.setComponent(getBroadcastComponent());
			tempIntent.putExtra("tag", tagCoverIcon);
			Bitmap tempBitmap = bitmapLoader.loadBitmap(tempIntent, tempCover);
			if (tempBitmap != null) {
				backgroundImage.setImageBitmap(tempBitmap);
			} else {
				backgroundImage.setImageResource(R.drawable.beanmom_homepage_bg);
			}
		}
	}
	
	/**
	 * When offline, shows a toast and starts no task, so the screen keeps the values from the
	 * launch extras.
	 */
	public void registerNetworkReceiver() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			String temp = getString(R.string.bbs_task_failed, getString(R.string.say_net_not_contact));
			CommonUtils.showToast(this,temp);
		} else {
			runOnOtherThread(taskPersonRelate, new MomHomepageRefreshTask(this));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reading the id here picks up a change of signed-in user made while this screen was
		// stopped.
		relation = userDao.getUserId();
	}

	View.OnClickListener clickListener = new MomHomepageClickListener(this);

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);
		String action = intent.getAction();
		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(action)) {
			// The tag chosen in loadIcon or loadCover decides which view gets the loaded bitmap.
			if (tagPostIcon.equals(intent.getStringExtra("tag"))) { // 加载头像
				Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
				photoImage.setImageBitmap(bitmap);
			} else if (tagCoverIcon.equals(intent.getStringExtra("tag"))) {
				Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
				backgroundImage.setImageBitmap(bitmap);
			}
		} else if (actionFetchUserRelate.equals(action)) {
			// A missing RESULT_CODE defaults to 1 and takes the failure branch.
			int resultCode = intent.getIntExtra("RESULT_CODE", 1);
			switch (resultCode) {
			case 0:
				unregisterNetworkReceiver();
				break;
			default:
				// Shows the server's "MSG" text inside the failure message when one is present,
				// otherwise a generic no-response message.
				if (!TextUtils.isEmpty(intent.getStringExtra("MSG"))) {
					String temp = getString(R.string.bbs_task_failed, intent.getStringExtra("MSG"));
					CommonUtils.showToast(this,temp);
				} else {
					CommonUtils.showToast(this,getResources().getString(R.string.server_not_response_null));
				}
				// Uses the framework fragment manager, not the support one.
				getFragmentManager().popBackStack();
				break;
			}
		}
	}

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

}
