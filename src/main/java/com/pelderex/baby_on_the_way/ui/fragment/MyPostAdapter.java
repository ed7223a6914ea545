/*
 * Supplies the user's post rows and keeps the fragment's empty view in step with the data. An
 * empty list after a failure shows a network message; otherwise an empty list shows a waiting or a
 * no-results message. Each row carries its position as the plain tag for MyPostItemClickListener.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.NewMyPostDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.RelativeDateFormat;

public class MyPostAdapter extends BaseAdapter {
	final MyPostFragment fragment;

	protected View.OnClickListener clickListener = new MyPostItemClickListener(this);

	private ArrayList<NewMyPostDto> posts = new ArrayList<NewMyPostDto>();

	private RelativeDateFormat dateFormat = new RelativeDateFormat(
			AppContext.getContext());

	public MyPostAdapter(MyPostFragment fragment) {
		this.fragment = fragment;
	}

	public NewMyPostDto getPost(int index) {
		return posts.get(index);
	}

	public void showNetworkError() {
		// The error text appears only when there is nothing to show, so loaded posts stay visible
		// after a failure.
		if (posts.size() == 0) {
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			this.fragment.emptyView.setText(this.fragment.getResources()
					.getString(R.string.person_setting_not_network));
		}
	}

	public void setPosts(ArrayList<NewMyPostDto> posts) {
		// The elements are copied into the adapter's own list, so later changes to the caller's
		// list do not alter the rows.
		this.posts.clear();
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	public void addPosts(ArrayList<NewMyPostDto> posts) {
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (posts.size() > 0) {
			this.fragment.emptyView.setVisibility(View.GONE);
		} else {
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			// While firstLoad is set, the empty view asks the user to wait; after that it reports
			// an empty result.
			if (this.fragment.firstLoad) {
				this.fragment.emptyView.setText(this.fragment.getResources()
						.getString(R.string.please_wait_for_data));
			} else {
				this.fragment.emptyView.setText(this.fragment.getResources()
						.getString(R.string.search_empty));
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
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(AppContext.getContext()).inflate(
					R.layout.list_item_my_post, null);
			view.setTag(R.id.tv_post_title, view.findViewById(R.id.tv_post_title));
			view.setTag(R.id.tv_post_commend_num, view.findViewWithTag(R.id.tv_post_commend_num));
			view.setOnClickListener(clickListener);
		}
		// The plain tag carries the position that MyPostItemClickListener reads.
		view.setTag(position);
		NewMyPostDto post = getPost(position);
		// Reply counts above 1000 are shown in a shortened "k" form
		String str = post.getReplycount() + "";
		// Exactly 1000 stays as it is. For example, 1234 gives "1.234k", and 2005 gives "2.005k"
		// because of the three-digit zero padding.
		if (post.getReplycount() > 1000) {
			str = post.getReplycount() / 1000 + "."
					+ String.format("%03d", post.getReplycount() % 1000) + "k";
		}
		TextView title  = (TextView) view.findViewById(R.id.tv_post_title);
		TextView commendNum = (TextView)view.findViewById(R.id.tv_post_commend_num);
		title.setText(post.getTitle());
		commendNum.setText(this.fragment.getString(R.string.my_post_commend_num, str));
		return view;
	}
}
