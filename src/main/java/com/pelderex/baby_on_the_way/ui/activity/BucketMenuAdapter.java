/*
 * Feeds the image picker's bucket menu: the list comes from the activity's image DAO with one
 * synthetic entry prepended, and each row shows a thumbnail, a name, an optional count and a
 * selection mark. Thumbnails are requested under the tag "tag_bucket"; when one finishes decoding,
 * ImagePickerCallback and ImagePickerHandler call notifyDataSetChanged, so getView runs again and
 * picks up the bitmap.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

import java.util.List;

import shu.dong.shu.plugin.media.BucketDto;

class BucketMenuAdapter extends BaseAdapter {

	final ImagePickerActivity activity;
	/**
	 * Index of the row whose flag view is shown; starting at 0 marks the synthetic first entry.
	 */
	int selectedPosition = 0;
	private View.OnClickListener itemClickListener = new BucketSelectListener(this);
	List buckets;
	
	protected BucketMenuAdapter(ImagePickerActivity activity) {
		this.activity = activity;
		
		buckets = activity.imageDao.getBucketList();
		
		// The synthetic entry goes at index 0 with count 0, so getView hides its count; its
		// thumbnail path is whatever getLastModifyImage returns.
		BucketDto bucketDto = new BucketDto();
		bucketDto.setName("所有图片");
		bucketDto.setPath(activity.imageDao.getLastModifyImage(20480L));
		bucketDto.setCount(0);
		
		buckets.add(0, bucketDto);
	}	
	
	public BucketDto getBucket(int position) {
		return (BucketDto)buckets.get(position);
	}	
	
	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return getBucket(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.list_item_bucket_menu, null);					
			// Child views are stored as keyed tags, so later binds of a recycled row skip
			// findViewById.
			convertView.setTag(R.id.menu_bucket_image, convertView.findViewById(R.id.menu_bucket_image));
			convertView.setTag(R.id.menu_bucket_name, convertView.findViewById(R.id.menu_bucket_name));
			convertView.setTag(R.id.menu_bucket_count, convertView.findViewById(R.id.menu_bucket_count));
			convertView.setTag(R.id.menu_bucket_flag, convertView.findViewById(R.id.menu_bucket_flag));
			
			convertView.setOnClickListener(itemClickListener);
		}
		
		// The plain tag is rewritten on every bind because recycled rows move between positions;
		// it is kept apart from the keyed tags above.
		convertView.setTag(position);	
		
		ImageView imageView = (ImageView)convertView.getTag(R.id.menu_bucket_image);
		TextView nameView = (TextView)convertView.getTag(R.id.menu_bucket_name);
		TextView countView = (TextView)convertView.getTag(R.id.menu_bucket_count);
		View flagView = (View)convertView.getTag(R.id.menu_bucket_flag);
		
		BucketDto bucketDto = getBucket(position);
		
		// If decoding is still pending, the completion event for this tag refreshes the list and
		// this bind runs again.
		Bitmap bitmap = activity.loadBitmap("tag_bucket",
				bucketDto.getPath());		
		imageView.setImageBitmap(bitmap);
		nameView.setText(bucketDto.getName());
		if(bucketDto.getCount() == 0) {
			countView.setVisibility(View.GONE);
		} else {
			countView.setVisibility(View.VISIBLE);
			// For a count of 12 this shows "12张".
			countView.setText(String.format("%d张", bucketDto.getCount()));
		}		
		
		if(selectedPosition == position) {
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
