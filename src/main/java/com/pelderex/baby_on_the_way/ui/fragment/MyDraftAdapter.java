/*
 * Lists the user's draft posts for MyDraftFragment, showing only each post's title. The adapter
 * keeps its own copy of the posts, which setPosts replaces and addPosts extends. getCount also
 * drives the fragment's empty view and picks its text from the fragment's firstLoad flag. Each row
 * is tagged with its position, so the shared MyDraftClickListener can fetch the post.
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

public class MyDraftAdapter extends BaseAdapter {

	final MyDraftFragment fragment;

	/**
	 * One listener serves every row and relies on the position tag written in getView.
	 */
	protected View.OnClickListener clickListener = new MyDraftClickListener(this);

	private ArrayList posts = new ArrayList();

	private RelativeDateFormat dateFormat = new RelativeDateFormat(
			AppContext.getContext());

	public MyDraftAdapter(MyDraftFragment fragment) {
		this.fragment = fragment;
	}

	public NewMyPostDto getPost(int position) {
		return ((NewMyPostDto) posts.get(position));
	}

	/**
	 * Acts only when there are no posts, setting the empty text to the person_setting_not_network
	 * string. The next getCount call on an empty list overwrites that text again.
	 */
	public void showEmptyHint() {
		if (posts.size() == 0) {
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.emptyView.setText(fragment.getResources().getString(
					R.string.person_setting_not_network));
		}
	}

	public void setPosts(ArrayList posts) {
		this.posts.clear();
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	public void addPosts(ArrayList posts) {
		this.posts.addAll(posts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (posts.size() > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);

			// firstLoad chooses between please_wait_for_data and search_empty, so the same empty
			// list reads differently depending on that flag.
			if (fragment.firstLoad) {

				fragment.emptyView.setText(fragment.getResources().getString(
						R.string.please_wait_for_data));
			} else {
				fragment.emptyView.setText(fragment.getResources().getString(
						R.string.search_empty));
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
		// The position serves as the id, so ids shift when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		if (convertView != null) {
			view = convertView;
		} else {
			// Rows are inflated from the application context, and they get the shared click
			// listener only once, when first created.
			view = LayoutInflater.from(AppContext.getContext()).inflate(
					R.layout.list_item_my_draft, null);

			view.setTag(R.id.tv_post_title, view.findViewById(R.id.tv_post_title));

			view.setOnClickListener(clickListener);
		}

		// The plain tag is rewritten on every bind, so a recycled row reports its current position
		// to MyDraftClickListener.
		view.setTag(position);

		TextView titleView = (TextView) view.findViewById(R.id.tv_post_title);

		NewMyPostDto post = getPost(position);

		titleView.setText(post.getTitle());
		return view;
	}
}
