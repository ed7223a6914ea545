/*
 * Shows the user's circles from MyCircleFragment.circles, one row per circle with a logo, name,
 * post count and owner id. Each circle's description selects which preferences fill the row's
 * title and post count: byHospital, byCity, byAge and byBirthday each have their own keys. Child
 * views are cached in a MyCircleViewHolder kept as the row's tag. Rows alternate background
 * colours by position.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.sql.table.Circle;
import com.pelderex.baby_on_the_way.ui.widget.HeadView;
import com.pelderex.baby_on_the_way.util.AppPrefs;
import com.pelderex.baby_on_the_way.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class MyCircleAdapter2 extends BaseAdapter {
	final MyCircleFragment fragment;

	MyCircleAdapter2(MyCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The count reads the fragment's list directly, so notifyDataSetChanged is needed after
		// that list is replaced.
		return fragment.circles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCircleViewHolder holder;
		// A new row is inflated once and its child views are cached in a holder. A recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new MyCircleViewHolder(this);
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.list_item_my_circle, null);
			holder.logo = (HeadView) convertView.findViewById(
					R.id.iv_my_circle_logo);
			holder.parentName = (TextView) convertView
					.findViewById(R.id.tv_my_circle_parent_name);
			holder.postNum = (TextView) convertView
					.findViewById(R.id.tv_my_circle_post_num);
			holder.latestInfo = (TextView) convertView
					.findViewById(R.id.tv_my_circle_lastest_info);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_my_circle_name);
			convertView.setTag(holder);
		} else {
			holder = (MyCircleViewHolder) convertView.getTag();
		}

		holder.parentName.setText(((Circle) fragment.circles.get(position)).getCircleName());
		// The latestInfo line shows the circle's owner id as text.
		holder.latestInfo.setText(((Circle) fragment.circles.get(position)).getOwnerId());
		// Both fields are cleared first because a recycled row may still hold another circle's
		// count or title. A description that matches none of the branches below leaves them empty.
		holder.postNum.setText("");
		holder.name.setText("");
		// hospital circle
		if(((Circle) fragment.circles.get(position)).getDescription().equals("byHospital")){
			holder.name.setText(AppPrefs.getString(fragment.getActivity(),
					"hosptial_circle_name"));
			// Post counts come from preferences, not from the circle itself. A stored count of 5,
			// for example, shows the circle_post_num string followed by 5.
			int postNum=AppPrefs.getInt(fragment.getActivity(),
					"hosp_circle_postsamount");
			// A stored count of zero or less leaves the post-count text empty.
			if(postNum>0)
				holder.postNum.setText(fragment.getString(R.string.circle_post_num)+postNum);
		}
		//city interactive circle
		else if(((Circle) fragment.circles.get(position)).getDescription().equals("byCity")){
			holder.name.setText(AppPrefs.getString(fragment.getActivity(),
					"interact_city"));
			// The same rule as the hospital branch, using the interact_city title and the
			// interact_circle_postsamount count.
			int postNum=AppPrefs.getInt(fragment.getActivity(),
					"interact_circle_postsamount");
			if(postNum>0)
				holder.postNum.setText(fragment.getString(R.string.circle_post_num)+postNum);
		}
		//mother same age circle
		 else if (((Circle) fragment.circles.get(position)).getDescription()
				.equals("byAge")) {
			// The title is the stored mother_circle_name preference, the value that
			// MotherCircleButtonClickListener and MotherCircleRowClickListener write.
			String name = AppPrefs.getString(fragment.getActivity(),
					"mother_circle_name");
			int postNum=AppPrefs.getInt(fragment.getActivity(),
					"mother_same_age_circle_postsamount");
			if(postNum>0)
				holder.postNum.setText(fragment.getString(R.string.circle_post_num)+postNum);
			// An empty stored name leaves the row's title empty.
			if (!TextUtils.isEmpty(name)) {
				holder.name.setText(name);
			}
		}
		// baby same age circle
		else if (((Circle) fragment.circles.get(position)).getDescription()
				.equals("byBirthday")) {
			// The stored value must be a decimal string of epoch milliseconds, since parseLong
			// throws otherwise. The title shows that instant's year and month as yyyy-MM in the
			// default time zone.
			String time = AppPrefs.getString(fragment.getActivity(), "baby_circle_name");
			int postNum=AppPrefs.getInt(fragment.getActivity(),
					"baby_same_age_circle_postsamount");
			if(postNum>0)
				holder.postNum.setText(fragment.getString(R.string.circle_post_num)+postNum);
			if (!TextUtils.isEmpty(time)) {
			String s=new SimpleDateFormat("yyyy-MM").format(new Date(Long.parseLong(time)));
				holder.name.setText(s);
			}
		}

		// ImageUtil.showImage is given the circle's owner name and draws into the row's HeadView.
		ImageUtil.showImage(fragment.getActivity(),
				((Circle) fragment.circles.get(position)).getOwnerName(), holder.logo);

		// Even positions get item_background_black and odd positions get white.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(fragment.getResources().getColor(
					R.color.item_background_black));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
}
