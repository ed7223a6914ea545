/*
 * Shows the rainbow sister homepage: name, photo, introduction, reply count and useful rate.
 * onCreate wires views and listeners, builds the DAOs and a BitmapLoader, starts the fetches and
 * records the open time. onStart starts two background fetches keyed by task name. Results arrive
 * as broadcasts in onReceive, which on RESULT_CODE 0 draws rainbowData or quantity (this code only
 * reads them) and otherwise toasts the MSG extra. Clicks open the reply list or, through
 * HerPostActivity, the posts, passing the account id taken from resources.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.base.BaseActivity;
import com.pelderex.baby_on_the_way.dao.RainbowDataDao;
import com.pelderex.baby_on_the_way.dao.UserMainQuantityDao;
import com.pelderex.baby_on_the_way.dto.RainbowDataDto;
import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;
import com.pelderex.baby_on_the_way.ui.fragment.RainbowSisterRelateFragment;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.CrashLogger;
import com.pelderex.baby_on_the_way.util.NetworkUtils;
import com.pelderex.baby_on_the_way.util.annotation.ViewInject;

import java.math.BigDecimal;
import java.util.Calendar;

import shu.dong.shu.plugin.ui.BitmapLoader;

public class RainbowSisterHomepageActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the string resource rainbow_id and passed to both post screens.
	 */
	String rainbowId;
	public static final String relateFragmentName = RainbowSisterRelateFragment.class
			.getSimpleName();

	// 与服务器交互的
	RainbowDataDao rainbowDataDao;
	RainbowDataDto rainbowData;
	UserMainQuantityDao quantityDao;
	UserMainQuantityDto quantity;

	private final int fetchLimit = 2;

	private BitmapLoader bitmapLoader;

	// 定义各组件
	private ImageButton backButton;
	@ViewInject(idName = "iv_rainbow_sister_photo")
	private ImageView photoView;
	@ViewInject(idName = "tv_rainbow_sister_name")
	private TextView nameView;
	@ViewInject(idName = "tv_rainbow_sister_introduction")
	private TextView introductionView;
	@ViewInject(idName = "tv_rainbow_reply_post_total_num")
	private TextView replyPostTotalView;
	@ViewInject(idName = "tv_rainbow_reply_post_useful")
	private TextView usefulRateView;
	@ViewInject(idName = "layout_rainbow_reply_post")
	private LinearLayout replyPostLayout;
	@ViewInject(idName = "layout_rainbow_send_post")
	private LinearLayout sendPostLayout;

	// 用于记录本窗口打开的时间
	private long openTimeMillis;
	private Calendar calendar;

	// 定义各种键名
	private final String infoTaskKey = "TASK_RAINBOW_INFO";
	/**
	 * Broadcast action whose RESULT_CODE decides whether showRainbowInfo runs.
	 */
	private final String infoActionKey = "ACTION_FETCH_RAINBOW_INFO";
	private final String relateTaskKey = "TASK_RAINBOW_RELATE";
	/**
	 * Broadcast action whose RESULT_CODE decides whether showRelateInfo runs.
	 */
	private final String relateActionKey = "ACTION_FETCH_RAINBOW_RELATE";
	/**
	 * Put on the thumbnail request and matched in onReceive, so only the head image replaces
	 * photoView.
	 */
	private final String headTagKey = "tag_head";

	@Override
	public ComponentName getBroadcastComponent() {
		return getComponentName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rainbow_sister_homepage);
		// registerNetworkReceiver configures the views and listeners first.
		// unregisterNetworkReceiver then creates the DAOs and the loader, starts fetches and
		// records the open time.
		registerNetworkReceiver();
		unregisterNetworkReceiver();
	}

	@Override
	public void onStart() {
		super.onStart();
		CrashLogger.log("devlog", "onStart()");
		// Runs every time the activity becomes visible, so coming back from a post screen fetches
		// the data again.
		fetchRainbowInfo();
		fetchRainbowRelate();
	}

	private void registerNetworkReceiver() {
		// 设置本窗口各组件
		photoView.setImageResource(R.drawable.rainbow_sister_icon);

		nameView.setText(getResources().getString(R.string.rainbow_sister));
		nameView.setTextColor(getResources().getColor(R.color.pink_red));

		backButton = (ImageButton) findViewById(R.id.title_bar_btn_back);
		backButton.setOnClickListener(this);

		replyPostLayout.setOnClickListener(this);
		sendPostLayout.setOnClickListener(this);
	}

	private void unregisterNetworkReceiver() {
		rainbowId = getResources().getString(R.string.rainbow_id);

		rainbowDataDao = new RainbowDataDao(this);
		quantityDao = new UserMainQuantityDao(this);

		bitmapLoader = new BitmapLoader(this, (float) 1.0 / 8);

		fetchRainbowInfo();
		fetchRainbowRelate();

		// The open time is taken after the fetch requests are issued and is later sent to
		// HerPostActivity as a decimal string.
		recordOpenTime();
	}

	/**
	 * 获取彩虹姐姐个人信息
	 */
	private void fetchRainbowInfo() {
		// Without a network only a failure toast appears and no task starts, so the values already
		// on screen stay.
		if (!NetworkUtils.isNetworkAvailable(this))
			CommonUtils.showToast(
					this,
					getString(R.string.bbs_task_failed,
							getString(R.string.say_net_not_contact)));
		else
			runOnOtherThread(infoTaskKey, new RainbowInfoFetchTask(this));
	}

	/**
	 * 获取彩虹姐姐参与帖子信息
	 */
	private void fetchRainbowRelate() {
		if (!NetworkUtils.isNetworkAvailable(this))
			CommonUtils.showToast(
					this,
					getString(R.string.bbs_task_failed,
							getString(R.string.say_net_not_contact)));
		else
			runOnOtherThread(relateTaskKey, new RainbowRelateFetchTask(this));
	}

	/**
	 * 显示彩虹姐姐信息
	 */
	private void showRainbowInfo() {
		// Each field changes only when it has data. A null summary leaves the current text, and an
		// empty summary shows the not_introduction_now placeholder.
		if (rainbowData != null) {
			CrashLogger.log("devlog", "ACTION_FETCH_RAINBOW_INFO");
			if (rainbowData.getNickname() != null) {
				CrashLogger
						.log("devlog",
								"ACTION_FETCH_RAINBOW_INFO-->rainbowDataDto.getNickname()");
				nameView.setText(rainbowData.getNickname());
			}
			String headIcon = rainbowData.getIconpath();
			if (headIcon != null && !headIcon.isEmpty()) {
				CrashLogger
						.log("devlog",
								"ACTION_FETCH_RAINBOW_INFO-->rainbowDataDto.getIconpath()");
				// The intent names this activity and the head tag. loadThumb's return value is set
				// right away, and onReceive later sets the bitmap delivered with
				// ACTION_LOAD_COMPLETELY and this tag.
				Intent intent = new Intent();
				intent.setComponent(getBroadcastComponent());
				intent.putExtra("tag", headTagKey);
				photoView.setImageBitmap(bitmapLoader.loadThumb(intent,
						headIcon));
			}

			if (rainbowData.getSummary() != null) {
				if (!rainbowData.getSummary().isEmpty()) {
					introductionView.setText(rainbowData.getSummary());
				} else {
					CrashLogger.log("devlog", "here");
					introductionView.setText(getResources().getString(
							R.string.not_introduction_now));
				}
			}

		}

	}

	/**
	 * 显示彩虹姐姐个人参与帖子信息
	 */
	private void showRelateInfo() {
		// When quantity is null both counters show "-". Otherwise the reply count is shown as a
		// number and the rate goes through formatPercent.
		if (quantity != null) {
			if (String.valueOf(quantity.getReplypostscount()) != null) {
				replyPostTotalView.setText(String.valueOf(quantity
						.getReplypostscount()));
			}
			if (String.valueOf(quantity.getUsefulrate()) != null) {
				usefulRateView.setText(formatPercent(quantity.getUsefulrate()));
			}
		} else {
			replyPostTotalView.setText("-");
			usefulRateView.setText("-");
		}
	}

	@Override
	public void onReceive(Intent intent) {
		super.onReceive(intent);

		if (BitmapLoader.ACTION_LOAD_COMPLETELY.equals(intent.getAction())) {
			if (headTagKey.equals(intent.getStringExtra("tag"))) {
				Bitmap bitmap = intent.getParcelableExtra("key_bitmap");
				photoView.setImageBitmap(bitmap);
			}
		} else if (infoActionKey.equals(intent
				.getAction())) {
			// A missing RESULT_CODE defaults to 1 and is treated as a failure.
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				showRainbowInfo();
				break;
			default:
				Toast.makeText(
						this,
						getString(R.string.person_setting_get_record_failed,
								intent.getStringExtra("MSG")),
						Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (relateActionKey.equals(intent
				.getAction())) {
			switch (intent.getIntExtra("RESULT_CODE", 1)) {
			case 0:
				showRelateInfo();
				break;
			default:
				Toast.makeText(
						this,
						getString(R.string.person_setting_get_rinfo_failed,
								intent.getStringExtra("MSG")),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			finish();
			break;
		case R.id.layout_rainbow_reply_post:
			Intent intent = new Intent(this, ReplyPostActivity.class);
			// ReplyPostActivity receives whichReply=2 together with this account id.
			intent.putExtra("whichReply", 2);
			intent.putExtra("id", rainbowId);
			startActivity(intent);
			break;
		case R.id.layout_rainbow_send_post:
			HerPostActivity.launch(RainbowSisterHomepageActivity.this, rainbowId,String.valueOf(openTimeMillis));
			break;
		default:
			break;
		}
	}

	/**
	 * 帖子有用率格式化输出
	 */
	private String formatPercent(double rate) {
		// The double is converted through its decimal text and scaled by 100. Rounding mode 4 is
		// HALF_UP, so 0.125 gives 12.5 and then "13%".
		BigDecimal fuckRate = BigDecimal.valueOf(rate);
		return fuckRate.multiply(new BigDecimal(100)).setScale(0, 4) + "%";
	}

	/**
	 * 记录当前时间
	 */
	private void recordOpenTime() {
		calendar = Calendar.getInstance();
		openTimeMillis = calendar.getTimeInMillis();
	}
}
