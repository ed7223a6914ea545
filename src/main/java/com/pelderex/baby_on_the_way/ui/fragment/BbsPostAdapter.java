/*
 * Backs a fragment's post list. Posts sit in one list that setPostList replaces or appendPosts
 * extends, and each row is bound from a MyPostDto. Rows are inflated once and then reused. Each
 * row carries its position as its plain tag, so one shared click listener can find the post.
 * Thumbnails, title spans and dates come from the fragment's loader, span builder and formatter,
 * and a full replacement also hands the DTO's circle to the fragment.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.MyPostDto;
import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

class BbsPostAdapter extends BaseAdapter {
    final BbsPostListFragment fragment;
	/**
	 * Holds MyPostDto items in display order; an index here is both the row position and the item
	 * id.
	 */
	private ArrayList posts = new ArrayList();
    /**
     * One listener instance serves every row and tells them apart by the position tag set in
     * getView.
     */
    private View.OnClickListener postClickListener = new PostItemClickListener2(this);

    protected BbsPostAdapter(BbsPostListFragment fragment) {
        this.fragment = fragment;
    }

    public MyPostDto getPost(int index) {
		return (MyPostDto)posts.get(index);
	}

    /**
     * Returns the id of the last post held, or null when the list is empty.
     */
    public String getLastPostId() {
        if (posts.size() > 0) {
            return ((MyPostDto)posts.get(posts.size() - 1)).getId();
        }

        return null;
    }

    /**
     * Replaces every row and then passes the list's circle to the fragment; appendPosts adds rows
     * without touching the circle.
     */
    public void setPostList(MyPostListDto postListDto) {
		posts.clear();
		posts.addAll(postListDto.getMyPostList());
		notifyDataSetChanged();

		fragment.showCircle(postListDto.getMyCircleDto());
	}

	public void appendPosts(MyPostListDto postListDto) {
		posts.addAll(postListDto.getMyPostList());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same id names a different post after the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_bbs_top_post, null);
            // Child views are cached under their own ids as keyed tags, which are kept apart from
            // the plain position tag set below.
            convertView.setTag(R.id.item_post_photo, convertView.findViewById(R.id.item_post_photo));
            convertView.setTag(R.id.item_post_title, convertView.findViewById(R.id.item_post_title));
            convertView.setTag(R.id.item_post_nick_name, convertView.findViewById(R.id.item_post_nick_name));
            convertView.setTag(R.id.item_post_circle_name, convertView.findViewById(R.id.item_post_circle_name));
            convertView.setTag(R.id.item_post_reply, convertView.findViewById(R.id.item_post_reply));
            convertView.setTag(R.id.item_post_create_time, convertView.findViewById(R.id.item_post_create_time));

            convertView.setOnClickListener(postClickListener);
        }

        // Set on every bind, not only on inflate, because a recycled row must point at its new
        // position.
        convertView.setTag(Integer.valueOf(position));

        MyPostDto postDto = getPost(position);

        ImageView photoView = (ImageView)convertView.getTag(R.id.item_post_photo);
        Intent photoIntent = new Intent();
        // The intent handed to the loader with the icon path carries the fragment's broadcast
        // component and the TAG_POST_ICON tag.
        photoIntent.setComponent(fragment.getBroadcastComponent());
        photoIntent.putExtra("tag", "TAG_POST_ICON");
        photoView.setImageBitmap(fragment.bitmapLoader.loadThumb(photoIntent, postDto.getIconPath()));

        TextView titleView = (TextView)convertView.findViewById(R.id.item_post_title);
        // title flags: 1 = hot, 2 = has photo
        int tags = 0;
        // Flags combine by OR, so a hot post with a photo passes 3, a photo-only post 2 and a
        // plain post 0.
        if (postDto.isHot()) {
            tags |= 1;
        }
        if (postDto.isHasPhoto()) {
            tags |= 2;
        }
        titleView.setText(fragment.buildTitleSpan(postDto.getTitle(), titleView.getTextSize(), tags));
        ((TextView)convertView.findViewById(R.id.item_post_nick_name)).setText(postDto.getNickName());
        ((TextView)convertView.findViewById(R.id.item_post_circle_name)).setVisibility(View.INVISIBLE);
        ((TextView)convertView.findViewById(R.id.item_post_reply)).setText(String.valueOf(postDto.getReplyCount()));
        ((TextView)convertView.findViewById(R.id.item_post_create_time)).setText(
                fragment.dateFormat.format(postDto.getReplyTime())
        );

        // Rows alternate by position, so 0, 2 and 4 get item_background_black and 1, 3 and 5 get
        // white. The colour is set on every bind because views are reused.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(fragment.getResources().getColor(R.color.item_background_black));
        } else {
            convertView.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        }

		return convertView;
	}
}
