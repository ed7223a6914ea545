/*
 * Backs the list of replies under one comment. setCommentList replaces the rows and gives the
 * whole CommentlistEntity to the fragment's bindComment, while appendComments only adds the rows
 * of a further page. A row whose author is the post's creator shows the anonymous name and icon,
 * and its photo gets no listener. A photo tap goes through CommentPhotoClickListener, which reads
 * the reply from the photo's tag. A row tap goes through CommentReplyClickListener, which reads
 * the position from the row's tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.ChildlistEntity;
import com.pelderex.baby_on_the_way.dto.CommentlistEntity;
import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.ArrayList;

class CommentAdapter2 extends BaseAdapter {
	private ArrayList comments = new ArrayList();
    /**
     * Shared by every photo view; it takes the reply from the tapped photo's tag.
     */
    private View.OnClickListener clickListener = new CommentPhotoClickListener(this);

    final BbsPostMoreReplylFragment fragment;

    protected CommentAdapter2(BbsPostMoreReplylFragment fragment) {
		this.fragment = fragment;
	}

	public ChildlistEntity getComment(int index) {
		return (ChildlistEntity)comments.get(index);
	}

    public void setCommentList(CommentlistEntity commentList) {
		comments.clear();
		comments.addAll(commentList.getChildlist());
		notifyDataSetChanged();

		// The fragment gets the whole entity, not only the child list, once the rows have been
		// updated.
		fragment.bindComment(commentList);
	}

	public void appendComments(CommentlistEntity commentListDto) {
		comments.addAll(commentListDto.getChildlist());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_bbs_comment_simple, null);
			// Child views are cached as keyed tags so later binds of a reused row skip
			// findViewById.
			convertView.setTag(R.id.item_comment_photo, convertView.findViewById(R.id.item_comment_photo));
			convertView.setTag(R.id.item_comment_name, convertView.findViewById(R.id.item_comment_name));
			convertView.setTag(R.id.item_comment_date, convertView.findViewById(R.id.item_comment_date));
			convertView.setTag(R.id.item_comment_content, convertView.findViewById(R.id.item_comment_content));
		}

        ChildlistEntity comment = getComment(position);

        ImageView photoView = (ImageView)convertView.getTag(R.id.item_comment_photo);
        TextView nameView = (TextView)convertView.getTag(R.id.item_comment_name);
        // Replies by the post's creator are shown anonymously. Name, icon and photo listener are
        // all reset in each branch because a reused view may hold values from another row.
        if (fragment.isPostCreater(comment.getCreaterid())) {
            nameView.setText(R.string.anonymous);
            photoView.setImageResource(R.drawable.anonymous_icon);
            // a recycled view may still carry the listener of a previous row
            photoView.setOnClickListener(null);
        } else {
            nameView.setText(comment.getNickname());
            Intent i2 = new Intent();
            i2.setComponent(fragment.getBroadcastComponent());
            i2.putExtra("tag", "TAG_COMMENT_ICON");
            Bitmap commentPhoto = fragment.bitmapLoader.loadThumb(i2, comment.getIconpath());
            // A null thumbnail falls back to the default photo, so a reused row never keeps
            // another user's picture.
            if (commentPhoto != null) {
                photoView.setImageBitmap(commentPhoto);
            } else {
                photoView.setImageResource(R.drawable.img_default_photo);
            }

            photoView.setOnClickListener(clickListener);
            // The reply entity itself is stored on the photo so the click listener can act on it
            // without a position lookup.
            photoView.setTag(comment);
        }

        ((TextView)convertView.getTag(R.id.item_comment_date)).setText(
                fragment.dateFormat.format(DateUtils2.parseTimestamp(comment.getCreatedtimestamp()))
        );
        ((TextView)convertView.getTag(R.id.item_comment_content)).setText(fragment.buildAnswerText(comment));

        int bkColor;
        if (position % 2 == 0) {
            bkColor = fragment.getResources().getColor(R.color.item_background_black);
        } else {
            bkColor = fragment.getResources().getColor(R.color.white);
        }

        convertView.setBackgroundColor(bkColor);

        // The row's plain tag is the position read by CommentReplyClickListener; the keyed child
        // tags set at inflate are left in place.
        convertView.setTag(Integer.valueOf(position));
        // A new listener is made on each bind, but it reads the position from the view, so every
        // instance behaves the same.
        convertView.setOnClickListener(new CommentReplyClickListener(this));

		return convertView;
	}
}
