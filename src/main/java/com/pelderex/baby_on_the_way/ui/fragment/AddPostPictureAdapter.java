/*
 * Grid adapter for the picture paths chosen for a new post, kept in a string list that the picture
 * click listener also reads. Each cell is inflated once, and its ImageView is cached as a keyed
 * view tag. On every bind, the cell's position is stored on the image so the shared click listener
 * knows which entry was tapped. The thumbnail is then loaded through the fragment's bitmap loader,
 * with an intent naming the fragment's broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AddPostPictureAdapter extends BaseAdapter {

	final BbsAddPostFragmentNew fragment;
	
	private View.OnClickListener pictureClickListener = new AddPostPictureClickListener(
			this);
	ArrayList pictures = new ArrayList<String>();

	protected AddPostPictureAdapter(BbsAddPostFragmentNew fragment) {
		this.fragment = fragment;
	}

	public String getPicture(int position) {
		return (String) pictures.get(position);
	}

	public ArrayList getPictures() {
		return pictures;
	}

	public void addPictures(List pictures0) {
		for (Iterator i = pictures0.iterator(); i.hasNext();) {
			String picture0 = (String) i.next();
			// Paths already in the list are skipped, so existing [a] plus incoming [a, b] gives
			// [a, b], not [a, a, b].
			if (!pictures.contains(picture0)) {
				pictures.add(picture0);
			}
		}
		notifyDataSetChanged();
	}

	public int getPictureCount() {
		return pictures.size();
	}

	/**
	 * Replaces the whole selection rather than merging it, so duplicates in the incoming list are
	 * kept as they are.
	 */
	public void setPictures(List pictures0) {
		pictures.clear();
		pictures.addAll(pictures0);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return getPicture(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.grid_item_add_picture, null);
			convertView.setTag(R.id.item_add_picture_image, convertView
					.findViewById(R.id.item_add_picture_image));
		}
		String picture = getPicture(position);
		ImageView pictureView = (ImageView) convertView
				.getTag(R.id.item_add_picture_image);
		// The position goes on the ImageView, not the recycled cell, because the ImageView is what
		// the click listener receives.
		pictureView.setTag(position);
		pictureView.setOnClickListener(pictureClickListener);
		Intent intent = new Intent();
		intent.setComponent(fragment.getBroadcastComponent());
		intent.putExtra("tag", "TAG_POST_PICTURE");
		pictureView
				.setImageBitmap(fragment.bitmapLoader.loadThumb(intent, picture));
		return convertView;
	}
}
