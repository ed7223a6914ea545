/*
 * Adapter for the posts the user has replied to, owned by ReplyPostFragment. setPosts replaces the
 * data and appendPosts adds a page; both notify the list. getCount also drives the fragment's
 * tipView: it hides it when posts exist, and otherwise shows a wait or empty message depending on
 * fragment.isFirstLoad. getView binds each row and wires the row and avatar click listeners, which
 * read the position from view tags.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

import java.util.ArrayList;

class ReplyPostAdapter extends BaseAdapter {

	final ReplyPostFragment fragment;

	/**
	 * Built from the constructor's context and used to inflate every new row.
	 */
	private LayoutInflater inflater = null;
	/** 我的帖子数据 */
	private ArrayList posts;
	
	/** 表格项点击监听器 */
	protected View.OnClickListener itemClickListener = new ReplyPostItemClickListener(this);
	/** 用户头像点击监听器 */
	protected View.OnClickListener iconClickListener = new ReplyPostUserClickListener(this);

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public ReplyPostAdapter(ReplyPostFragment fragment, Context context) {
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		posts = new ArrayList();
	}

	/**
	 * @param position
	 * @return 我的帖子
	 */
	public NewMyPostDto getPost(int position) {
		return (NewMyPostDto) posts.get(position);
	}
	
	/** 无数据时显示空消息 */
	public void showEmptyMessage() {
		// Acts only when the list is empty. The next getCount call on an empty list replaces this
		// not-network text with the wait or empty message.
		if(posts.size() == 0) {
			fragment.tipView.setVisibility(View.VISIBLE);
			fragment.tipView.setText(fragment.getResources().getString(R.string.person_setting_not_network));
		}
	}

	/**
	 * 设置 我的帖子数据
	 * 
	 * @param posts
	 */
	public void setPosts(ArrayList posts) {
		this.posts.clear();
		// Items are copied into the adapter's own list, so later changes to the argument list are
		// not seen here.
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	/**
	 * 追加 我的帖子数据
	 * 
	 * @param posts
	 */
	public void appendPosts(ArrayList posts) {
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list widget calls getCount after notifyDataSetChanged, so the tip view follows the
		// data without a separate call.
		if (this.posts.size() > 0) {
			// 显示帖子内容
			fragment.tipView.setVisibility(View.GONE);
		} else {
			// 显示帮助信息
			fragment.tipView.setVisibility(View.VISIBLE);
			if (fragment.isFirstLoad) {
				fragment.tipView.setText(fragment.getResources().getString(R.string.please_wait_for_data));
			} else {
				fragment.tipView.setText(fragment.getResources().getString(R.string.search_empty));
			}
		}

		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Only the row click listener is set on creation; the avatar listener and its position
			// tag are set again on every bind below.
			convertView = inflater.inflate(R.layout.list_item_reply_post, null);
			convertView.setTag(R.id.iv_post_person_icon,
					convertView.findViewById(R.id.iv_post_person_icon));
			convertView.setTag(R.id.tv_from_person,
					convertView.findViewById(R.id.tv_from_person));
			convertView.setTag(R.id.tv_post_people_name,
					convertView.findViewById(R.id.tv_post_people_name));
			convertView.setTag(R.id.tv_post_title,
					convertView.findViewById(R.id.tv_post_title));
			convertView.setTag(R.id.tv_post_reply_count,
					convertView.findViewById(R.id.tv_post_reply_count));
			convertView.setTag(R.id.tv_my_reply,
					convertView.findViewById(R.id.tv_my_reply));
			convertView.setOnClickListener(itemClickListener);
		}

		NewMyPostDto bbs = getPost(position);

		// 头像
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_post_person_icon);
		// 设置图标监听器
		imageView.setOnClickListener(iconClickListener);
		// The avatar carries its own position tag so that ReplyPostUserClickListener can find the
		// post.
		imageView.setTag(position);

		if (!TextUtils.isEmpty(bbs.getIconpath())) {
			// 使用意图来标示图片请求
			Intent intent = new Intent();
			intent.setComponent(fragment.getBroadcastComponent());
			intent.putExtra("tag", "TAG_POST_ICON");
			imageView.setImageBitmap(fragment.bitmapLoader.loadThumb(intent,
					bbs.getIconpath()));
		} else {
			imageView.setImageResource(R.drawable.img_default_photo);
		}

		// 来自于
		TextView from = (TextView) convertView.findViewById(R.id.tv_from_person);
		// Only beanmom users get the from_person label; every other type, including doctor and
		// rainbow, gets from.
		if (bbs.getUsertypecode().equals("beanmom")) {
			from.setText(fragment.getResources().getString(R.string.from_person));
		} else {
			from.setText(fragment.getResources().getString(R.string.from));
		}

		// 昵称
		TextView peopleName = (TextView) convertView
				.findViewById(R.id.tv_post_people_name);
		peopleName.setText(bbs.getNickname());
		// For anonymous posts, both the nickname and the avatar set above are overwritten, so
		// anonymity takes priority over any icon path.
		if (bbs.isanonymous()) {
			peopleName.setText(fragment.getResources().getString(R.string.person_hint_name));
			//图片改为匿名
			imageView.setImageResource(R.drawable.anonymous_icon);

		}

		// 标题
		TextView subject = (TextView) convertView
				.findViewById(R.id.tv_post_title);
		subject.setText(bbs.getTitle());

		// 回帖数
		TextView replyTime = (TextView) convertView
				.findViewById(R.id.tv_post_reply_count);
		replyTime.setText(String.valueOf(bbs.getReplycount()));
		
		//我的主题、我的回贴
		TextView myReply = (TextView)convertView.findViewById(R.id.tv_my_reply);
		myReply.setText(bbs.getReplycontent());
		
		//样式，一行白，一行黑
		if(position % 2!= 0){
			convertView.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
		}else{
			convertView.setBackgroundColor(fragment.getResources().getColor(R.color.white));
		}
		

		// The plain tag is reset to the position on every bind because recycled rows still carry
		// the old one; ReplyPostItemClickListener reads it.
		convertView.setTag(position);
		return convertView;
	}
}
