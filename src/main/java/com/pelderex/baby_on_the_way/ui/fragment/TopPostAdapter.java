/*
 * Backs the short list of top posts and shows only each post's title. setPostList replaces every
 * row. Rows are inflated once, reused and given their position as a plain tag. The single shared
 * TopPostClickListener reads that tag to open the post.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

class TopPostAdapter extends BaseAdapter {

	private ArrayList posts = new ArrayList();
    /**
     * One listener serves all rows and relies on each row's position tag.
     */
    private View.OnClickListener postClickListener = new TopPostClickListener(this);
    final BbsPostListFragment fragment;

	protected TopPostAdapter(BbsPostListFragment fragment) {
		this.fragment = fragment;
    }

	public MyPostDto getPost(int index) {
		return (MyPostDto)posts.get(index);
	}

    /**
     * Unlike the main post adapter, replacing rows here does not touch the fragment's circle
     * display.
     */
    public void setPostList(MyPostListDto postListDto) {
		posts.clear();
        posts.addAll(postListDto.getMyPostList());
		notifyDataSetChanged();
    }


	@Override
	public int getCount() {
		return this.posts.size();
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not post ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_top_post, null);
			// The title view is cached as a keyed tag, so rebinding a reused row skips
			// findViewById.
			convertView.setTag(R.id.item_top_title, convertView.findViewById(R.id.item_top_title));
			convertView.setOnClickListener(postClickListener);
		}

		// Reset on each bind so a reused row points at its current position.
		convertView.setTag(Integer.valueOf(position));

		MyPostDto postDto = getPost(position);
		((TextView)convertView.getTag(R.id.item_top_title)).setText(postDto.getTitle());

		return convertView;
	}
}
