/*
 * Adapter for the doctor ranking list in TopTabFragment. It reads the fragment's empty-state
 * views, resources, bitmapLoader and broadcast component. setDoctorList adopts a new
 * DoctorOnDutyListDto or shows the empty state, and clear5 empties the list. getView draws a medal
 * for the first three ranks and a number for the rest, together with photo, stars, score, reply
 * count and useful rate.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyListDto;

class TopTabDoctorRankAdapter extends BaseAdapter {
	// 数据源
	private DoctorOnDutyListDto doctorList;
	final TopTabFragment topTabFragment;
	// 加载Item的布局文件
	private LayoutInflater inflater = null;

	// Constructor
	public TopTabDoctorRankAdapter(TopTabFragment topTabFragment) {
		this.topTabFragment = topTabFragment;
		this.inflater = LayoutInflater.from(topTabFragment.getActivity());
		// Starts with an empty DTO so the count is 0 before any data arrives.
		this.doctorList = new DoctorOnDutyListDto();
	}

	// 获取指定位置Item
	public DoctorOnDutyDto getDoctor(int position) {
		return (DoctorOnDutyDto) doctorList.getDoctorOnDutyList().get(position);
	}

	/**
	 * Clears the held list in place. That list may be one the caller passed to setDoctorList,
	 * since it is kept by reference.
	 */
	public void clear5() {
		this.topTabFragment.rankEmptyView.setVisibility(View.VISIBLE);
		this.doctorList.getDoctorOnDutyList().clear();
		this.notifyDataSetChanged();
	}

	public void setDoctorList(DoctorOnDutyListDto doctorList) {
		if (doctorList.getDoctorOnDutyList().size() > 0) {
			this.topTabFragment.rankEmptyView.setVisibility(View.GONE);
			// Keeps the caller's DTO itself rather than a copy, so later changes by the caller
			// reach the list.
			this.doctorList = doctorList;
		} else {
			this.topTabFragment.rankEmptyView.setVisibility(View.VISIBLE);
			this.topTabFragment.emptyTipText.setText(this.topTabFragment.getResources()
					.getString(R.string.search_empty));
			this.topTabFragment.emptyImage.setVisibility(View.VISIBLE);
			// In the empty case the argument is dropped and the previously held list is cleared,
			// so old rows disappear together with the empty tip.
			this.doctorList.getDoctorOnDutyList().clear();
		}
		this.notifyDataSetChanged();
	}

	// item的数量
	@Override
	public int getCount() {
		return this.doctorList.getDoctorOnDutyList().size();
	}

	// 指定索引指向的数据项
	@Override
	public Object getItem(int position) {
		return this.getDoctor(position);
	}

	// 索引指向的数据项ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.list_item_doctor_rank_show, null);
			convertView.setTag(R.id.tv_doctor_rank,
					convertView.findViewById(R.id.tv_doctor_rank));
			convertView.setTag(R.id.iv_doctor_photo,
					convertView.findViewById(R.id.iv_doctor_photo));
			convertView.setTag(R.id.tv_doctor_name,
					convertView.findViewById(R.id.tv_doctor_name));
			convertView.setTag(R.id.rating_bar_score_star,
					convertView.findViewById(R.id.rating_bar_score_star));
			convertView.setTag(R.id.tv_score,
					convertView.findViewById(R.id.tv_score));
			convertView.setTag(R.id.tv_not_rank_now,
					convertView.findViewById(R.id.tv_not_rank_now));
			convertView.setTag(R.id.tv_reply_post_useful,
					convertView.findViewById(R.id.tv_reply_post_useful));
			convertView.setTag(R.id.tv_reply_post_total_num,
					convertView.findViewById(R.id.tv_reply_post_total_num));
		}

		DoctorOnDutyDto doctorOnDutyDto = this.getDoctor(position);
		// 设置图片

		TextView doctorRankTextView = (TextView) convertView
				.findViewById(R.id.tv_doctor_rank);
		ImageView doctorPhotoImageView = (ImageView) convertView
				.findViewById(R.id.iv_doctor_photo);
		TextView doctorName = (TextView) convertView
				.findViewById(R.id.tv_doctor_name);
		RatingBar ratingBar = (RatingBar) convertView
				.findViewById(R.id.rating_bar_score_star);
		TextView doctorScore = (TextView) convertView
				.findViewById(R.id.tv_score);
		TextView doctorNotRankNow = (TextView) convertView
				.findViewById(R.id.tv_not_rank_now);
		TextView replyPostUseful = (TextView) convertView
				.findViewById(R.id.tv_reply_post_useful);
		TextView replyPostTotalNumText = (TextView) convertView
				.findViewById(R.id.tv_reply_post_total_num);

		// Ranks are 1-based: position 0 gives rank 1 and top_one, position 1 gives top_two,
		// position 2 gives top_three, and position 3 shows the text "4".
		if ((position + 1) < 4) {
			int topID = R.drawable.top_one;
			if ((position + 1) == 2) {
				topID = R.drawable.top_two;
			} else if ((position + 1) == 3) {
				topID = R.drawable.top_three;
			}
			Drawable topDrawable = this.topTabFragment.getResources().getDrawable(topID);
			// The text is blanked so that only the medal drawable shows.
			doctorRankTextView.setText("");
			// setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
			// set first, here to its minimum size.
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(),
					topDrawable.getMinimumHeight());
			doctorRankTextView.setCompoundDrawables(topDrawable, null, null,
					null);
		} else {

			doctorRankTextView.setText(String.valueOf(position + 1));
			// The drawable is cleared because a recycled row may still hold a medal from an
			// earlier top-three position.
			doctorRankTextView.setCompoundDrawables(null, null, null, null);
		}

		doctorName.setText(doctorOnDutyDto.getDoctorname());
		// loadThumb receives an intent aimed at the fragment's broadcast component, tagged
		// TAG_COMMENT_PHOTO with the row position. A null result shows the doctor_icon
		// placeholder.
		if (!TextUtils.isEmpty(doctorOnDutyDto.getIconpath())) {
			Intent icon = new Intent();
			icon.setComponent(this.topTabFragment.getBroadcastComponent());
			icon.putExtra("tag",
					"TAG_COMMENT_PHOTO");
			icon.putExtra("position", position);
			Bitmap doctorIconBitmap = this.topTabFragment.bitmapLoader
					.loadThumb(icon, doctorOnDutyDto.getIconpath());
			if (doctorIconBitmap != null) {
				doctorPhotoImageView.setImageBitmap(doctorIconBitmap);
			} else {
				doctorPhotoImageView.setImageResource(R.drawable.doctor_icon);
			}
		} else {
			// An empty icon path always gets the placeholder, which also clears any photo a
			// recycled row had.
			doctorPhotoImageView.setImageResource(R.drawable.doctor_icon);
		}

		// The star count equals starlevel; zero or negative hides the bar.
		if (doctorOnDutyDto.getStarlevel() > 0) {
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setNumStars(doctorOnDutyDto.getStarlevel());
		} else {
			ratingBar.setVisibility(View.GONE);
		}
		
		// The score is shown with the unit "分" appended.
		doctorScore.setText(String.valueOf(doctorOnDutyDto.getScore()) + "分");
		doctorNotRankNow.setVisibility(View.GONE);// 是否上榜 默认为上榜

		replyPostTotalNumText.setText(String.valueOf(doctorOnDutyDto
				.getReplycount()));// 回复数
		// The useful rate goes through the fragment's formatPercent.
		replyPostUseful.setText(this.topTabFragment.formatPercent(doctorOnDutyDto.getUsefulrate()));// 有用

		return convertView;
	}
}
