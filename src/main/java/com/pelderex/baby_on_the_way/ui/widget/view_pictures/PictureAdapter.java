/*
 * Feeds a gallery with one full-size zoomable page per link. Each getView asks the loader for the
 * bitmap, passing an intent that names the given component. A default picture is shown when the
 * loader returns no bitmap.
 */
package com.pelderex.baby_on_the_way.ui.widget.view_pictures;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;

import shu.dong.shu.plugin.ui.BitmapLoader;

/**
 * 大图浏览的适配器：每页一个MyImageView，图片由BitmapLoader加载，加载完成通知tag为TAG_PIC_IMAGE
 */
public class PictureAdapter extends BaseAdapter {
	private final Context context;
	private final BitmapLoader loader;
	private final ComponentName component;
	private ArrayList<String> picLinks = new ArrayList<String>();

	public PictureAdapter(Context context, BitmapLoader loader, ComponentName component) {
		this.context = context;
		this.loader = loader;
		this.component = component;
	}

	public void setPicLinks(ArrayList<String> picLinks) {
		// The caller's list object is kept, not copied.
		this.picLinks = picLinks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return picLinks.size();
	}

	@Override
	public Object getItem(int position) {
		return picLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a previous MyImageView is reused; any other recycled view is replaced.
		MyImageView view = convertView instanceof MyImageView ? (MyImageView) convertView : new MyImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Intent intent = new Intent();
		intent.setComponent(component);
		intent.putExtra("tag", "TAG_PIC_IMAGE");
		Bitmap bitmap = loader.loadBitmap(intent, picLinks.get(position));
		// The placeholder goes through MyImageView.setImageDrawable, which also resets that page's
		// zoom to 1.
		if (bitmap != null) view.setImageBitmap(bitmap);
		else view.setImageDrawable(context.getResources().getDrawable(R.drawable.default_picture_bg));
		return view;
	}
}
