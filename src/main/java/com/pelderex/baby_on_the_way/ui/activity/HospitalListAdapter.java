/*
 * Backs the hospital list: hospitals are appended page by page through addHospitals or emptied by
 * clearHospitals, and both notify the list. getView binds a recycled row to a HospitalDto, loads
 * its photo through the activity's bitmap loader, and shows either a star rating or a no-rating
 * label. Each row's plain tag holds its position, which HospitalItemClickListener reads to pick
 * the hospital to return.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;
import java.util.List;

class HospitalListAdapter extends BaseAdapter {

	final HospitalListActivity activity;
	/**
	 * One shared listener serves every row and tells rows apart by their position tag.
	 */
	private View.OnClickListener itemClickListener = new HospitalItemClickListener(this);
	/**
	 * Raw list of HospitalDto items, cast on read in getHospital.
	 */
	private ArrayList hospitals = new ArrayList();
	
	protected HospitalListAdapter(HospitalListActivity activity) {
		this.activity = activity;		
	}
	
	void addHospitals(List hospitals) {		
		// Appends rather than replaces, so page 2 follows page 1; a fresh search has to call
		// clearHospitals first.
		this.hospitals.addAll(hospitals);
		this.notifyDataSetChanged();
	}
	
	public HospitalDto getHospital(int position) {
		return (HospitalDto)this.hospitals.get(position);
	}
	
	public void clearHospitals(){
		this.hospitals.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return hospitals.size();
	}

	@Override
	public Object getItem(int position) {
		return getHospital(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_hospital_information, null);		
			
			// Keyed tags cache the child views, so rebinding a recycled row avoids findViewById.
			convertView.setTag(R.id.image_view_hospital, convertView.findViewById(R.id.image_view_hospital));
			convertView.setTag(R.id.tv_hospital_name_show, convertView.findViewById(R.id.tv_hospital_name_show));
			convertView.setTag(R.id.tv_hospital_rank_name, convertView.findViewById(R.id.tv_hospital_rank_name));
			convertView.setTag(R.id.image_view_rank_start, convertView.findViewById(R.id.image_view_rank_start));
			convertView.setTag(R.id.tv_hospital_rank_null, convertView.findViewById(R.id.tv_hospital_rank_null));

			convertView.setOnClickListener(itemClickListener);
				
			// Set once per inflated view, since recycled rows keep their background.
			convertView.setBackground(activity.getResources().getDrawable(R.drawable.selector_list_item_bg));	
		}
		
	    // Rewritten on each bind because a recycled row may now show a different position.
	    convertView.setTag(position);
		
		ImageView hospImgImageView = (ImageView)convertView.getTag(R.id.image_view_hospital);
		TextView hospNameTextView = (TextView)convertView.getTag(R.id.tv_hospital_name_show);
		TextView hospRankTextView = (TextView)convertView.getTag(R.id.tv_hospital_rank_name);
		RatingBar hospStarRatingBar = (RatingBar)convertView.getTag(R.id.image_view_rank_start);
		TextView hospRankNullTextView = (TextView)convertView.getTag(R.id.tv_hospital_rank_null);
		
		
		HospitalDto hospitalDto = getHospital(position);
		
		if(!TextUtils.isEmpty(hospitalDto.getPicinfo())){
			// The request Intent names the activity's broadcast component and tags the load as
			// "TAG_COMMENT_PHOTO".
			Intent bitmapIntent = new Intent();
			bitmapIntent.setComponent(activity.getBroadcastComponent());
			bitmapIntent.putExtra("tag", "TAG_COMMENT_PHOTO");
			
			// Once the activity's photoLoaded flag is set, the image's background becomes white.
			if(activity.photoLoaded){
				hospImgImageView.setBackgroundResource(R.color.white);
			}		
			
			Bitmap bitmap = activity.bitmapLoader.loadBitmap(bitmapIntent, 
					hospitalDto.getPicinfo());					
			// When no bitmap is returned, the default hospital picture is shown instead.
			if(bitmap != null){
				hospImgImageView.setImageBitmap(bitmap);
			}
			else{
				hospImgImageView.setImageResource(R.drawable.default_hospital_pic);
			}
		}
		else{
			CrashLogger.log("lenita", "adapter2");
			hospImgImageView.setImageResource(R.drawable.default_hospital_pic);
		}
		
		hospNameTextView.setText(hospitalDto.getName());

		hospRankTextView.setText("星级");
		
		// Only a positive star level shows the rating bar. Its star count is the level cast to
		// int, so 3.5 shows 3 stars; zero or a negative level shows the no-rating text instead.
		if(hospitalDto.getStarlevel() > 0){
			hospStarRatingBar.setVisibility(View.VISIBLE);
			hospStarRatingBar.setNumStars((int)hospitalDto.getStarlevel());
			hospRankNullTextView.setVisibility(View.GONE);
		}
		else{
			hospStarRatingBar.setVisibility(View.GONE);		
			hospRankNullTextView.setVisibility(View.VISIBLE);
		}
					
		return  convertView;
	}
}
