/*
 * Adapter for the list of doctors on duty in WeeksDoctorFragment. It holds a DoctorOnDutyListDto
 * and drives the fragment's tipView for the empty, waiting and no-network states. getView fills
 * photo, name, position, hospital, score, stars and reply count, and tags each row with its
 * position for WeeksDoctorItemClickListener.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.dto.DoctorOnDutyListDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.widget.RoundImageButton;

class WeeksDoctorAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	// 数据源
	private DoctorOnDutyListDto doctorList;

	final WeeksDoctorFragment weeksDoctorFragment;

	// 点击事件
	private OnClickListener itemClickListener = new WeeksDoctorItemClickListener(this);

	// Constructor
	public WeeksDoctorAdapter(WeeksDoctorFragment weeksDoctorFragment) {
		this.weeksDoctorFragment = weeksDoctorFragment;
		this.inflater = LayoutInflater.from(weeksDoctorFragment.getActivity());
		// An empty DTO keeps getCount at 0 until data is set.
		doctorList = new DoctorOnDutyListDto();
	}

	/**
	 * Empties the list and shows the search_empty tip, whatever the firstLoad state is.
	 */
	final void showEmpty() {
		clear6();
		this.weeksDoctorFragment.tipView.setVisibility(View.VISIBLE);
		this.weeksDoctorFragment.tipView.setText(this.weeksDoctorFragment.getResources().getString(
				R.string.search_empty));
	}

	// 获取指定位置Item
	public DoctorOnDutyDto getDoctor(int position) {
		return (DoctorOnDutyDto) doctorList.getDoctorOnDutyList().get(position);
	}

	/**
	 * Clears in place, so a DTO earlier passed to setDoctorList is emptied as well, since it is
	 * held by reference.
	 */
	public void clear6() {
		doctorList.getDoctorOnDutyList().clear();
		this.notifyDataSetChanged();
	}

	public void setDoctorList(DoctorOnDutyListDto doctorList) {
		
		if (doctorList.getDoctorOnDutyList().size() > 0) {
			this.weeksDoctorFragment.tipView.setVisibility(View.GONE);
			// Adopts the caller's DTO by reference.
			this.doctorList = doctorList;
			this.notifyDataSetChanged();
		} else {
			clear6();
			this.weeksDoctorFragment.tipView.setVisibility(View.VISIBLE);
			// An empty result during the first load shows the please_wait_for_data text; later
			// empty results show search_empty.
			if(this.weeksDoctorFragment.firstLoad){
				this.weeksDoctorFragment.tipView.setText(this.weeksDoctorFragment.getResources().getString(
						R.string.please_wait_for_data));
			}else{
				this.weeksDoctorFragment.tipView.setText(this.weeksDoctorFragment.getResources().getString(
						R.string.search_empty));
			}
		}
	}

	/**
	 * The no-network tip appears only when nothing is listed, so rows already shown stay visible
	 * without a tip.
	 */
	public void showNotNetwork() {
		if (this.doctorList.getDoctorOnDutyList().size() == 0) {
			this.weeksDoctorFragment.tipView.setVisibility(View.VISIBLE);
			this.weeksDoctorFragment.tipView.setText(this.weeksDoctorFragment.getResources().getString(
					R.string.person_setting_not_network));
		}
	}

	// item的数量
	@Override
	public int getCount() {
		return doctorList.getDoctorOnDutyList().size();
	}

	// 指定索引指向的数据项
	@Override
	public Object getItem(int position) {
		return getDoctor(position);
	}

	// 索引指向的数据项ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater
					.inflate(R.layout.list_item_doctor_information, null);
			convertView.setTag(R.id.iv_doctor_photo,
					convertView.findViewById(R.id.iv_doctor_photo));
			convertView.setTag(R.id.tv_hospital_doctor_name,
					convertView.findViewById(R.id.tv_hospital_doctor_name));
			convertView
					.setTag(R.id.tv_hospital_doctor_position_show,
							convertView
									.findViewById(R.id.tv_hospital_doctor_position_show));
			convertView
					.setTag(R.id.tv_doctor_belong_hospital_show,
							convertView
									.findViewById(R.id.tv_doctor_belong_hospital_show));
			convertView.setTag(R.id.tv_hospital_doctor_rank_score,
					convertView.findViewById(R.id.tv_hospital_doctor_rank_score));
			convertView.setTag(R.id.tv_reply_post_num,
					convertView.findViewById(R.id.tv_reply_post_num));	
			convertView.setTag(R.id.rb_rank_star, convertView.findViewById(R.id.rb_rank_star));
			convertView.setTag(R.id.tv_not_rank_now, convertView.findViewById(R.id.tv_not_rank_now));		
			// The listener is attached only when a row is inflated; recycled rows keep it, and
			// only their position tag changes.
			convertView.setOnClickListener(itemClickListener);

		}
		// 保存item的位置
		convertView.setTag(position);

		DoctorOnDutyDto doctorOnDutyDto = getDoctor(position);
		// 设置图片

		RoundImageButton doctorPhoto = (RoundImageButton) convertView
				.findViewById(R.id.iv_doctor_photo);// 医生图片

		TextView hospitalDoctorName = (TextView) convertView
				.findViewById(R.id.tv_hospital_doctor_name);// 医生姓名
		TextView hospitalDoctorPosition = (TextView) convertView
				.findViewById(R.id.tv_hospital_doctor_position_show);// 医生标签

		TextView doctorBelongHospital = (TextView) convertView
				.findViewById(R.id.tv_doctor_belong_hospital_show);// 所属医院
		TextView hospitalDoctorRankScore = (TextView) convertView
				.findViewById(R.id.tv_hospital_doctor_rank_score);// 医生评分

		TextView replyPostNum = (TextView) convertView
				.findViewById(R.id.tv_reply_post_num);// 回复主题数量
		RatingBar ratingBar = (RatingBar) convertView
				.findViewById(R.id.rb_rank_star);//星级
		
		TextView doctorNotRankNow = (TextView) convertView
				.findViewById(R.id.tv_not_rank_now);
		// The photo is requested through an intent aimed at the fragment's broadcast component,
		// carrying TAG_COMMENT_PHOTO and the position. A null bitmap, or an empty path, falls back
		// to doctor_icon.
		if (!TextUtils.isEmpty(doctorOnDutyDto.getIconpath())) {
			Intent icon = new Intent();
			icon.setComponent(this.weeksDoctorFragment.getBroadcastComponent());
			icon.putExtra("tag",
					"TAG_COMMENT_PHOTO");
			icon.putExtra("position", position);
			Bitmap doctorIconBitmap = this.weeksDoctorFragment.bitmapLoader
					.loadThumb(icon, doctorOnDutyDto.getIconpath());
			if (doctorIconBitmap != null) {
				doctorPhoto.setImageBitmap(doctorIconBitmap);
			} else {
				doctorPhoto.setImageResource(R.drawable.doctor_icon);
			}
		} else {
			doctorPhoto.setImageResource(R.drawable.doctor_icon);
		}
		
		hospitalDoctorName.setText(doctorOnDutyDto.getDoctorname());
		// The text is reset first so a recycled row does not keep the previous doctor's position.
		// The literal string "null" is treated as absent.
		hospitalDoctorPosition.setText("");
		if (!TextUtils.isEmpty(doctorOnDutyDto.getPosition())) {
			if(!doctorOnDutyDto.getPosition().equals("null")){
				CrashLogger.log("devlog",
						"!TextUtils.isEmpty(doctorOnDutyDto.getPosition())");
				hospitalDoctorPosition.setText(doctorOnDutyDto.getPosition());
			}
		}
		
		// As with position, the hospital text is cleared first and an empty or "null" name leaves
		// it blank.
		doctorBelongHospital.setText("");
		if (!TextUtils.isEmpty(doctorOnDutyDto.getHospitalname())) {
			if(!doctorOnDutyDto.getHospitalname().equals("null")){
				CrashLogger.log("devlog",
						"!TextUtils.isEmpty(doctorOnDutyDto.getHospitalname())");
				doctorBelongHospital.setText(doctorOnDutyDto.getHospitalname());
			}
		}
		if (!TextUtils.isEmpty(String.valueOf(doctorOnDutyDto.getScore()))) {
			
			hospitalDoctorRankScore.setText(String.valueOf(doctorOnDutyDto.getScore())+"分");
		}
		if (!TextUtils.isEmpty(String.valueOf(doctorOnDutyDto.getStarlevel()))) {
			// A star level of 1 or more sets that many stars; zero or less hides the bar.
			if(doctorOnDutyDto.getStarlevel() > 0){
			    ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setNumStars(doctorOnDutyDto.getStarlevel());
			}else{
				ratingBar.setVisibility(View.GONE);
			}
			
		}
		// The reply count is always written, so recycled rows never show a stale value.
		replyPostNum.setText(String.valueOf(doctorOnDutyDto.getReplycount()));

		return convertView;
	}
}
