/*
 * Shows the posts found for a search keyword within one circle. onActivityCreated reads the
 * "search" and "circle_id" arguments; when the network is up, it shows a loading dialog and runs
 * PostListLoadTask on the shared thread pool with the keyword. createItemView binds each Post to a
 * row, with a relative publish time, a like count, a head image and alternating background
 * colours. getSearchFragment returns a PostSearchFragment for the same circle.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Post;
import com.pelderex.baby_on_the_way.ui.widget.HeadView;
import com.pelderex.baby_on_the_way.ui.widget.LoadingDialog;
import com.pelderex.baby_on_the_way.util.CommonUtils;
import com.pelderex.baby_on_the_way.util.ImageUtil;
import com.pelderex.baby_on_the_way.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PostResultFragment extends AbsResultFragment {
	/**
	 * The handler is built with this fragment, so it can act on it.
	 */
	Handler handler = new PostResultHandler(this);

	@Override
	protected View createItemView(int position, View convertView,
			Object data) {
		Post postDto = (Post) data;
		View view = convertView;
	
			// A recycled row is reused, and a layout is only inflated when there is none to reuse.
			if (view == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_post, null);// 实例化布局Layout
			}

			TextView nickName = (TextView) view
					.findViewById(R.id.tv_post_people_name);// 昵称
			TextView title = (TextView) view.findViewById(R.id.tv_post_title);// 标题
			TextView belongCircle = (TextView) view
					.findViewById(R.id.tv_post_belong_circle);// 所属圈子
			TextView reply = (TextView) view.findViewById(R.id.tv_post_reply_count);// 顶的数量
			TextView updateTime = (TextView) view
					.findViewById(R.id.tv_post_time);// 更新时间
			HeadView headView = (HeadView) view
					.findViewById(R.id.iv_post_logo);
			title.setText(postDto.getTitle());
			nickName.setText(postDto.getContent());
			belongCircle.setText(postDto.getImageUrl());
			if (postDto.getPublishDate()!=null) {
				Date publishDate = postDto.getPublishDate();
				// Elapsed whole seconds since publishing. Each branch below uses integer division,
				// so 150 s gives 150/60 = 2 and 150/3600 = 0, which shows "2" plus the minutes
				// text plus "ago".
				long seconds = (System.currentTimeMillis() - publishDate
						.getTime()) / 1000;
				// 一分钟以内，显示xx秒以前
				if (seconds / 60 == 0) {
					// 0 to 59 seconds: the raw seconds are shown.
					updateTime.setText(seconds
							+ getString(R.string.circle_post_updated_seconds)
							+ getString(R.string.circle_post_updated_ago));

				}
				// 一小时以内，显示xx分以前
				else if (seconds / 60 > 0 && seconds / 3600 == 0) {
					updateTime.setText(seconds / 60
							+ getString(R.string.circle_post_updated_minutes)
							+ getString(R.string.circle_post_updated_ago));
				}
				// 24小时以内，显示xx小时以前
				else if (seconds / 86400 == 0 && seconds / 3600 > 0) {
					// 3600 to 86399 seconds: whole hours, so 7200 s shows 2.
					updateTime.setText(seconds / 3600
							+ getString(R.string.circle_post_updated_hours)
							+ getString(R.string.circle_post_updated_ago));
				}
				// 超过24小时 且在同一月份，显示xx天以前
				else if (Math.abs(publishDate.getMonth()
						- Calendar.getInstance().get(Calendar.MONTH)) == 0
						&& seconds / 86400 > 0) {
					// A day or more within the same month index: whole days, so 90000 s shows 1.
					updateTime
							.setText((seconds / 86400)
									+ getString(R.string.circle_post_updated_days)
									+ getString(R.string.circle_post_updated_ago));
				} else if (Math.abs(publishDate.getMonth()
						- Calendar.getInstance().get(Calendar.MONTH)) > 0) {// 不在同一月份，显示日期
					// The publish month differs from the current month, so a formatted date is
					// shown instead of a relative time.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy_MM_dd");
					String dateString = formatter.format(publishDate);
					updateTime.setText(dateString);

				}

			}

			// A count of zero or less leaves the field blank.
			if (postDto.getLikeCount() > 0) {
				reply.setText(postDto.getLikeCount() + "");// 顶了数量
			} else {
				reply.setText("");
			}
			ImageUtil.showImage(getActivity(), postDto.getCreatedTime(), headView);// 头像
			// Even rows use the item_background_black colour and odd rows use opaque white.
			if (position %2 == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.item_background_black));// 斑马线透明效果
			} else {
				view.setBackgroundColor(0xFFFFFFFF);
			}
			return view;
	}


	@Override
	public ComponentName getBroadcastComponent() {
		Activity activity = getActivity();
		// Returns null once the fragment is no longer attached to an activity.
		return activity == null ? null : new ComponentName(activity,
				PostResultFragment.class);
	}

	@Override
	protected AbsSearchFragment getSearchFragment() {
		AbsSearchFragment fragment = new PostSearchFragment();
		Bundle args = new Bundle();
		// The circle id is passed on, so a new search stays within the same circle.
		args.putString("circle_id", getArguments().getString("circle_id"));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String key = getArguments().getString("search");
		String circleId = getArguments().getString("circle_id");
		// When offline, only a toast is shown, and no load task is started.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			CommonUtils.showToast(getActivity(), R.string.say_net_not_contact);
		} else {
			LoadingDialog.showLoading(getActivity());
			new PostListLoadTask(this, circleId).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, key);
		}
	}
}
