/*
 * Adapter for a list of posts that a fragment shows, backed by an internal list of NewMyPostDto.
 * The fragment calls setPosts to replace the contents or appendPosts to add a further page, and
 * both redraw the list. Each count query also shows or hides the fragment's emptyView. getView
 * stores the row position as the view tag so the shared AtMePostItemClickListener can find the
 * post that was tapped.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.RelativeDateFormat;

public class AtMePostAdapter extends BaseAdapter {

	/**
	 * A single listener serves every row; it reads the row position from the view's plain tag.
	 */
	protected OnClickListener itemClickListener = new AtMePostItemClickListener(
			this);
	/**
	 * Raw list whose items getPost casts to NewMyPostDto, so adding any other type fails at
	 * getPost with ClassCastException.
	 */
	private ArrayList posts = new ArrayList();
	private RelativeDateFormat dateFormat = new RelativeDateFormat(
			AppContext.getContext());
	final AtMePostFragment atMePostFragment;

	public AtMePostAdapter(AtMePostFragment atMePostFragment) {
		this.atMePostFragment = atMePostFragment;
	}

	// 获取指定位置Item
	public NewMyPostDto getPost(int position) {
		return (NewMyPostDto) posts.get(position);
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list do
	 * not reach the adapter.
	 */
	public void setPosts(ArrayList posts) {
		this.posts.clear();
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	public void appendPosts(ArrayList posts) {
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list queries the count on each layout, so the empty view stays in step with the data
		// without a separate call.
		if (this.posts.size() > 0) {
			// 隐藏数据不获取信息
			this.atMePostFragment.emptyView.setVisibility(View.GONE);
		} else {
			// 加载数据获取信息
			this.atMePostFragment.emptyView.setVisibility(View.VISIBLE);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(AppContext.getContext()).inflate(
					R.layout.list_item_my_post, null);
			// The keyed tags hold child views, and the position goes into the separate unkeyed tag
			// further down, so the two kinds of tag do not overwrite each other.
			convertView.setTag(R.id.tv_post_title,
					convertView.findViewById(R.id.tv_post_title));
			convertView.setTag(R.id.tv_post_commend_num,
					convertView.findViewWithTag(R.id.tv_post_commend_num));
			convertView.setOnClickListener(itemClickListener);
		}

		// 保存item的位置
		convertView.setTag(position);
		// 设置数据
		NewMyPostDto newMyPostDto = getPost(position);

		String postCommendNum = "";
		postCommendNum = newMyPostDto.getReplycount() + "";
		// Integer division truncates rather than rounds: 1999 gives 1 + "." + 9 + "k" = "1.9k",
		// and exactly 1000 stays "1000" because the test is strictly greater.
		if (newMyPostDto.getReplycount() > 1000) {
			// 保留一位小数，如 1500 -> 1.5k
			postCommendNum = newMyPostDto.getReplycount() / 1000 + "."
					+ newMyPostDto.getReplycount() % 1000 / 100 + "k";
		}
		TextView postTitle = (TextView) convertView
				.findViewById(R.id.tv_post_title);
		postTitle.setText(newMyPostDto.getTitle());
		TextView postCommend = (TextView) convertView
				.findViewById(R.id.tv_post_commend_num);
		// getString on the fragment needs the fragment to be attached to an activity when rows are
		// drawn.
		postCommend.setText(this.atMePostFragment.getString(
				R.string.my_post_commend_num, postCommendNum));

		return convertView;
	}
}
