/*
 * Backs the center screen's hospital list from a NewsCenterListDto whose center list supplies the
 * rows, plus a set of hospital ids that drops duplicates as further pages arrive. setData replaces
 * the list and rebuilds the ids, appendData merges a page, and clear empties both. getNextPage
 * derives the page to request from the stored page number. Each row shows a picture, a name and a
 * star rating, and a tap reaches HospitalItemClickListener2 through the row's position tag.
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
import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class HospitalListAdapter3 extends BaseAdapter {

	final NewsCenterFragment fragment;

	protected HospitalListAdapter3(NewsCenterFragment fragment) {
		this.fragment = fragment;
	}

	private View.OnClickListener clickListener = new HospitalItemClickListener2(this);

	private NewsCenterListDto listDto = new NewsCenterListDto();

	/**
	 * Ids already shown, kept in step with the center list by setData, appendData and clear.
	 */
	private Set hospitalIds = new HashSet();

	public HospitalDto getHospital(int index) {
		return (HospitalDto) this.listDto.getCenterList().get(index);
	}

	public void clear() {
		listDto.setPage(0);
		listDto.getCenterList().clear();
		hospitalIds.clear();
		notifyDataSetChanged();
	}

	/**
	 * The passed DTO itself is kept, so later changes made to it appear in this list.
	 */
	public void setData(NewsCenterListDto listDto) {
		this.listDto = listDto;
		hospitalIds.clear();
		for (HospitalDto hospital : (ArrayList<HospitalDto>) listDto
				.getCenterList()) {
			hospitalIds.add(hospital.getId());
		}
		notifyDataSetChanged();
	}

	/**
	 * Page 0 gives null; any other page gives the following number as text, e.g. page 3 gives "4".
	 */
	public String getNextPage() {
		return this.listDto.getPage() == 0 ? null : String
				.valueOf(this.listDto.getPage() + 1);
	}

	// Appends only hospitals that are not already in the list
	public void appendData(NewsCenterListDto listDto) {
		// The page number is taken from the incoming DTO even when every hospital in it turns out
		// to be a duplicate.
		this.listDto.setPage(listDto.getPage());
		for (HospitalDto hospital : (ArrayList<HospitalDto>) listDto
				.getCenterList()) {
			if (!hospitalIds.contains(hospital.getId())) {
				hospitalIds.add(hospital.getId());
				this.listDto.getCenterList().add(hospital);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counting also toggles the fragment's empty layout, which is visible only while there are
		// no rows.
		if (listDto.getCenterList().size() > 0) {
			fragment.emptyLayout.setVisibility(View.GONE);
		} else {
			fragment.emptyLayout.setVisibility(View.VISIBLE);
		}
		return this.listDto.getCenterList().size();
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
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.list_item_hospital_information, null);
			// Child views are cached as keyed tags on first inflation, so recycled rows skip
			// findViewById.
			view.setTag(R.id.image_view_hospital,
					view.findViewById(R.id.image_view_hospital));
			view.setTag(R.id.tv_hospital_name_show,
					view.findViewById(R.id.tv_hospital_name_show));
			view.setTag(R.id.tv_hospital_rank_name,
					view.findViewById(R.id.tv_hospital_rank_name));
			view.setTag(R.id.image_view_rank_start,
					view.findViewById(R.id.image_view_rank_start));
			view.setTag(R.id.tv_hospital_rank_null,
					view.findViewById(R.id.tv_hospital_rank_null));
			view.setOnClickListener(clickListener);
			Drawable drawable = this.fragment.getResources().getDrawable(
					R.drawable.selector_list_item_bg);
			view.setBackground(drawable);
		}
		// The plain tag holds the position for the click listener, and it is reset on every bind
		// because recycled views move between positions.
		view.setTag(position);
		HospitalDto hospital = getHospital(position);
		ImageView photo = (ImageView) view.getTag(R.id.image_view_hospital);
		TextView name = (TextView) view.getTag(R.id.tv_hospital_name_show);
		TextView rankName = (TextView) view.getTag(R.id.tv_hospital_rank_name);
		RatingBar rankStar = (RatingBar) view.getTag(R.id.image_view_rank_start);
		TextView rankNull = (TextView) view.getTag(R.id.tv_hospital_rank_null);

		// Rows with picture info ask the fragment's bitmap loader, handing it an intent aimed at
		// the fragment's broadcast component that carries the row position. A null bitmap, like
		// missing info, shows the default picture.
		if (!TextUtils.isEmpty(hospital.getPicinfo())) {
			Intent intent = new Intent();
			intent.setComponent(this.fragment.getBroadcastComponent());
			intent.putExtra("tag", "TAG_COMMENT_PHOTO");
			intent.putExtra("position", position);
			if (this.fragment.photoLoaded) {
				photo.setBackgroundResource(R.color.white);
			}
			Bitmap bitmap = this.fragment.bitmapLoader.loadBitmap(intent,
					hospital.getPicinfo());
			if (bitmap != null)
				photo.setImageBitmap(bitmap);
			else
				photo.setImageResource(R.drawable.default_hospital_pic);
		} else
			photo.setImageResource(R.drawable.default_hospital_pic);
		name.setText(hospital.getName());
		rankName.setText("星级");
		// A positive star level shows that many stars, with any fraction dropped by the int cast.
		// Zero or less hides the bar and shows the no-rating text instead.
		if (hospital.getStarlevel() > 0) {
			rankStar.setVisibility(View.VISIBLE);
			rankStar.setNumStars((int) hospital.getStarlevel());
			rankNull.setVisibility(View.GONE);
		} else {
			rankStar.setVisibility(View.GONE);
			rankNull.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
