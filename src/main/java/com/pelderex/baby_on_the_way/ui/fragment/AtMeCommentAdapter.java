/*
 * Adapter that turns comments addressed to the current user (NewToMeCommentDto items) into list
 * rows. setItems replaces the list and appendItems extends it, and both ask the list to redraw.
 * getView binds each row: commenter avatar, name and time, the "@name" plus comment text colored
 * by highlightNames, and the post author and title, with names and icons masked for anonymous
 * posts. The four click listeners are built once and shared by every row, so each clickable view
 * is tagged with its position and the listener resolves the item through getItemAt. getCount also
 * drives the fragment's emptyView.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewToMeCommentDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class AtMeCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Owning fragment, read for resources, emptyView, firstLoad, bitmapLoader and the broadcast
	 * component while rows are bound.
	 */
	final AtMeFragment fragment;

	public AtMeCommentAdapter(AtMeFragment fragment, Context context) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		// Each listener gets this adapter so it can map a view's position tag back to an item.
		replyClickListener = new CommentClickListener2(this);
		personIconClickListener = new CommentItemClickListener(this);
		postIconClickListener = new NewToMeCommentClickListener(this);
		itemClickListener = new PostClickListener2(this);
	}

	/**
	 * Raw list; getItemAt casts every element to NewToMeCommentDto, so callers must pass lists of
	 * that type to setItems and appendItems.
	 */
	private ArrayList items;
	protected View.OnClickListener replyClickListener;
	private View.OnClickListener itemClickListener;
	protected View.OnClickListener personIconClickListener;
	protected View.OnClickListener postIconClickListener;

	/**
	 * The timestamp is epoch milliseconds as text and is formatted in the default time zone, e.g.
	 * "0" gives "1970-01-01 00:00:00" under UTC. A null or non-numeric value throws
	 * NumberFormatException out of getView.
	 */
	private String formatTime(String createdtimestamp) {
		long time = Long.parseLong(createdtimestamp);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
	}

	/*** 构造span */
	public SpannableStringBuilder highlightNames(String name,String comment) {
		/* 一个文本对应多个span */
		String str =  name + comment;
		SpannableStringBuilder builder = new SpannableStringBuilder(str);

		// str begins with name, so start is 0. For name "@Ann" and comment "hi", blue covers 0..4
		// and black covers 4..6.
		int start = str.indexOf(name);
		int end = start + name.length();
		
		int start2 = name.length();
		int end2 = start2 + comment.length();
		
		// With INCLUSIVE_INCLUSIVE, text later inserted at either edge of a span takes that span's
		// color.
		builder.setSpan(
				(new ForegroundColorSpan(fragment.getResources()
						.getColor(R.color.text_blue))), start, end,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		builder.setSpan(
				(new ForegroundColorSpan(fragment.getResources()
						.getColor(R.color.black_word))), start2, end2,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		return builder;
	}
	/* 获取当前项 */
	public NewToMeCommentDto getItemAt(final int position) {
		return (NewToMeCommentDto) items.get(position);
	}

	/**
	 * Acts only on an empty list and never hides the view; getCount does the hiding.
	 */
	public void showEmptyHint(){
		if (items.size() == 0) {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.emptyView.setText(fragment.getResources().getString(
					R.string.person_setting_not_network));
		}
	}
	
	/**
	 * Clears first, then copies the references from s, so later changes to the caller's list do
	 * not reach the adapter.
	 */
	public void setItems(ArrayList s) {
		items.clear();
		items.addAll(s);
		notifyDataSetChanged();
	}

	public void appendItems(ArrayList s) {
		items.addAll(s);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Runs every time the list asks for its size, so the empty view follows the data.
		// firstLoad picks the waiting text over the no-results text.
		if(items.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		}else {
			fragment.emptyView.setVisibility(View.VISIBLE);
			if(fragment.firstLoad){
				fragment.emptyView.setText(fragment.getResources().getString(R.string.please_wait_for_data));
			}else {
				fragment.emptyView.setText(fragment.getResources().getString(R.string.search_empty));
			}
		}
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row stores each child view as a tag keyed by its id and gets the row click
		// listener once; recycled rows keep both.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_to_me_comment,
					null);
			convertView.setTag(R.id.at_person_icon,
					convertView.findViewById(R.id.at_person_icon));
			convertView.setTag(R.id.at_person_name,
					convertView.findViewById(R.id.at_person_name));
			convertView.setTag(R.id.at_person_time,
					convertView.findViewById(R.id.at_person_time));
			convertView.setTag(R.id.at_person_reply,
					convertView.findViewById(R.id.at_person_reply));
			convertView.setTag(R.id.at_person_comment,
					convertView.findViewById(R.id.at_person_comment));
			convertView.setTag(R.id.tv_post_people_name,
					convertView.findViewById(R.id.tv_post_people_name));
			convertView.setTag(R.id.iv_post_person_icon,
					convertView.findViewById(R.id.iv_post_person_icon));
			convertView.setTag(R.id.tv_post_content,
					convertView.findViewById(R.id.tv_post_content));

			convertView.setOnClickListener(itemClickListener);
		}

		final NewToMeCommentDto dto = getItemAt(position);

		// Logs the position, anonymity flag and commenter nickname on every bind.
		CrashLogger.log("tester", "position = "+position+", "+dto.getPostsisanonymous()+","+dto.getCreaternickname());

		// 将时间戳格式化
		String createdtimestamp = formatTime(dto.getCreatedtimestamp());

		// 头像
		ImageView at_person_icon = (ImageView) convertView
				.findViewById(R.id.at_person_icon);
		at_person_icon.setOnClickListener(personIconClickListener);
		// The position tag is what personIconClickListener reads to find the item.
		at_person_icon.setTag(position);
		// The intent targets the fragment's broadcast component, and its "tag" extra tells this
		// load apart from the post-author icon, which uses "TAG_COMMENT_ICON2".
		if ((!TextUtils.isEmpty(dto.getCreatericonpath()))) {
			Intent intent = new Intent();
			intent.setComponent(fragment.getBroadcastComponent());
			intent.putExtra("tag", "TAG_COMMENT_ICON1");
			at_person_icon.setImageBitmap(fragment.bitmapLoader.loadThumb(intent, dto.getCreatericonpath()));
		} else {
			// The default image also clears a bitmap left behind by the item this recycled row
			// showed before.
			at_person_icon.setImageResource(R.drawable.img_default_photo);
		}

		// 评论人姓名
		TextView at_person_name = (TextView) convertView
				.findViewById(R.id.at_person_name);
		at_person_name.setText(dto.getCreaternickname());
		// 评论时间
		TextView at_person_time = (TextView) convertView
				.findViewById(R.id.at_person_time);
		at_person_time.setText(createdtimestamp);
		// 回复
		TextView at_person_reply = (TextView) convertView
				.findViewById(R.id.at_person_reply);
		at_person_reply.setTag(position);
		at_person_reply.setOnClickListener(replyClickListener);

		TextView at_person_comment = (TextView) convertView
				.findViewById(R.id.at_person_comment);
		// Prefixes the addressee with "@", e.g. "@Ann" plus "hi" gives "@Annhi" with the two parts
		// colored differently.
		at_person_comment.setText(highlightNames("@"+dto.getTousernickname(),dto.getContent()));

		TextView tv_post_people_name = (TextView) convertView
				.findViewById(R.id.tv_post_people_name);
		tv_post_people_name.setText(dto.getPostcreaternickname());

		ImageView iv_post_person_icon = (ImageView) convertView
				.findViewById(R.id.iv_post_person_icon);
		iv_post_person_icon.setOnClickListener(postIconClickListener);
		iv_post_person_icon.setTag(position);
		if (!TextUtils.isEmpty(dto.getPostcreatericonpath())) {
			Intent intent = new Intent();
			intent.setComponent(fragment.getBroadcastComponent());
			intent.putExtra("tag", "TAG_COMMENT_ICON2");
			iv_post_person_icon.setImageBitmap(fragment.bitmapLoader
					.loadThumb(intent, dto.getPostcreatericonpath()));
		} else {
			iv_post_person_icon.setImageResource(R.drawable.img_default_photo);
		}

		// 发文位于匿名状态时
		if (dto.getPostsisanonymous()) {
			//如果还是自己的评论
			if(dto.getPostcreaternickname().equals(dto.getCreaternickname())){
				// On an anonymous post, a commenter whose nickname equals the post author's is
				// masked as well.
				at_person_name.setText(fragment.getResources().getString(R.string.person_hint_name));
				at_person_icon.setImageResource(R.drawable.anonymous_icon);
			}
			
			// The post author is masked on every anonymous post. This runs after the icon load
			// above, so it overrides that bitmap.
			tv_post_people_name.setText(fragment.getResources().getString(
					R.string.person_hint_name));
			iv_post_person_icon.setImageResource(R.drawable.anonymous_icon);
		}

		TextView tv_post_content = (TextView) convertView
				.findViewById(R.id.tv_post_content);
		tv_post_content.setText(dto.getPoststitle());

		// setTag(Object) is stored apart from the id-keyed tags, so this position tag, read by
		// itemClickListener, leaves the cached child views in place.
		convertView.setTag(position);

		return convertView;
	}
}
